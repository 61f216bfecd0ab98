/*
 * Plays a logo animation, then hands over to the loading screen. A timeline started when the field
 * is set up waits 0.1 s, then creates a LogoSpine at a fixed point and adds it to the stage.
 * render advances that timeline only while this is the game's current screen. When the spine sends
 * "complete", a new LoadingScreen is given to the game and a TransitionScreenFade moves from the
 * current screen to a LoadingScreen.
 */
package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.spine.LogoSpine;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.TransitionScreenFade;
import com.ralrino.projectl9.tools.RalriNoScreen;

public class LogoScreen extends RalriNoScreen implements IBsuEventListener {

	private LogoSpine logoSpine;

	
	/**
	 * Started with no manager, so the timeline moves only when render calls update on it.
	 */
	private Timeline tLogo = Timeline.createSequence().pushPause(0.1f)
			.push(Tween.call(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					logoSpine = new LogoSpine(
							320.0f,
							410.0f) {

						@Override
						public void notify(Object obj, String msg) {
							super.notify(obj, msg);
							if (msg.equals("complete")) {
								RalriNoSystem.game.setLoadScr(new LoadingScreen());
								new TransitionScreenFade().transition(RalriNoSystem.game.getScreen(), new LoadingScreen());
							}
						}
					};
					stage.addActor(logoSpine);
				}
			})).start();

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// logoSpine is still null if the screen is disposed before the 0.1 s pause ends.
		if(logoSpine!=null)
		logoSpine.dispose();
		stage.dispose();
		tLogo.kill();
	}

	@Override
	public void render(float delta) {
		// Nothing updates or draws once another screen is current, such as during the fade
		// transition.
		if (RalriNoSystem.game.getScreen()==this) {
			tLogo.update(delta);
			Gdx.gl.glClearColor(1, 1, 1, 1);
			super.render(delta);
			
		}
	}


	@Override
	public void notify(Object obj, String msg) {

	}

}
