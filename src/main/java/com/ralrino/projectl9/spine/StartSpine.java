/*
 * Plays a one-shot game-start animation on demand. The group starts hidden; PlaySpine shows it and
 * plays the clip once, and the completion listener hides it again and passes "gamestart" to
 * notify. act advances and poses the skeleton every frame, also while hidden, and draw renders it
 * after the group's children.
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

public class StartSpine extends Group implements Disposable, IBsuEventListener{
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	private int type;
	public StartSpine() {
		type = 0;
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/start/gameStart.atlas");
		SkeletonJson json=new SkeletonJson(tAtlas);
		SkeletonData skeletonData=json.readSkeletonData(Gdx.files.internal("spine/start/gameStart.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320, 544);
		
		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setTimeScale(1f);
		// Stays hidden until PlaySpine; the track is empty until then, so no completion can fire.
		setVisible(false);
		type=0;
		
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
			
			@Override
			public void complete(AnimationState.TrackEntry entry) {
				// Completion also fires at the end of each cycle of a looping clip set by
				// setMoveMode, so this hide-and-notify repeats in that case.
				StartSpine.this.setVisible(false);
				StartSpine.this.notify(null, "gamestart");
			}
		});
	}
	
	public void PlaySpine(){
		setVisible(true);
		// Calling this again restarts the clip from its first frame.
		aState.setAnimation(0,"animation", false);
	}
	
	/**
	 * 设置spine的position
	 * @param x
	 * @param y
	 */
	public void setSpinePosition(float x, float y){
		// Coordinates go straight to the skeleton, apart from the group's own position.
		skeleton.setPosition(x, y);
	}
	
	/**
	 * 设置move速率
	 * @param timeRate
	 */
	public void setMoveRate(float timeRate){
		aState.setTimeScale(timeRate);
	}
	
	public void setType(String t){
		// The name has to match a skin in the loaded skeleton data.
		skeleton.setSkin(t);
	}
	
	public void setMoveMode(String name){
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
		// update, apply and updateWorldTransform must run in this order so draw shows the current
		// pose.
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
