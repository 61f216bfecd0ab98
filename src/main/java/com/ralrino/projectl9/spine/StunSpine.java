/*
 * Loops a stun-star animation from construction while the group stays hidden; it has no play
 * method, so callers show or hide it with setVisible. act keeps advancing and posing the skeleton
 * every frame, and draw renders it after the group's children.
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

public class StunSpine extends Group implements Disposable, IBsuEventListener{
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	private int type;
	public StunSpine() {
		type = 0;
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/stunstar/stunStar.atlas");
		SkeletonJson json=new SkeletonJson(tAtlas);
		SkeletonData skeletonData=json.readSkeletonData(Gdx.files.internal("spine/stunstar/stunStar.json"));
		skeleton = new Skeleton(skeletonData);
		// A fixed position in batch coordinates; moving the group does not move the skeleton.
		skeleton.setPosition(320, 128);
		
		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		// The loop starts now, and since act keeps running for hidden actors, showing the group
		// picks the animation up mid-cycle.
		aState.setAnimation(0,"animation", true);
		aState.setTimeScale(1f);
		setVisible(false);
		type=0;
	}
	

	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		aState.update(delta);
		aState.apply(skeleton);
		// Time, pose and world transforms are updated in this order so draw shows the current
		// frame.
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
