/*
 * An Actor that plays one ParticleEffect loaded at construction, either every emitter or a single
 * chosen one. A playEffect call resets and positions the effect and sets drawflag. act then
 * advances the chosen emitters and draw renders them until all are complete, at which point
 * drawflag clears and the listener's completed runs once.
 */
package com.ralrino.projectl9.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * 粒子特效控件：读入一个粒子文件（图片取自给定目录），在父控件坐标中播放，全部发射器结束时通知监听者。
 */
public class ParticlePoolHelper extends Actor implements Disposable {

	public interface OnParticleListener {
		public void completed();
	}

	private ParticleEffect effect = new ParticleEffect();
	private OnParticleListener listener = null;
	/**
	 * Gates both act and draw. playEffect sets it, and completion or stopDraw clears it.
	 */
	private boolean drawflag = false;
	/** 只播放这一个发射器，-1 为全部 */
	private int index = -1;

	public ParticlePoolHelper(String effectFile, String imagesDir) {
		// Emitter images are loaded from imagesDir.
		effect.load(Gdx.files.internal(effectFile), Gdx.files.internal(imagesDir));
	}

	public void setOnParticleListener(OnParticleListener listener) {
		this.listener = listener;
	}

	public void playAllEffect(float x, float y) {
		playEffect(x, y, -1);
	}

	public void playEffect(float x, float y, int index) {
		this.index = index;
		// reset restarts every emitter, so a replay begins from the first frame.
		effect.reset();
		// The position is in parent coordinates and ignores the actor's own x and y, so moving the
		// effect needs moveEffect.
		effect.setPosition(x, y);
		drawflag = true;
	}

	public void moveEffect(float x, float y) {
		effect.setPosition(x, y);
	}

	/** 不再发射新粒子，已有粒子自然消失 */
	public void stopEffect() {
		// The effect keeps playing until its emitters finish. act then sees completion and calls
		// the listener.
		effect.allowCompletion();
	}

	public void stopDraw() {
		// Hides the effect at once without calling the listener.
		drawflag = false;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!drawflag)
			return;
		// Starts true and is ANDed per emitter, so one unfinished emitter keeps the effect
		// playing.
		boolean complete = true;
		for (ParticleEmitter emitter : playing()) {
			emitter.update(delta);
			complete &= emitter.isComplete();
		}
		if (complete) {
			drawflag = false;
			if (listener != null)
				listener.completed();
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!drawflag)
			return;
		for (ParticleEmitter emitter : playing())
			emitter.draw(batch);
	}

	private Array<ParticleEmitter> playing() {
		Array<ParticleEmitter> emitters = effect.getEmitters();
		// A negative index plays all emitters. Otherwise index must name an existing emitter.
		return index < 0 ? emitters : Array.with(emitters.get(index));
	}

	@Override
	public void dispose() {
		effect.dispose();
	}
}
