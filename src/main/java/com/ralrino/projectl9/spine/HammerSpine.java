/*
 * Plays a hammer-attack Spine effect once per setMoveMode call, with the skin chosen by setType
 * and the speed set by setMoveRate. setMoveMode shows the group, starts the looping track and
 * brings it to the front. The complete listener hides it again after the first pass and reports
 * "playover" through notify. For drawing, it switches from the stage batch to its own
 * PolygonSpriteBatch.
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
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class HammerSpine extends Group implements Disposable, IBsuEventListener {

	private PolygonSpriteBatch psBatch;
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	public HammerSpine() {
		psBatch = new PolygonSpriteBatch();
		renderer = new SkeletonRenderer();

		tAtlas = new TextureAtlas("spine/item/hammerAttack.atlas");
		SkeletonJson json = new SkeletonJson(tAtlas);
		SkeletonData skeletonData = json.readSkeletonData(Gdx.files
				.internal("spine/item/hammerAttack.json"));

		// 赋值到骨骼中
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320.0f, 480.0f);

		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setTimeScale(1);
		setVisible(false);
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

			// Complete fires at the end of each loop, so this ends the effect after one pass even
			// though the track was set to loop.
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				setVisible(false);
				HammerSpine.this.notify(null, "playover");
			}
		});
	}

	public void setSpinePosition(float x, float y) {
		skeleton.setPosition(x, y);
	}

	public void setMoveRate(float rate) {
		aState.setTimeScale(rate);
	}

	public void setType(String s) {
		// Spine throws if no skin has this name.
		skeleton.setSkin(s);
	}

	public void setMoveMode() {
		setVisible(true);
		aState.setAnimation(0, "animation", true);
		// Moves the actor to the end of its parent's children so the hammer draws above its
		// siblings.
		toFront();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The own batch takes the stage camera. The stage batch is ended to flush its sprites
		// first and then restarted so the caller can keep drawing.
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
		skeleton.updateWorldTransform();
	}

	@Override
	public void dispose() {
		tAtlas.dispose();
		// The PolygonSpriteBatch is created in the constructor, so it is released here along with
		// the atlas.
		psBatch.dispose();
	}

	@Override
	public void notify(Object obj, String msg) {
	}
}
