/*
 * An 80x80 core actor centered at (320, 560) that wraps a spine animation and moves between wait,
 * choose and awake states. A touch or setWarnning lifts it from wait to choose, and act returns it
 * to wait once 5 seconds in choose have passed. setFuncType picks one of the swirl particle's
 * effects, and for the recovery type act emits a "recovery" notification every 10 seconds.
 * setPause freezes both timers and the particle.
 */
package com.ralrino.projectl9.group;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.spine.CoreSpine;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

public class CoreGroup extends Group implements Disposable,IBsuEventListener {
	public static final int FUNC_NULL = 0xFF;
	public static final int FUNC_ATK = 0;
	public static final int FUNC_SKILL = 1;
	public static final int FUNC_RCV = 2;
	public static final int STATE_WAIT = 0;
	public static final int STATE_CHOOSE = 1;
	public static final int STATE_AWAKE = 2;
	private CoreSpine core = new CoreSpine();
	private int state,funcType;
	private float coretime;
	private float choosefreshtime;
	private boolean warnning;
	private boolean pauseflag;
	private ParticlePoolHelper ptl = null;
	public CoreGroup() {
		super();
		this.setSize(80, 80);
		this.setOrigin(Align.center);
		this.setPosition(320, 560,Align.center);
		this.addActor(core);
		// (40, 40) is the middle of the 80x80 group in local coordinates.
		core.setSpinePosition(40, 40);
		this.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touches in choose or awake leave the state unchanged.
				if (state==STATE_WAIT)
				{
					setState(STATE_CHOOSE );
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		ptl = new ParticlePoolHelper("particle/core/xuanwo.p","particle/core/");
	}
	public int getState()
	{
		return state;
	}
	public int getType()
	{
		return funcType;
	}
	public void setState(int newstate)
	{
		state = newstate;
		switch(state)
		{
		case STATE_WAIT:
			core.setWait();
			choosefreshtime = 0;
			notify(null, "wait");
			break;
		case STATE_CHOOSE:
			core.setChoose();
			choosefreshtime = 5;
			notify(null, "choose");
			break;
		case STATE_AWAKE:
			core.setAwake();
			
			break;
		}
	}
	/**
	 * 記錄核心器的型態
	 */
	public void setFuncType(int type){
		funcType = type;
		switch(funcType)
		{
		case FUNC_ATK:
			// Attack plays effect 1, skill 0 and recovery 2; any other type plays none.
			ptl.playEffect(320, 560,1);
			break;
		case FUNC_SKILL:
			ptl.playEffect(320, 560,0);
			break;
		case FUNC_RCV:
			ptl.playEffect(320, 560,2);
			break;
		}
	}
	/**
	 * 注意發生
	 */
	public void setWarnning() {
		warnning = true;
		if( state == STATE_WAIT)
		{
			setState(STATE_CHOOSE);
		}
	}
	public boolean getWarnning(){return warnning;}
	public void Reset()
	{
		core.setWait();
		core.toFront();
		ptl.stopDraw();
		// Set directly, not through setState, so no "wait" notification is sent.
		state = STATE_WAIT;
		funcType = FUNC_NULL;
		coretime = 0;
		this.toFront();
		warnning = false;
		choosefreshtime = 0;
		pauseflag = false;
	}
	
	public void setPause(boolean flag)
	{
		pauseflag = flag;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (!pauseflag)
		{
			if (funcType == FUNC_RCV)
			{
				// coretime starts at 0, so the first recovery notification goes out on the first
				// unpaused frame, then again each time 10 seconds have counted down.
				if( coretime <= 0)
				{
					coretime = 10.0f;
					this.notify(null,"recovery");
				}
				else
					coretime-= delta;
			}
			if (this.state == STATE_CHOOSE)
			{
				// The return to wait comes on the frame after the countdown reaches zero, through
				// setState so the "wait" notification is sent.
				if(choosefreshtime > 0)
				{
					choosefreshtime -= delta;
				}
				else
				{
					choosefreshtime = 0;
					this.setState(STATE_WAIT);
				}
			}
			ptl.act(delta);
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The particle is drawn before the children, so it appears behind the core spine.
		ptl.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}
	@Override
	public void notify(Object obj, String msg) {
				
	}
	@Override
	public void dispose() {
		ptl.dispose();
		core.dispose();
	}
	
}
