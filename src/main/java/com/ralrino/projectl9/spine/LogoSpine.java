/*
 * Plays the logo Spine animation once, starting as soon as the actor is built at the given
 * position. When it ends, it reports through notify, passing itself and "complete". As a plain
 * Actor it has no children: act advances, applies and transforms the skeleton, and draw renders it
 * straight into the stage batch.
 */
package com.ralrino.projectl9.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class LogoSpine extends Actor implements Disposable, IBsuEventListener {

	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	/**
	 * x and y place the skeleton in batch coordinates; the actor's own position stays at its
	 * default.
	 */
	public LogoSpine(float x, float y) {
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("logo/skeleton.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("logo/skeleton.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(x, y);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		// The animation does not loop, so complete fires once, when it reaches its end.
		aState.setAnimation(0, "animation", false);
		aState.setTimeScale(1);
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
				LogoSpine.this.notify(LogoSpine.this, "complete");
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Actor's own draw draws nothing, so the skeleton is the only output.
		super.draw(batch, parentAlpha);
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		aState.update(delta); // 更新
		aState.apply(skeleton); // 应用
		// Must follow apply, so the renderer sees this frame's bone positions.
		skeleton.updateWorldTransform();
	}

	@Override
	public void dispose() {
		tAtlas.dispose();
	}

	@Override
	public void notify(Object obj, String msg) {

	}

}
