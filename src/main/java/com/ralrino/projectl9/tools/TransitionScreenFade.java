/*
 * Fades between two screens. A transparent black image on the old screen's stage fades in over
 * TIME, then a run action switches the screen and puts an opaque black image on the new screen's
 * stage that fades out. Both screens must be RalriNoScreen, because their stages are reached by
 * cast. The old stage's act drives the first half, so an interrupted screen never switches.
 */
package com.ralrino.projectl9.tools;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralrino.projectl9.RalriNoSystem;

/**
 * 界面切换：旧界面渐暗，切换到新界面后再渐亮。
 */
public class TransitionScreenFade {

	private static final float TIME = 0.3f;

	public void transition(Screen from, final Screen to) {
		Image black = getBlack();
		// Starts transparent because fadeIn animates alpha up to 1.
		black.getColor().a = 0;
		((RalriNoScreen) from).stage.addActor(black);
		// removeActor runs after the switch and takes the black image off the old stage. The new
		// screen's image starts at full alpha because a new Image is opaque.
		black.addAction(Actions.sequence(Actions.fadeIn(TIME), Actions.run(new Runnable() {
			@Override
			public void run() {
				RalriNoSystem.game.setScreen(to);
				fadeIn(to);
			}
		}), Actions.removeActor()));
	}

	private void fadeIn(Screen to) {
		Image black = getBlack();
		((RalriNoScreen) to).stage.addActor(black);
		black.addAction(Actions.sequence(Actions.fadeOut(TIME), Actions.removeActor()));
	}

	private Image getBlack() {
		// A single black pixel stretched over the whole virtual screen. The pixmap can be disposed
		// once the Texture has uploaded it.
		Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.BLACK);
		pixmap.fill();
		Image black = new Image(new Texture(pixmap));
		pixmap.dispose();
		black.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		return black;
	}
}
