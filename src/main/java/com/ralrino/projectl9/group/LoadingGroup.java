/*
 * A full-screen black overlay that covers and uncovers the screen and reports to its owner through
 * notify. FadeOut goes from clear to black in 0.3 s, then sends "outcomplete". FadeIn goes from
 * black to clear in 0.5 s, sends "incomplete" and then hides itself. freshBlack shows full black
 * at once and sends no event.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class LoadingGroup extends Group implements Disposable , IBsuEventListener{
	
	private Image back = null;
	private TweenManager manager = new TweenManager();

	public LoadingGroup(){
		Tween.registerAccessor(getClass(), new ActorAccessor());
		back = new Image(GameAssets.getInstance().blackback);
		back.setPosition(0, 0);
		addActor(back);
		setColor(1, 1, 1, 0);
		setVisible(false);
	}
	
	public void FadeOut(){
		setColor(1,1,1,0);
		// toFront puts the overlay above its siblings in the same parent.
		toFront();
		setVisible(true);
		Timeline.createSequence().push(Tween.set(this, ActorAccessor.ALPHA).target(0))
								 .push(Tween.to(this, ActorAccessor.ALPHA, 0.3f).target(1))
								 .push(Tween.call(new TweenCallback() {
									
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										LoadingGroup.this.notify(null, "outcomplete");
									}
								}))
								 .start(manager);
	}
	
	public void FadeIn(){
		toFront();
		setColor(1,1,1,1);
		setVisible(true);
		Timeline.createSequence().push(Tween.set(this, ActorAccessor.ALPHA).target(1))
								 .push(Tween.to(this, ActorAccessor.ALPHA, 0.5f).target(0))
								 .push(Tween.call(new TweenCallback() {
									
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										LoadingGroup.this.notify(null, "incomplete");
										// Hidden and reset to alpha 0 after the event, matching
										// the state the constructor leaves.
										setVisible(false);
										setColor(1, 1, 1, 0);
									}
								}))
								 .start(manager);
	}
	
	public void freshBlack(){
		setVisible(true);
		setColor(1, 1, 1, 1);
		toFront();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		manager.update(delta);
	}

	public void notify(Object object, String s) {
		
	}

	@Override
	public void dispose() {
		// Stops any running fade, so its completion event is not sent.
		manager.killAll();
	}

}
