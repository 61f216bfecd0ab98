/*
 * Plays a one-shot Spine effect for one of four boss variants, chosen by index into typename, on a
 * scene2d Group. The actor starts hidden with no animation. PlaySpine shows it and runs "sx" once
 * on track 0, and the completion listener hides it again. Each frame, act advances and poses the
 * skeleton, and draw renders it after the group's children.
 */
package com.ralrino.projectl9.spine;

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

public class BossCrazySpine extends Group implements Disposable,IBsuEventListener {
	/**
	 * These are base paths without an extension; the constructor appends ".atlas" and ".json", so
	 * itype must be 0 to 3. For example, itype 2 loads enemyBoss_3_tx.atlas and
	 * enemyBoss_3_tx.json.
	 */
	private String typename[] = new String[]{
			"spine/boss/enemyBoss_1_tx",
			"spine/boss/enemyBoss_2_tx",
			"spine/boss/enemyBoss_3_tx",
			"spine/boss/enemyBoss_4_tx",
	};
	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	

	public BossCrazySpine(int itype){
		
        renderer = new SkeletonRenderer();
        tAtlas = new TextureAtlas(typename[itype] + ".atlas");
        SkeletonJson json = new SkeletonJson(tAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal(typename[itype] + ".json"));
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(320, 480);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        aState.setTimeScale(1);
        // The actor stays hidden until PlaySpine, and because no animation is set yet, the
        // skeleton keeps its setup pose.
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

			// This fires whenever an entry finishes a pass; for a looping animation started by
			// setMoveMode, that is the end of every loop, so the actor also hides after the first
			// cycle.
			@Override
			public void complete(AnimationState.TrackEntry entry) {

				setVisible(false);
			}
		});
	}
	
	public void PlaySpine(){
		setVisible(true);
		// Calling this again restarts "sx" from the beginning and replaces whatever is on track 0.
		aState.setAnimation(0, "sx", false);     
	}
	
	public void setSpinePosition(float x,float y){
		skeleton.setPosition(x, y);
	}
	
	public void setMoveRate(float rate){
		aState.setTimeScale(rate);
	}
	
	public void setType(String skinName){
		skeleton.setSkin(skinName);
	}
	
	/**
	 * The animation name must exist in the skeleton data, or Spine throws when setting it.
	 */
	public void setMoveMode(String animationName){
		aState.setAnimation(0, animationName, true);    
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The skeleton's own position is used here, not the actor's x/y.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {	 	
		super.act(delta); 
        // Time is advanced first, then the pose is applied, then world transforms are computed for
        // draw.
        aState.update(delta);
        aState.apply(skeleton);
        skeleton.updateWorldTransform();
	}
	
	@Override
	public void dispose() {
		// The atlas textures are released here, so the skeleton must not be drawn after dispose.
		tAtlas.dispose();
	}

	@Override
	public void notify(Object sender, String command) {
	}
}
