// Stand-in for the Overlap2D runtime's SceneLoader, written from the game's call sites only.
// Not the original library. No scene files are read.
package com.uwsoft.editor.renderer;

import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * loadScene(name) makes a new, empty root composite named after the scene and makes it the
 * current one (sceneActor, getRoot). Its items appear as they are looked up by id.
 */
public class SceneLoader {
	/** The root of the scene loaded last; null before the first loadScene. */
	public CompositeItem sceneActor;

	public SceneLoader() {
	}

	public CompositeItem loadScene(String name) {
		sceneActor = new CompositeItem(name);
		return sceneActor;
	}

	public CompositeItem getRoot() {
		return sceneActor;
	}
}
