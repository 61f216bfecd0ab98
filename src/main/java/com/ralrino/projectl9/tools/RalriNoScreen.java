/*
 * Base for every screen: a Stage with a FitViewport of RalriNoSystem.originalWidth by
 * originalHeight, which subclasses fill with actors. render clears the screen, refreshes the
 * optional FPS label, advances the stage unless interrupted, then draws it. resize refits the
 * viewport. notify does nothing here, so subclasses override it to react to events.
 */
package com.ralrino.projectl9.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrino.projectl9.RalriNoSystem;

/**
 * 所有界面的基类：一个按 640x960 基准大小适配的舞台。中断时（例如等待退出确认）舞台不再更新，只绘制。
 */
public abstract class RalriNoScreen implements Screen, IBsuEventListener {

	/**
	 * Protected so subclasses and TransitionScreenFade can add actors directly.
	 */
	protected Stage stage = new Stage(new FitViewport(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight));

	/**
	 * Skips only act, so actions and animations freeze while the last frame keeps drawing.
	 */
	private boolean interrupt = false;
	private Label fps = null;

	public void setInterrupt(boolean flag) {
		interrupt = flag;
	}

	/** 在舞台左下角显示帧率 */
	public void showFPS() {
		if (fps == null) {
			// Created once with libGDX's default font. Calling again re-adds the same label, which
			// moves it to the top rather than adding a second one.
			fps = WidgetFactory.getLabel(new BitmapFont(), "");
		}
		stage.addActor(fps);
	}

	public void setEnableFps(boolean flag) {
		if (fps != null)
			fps.setVisible(flag);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (fps != null)
			fps.setText("FPS:" + Gdx.graphics.getFramesPerSecond());
		if (!interrupt)
			stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true centres the camera on the virtual screen after refitting.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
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
		stage.dispose();
	}

	@Override
	public void notify(Object source, String event) {
	}
}
