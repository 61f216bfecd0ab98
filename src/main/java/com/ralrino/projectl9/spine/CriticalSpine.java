/*
 * Shows a one-shot critical-hit Spine effect on a scene2d Group and hides it when the effect ends.
 * The actor starts hidden with no animation on track 0. setFresh plays "animation" once and shows
 * the actor, and the completion listener hides it again, so each call produces one visible burst.
 * Each frame, act keeps advancing and posing the skeleton, and draw renders it after the group's
 * children.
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

public class CriticalSpine extends Group implements Disposable,IBsuEventListener {

	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	

	public CriticalSpine(){
        renderer = new SkeletonRenderer();
        tAtlas = new TextureAtlas("spine/critical/criticle.atlas");
        SkeletonJson json = new SkeletonJson(tAtlas);
        SkeletonData skeletonData = json.readSkeletonData(Gdx.files.internal("spine/critical/criticle.json"));
        skeleton = new Skeleton(skeletonData);
        // The effect sits at (320, 480) until setSpinePosition moves it.
        skeleton.setPosition(320, 480);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        aState.setTimeScale(1);
        // The actor is hidden until the first setFresh; with no animation set, the skeleton holds
        // its setup pose.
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

			// Because setFresh plays non-looping, this fires once per burst, when "animation"
			// reaches its end.
			@Override
			public void complete(AnimationState.TrackEntry entry) {

				setVisible(false);
			}
		});
	}

	
	public void setSpinePosition(float x,float y){
		skeleton.setPosition(x, y);
	}
	
	/**
	 * Slowing the rate also lengthens the time before the listener hides the actor.
	 */
	public void setMoveRate(float rate){
		aState.setTimeScale(rate);
	}
	
	/**
	 * The skin name must exist in the skeleton data, or Spine throws.
	 */
	public void setType(String skinName){
		skeleton.setSkin(skinName);
	}
	
	/**
	 * Calling this while a burst is playing restarts it from the start, since setAnimation
	 * replaces the current track 0 entry; both steps happen in one call, so no stale frame is
	 * shown.
	 */
	public void setFresh(){
		aState.setAnimation(0, "animation", false);
		setVisible(true);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The skeleton's own position is drawn, not the actor's x/y.
		renderer.draw(batch, skeleton);
	}

	@Override
	public void act(float delta) {	
		super.act(delta); 
        // Advancing time here is also what drives the completion callback that hides the actor.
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
