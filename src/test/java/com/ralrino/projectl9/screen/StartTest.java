/*
 * Boots RalriNoMain from create() after TestGdx.start() and checks that the screens come in order:
 * logo first, then loading, then the world map once loading has set game.secScreen.
 */
package com.ralrino.projectl9.screen;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralrino.projectl9.RalriNoMain;
import com.ralrino.projectl9.tools.TestGdx;

public class StartTest {

	@Test
	public void logoThenLoadingThenWorldMap() {
		TestGdx.start();
		final RalriNoMain game = new RalriNoMain();
		game.create();
		assertTrue(game.getScreen() instanceof LogoScreen);

		assertTrue(TestGdx.renderUntil(game, () -> game.getScreen() instanceof LoadingScreen, 200));
		LoadingScreen loading = (LoadingScreen) game.getScreen();
		// Loading can take many frames, so up to 20000 are allowed before secScreen exists and the
		// start button can be tapped.
		assertTrue(TestGdx.renderUntil(game, () -> game.secScreen != null, 20000));

		// the start button under the loading board leads to the world map
		Actor start = TestGdx.stageOf(loading).hit(320, 96, true);
		TestGdx.tap(start);
		assertTrue(TestGdx.renderUntil(game, () -> game.getScreen() == game.secScreen, 100));
	}
}
