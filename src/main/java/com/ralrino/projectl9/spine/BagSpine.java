/*
 * Wraps one Spine skeleton, loaded from the menubutton atlas and JSON, in a scene2d Group so the
 * stage can animate and draw it. The constructor builds the renderer, atlas, skeleton and
 * animation state once. After that, act advances and poses the skeleton each frame and draw
 * renders it after the group's children. The setters only change the skeleton position, the skin,
 * the time scale or the looping animation on track 0.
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

public class BagSpine  extends Group implements Disposable,IBsuEventListener{

	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	

	public BagSpine(){
        renderer = new SkeletonRenderer();
        // This actor owns the atlas and releases it in dispose, so its textures stay valid until
        // then.
        tAtlas = new TextureAtlas("spine/menubutton/beibao.atlas");
        SkeletonJson json = new SkeletonJson(tAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/menubutton/beibao.json"));
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(320, 480);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        // Track 0 loops "animation" from the start, and setMoveMode later replaces it on the same
        // track.
        aState.setAnimation(0, "animation", true);     
        aState.setTimeScale(1);
		setVisible(true);
	}
	
	public void setSpinePosition(float x,float y){
		skeleton.setPosition(x, y);
	}
	
	/**
	 * The rate scales playback speed: 2 plays twice as fast and 0 freezes the pose.
	 */
	public void setMoveRate(float rate){
		aState.setTimeScale(rate);
	}
	
	public void setType(String skinName){
		skeleton.setSkin(skinName);
	}
	
	public void setMoveMode(String animationName){
		aState.setAnimation(0, animationName, true);    
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The renderer reads the skeleton's own position, not the actor's x/y, so setSpinePosition
		// is what moves it on screen.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta); 
        // The order matters: update advances time by delta times the time scale, apply poses the
        // bones, and updateWorldTransform computes the world positions that draw needs.
        aState.update(delta);
        aState.apply(skeleton);
        skeleton.updateWorldTransform();
	}
	
	@Override
	public void dispose() {
		tAtlas.dispose();
	}

	@Override
	public void notify(Object sender, String command) {
	}
}
