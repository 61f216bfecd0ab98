/*
 * Loops a pop Spine animation, visible and playing from construction at (320, 480). Callers can
 * move it with setSpinePosition, change its skin with setType, swap the looping animation with
 * setMoveMode and scale its speed with setMoveRate. act and draw then advance and render the
 * skeleton each frame.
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

public class PopSpine extends Group implements Disposable, IBsuEventListener {

	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	private int type = 0;

	public PopSpine() {
		renderer = new SkeletonRenderer();

		tAtlas = new TextureAtlas("spine/pop/popActive.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/pop/popActive.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320.0f, 480.0f);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setAnimation(0, "animation", true);
		aState.setTimeScale(1);
		setVisible(true);
		type = 0;
	}

	public void setSpinePosition(float x, float y) {
		skeleton.setPosition(x, y);
	}

	public void setMoveRate(float rate) {
		aState.setTimeScale(rate);
	}

	public void setType(String s) {
		// Spine throws if the skin name is unknown.
		skeleton.setSkin(s);
	}

	public void setMoveMode(String s) {
		// Starts the named animation from its beginning in place of the current one and loops it;
		// an unknown name makes Spine throw.
		aState.setAnimation(0, s, true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Drawn after the children with the group's transform already reset, so only
		// setSpinePosition places it.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		aState.update(delta); // 更新
		aState.apply(skeleton); // 应用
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
