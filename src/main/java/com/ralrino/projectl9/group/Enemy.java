/*
 * Drives one enemy actor in a scene2d group: its health, attack cooldown, status effects, boss
 * rage phase, health bar and its appear and death particle effects. Init loads stats from
 * FuncTools enemy data, builds or reuses the spine and bar images, and plays the appear effect,
 * whose completion moves the state to STATE_READY. Every frame, act redraws the bar and counts
 * down the cooldown and effect timers, and the spine attacks whenever the cooldown runs out. Hurt
 * lowers hp, may freeze or blur the enemy, and at zero starts Disappear, whose effect completion
 * marks the enemy dead and sends "die" through notify. The two scheduled tick methods repeat the
 * same timer logic on fixed intervals.
 */
package com.ralrino.projectl9.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.spine.BossCrazySpine;
import com.ralrino.projectl9.spine.EnemySpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Enemy extends Group implements Disposable, IBsuEventListener{
	
	public static final int ATTACK_MODE_NORMAL = 0;//普通攻击
	public static final int ATTACK_MODE_FROZEN = 1;//冰冻功能的攻击
	public static final int ATTACK_MODE_SUPER = 2;//强力攻击
	public static final int ATTACK_MODE_STOP = 3;//停止状态的攻击
	public static final int ATTACK_MODE_BLEND = 4;//模糊状态的攻击
	
	public static final int STATE_READY = 0;//准备战斗状态
	public static final int STATE_WAIT = 1;
	public static final int STATE_ATTACK = 2;
	public static final int STATE_DEAD = 3;
	public static final int STATE_APPEAR = 4;
	public static final int STATE_DISAPPEAR = 5;
	public static final int STATE_DISABLE = 6;
	
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_PLUS = 1;
	public static final int TYPE_SUPER = 2;
	
	
	/**
	 * hp is the real health and drives death and the bar; buffhp is a separate pool lowered only
	 * by BuffHurt, and isAlive reads buffhp while isAlivePlus reads hp.
	 */
	private float maxhp;
	private float hp;
	private float buffhp;
	private int state;
	private int type;
	private float txlength;
	private float txheight;
	/**
	 * cdtime is the seconds left before the next attack; maxcdtime is the base taken from enemy
	 * data, and maxCDTime is the base in force, halved while crazyRate is above zero.
	 */
	private float cdtime;
	private float maxcdtime;
	private float maxCDTime = 0;
	private EnemySpine spine = null;
	private BossCrazySpine crazyspine = null;
	private ParticlePoolHelper particle = null;
	/**
	 * crazyRate is set to 10 when the rage phase starts, and each Hurt takes 3.5 off it, so the
	 * third hit ends the phase (10, 6.5, 3, then -0.5 clamped to 0).
	 */
	private float crazyRate;
	private float crazyTime;
	private float maxCrazyTime;
	private Image hpboard;
	private Image hpstep;
	private ParticlePoolHelper pappear = null;
	private ParticlePoolHelper pdisappear = null;
	private Image blendimg = null;
	private float blendtime;
	private boolean blend;
	private boolean frozen;
	private float frozentime;
	private ParticlePoolHelper frozenEffect;
	private boolean initflag;
	/**
	 * One region shared with the hpstep image; HpFresh crops its width to show the remaining
	 * health.
	 */
	private TextureRegion hpstepregion = new TextureRegion();
	String[] enemyname = new String[]{
			"role1","role2","role3","role4","role5",
			"role6","role7","role8","role9","role10"	};
	private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
	private Timer.Task task = null;
	
	/**
	 * The enemy starts in STATE_DISABLE, so isEnemyClear is true until Init runs, and initflag
	 * keeps HpFresh idle while the bar images do not exist yet.
	 */
	public Enemy(){
		this.setSize(192, 192);
		this.setOrigin(Align.center);
		hp = 0;
		buffhp = 0;
		state = STATE_DISABLE;
		
		blendimg =  new Image(GameAssets.getInstance().i_blend);
		addActor(blendimg);
		blendimg.setVisible(false);
		
		
		this.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touches are forwarded as "touched" through notify and are not consumed here.
				Enemy.this.notify(null, "touched");
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		
		initflag = true;
	}
	
	/**
	 * Runs the act timer logic on the libGDX Timer every 1/1000 s, counting each run as 0.001 s.
	 * When the cooldown reaches zero it stays at zero after the attack instead of drawing a new
	 * delay as act does.
	 */
	public void startTask(){
		task = Timer.instance().scheduleTask(new Timer.Task(){
			@Override
			public void run() {
				System.out.println("enemy timer running**********************************"+idx);
				if(pauseflag)
					return;
				if(isAlivePlus()){
				System.out.println("enemy timer running**************************enemy alive");
				float interval = 1f/1000;
				if(cdtime>0&&spine.getState()==EnemySpine.STATE_MOVE){
					
					if(frozen){
						cdtime -= interval/2;
					}
					else{
						if(!stayflag)
						cdtime -= interval;
					}
					
					if(cdtime<=0){
						cdtime = 0;
						spine.setAttack();
					}
				}
				
				if(blend){
					blendtime-=interval;
					if(blendtime<=0){
						blendtime = 0;
						blend = false;
						blendimg.setVisible(false);
					}
				}
				
				if(frozen){
					frozentime-=interval;
					if(frozentime<=0){
						frozentime = 0;
						frozen = false;
						spine.setSlowRate(1);
						frozenEffect.stopEffect();
					}
				}
				
				if(stayflag){
					staytime-=interval;
					if(staytime<=0){
						staytime = 0;
						stayflag=false;
						Enemy.this.notify(null, "normal");
					}
				}
				
				if(pauseflag||spine.getState()==EnemySpine.STATE_HURT)
					return;
				
				if(crazyRate<=0){
					if(crazyTime>0){
						crazyTime-=interval;
						if(crazyTime<=0){
							// Starting the rage phase resets crazyTime from maxCrazyTime: a value
							// of 10 gives 8 s until the next phase, and any value of 6 or less
							// gives 6 s.
							crazyRate = 10;
							crazyTime = maxCrazyTime;
							if(maxCrazyTime>6)
								crazyTime -= 2;
							else
								crazyTime = 6;
							
							crazyspine.PlaySpine();
							particle.playAllEffect(320, 480);
						}
					}
					// The halved base applies only while crazyRate stays above zero.
					maxCDTime = maxcdtime;
				}
				else{
					maxCDTime = maxcdtime/2;
				}
			}
				
			}
			
		}, 0, 1f/1000);
	}
	
	/**
	 * Same tick as startTask, posted by the executor's thread every 10 ms to the render thread,
	 * where act runs too, with each tick counted as 0.01 s.
	 */
	public void executeFixedRate(){
		executor.scheduleAtFixedRate(new Runnable(){

			@Override
			public void run() {
				Gdx.app.postRunnable(new Runnable(){
				@Override
				public void run() {
				if(pauseflag)
					return;
				if(isAlivePlus()){
				float interval = 1f/100;
				if(cdtime>0&&spine.getState()==EnemySpine.STATE_MOVE){
					
					if(frozen){
						cdtime -= interval/2;
					}
					else{
						if(!stayflag)
						cdtime -= interval;
					}
					
					if(cdtime<=0){
						cdtime = 0;
						spine.setAttack();
					}
				}
				
				if(blend){
					blendtime-=interval;
					if(blendtime<=0){
						blendtime = 0;
						blend = false;
						blendimg.setVisible(false);
					}
				}
				
				if(frozen){
					frozentime-=interval;
					if(frozentime<=0){
						frozentime = 0;
						frozen = false;
						spine.setSlowRate(1);
						frozenEffect.stopEffect();
					}
				}
				
				if(stayflag){
					staytime-=interval;
					if(staytime<=0){
						staytime = 0;
						stayflag=false;
						Enemy.this.notify(null, "normal");
					}
				}
				
				if(pauseflag||spine.getState()==EnemySpine.STATE_HURT)
					return;
				
				if(crazyRate<=0){
					if(crazyTime>0){
						crazyTime-=interval;
						if(crazyTime<=0){
							crazyRate = 10;
							crazyTime = maxCrazyTime;
							if(maxCrazyTime>6)
								crazyTime -= 2;
							else
								crazyTime = 6;
							
							crazyspine.PlaySpine();
							particle.playAllEffect(320, 480);
						}
					}
					maxCDTime = maxcdtime;
				}
				else{
					maxCDTime = maxcdtime/2;
				}
			}
			}
				});
			}
			
		}, 0, 10, TimeUnit.MILLISECONDS);
	}
	
	private float staytime;
	private boolean stayflag;
	/**
	 * A stay lasts 15 s and only starts while hp is above zero; when it runs out, the tick sends
	 * "normal" through notify.
	 */
	public void setStay(){
		if(isAlivePlus()){
			stayflag=true;
			staytime=15.0f;
		}
	}
	
	public int getType(){
		return type;
	}
	
	
	/**
	 * Enemy data index 0 gives max hp and index 2 gives the base cooldown, and the first attack
	 * always waits a fixed 5 s. A spine built on an earlier call is reinitialised in place instead
	 * of being rebuilt.
	 */
	public void Init(int itype,int superType,int iIdx){
		
		if(spine==null){
		// Only the "atkover" message is passed up from the spine to this enemy's notify.
		spine = new EnemySpine(itype,1){
			@Override
			public void notify(Object obj,String msg){
				super.notify(obj, msg);
				if(msg.equals("atkover")){
					Enemy.this.notify(null, msg);
				}	
			}
		};
		}else{
			spine.Reinit(itype, 1);
		}
		// In scene2d, adding a child that is already in this group moves it to the end of the
		// child list, so a reused spine is drawn above the earlier children.
		addActor(spine);
		this.setVisible(true);
		maxhp = FuncTools.getEnemyData(itype)[0];
		hp = maxhp;
		buffhp = hp;
		maxcdtime = FuncTools.getEnemyData(itype)[2];
		maxCDTime = maxcdtime;
		cdtime = 5;
		pauseflag = false;
		type = itype;
		idx = iIdx;
		
		if(particle==null){
			particle = new ParticlePoolHelper("particle/boss/crazy.p","particle/boss");
		}
		
		spine.setSpinePosition(getX(Align.center), getY(Align.center));
		blend = false;
		frozen = false;
		stayflag=false;
		hpstepregion.setRegion(GameAssets.getInstance().ui_hpstep1);
		
		if(hpboard==null){
			hpboard = new Image(GameAssets.getInstance().ui_hpboard1);
			this.addActor(hpboard);
		}
			
		if(hpstep==null){
			hpstep = new Image(hpstepregion);
			this.addActor(hpstep);
		}
		// Types up to 9 use bar set 1 when superType is 0 and set 2 otherwise; higher types get a
		// new rage spine indexed by type-10 and bar set 3.
		if(type<=9){
			if(superType==0){
				hpboard.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().ui_hpboard1)));
				hpboard.setSize(GameAssets.getInstance().ui_hpboard1.getWidth(),GameAssets.getInstance().ui_hpboard1.getHeight());
				hpstepregion.setRegion(GameAssets.getInstance().ui_hpstep1);
				txlength = GameAssets.getInstance().ui_hpstep1.getWidth();
				txheight = GameAssets.getInstance().ui_hpstep1.getHeight();
			}	
			else{
				hpboard.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().ui_hpboard2)));
				hpboard.setSize(GameAssets.getInstance().ui_hpboard2.getWidth(),GameAssets.getInstance().ui_hpboard2.getHeight());
				hpstepregion.setRegion(GameAssets.getInstance().ui_hpstep2);
				txlength = GameAssets.getInstance().ui_hpstep2.getWidth();
				txheight = GameAssets.getInstance().ui_hpstep2.getHeight();
			}
		}else{
			if(crazyspine!=null)
				crazyspine.dispose();
			crazyspine = new BossCrazySpine(type-10);
			hpboard.setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().ui_hpboard3)));
			hpboard.setSize(GameAssets.getInstance().ui_hpboard3.getWidth(),GameAssets.getInstance().ui_hpboard3.getHeight());
			hpstepregion.setRegion(GameAssets.getInstance().ui_hpstep3);
			txlength = GameAssets.getInstance().ui_hpstep3.getWidth();
			txheight = GameAssets.getInstance().ui_hpstep3.getHeight();
		}
		
			
		hpboard.setVisible(true);
		hpstep.setVisible(true);
		// Appear starts the particle effect whose completion listener moves the state from
		// STATE_APPEAR to STATE_READY.
		state = STATE_APPEAR;
		
		Appear();
		blendimg.setPosition(this.getOriginX(), this.getOriginY()+32, Align.center);
		
		hpboard.setOriginX(0);
		hpboard.setOriginY(0);
		
		hpstep.setOriginX(0);
		hpstep.setOriginY(0);
		blendimg.setVisible(false);
		// From here on HpFresh redraws the bar on each act.
		initflag = false;
		
	}
	
	/**
	 * Used to take the enemy off the field without the death effect; it sets STATE_DEAD directly
	 * and sends "normal" to close any stay.
	 */
	public void ClearData(){
		hp = 0;
		buffhp = 0;
		state = STATE_DEAD;
		this.setVisible(false);
		
		if(frozenEffect!=null){
			frozenEffect.stopDraw();
		}
		stayflag=false;
		staytime = 0;
		notify(null, "normal");
		blendimg.setVisible(false);
		
		if(spine != null){
			spine.newFresh();
		}
	}
	
	private int idx;
	public int getIdx(){
		return idx;
	}
	
	/**
	 * Types 0 to 9 map in pairs to the values 0 to 4, types 10 to 13 map to 5, and any other type
	 * falls back to 0.
	 */
	public int getAtkType(){
		int atktype = 0;
		switch(type){
		case 0:atktype = 0;break;
		case 1:atktype = 0;break;
		case 2:atktype = 1;break;
		case 3:atktype = 1;break;
		case 4:atktype = 2;break;
		case 5:atktype = 2;break;
		case 6:atktype = 3;break;
		case 7:atktype = 3;break;
		case 8:atktype = 4;break;
		case 9:atktype = 4;break;
		case 10:atktype = 5;break;
		case 11:atktype = 5;break;
		case 12:atktype = 5;break;
		case 13:atktype = 5;break;
		}
		return atktype;
	}
	
	public void Reset(){
		
	}
	
	private boolean pauseflag;
	public void Pause(){
		pauseflag = true;
	}
	
	/**
	 * Besides clearing the pause, this sets the spine back to walking.
	 */
	public void Resume(){
		pauseflag = false;
		spine.setWalk();
	}
	
	public void Stop(){
		
	}
	
	public void Attack(){
		spine.setAttack();
	}
	
	public void Appear(){
		
		// The appear effect is built and attached only on the first call and is replayed on later
		// calls; its listener marks the enemy ready once the effect finishes.
		if(pappear==null){
			this.toFront();
			pappear = new ParticlePoolHelper("particle/enemy/enemyAppear.p","particle/enemy/");
			pappear.setOnParticleListener(new ParticlePoolHelper.OnParticleListener(){
				@Override
				public void completed() {
					state = STATE_READY;
				}
			});
			this.addActor(pappear);
		}
		
		pappear.playAllEffect(this.getOriginX(), this.getOriginY());
		pappear.toFront();
			
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, 
				RalriNoSystem.game.MainData.bPCMFlag, "enemyappear", 1.0f);
	}
	
	public void Disappear(){
		if(pdisappear==null){
			pdisappear = new ParticlePoolHelper("particle/enemy/enemyDie.p","particle/enemy/");
			pdisappear.setOnParticleListener(new ParticlePoolHelper.OnParticleListener(){
				@Override
				public void completed() {
					// The listener checks hp again, so a finished effect marks the enemy dead and
					// sends "die" only while hp is still zero or less.
					if(hp<=0){
						Enemy.this.setVisible(false);
						Enemy.this.state = STATE_DEAD;
						Enemy.this.notify(null, "die");
					}
					
				}
			});
			this.addActor(pdisappear);
		}
		
		pdisappear.playAllEffect(this.getOriginX(), this.getOriginY()+40);
		pdisappear.toFront();
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, 
				RalriNoSystem.game.MainData.bPCMFlag, "enemydie", 1.0f);
		// Each death records one defeat of this type for the stage checks and unlocks its handbook
		// entry.
		StageData.getInstance().setStageData(type, 1, StageData.CHECKMODE_ENEMY_DEFEAT);
		RalriNoSystem.game.MainData.setEnemyHandBookState(type);
	}
	
	
	/**
	 * Calls after hp reaches zero do nothing, so a dying enemy cannot start Disappear twice.
	 */
	public void Hurt(float damage,int mode,int itype){
		
		if(hp<=0){
			return;
		}
		
		float hurthp = damage;
		
		// For types whose value mod 14 is 10 to 13, a hit above 1000 is replaced by 28 plus
		// MathUtils.random(64)%10, which is 28 to 37 damage.
		if(type%14>9 && damage>1000){
			hurthp = 28 + MathUtils.random(64)%10;
		}
		
		hp -= hurthp;
		spine.setHurt();
		
		// Every hit wears down an active rage phase; at zero the rage particles stop and the
		// cooldown base returns to full.
		if(crazyRate>0){
			crazyRate-=3.5f;
			if(crazyRate<=0){
				crazyRate = 0;
				particle.stopEffect();
			}
		}
		
		// Only itype 2 hits carry effects: mode 2 freezes and mode 6 blurs.
		if(itype==2){
			switch(mode){
			case 2:
				Frozen();
				break;
			case 6:
				Blend();
				break;
			}
		}
		
		// On death the status effects and health bar are cleared and the spine is refreshed before
		// the death effect starts.
		if(hp<=0){
			hp = 0;
			buffhp = 0;
			state = STATE_DISAPPEAR;
			clearEft();
			hpboard.setVisible(false);
			hpstep.setVisible(false);
			
			if(spine != null){
				spine.newFresh();
			}
			
			Disappear();
		}
		
	}
	
	
	/**
	 * Enemy data index 1 is scaled by a random factor from 0.8 to 1.2, so a base of 100 gives 80
	 * to 120. While blurred, random(64)%2 makes each attack either 0 or full.
	 */
	public float getDamage(){
		float damage = FuncTools.getEnemyData(type)[1];
		damage = 0.8f*damage + MathUtils.random(0.4f)*damage;
		if(blend){
			damage *= (MathUtils.random(64)%2);
		}
		return damage;
	}
	
	
	/**
	 * buffhp is clamped at zero, so isBuffDead holds after any amount of overkill.
	 */
	public void BuffHurt(float damage){
		buffhp -= damage;
		if(buffhp<0)
			buffhp = 0;
	}
	
	
	public boolean isBuffDead(){
		return (buffhp<=0);
	}
	
	/**
	 * Blur lasts 15 s, shows the overlay on top, and is ignored once buffhp is zero.
	 */
	public void Blend(){
		if(isAlive()){
			blend = true;
			blendtime = 15;
			blendimg.toFront();
			blendimg.setVisible(true);
		}
	}
	
	
	public void clearEft(){
		blend = false;
		blendtime = 0;
		blendimg.setVisible(false);
		frozen = false;
		if(frozenEffect!=null)
			frozenEffect.stopDraw();
		frozentime = 0;
	}
	
	/**
	 * A repeat freeze only resets the timer to 10 s; the first one also halves the spine speed and
	 * starts the cold effect, which is built once and reused.
	 */
	public void Frozen(){
		if(isAlive()){
			if(frozen){
				frozentime = 10;
			}
			else{
				frozen = true;
				frozentime = 10;
				spine.setSlowRate(0.5f);
				if(frozenEffect==null){
					frozenEffect = new ParticlePoolHelper("particle/enemy/enemyColdDown.p","particle/enemy/");
					addActor(frozenEffect);
				}
				frozenEffect.playAllEffect(this.getOriginX(), this.getOriginY()+64);
				frozenEffect.toFront();
			}
		}
	}
	
	public boolean isAlive(){
		return (buffhp>0);
	}
	
	public boolean isAlivePlus(){
		return hp>0;
	}
	
	public boolean isEnemyClear(){
		return (state==STATE_DISABLE||state==STATE_DEAD);
	}

	
	/**
	 * The bar width is txlength*hp/maxhp truncated to whole pixels: with txlength 100, hp 30 and
	 * maxhp 120, the bar is 25 px wide.
	 */
	public void HpFresh(){
		if(initflag)
			return;
		float length = txlength*hp/maxhp;
		if(hpstepregion!=null){
			hpstepregion.setRegion(0,0,(int)length,(int)txheight);
			hpstep.setSize(hpstepregion.getRegionWidth(), hpstepregion.getRegionHeight());
			hpboard.setPosition(this.getOriginX(), this.getOriginY(), Align.center);
			// Types up to 9 use offsets of 1 and 3 px; all others use 2 and 2.
			if(type<=9)
			hpstep.setPosition(this.getOriginX()-1-txlength/2,
					hpboard.getY(Align.center)+3-txheight/2);
			else
				hpstep.setPosition(this.getOriginX()-2-txlength/2,
						hpboard.getY(Align.center)+2-txheight/2);
			hpboard.toFront();
			hpstep.toFront();
		}
	}
	
	/**
	 * delta is the frame time in seconds; the hp bar is redrawn even while paused.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);

		HpFresh();
		
		float time = delta;
		
		if(pauseflag)
			return;
		if(isAlivePlus()){
		
		// The cooldown runs only while the spine reports STATE_MOVE. Frozen halves its speed, and a
		// stay stops it unless the enemy is also frozen.
		if(cdtime>0&&spine.getState()==EnemySpine.STATE_MOVE){
			if(frozen){
				cdtime -= time/2;
			}
			else{
				if(!stayflag)
				cdtime -= time;
			}
			
			if(cdtime<=0){
				// After each attack a new delay is drawn as maxCDTime times 0.8 to 1.2 plus 0.1 s:
				// a base of 4 gives 3.3 to 4.9 s.
				cdtime = maxCDTime*(MathUtils.random(0.4f)+0.8f)+0.1f;
				spine.setAttack();
			}
		}
		
		if(blend){
			blendtime-=time;
			if(blendtime<=0){
				blendtime = 0;
				blend = false;
				blendimg.setVisible(false);
			}
		}
		
		if(frozen){
			frozentime-=time;
			if(frozentime<=0){
				frozentime = 0;
				frozen = false;
				spine.setSlowRate(1);
				frozenEffect.stopEffect();
			}
		}
		
		if(stayflag){
			staytime-=time;
			if(staytime<=0){
				staytime = 0;
				stayflag=false;
				notify(null, "normal");
			}
		}
		
		// Nothing below runs while the spine is in STATE_HURT, so the crazy timer holds during that
		// state.
		if(pauseflag||spine.getState()==EnemySpine.STATE_HURT)
			return;
		
		// The rage countdown runs only between phases and only while crazyTime is above zero; when
		// it runs out it starts a new phase with the boss spine and particles.
		if(crazyRate<=0){
			if(crazyTime>0){
				crazyTime-=time;
				if(crazyTime<=0){
					crazyRate = 10;
					crazyTime = maxCrazyTime;
					if(maxCrazyTime>6)
						crazyTime -= 2;
					else
						crazyTime = 6;
					
					crazyspine.PlaySpine();
					particle.playAllEffect(320, 480);
				}
			}
			maxCDTime = maxcdtime;
		}
		else{
			maxCDTime = maxcdtime/2;
		}
		
		
	}
	}

	/**
	 * Empty here; the touch listener, the spine's "atkover" and the death, stay and clear paths
	 * all send their messages to this method.
	 */
	@Override
	public void notify(Object obj, String msg) {
		
	}

	
	/**
	 * clear removes every child actor before the owned particle helpers and spines are disposed.
	 */
	@Override
	public void dispose() {
		this.clear();
		if(frozenEffect != null)
			frozenEffect.dispose();
		if(crazyspine!=null)
			crazyspine.dispose();
		
		if(particle!=null)
			particle.dispose();
		if(spine!=null)
			spine.dispose();
		if(pappear!=null)
			pappear.dispose();
		if(pdisappear!=null)
			pdisappear.dispose();
		// Stops the executor used by executeFixedRate and the task of startTask.
		executor.shutdown();
		if(task!=null)
			task.cancel();
	}

}
