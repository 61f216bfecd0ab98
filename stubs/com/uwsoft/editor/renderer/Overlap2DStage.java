// Stand-in for the Overlap2D runtime's Overlap2DStage, written from the game's call sites only.
// Not the original library.
package com.uwsoft.editor.renderer;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/** A scene2d Stage that shows the scene its SceneLoader loaded last. */
public class Overlap2DStage extends Stage {
	public SceneLoader sceneLoader;

	public Overlap2DStage(Viewport viewport) {
		super(viewport);
	}

	public void initSceneLoader() {
		sceneLoader = new SceneLoader();
	}

	/** Loads the scene and shows its root on this stage in place of the previous scene's root. */
	public void loadScene(String name) {
		if (sceneLoader == null)
			initSceneLoader();
		if (sceneLoader.sceneActor != null)
			sceneLoader.sceneActor.remove();
		addActor(sceneLoader.loadScene(name));
	}
}
