/*
 * Loops a congratulations animation from construction and stays visible. Callers can move the
 * skeleton, change playback speed, swap the skin by name or switch to another looping clip; act
 * advances and poses the skeleton each frame and draw renders it after the group's children.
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

public class WinSpine extends Group implements Disposable, IBsuEventListener{
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	private int type;
	public WinSpine() {
		type = 0;
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/win/congratulations.atlas");
		SkeletonJson json=new SkeletonJson(tAtlas);
		SkeletonData skeletonData=json.readSkeletonData(Gdx.files.internal("spine/win/congratulations.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320, 544);
		
		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		// Starts looping at once, so the animation is already running when the group is first
		// drawn.
		aState.setAnimation(0,"animation", true);
		aState.setTimeScale(1f);
		setVisible(true);
		type=0;
	}
	
	/**
	 * 设置spine的position
	 * @param x
	 * @param y
	 */
	public void setSpinePosition(float x, float y){
		// Coordinates go straight to the skeleton; moving the group does not move what is drawn.
		skeleton.setPosition(x, y);
	}
	
	/**
	 * 设置move速率
	 * @param timeRate
	 */
	public void setMoveRate(float timeRate){
		// A rate of 0.5 plays at half speed and 0 freezes the current pose.
		aState.setTimeScale(timeRate);
	}
	
	public void setType(String t){
		// The name has to match a skin in the loaded skeleton data.
		skeleton.setSkin(t);
	}
	
	public void setMoveMode(String name){
		// Replaces the clip on track 0 right away and loops the new one.
		aState.setAnimation(0,name, true);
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
