/*
 * Loops a platform Spine animation at (320, 440), visible and playing from construction. setMove
 * swaps the looping animation by name and setMoveRate scales its playback speed. act advances,
 * applies and transforms the skeleton, and draw renders it after the group's children.
 */
package com.ralrino.projectl9.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class PltSpine extends Group implements Disposable, IBsuEventListener {

	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	public PltSpine() {
		renderer = new SkeletonRenderer();

		tAtlas = new TextureAtlas("spine/plt/zqsxyp.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/plt/zqsxyp.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320.0f, 440.0f);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);

		aState.setAnimation(0, "animation", true);
		aState.setTimeScale(1);
	}

	public void setMoveRate(float rate) {
		// Each delta is multiplied by the rate, so a rate of 0 freezes the pose and 0.5 halves the
		// speed.
		aState.setTimeScale(rate);
	}

	public void setMove(String s) {
		// Replaces the current loop at once, starting the named animation from its beginning;
		// Spine throws if no animation has that name.
		aState.setAnimation(0, s, true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		aState.update(delta); // 更新
		aState.apply(skeleton); // 应用
		// Required after apply so the renderer sees this frame's pose.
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
