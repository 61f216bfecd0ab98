/*
 * Shows the challenge icon skeleton, loaded from the challenge atlas and JSON, as a scene2d Group.
 * It loops "animation" on track 0 from construction onward. Each frame, act advances and poses the
 * skeleton and draw renders it after the group's children. The setters change the skeleton
 * position, the skin, the playback rate or the looping animation.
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

public class ChallengeSpine extends Group implements Disposable,IBsuEventListener {

	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;

	public ChallengeSpine(){
        renderer = new SkeletonRenderer();
        // The atlas belongs to this actor and stays loaded until dispose.
        tAtlas = new TextureAtlas("spine/challenge/challengeIcon.atlas");
        SkeletonJson json = new SkeletonJson(tAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/challenge/challengeIcon.json"));
        skeleton = new Skeleton(skeletonData);
        // The skeleton starts at (320, 480) until setSpinePosition moves it.
        skeleton.setPosition(320, 480);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        aState.setAnimation(0, "animation", true);     
        aState.setTimeScale(1);
		setVisible(true);
	}
	
	public void setSpinePosition(float x,float y){
		skeleton.setPosition(x, y);
	}
	
	public void setMoveRate(float rate){
		aState.setTimeScale(rate);
	}
	
	/**
	 * The skin name must exist in the skeleton data, or Spine throws.
	 */
	public void setType(String skinName){
		skeleton.setSkin(skinName);
	}
	
	public void setMoveMode(String animationName){
		
		// The new animation replaces the current one on track 0 at once and loops.
		aState.setAnimation(0, animationName, true);    
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Children are drawn first, so the skeleton appears on top of them.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {	
		super.act(delta); 
        // Applying the pose before updateWorldTransform is what makes the drawn frame match the
        // current animation time.
        aState.update(delta);
        aState.apply(skeleton);
        skeleton.updateWorldTransform();
	}
	
	@Override
	public void dispose() {
		// Disposing the atlas frees its textures, so this actor must not be drawn afterwards.
		tAtlas.dispose();
	}

	@Override
	public void notify(Object sender, String command) {
	}

}
