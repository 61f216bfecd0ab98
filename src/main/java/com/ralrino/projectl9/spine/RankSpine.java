/*
 * Plays a star-count animation, first a one-shot entry clip chosen by the count and then a looping
 * hold clip for the same count. Appear sets the count and state, the completion listener reads
 * that state to chain into Idle, and act advances and poses the skeleton that draw renders after
 * the group's children.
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

public class RankSpine extends Group implements Disposable, IBsuEventListener{
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	/**
	 * Defaults to STATE_APPEAR, but nothing is on the track until Appear is called, so no
	 * completion can fire before then.
	 */
	private int state;
	public static final int STATE_APPEAR = 0;
	public static final int STATE_IDLE = 1;
	
	private int num;
	public RankSpine() {
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/rank/fx_completeStar.atlas");
		SkeletonJson json=new SkeletonJson(tAtlas);
		SkeletonData skeletonData=json.readSkeletonData(Gdx.files.internal("spine/rank/fx_completeStar.json"));
		skeleton = new Skeleton(skeletonData);
		// The renderer uses skeleton coordinates as they are; moving the group itself does not
		// move what is drawn.
		skeleton.setPosition(320, 520);
		
		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
		aState.setTimeScale(1f);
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
				// Completion also fires at the end of each cycle of the looping hold clip; this
				// check keeps those from restarting Idle.
				if(state==STATE_APPEAR){
					Idle();
				}
			}
		});
		
	}
	
	/**
	 * 设置spine的position
	 * @param x
	 * @param y
	 */
	public void setSpinePosition(float x, float y){
		skeleton.setPosition(x, y);
	}
	
	/**
	 * 设置move速率
	 * @param timeRate
	 */
	public void setMoveRate(float timeRate){
		aState.setTimeScale(timeRate);
	}
	
	public void Appear(int inum){
		setVisible(true);
		
		num = inum;
		// A count of zero has no entry clip and goes straight to the hold clip "0xMaintain".
		if(num==0){
			Idle();
		}else{
			state = STATE_APPEAR;
			// Example: inum 3 plays "3x" once, and its completion switches to "3xMaintain"; both
			// names must exist in the skeleton data.
			aState.setAnimation(0, inum+"x", false);
		}
	}
	
	public void Idle(){
		state = STATE_IDLE;
		aState.setAnimation(0, num+"xMaintain", true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Advance time, pose the bones, then compute world transforms, in this order, so draw
		// shows the current frame.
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
