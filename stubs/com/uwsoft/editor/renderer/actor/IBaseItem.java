// Stand-in for the Overlap2D runtime's IBaseItem (scene item interface), written from the
// game's call sites only. Not the original library.
package com.uwsoft.editor.renderer.actor;

/** What every scene item (composite, image, label) offers the game. */
public interface IBaseItem {
	/** Releases what the item made; see each item class. */
	void dispose();
}
