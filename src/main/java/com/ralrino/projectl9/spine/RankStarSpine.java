/*
 * Shows a star effect that starts hidden in STATE_NULL and plays one non-looping clip at a time,
 * started by setEffect, BossHurt or BossRemove. The completion listener ends every clip the same
 * way: it passes "playover" to notify, hides the group and resets state to STATE_NULL, which lets
 * setEffect start again. Drawing goes through a private PolygonSpriteBatch that briefly takes the
 * place of the stage batch.
 */
package com.ralrino.projectl9.spine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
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

public class RankStarSpine extends Group implements Disposable, IBsuEventListener{
	/**
	 * Owned by this actor and released in dispose together with the atlas.
	 */
	private PolygonSpriteBatch psBatch;
	private SkeletonRenderer renderer;
	private TextureAtlas tAtlas;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	private int state;
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_ATTACK = 1;
	public static final int STATE_HURT = 2;
	public static final int STATE_NULL = 3;
	
	public RankStarSpine() {
		psBatch = new PolygonSpriteBatch();
		renderer = new SkeletonRenderer();
		tAtlas = new TextureAtlas("spine/rank/missionStar.atlas");
		SkeletonJson json=new SkeletonJson(tAtlas);
		SkeletonData skeletonData=json.readSkeletonData(Gdx.files.internal("spine/rank/missionStar.json"));
		skeleton = new Skeleton(skeletonData);
		skeleton.setPosition(320, 480);
		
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
				// notify runs before state is reset, so an override still sees the state of the
				// clip that just ended.
				RankStarSpine.this.notify(null, "playover");
				RankStarSpine.this.setVisible(false);
				state = STATE_NULL;
			}
		});
		// Starting in STATE_NULL is what lets the first setEffect call pass its guard.
		state = STATE_NULL;
	}
	
	public void setEffect(){
		// A repeat call while the effect is playing is ignored; any other state, including
		// STATE_HURT, restarts the clip.
		if(state!=STATE_NORMAL){
			setVisible(true);
			aState.setAnimation(0, "animation", false);
			// Moves this group above its siblings so the effect draws over them.
			toFront();
			state = STATE_NORMAL;
		}
	}
	
	public void BossHurt(){
		state = STATE_HURT;
		aState.setAnimation(0, "Hit", false);
	}
	
	public int getState(){
		return state;
	}
	
	public void BossRemove(){
		// Neither branch changes state or visibility; the state only chooses between the "attack"
		// and "move" clips.
		if(state!=STATE_ATTACK){
			aState.setAnimation(0, "move", false);
		}else{
			aState.setAnimation(0, "attack", false);
		}
		
	}

	@Override
	public void draw(Batch batch, float parentAlpha){
		super.draw(batch, parentAlpha);
		// The stage batch has to end before the polygon batch begins, and begin again afterwards
		// so later actors can draw; copying its projection keeps the skeleton in the same
		// coordinate space.
		psBatch.getProjectionMatrix().set(batch.getProjectionMatrix());
		batch.end();
		psBatch.begin();
		renderer.draw(psBatch, skeleton);
		psBatch.end();
		batch.begin();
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
		psBatch.dispose();
	}

	@Override
	public void notify(Object obj, String msg) {
		
	}
	
}
