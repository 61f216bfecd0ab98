/*
 * Plays a one-shot Spine effect from the four atlas and JSON, fixed at (512, 736), after a delay.
 * Fresh sets playflag and queues a tween timeline. act drives both the skeleton and that timeline,
 * so the delay only counts down while the actor is acted. When the first pass of the looping track
 * completes, the listener clears the flag and hides the group, which lets the next Fresh run.
 */
package com.ralrino.projectl9.spine;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class FourSpine extends Group implements Disposable,
		IBsuEventListener {

	/**
	 * Holds the timelines that Fresh creates; it only advances from act.
	 */
	private TweenManager manager = new TweenManager();

	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	/**
	 * True from Fresh until the track's first complete, so a second Fresh cannot stack another
	 * timeline.
	 */
	private boolean playflag;

	public FourSpine() {
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/four/x4.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/four/x4.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(512, 736);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setTimeScale(1);
		playflag = false;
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

			// Spine fires complete at the end of every loop, so the looping "animation" is hidden
			// after its first pass; while hidden the track keeps running and later completes set
			// the same values again.
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				playflag = false;
				setVisible(false);
			}
		});
	}

	public void Fresh(float delaytime) {
		if (!playflag) {
			playflag = true;
			// For example, Fresh(0.5f) shows the effect after about 0.5 s of act deltas, and a
			// second call in that time adds nothing.
			Timeline.createSequence().pushPause(delaytime)
					.push(Tween.call(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {
							aState.setAnimation(0, "animation", true);
							setVisible(true);
						}
					})).start(manager);
		}
	}

	public boolean isPlaying() {
		return playflag;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The skeleton is drawn after the children, once Group has reset its transform, so only
		// skeleton.setPosition places it and the group's x and y do not.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		aState.update(delta); // 更新
		aState.apply(skeleton); // 应用
		// World transforms must be recomputed after apply, or the renderer draws the previous
		// frame's pose.
		skeleton.updateWorldTransform();
		// Runs after the skeleton update, so an animation started by the callback is first applied
		// on the next act.
		manager.update(delta);
	}

	@Override
	public void dispose() {
		tAtlas.dispose();
	}

	@Override
	public void notify(Object obj, String msg) {

	}

}
