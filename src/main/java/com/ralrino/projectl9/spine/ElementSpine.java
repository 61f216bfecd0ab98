/*
 * Draws a looping Spine skeleton, loaded from the test car atlas and JSON, with an adjustable
 * alpha, inside a scene2d Group. The constructor starts with skin "red", a looping "move"
 * animation and full opacity. setSpineBlending stores a white tint with the chosen alpha. draw
 * copies that tint into the actor color and the batch color, and act then pushes the actor color
 * into the skeleton, so the alpha travels from fpcolor through the actor to the skeleton.
 */
package com.ralrino.projectl9.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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

public class ElementSpine extends Group implements Disposable,IBsuEventListener {

	/**
	 * This holds the white tint whose alpha comes from setSpineBlending; the constructor sets it
	 * to opaque white before the first draw.
	 */
	private Color fpcolor = new Color();
	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	

	public ElementSpine(){
        renderer = new SkeletonRenderer();
        tAtlas = new TextureAtlas("spine/test/testCar.atlas");
        SkeletonJson json = new SkeletonJson(tAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/test/testCar.json"));
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(320, 480);
        // "red" must be a skin in the skeleton data; setType swaps it by name later.
        skeleton.setSkin("red");
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        aState.setAnimation(0, "move", true);     
        aState.setTimeScale(1);
        // The actor starts fully opaque.
        setSpineBlending(1);
		setVisible(true);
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
		aState.setAnimation(0, animationName, true);    
	}
	
	public void setSpineBlending(float alpha){
		// The RGB channels stay at 1, so only transparency changes; for example, 0.5 gives (1, 1,
		// 1, 0.5).
		fpcolor.set(1.0f, 1.0f, 1.0f, alpha);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The tint is copied into the actor color so the next act can pass it on to the skeleton.
		getColor().set(fpcolor);
		batch.setColor(fpcolor);
		renderer.draw(batch, skeleton);
		// The batch color is reset to white so actors drawn after this one are not tinted.
		batch.setColor(Color.WHITE);
	}

	@Override
	public void act(float delta) {
		super.act(delta); 
        aState.update(delta);
        aState.apply(skeleton);
        skeleton.updateWorldTransform();
    	// This runs after the world transform and takes the actor color, which draw set from
    	// fpcolor. A blending change made between frames therefore reaches the skeleton color on
    	// the next act.
    	skeleton.setColor(getColor());
        
	}
	
	@Override
	public void dispose() {
		tAtlas.dispose();
	}

	@Override
	public void notify(Object sender, String command) {
	}

}
