/*
 * Shows floating "+N" score pops across the whole screen and reports when all of them have
 * finished. addFire queues a hidden Score and startFire plays every queued one. Each Score's tween
 * ends by sending "end", which removes that Score and decrements ilength; when the count reaches
 * 0, "fireover" is sent. With nothing queued, startFire sends "fireover" at once.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.WidgetFactory;

public	class	ScoreGet	extends	Group	implements Disposable,IBsuEventListener{
	private	Array<Score>	firea=new	Array<ScoreGet.Score>();
	/**
	 * Number of Scores added that have not yet ended.
	 */
	private	int	ilength;
	public	ScoreGet(){
		setBounds(0, 0, RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		ilength=0;
	}
	public	void	addFire(float color,float x,float y,float ax,float ay,float delaytime){
		// The delaytime argument arrives as the Score's num and becomes its "+N" text. The
		// anonymous override handles the Score's end.
		firea.add(new	Score(x,y,ax,ay,delaytime){
			@Override
			public void notify(Object obj, String msg) {
				super.notify(obj, msg);
				if(msg.equals("end")){
					ilength--;
					if(ilength<=0){
						ilength=0;
						ScoreGet.this.notify(null, "fireover");
					}
					firea.removeValue(this, true);
					ScoreGet.this.removeActor(this);
				}
			}
		});
		addActor(firea.get(firea.size-1));
		ilength++;
	}
	public	void	startFire(){
		toFront();
		if(ilength==0){
			notify(null,"fireover");
		}else{
			for(int	i=0;i<ilength;i++){
				firea.get(i).startFire();
			}
		}
	}
	/**
	 * Acts only when pops are pending. It drops all children and list entries and resets the
	 * count.
	 */
	public void clearFire(){
		if(ilength>0){
			clearChildren();
			firea.removeRange(0, firea.size-1);
			ilength=0;
		}
	}
	@Override
	public void notify(Object obj, String msg) {
		
	}
	@Override
	public void dispose() {
		
	}
	public	class	Score	extends	Group	implements Disposable,IBsuEventListener{
		private	TweenManager manager=new	TweenManager();
		private float x,y,ax,ay;
		private	Label	score;
		private	boolean	fireflag;
		/**
		 * Each Score waits hidden at (x, y); (ax, ay) is where it flies to.
		 */
		public	Score(float x, float y, float ax, float ay, float num){
			Tween.registerAccessor(getClass(), new ActorAccessor());
			setBounds(0, 0, 96, 32);
			setOrigin(Align.center);
			setPosition(x,y,Align.center);
			this.x=x;this.y=y;
			this.ax=ax;this.ay=ay;
			setVisible(false);
			
			score=WidgetFactory.getLabel(GameAssets.getInstance().fnt_texiaoshuzi, "+"+(int)num);
			Table	tbl=new	Table();
			tbl.setSize(96, 32);
			tbl.add(score);
			addActor(tbl);
			
			fireflag=false;
			score.getStyle().font.setColor(1, 0, 0, 1);
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			manager.update(delta);
		}
		public	void	startFire(){
			// fireflag makes each Score play only once.
			if(fireflag==false){
				fireflag=true;
				toFront();
				setVisible(true);
				setColor(1, 1, 1, 0);
				// Runs a 2-second sequence. It jumps to (x, y), then over 0.5 s moves to (ax, ay)
				// while fading in and growing to 1.5 times its size. It holds for 1 s, fades out
				// over 0.5 s, then sends "end" and hides.
				Timeline.createSequence().push(Tween.set(this, ActorAccessor.POS_XY).target(x,y)).beginParallel().push(Tween.to(this, ActorAccessor.POS_XY, 0.5f).target(ax, ay).ease(Linear.INOUT)).push(Tween.to(this, ActorAccessor.ALPHA, 0.5f).target(1)).push(Tween.to(this, ActorAccessor.SCALE, 0.5f).target(1.5f)).end().pushPause(1f).push(Tween.to(this, ActorAccessor.ALPHA, 0.5f).target(0)).push(Tween.call(new	TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						Score.this.notify(null,"end");
						setVisible(false);
						dispose();
					}
				})).start(manager);
			}
		}
		@Override
		public void notify(Object obj, String msg) {
			
		}
		@Override
		public void dispose() {
			
		}
	}
}
