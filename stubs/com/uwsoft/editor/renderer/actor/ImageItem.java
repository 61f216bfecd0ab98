// Stand-in for the Overlap2D runtime's ImageItem, written from the game's call sites only.
// Not the original library.
package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A scene image: a plain scene2d Image with no drawable (no texture, so no GL is needed) until
 * the game calls setDrawable. Sized CompositeItem.ITEM_SIZE square so it can be hit.
 */
public class ImageItem extends Image implements IBaseItem {
	public ImageItem(String id) {
		super();
		setName(id);
		setSize(CompositeItem.ITEM_SIZE, CompositeItem.ITEM_SIZE);
	}

	/** Owns no texture, so there is nothing to release. */
	@Override
	public void dispose() {
	}
}
