/*
 * Shows a looping guide arrow Spine animation, hidden until setPointStart or setPointStartPlus
 * makes it visible and picks its loop. Each frame, act advances, applies and transforms the
 * skeleton. draw renders it after the group's children at the skeleton's own position, which
 * setSpinePosition moves from the default (320, 480).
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

public class GuideArrow extends Group implements Disposable, IBsuEventListener {

	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	public GuideArrow() {
		renderer = new SkeletonRenderer();

		tAtlas = new TextureAtlas("spine/guide/guideArrow.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/guide/guideArrow.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320.0f, 480.0f);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setTimeScale(1);
		// The arrow starts hidden and with no animation set, so nothing is drawn until a setPoint
		// method runs.
		setVisible(false);
	}

	public void setPointStart() {
		setVisible(true);
		// Replaces any current track-0 animation at once, so switching between the two methods
		// starts the new loop from its beginning.
		aState.setAnimation(0, "animation", true);
	}

	public void setPointStartPlus() {
		setVisible(true);
		aState.setAnimation(0, "animation2", true);
	}

	public void setSpinePosition(float x, float y) {
		skeleton.setPosition(x, y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The group's transform is already reset here, so the group's own x and y do not move the
		// arrow.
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
