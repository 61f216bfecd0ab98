/*
 * Plays one of four looping guide-hand animations on track 0, each picked by a setPoint method, at
 * a position set by setSpinePosition (default 320, 480). act advances, applies and transforms the
 * skeleton, and draw renders it after the group's children. None of the picking methods change
 * visibility, so the actor stays hidden from construction until the caller calls setVisible(true).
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

public class GuideHandSpine extends Group implements Disposable,
		IBsuEventListener {

	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	public GuideHandSpine() {
		renderer = new SkeletonRenderer();

		tAtlas = new TextureAtlas("spine/guide/guideFx.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/guide/guideFx.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320.0f, 480.0f);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setTimeScale(1);
		setVisible(false);
	}

	public void setPointStart() {
		// Each of these methods replaces the current track-0 entry at once and loops the new
		// animation from its start.
		aState.setAnimation(0, "animation", true);
	}

	public void setPointToTask() {
		aState.setAnimation(0, "animation3", true);
	}

	public void setPointToMove() {
		aState.setAnimation(0, "animation2", true);
	}

	public void setPointToItem() {
		aState.setAnimation(0, "animation4", true);
	}

	public void setSpinePosition(float x, float y) {
		// These coordinates are in the batch's space, not relative to this group.
		skeleton.setPosition(x, y);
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
		// Needed after apply so that draw uses this frame's bone positions.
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
