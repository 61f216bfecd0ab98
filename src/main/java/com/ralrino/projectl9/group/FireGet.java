/*
 * Plays a batch of small fires that each fly from a start point to a target and reports when the
 * batch is done. Callers queue fires with addFire and then call startFire; each fire waits its own
 * delay, appears with a sound and tweens to its target in 0.5 s. When a fire sends "end" it lowers
 * the shared counter ilength, leaves firea and the group and is disposed. The group sends
 * "fireover" when the counter reaches zero, or at once if no fires were queued.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

public class FireGet extends Group implements Disposable , IBsuEventListener{
	
	/**
	 * ilength rises with each add and falls with each removal, so it equals firea.size.
	 */
	private Array<Fire> firea = new Array<Fire>(); 
	private int ilength;
	
	public FireGet(){
		setBounds(0,0,RalriNoSystem.originalWidth,RalriNoSystem.originalHeight);
		ilength = 0;
	}
	
	public void addFire(float degree,float x,float y,float ax,float ay,float delaytime){
		firea.add(new Fire(degree,x,y,ax,ay,delaytime){
			public void notify(Object object,String s){
				super.notify(object,s);
				// The counter is clamped at zero, and "fireover" goes out when the last fire ends,
				// before that fire is removed.
				if (s.equals("end")) {
					ilength--;
					if (ilength <= 0 ) {
						ilength = 0;
						FireGet.this.notify(null,"fireover");
					}
					firea.removeValue(this, true);
					FireGet.this.removeActor(this);
					dispose();
				}
			}
		});
		addActor(firea.get(firea.size-1));
		ilength ++;
	}
	
	public void startFire(){
		toFront();
		if (ilength == 0) {
			notify(null,"fireover");
		}else {
			// Every fire starts now; each one's own delay staggers when it appears.
			for (int i = 0; i < ilength; i++) {
				firea.get(i).startFire();
			}
		}
		
	}

	public void clearFire(){
		// Disposes and detaches all fires and resets the counter without sending "fireover".
		if (ilength > 0 ) {
			for (int i = 0 ;i < firea.size ; i++) {
				firea.get(i).dispose();
			}
			clearChildren();
			firea.removeRange(0, firea.size-1);
			ilength = 0;
		}
		
	}

	/**
	 * Empty here; the owner receives "fireover" by overriding it in a subclass.
	 */
	public void notify(Object object, String s) {
		
	}

	@Override
	public void dispose() {
		clear();
		for (int i = 0 ;i < firea.size ; i++) {
			if (firea.get(i) != null) {
				firea.get(i).dispose();
			}
		}
	}
	
	public class Fire extends Group implements Disposable,IBsuEventListener{
		private float fdegree = 0;
		private TweenManager manager = new TweenManager();
		private float x;
		private float y;
		private float ax;
		private float ay;
		private float delay;
		private ParticlePoolHelper particle=null;
		
		public Fire(float degree,float x,float y,float ax,float ay,float delaytime){
			// Registers the accessor for this runtime class, which is the anonymous subclass when
			// built by addFire, so tweens can move it.
			Tween.registerAccessor(getClass(), new ActorAccessor());
			setBounds(0,0,32,32);
			setOrigin(Align.center);
			// The 32x32 box is centred on (x,y) and rotated about its centre by degree+90.
			setPosition(x,y,Align.center);
			fdegree = degree;
			setRotation(fdegree+90);
			this.x = x;
			this.y = y;
			this.ax = ax;
			this.ay = ay;
			this.delay = delaytime;
			setVisible(false);
			// The effect runs from the start, but a hidden actor is not drawn, so it shows only
			// after the reveal.
			particle = new ParticlePoolHelper("particle/smallfire/fxfxfx.p", "particle/smallfire");
			particle.playAllEffect(getOriginX(), getOriginY());
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// The particle follows the fire's centre each frame.
			manager.update(delta);
			particle.moveEffect(getX(Align.center), getY(Align.center));
			particle.act(delta);
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			particle.draw(batch, parentAlpha);
		}
		
		public void startFire(){
			toFront();
			// Sequence: pause for delay, show and play the sound, set the position to (x,y), tween it
			// linearly to (ax,ay) over 0.5 s, then send "end", hide and dispose. notify runs
			// first, so the owner's "end" handler acts before this callback hides the fire.
			Timeline.createSequence().pushPause(delay)
									 .push(Tween.call(new TweenCallback() {
										
										@Override
										public void onEvent(int type, BaseTween<?> source) {
											setVisible(true);
											GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "smallfire", 1);
										}
									}))
									 .push(Tween.set(this, ActorAccessor.POS_XY).target(x,y))
									 .push(Tween.to(this, ActorAccessor.POS_XY, 0.5f).ease(Linear.INOUT).target(ax, ay))
									 .push(Tween.call(new TweenCallback() {
										
										@Override
										public void onEvent(int type, BaseTween<?> source) {
											Fire.this.notify(null,"end");
											setVisible(false);
											dispose();
										}
									}))
									.start(manager);
		}

		public void notify(Object object, String s) {
			
		}

		@Override
		public void dispose() {
			// Frees the particle and stops this fire's tweens.
			particle.dispose();
			manager.killAll();
		}
		
		
	}

}
