/*
 * Loops one of three named animations of the core skeleton, loaded from the core atlas and JSON,
 * inside a scene2d Group. setWait, setChoose and setAwake each pick an animation name and go
 * through setMoveMode. setMoveMode both makes the actor visible and restarts the chosen animation
 * on track 0. Each frame, act advances and poses the skeleton and draw renders it after the
 * group's children.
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

public class CoreSpine extends Group implements Disposable,IBsuEventListener {

	private int type;
	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	
	
	public CoreSpine(){
		
		type = 0;
        renderer = new SkeletonRenderer();
        tAtlas = new TextureAtlas("spine/core/middleSprite.atlas");
        SkeletonJson json = new SkeletonJson(tAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/core/middleSprite.json"));
        skeleton = new Skeleton(skeletonData);
        // The default position (320, 560) is higher than the (320, 480) used by the other spine
        // actors here.
        skeleton.setPosition(320, 560);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        // "animation" is the same one setWait selects, so the actor starts in the wait look.
        aState.setAnimation(0, "animation", true);     
        aState.setTimeScale(1);
        type = 0;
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
	
	public void setMoveMode(String animationName){
		// Because of this line, any mode switch reveals the actor, even if it was hidden earlier.
		setVisible(true);
		aState.setAnimation(0, animationName, true);    
	}
	
	public void setWait(){
		// Wait maps to "animation", choose to "animation2" and awake to "animation3"; all three
		// loop.
		setMoveMode("animation");
	}
	
	public void setChoose(){
		setMoveMode("animation2");
	}
	
	public void setAwake(){
		setMoveMode("animation3");
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The skeleton uses its own position, set by setSpinePosition, not the actor's x/y.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {	
		super.act(delta); 
        // update, apply and updateWorldTransform must run in this order for the pose to reflect
        // the new time.
        aState.update(delta);
        aState.apply(skeleton);
        skeleton.updateWorldTransform();
	}
	
	@Override
	public void dispose() {
		// Only the atlas holds native resources here; releasing it frees the textures.
		tAtlas.dispose();
	}

	@Override
	public void notify(Object sender, String command) {
	}

}
