/*
 * Plays a one-shot life-reduction effect on demand. The group starts hidden; setMove shows it and
 * plays the clip once, and the completion listener passes "complete" to notify. Unlike StartSpine
 * and RankStarSpine, the listener does not hide the group, so it stays shown on the clip's final
 * pose until a caller hides it.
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

public class VitSpine extends Group implements Disposable, IBsuEventListener{
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	private boolean complete;
	
	public VitSpine() {
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/vit/fx_reduceLife.atlas");
		SkeletonJson json=new SkeletonJson(tAtlas);
		SkeletonData skeletonData=json.readSkeletonData(Gdx.files.internal("spine/vit/fx_reduceLife.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320, 480);
		
		aStateData = new AnimationStateData(skeletonData);
		aState = new AnimationState(aStateData);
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
				// Only a message is sent here; hiding the effect is left to whoever handles it.
				VitSpine.this.notify(null, "complete");
			}
		});
		aState.setTimeScale(1f);
		// Hidden and with an empty track until setMove, so no completion can fire before then.
		setVisible(false);
		complete=false;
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
		aState.setTimeScale(timeRate);
	}
	

	public void setType(String t){
		// The name has to match a skin in the loaded skeleton data.
		skeleton.setSkin(t);
	}
	
	public void setMove(){
		setVisible(true);
		// Each call restarts the clip from its first frame, even while one is still playing.
		aState.setAnimation(0, "animation", false);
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
