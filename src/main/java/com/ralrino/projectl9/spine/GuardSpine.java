/*
 * Drives a guard Spine animation through appear, maintain, hitted and disappear phases, drawn with
 * its own PolygonSpriteBatch. Each set method records the state and starts the matching track-0
 * animation. The complete listener reads that state to report "guardappear" or "guardhurt" through
 * notify and fall back to the looping maintain pose, or to report "disappear". setMoveRate scales
 * the speed of every phase.
 */
package com.ralrino.projectl9.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.BlendMode;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class GuardSpine extends Group implements Disposable, IBsuEventListener {

	private PolygonSpriteBatch psBatch;
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	public static final int STATE_APPEAR = 0;
	public static final int STATE_MAINTAIN = 1;
	public static final int STATE_HITTED = 2;
	public static final int STATE_DISAPPEAR = 3;
	public static final int STATE_NULL = 4;

	/**
	 * Holds one of the STATE_ constants; the set methods and ResetState write it, and the complete
	 * listener reads it.
	 */
	private int state;

	public GuardSpine() {
		psBatch = new PolygonSpriteBatch();
		renderer = new SkeletonRenderer();

		tAtlas = new TextureAtlas("spine/guard/platformArmorB.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/guard/platformArmorB.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		// Setting the blend mode on the slot data affects every Skeleton built from this
		// skeletonData; here that is only this one.
		skeleton.findSlot("RingGlowWhite1").getData().setBlendMode(BlendMode.additive);
		skeleton.setPosition(320, 560);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);

		state = STATE_APPEAR;
		aState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void start(AnimationState.TrackEntry entry) {
			}

			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
			}

			@Override
			public void end(AnimationState.TrackEntry entry) {
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				// Maintain loops, so it completes at the end of each loop and passes through here
				// to setNormal again, as STATE_NULL does; only disappear stays put after it
				// finishes.
				if (state != STATE_DISAPPEAR) {
					if (state == STATE_APPEAR) {
						GuardSpine.this.notify(null, "guardappear");
					} else if (state == STATE_HITTED) {
						GuardSpine.this.notify(null, "guardhurt");
					}
					setNormal();
				} else {
					GuardSpine.this.notify(null, "disappear");
				}

			}
		});
	}

	public void ResetState() {
		state = STATE_NULL;
		setVisible(false);
	}

	public void setMoveRate(float rate) {
		// Each delta is multiplied by the rate: rate 2 with delta 0.016 advances the animation by
		// 0.032 s.
		aState.setTimeScale(rate);
	}

	public void setDisappear() {
		state = STATE_DISAPPEAR;
		aState.setAnimation(0, "disappear", false);
	}

	public void setHit() {
		state = STATE_HITTED;
		aState.setAnimation(0, "hitted", false);
	}

	public void setAppear() {
		// Moves this actor to the end of its parent's children so it draws above its siblings.
		toFront();
		state = STATE_APPEAR;
		aState.setAnimation(0, "apear", false);
		setVisible(true);
	}

	public void setNormal() {
		state = STATE_MAINTAIN;
		aState.setAnimation(0, "maintain", true);
	}

	public int getState() {
		return state;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The separate batch takes the stage camera so the skeleton lines up. The stage batch is
		// ended first to flush its sprites and keep draw order, then begun again because the
		// caller expects it to be drawing.
		psBatch.getProjectionMatrix().set(batch.getProjectionMatrix());
		batch.end();
		psBatch.begin();
		renderer.draw(psBatch, skeleton);
		psBatch.end();
		batch.begin();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		aState.update(delta); // 更新
		aState.apply(skeleton); // 应用
		// Must follow apply, or the renderer draws stale bone positions.
		skeleton.updateWorldTransform();
	}

	@Override
	public void dispose() {
		tAtlas.dispose();
		psBatch.dispose();
	}

	@Override
	public void notify(Object obj, String msg) {

	}

}
