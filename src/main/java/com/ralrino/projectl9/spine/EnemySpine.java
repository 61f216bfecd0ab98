/*
 * Drives one enemy or boss skeleton through a small state machine over the Walk, Attack, Hit, Idle
 * and lock animations, using atlas and skeleton data shared through GameAssets and indexed by
 * type. Walk, Attack and Hit play once, and the completion listener picks what follows. After
 * Attack, the enemy walks again and sends "atkover". After Walk or Hit, a pending request from
 * setAttack starts Attack with its sound; otherwise Walk repeats. setIdle and setUnVisible set
 * STATE_IDLE, which the listener leaves alone. Reinit reuses the same actor for another type, and
 * drawing goes through its own PolygonSpriteBatch.
 */
package com.ralrino.projectl9.spine;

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
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;

public class EnemySpine extends Group implements Disposable,IBsuEventListener {

	
	
	/** 敌人状态静态常量定义_移动*/
	public static final int STATE_MOVE = 0;
	/** 敌人状态静态常量定义_攻击*/
	public static final int STATE_ATTACK = 1;
	/** 敌人状态静态常量定义_受伤*/
	public static final int STATE_HURT = 2;
	/** 敌人状态静态常量定义_死亡*/
	public static final int STATE_DEAD = 3;
	/** 敌人状态静态常量定义_待机*/
	public static final int STATE_IDLE = 4;
	
	/**
	 * This batch is owned by this actor; the skeleton is drawn with it outside the stage's batch,
	 * and dispose frees it.
	 */
	private PolygonSpriteBatch psBatch;
	
	/**
	 * Entries 0 to 9 are under enemy/ and entries 10 to 13 under boss/, matching atksound by
	 * index.
	 */
	String name[] = new String[]{
			"enemy/role1",		
			"enemy/role2",
			"enemy/role3",
			"enemy/role4",
			"enemy/role5",
			"enemy/role6",
			"enemy/role7",
			"enemy/role8",
			"enemy/role9",
			"enemy/role10",
			
			"boss/Boss1",
			"boss/Boss2",
			"boss/Boss3",
			"boss/Boss4",
	};
	/**
	 * The attack sound is picked by type; for example, type 4 plays "enemyattack3" and types 10 to
	 * 13 all play "bossattack", so type must be 0 to 13.
	 */
	private String atksound[] = new String[]{
			"enemyattack1",
			"enemyattack1",
			"enemyattack2",
			"enemyattack2",
			"enemyattack3",
			"enemyattack3",
			"enemyattack4",
			"enemyattack4",
			"enemyattack5",
			"enemyattack5",
			
			"bossattack",
			"bossattack",
			"bossattack",
			"bossattack",
	};
	
	
	/**
	 * This is a pending attack request from setAttack; the listener consumes it and clears it at
	 * the next non-idle completion.
	 */
	private boolean fireflag;
	private SkeletonRenderer renderer; 
	private TextureAtlas tAtlas ;
	private Skeleton skeleton;
	private AnimationStateData aStateData;
	private AnimationState aState;
	
	private int state;
	/**
	 * This is the time scale applied whenever an animation is switched; changing it alone does not
	 * alter the animation already playing.
	 */
	private float slowrate;
	private int type;
	public EnemySpine(int itype,float scalerate){
		
        psBatch = new PolygonSpriteBatch();
        renderer = new SkeletonRenderer();
        tAtlas = GameAssets.getInstance().enemy[itype];
        SkeletonJson json = new SkeletonJson(tAtlas);
        // The scale is applied while reading the data, so 0.5 halves the skeleton's bones and
        // attachments.
        json.setScale(scalerate);
        SkeletonData skeletonData = json.readSkeletonData(GameAssets.getInstance().fd[itype]);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(320, 544);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        state = STATE_MOVE;
        // Walk is non-looping so that complete fires after every walk cycle, giving the listener a
        // chance to start a pending attack.
        aState.setAnimation(0, "Walk", false);     
        aState.setTimeScale(1);
        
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
				
				// The Idle and lock states are skipped so their looping animations are not
				// replaced.
				if(state != STATE_IDLE){
					if(state == STATE_ATTACK){
						// setWalk runs first, so state is already STATE_MOVE when "atkover" is
						// sent.
						setWalk();    
						EnemySpine.this.notify(null, "atkover");
					}
					else{
						if (fireflag){
							setAttackAct();    
				        	// The sound flags come from the game's main data, and the clip is
				        	// atksound[type].
				        	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, atksound[type], 1.0f);
						}
						else {
							setWalk();    
						}
					}
					// The request is cleared in every non-idle branch, including after Attack, so
					// a request made during an attack is dropped.
					fireflag = false;
				}
			}
		});
        slowrate = 1;
        // The listener reads type only when an animation completes during act, which is after this
        // assignment.
        type = itype;
        
	}
	
	/**
	 * Rebuilds the skeleton, animation state and listener for a new type and scale, keeping the
	 * renderer and psBatch. It also shows the actor, restarts Walk at time scale 1 and resets
	 * slowrate to 1. fireflag is left as it was.
	 */
	public void Reinit(int itype,float scale){
		setVisible(true);
        tAtlas = GameAssets.getInstance().enemy[itype];
        SkeletonJson json = new SkeletonJson(tAtlas);
        json.setScale(scale);
        SkeletonData skeletonData = json.readSkeletonData(GameAssets.getInstance().fd[itype]);
        skeleton = new Skeleton(skeletonData);
        skeleton.setPosition(320, 544);
        aStateData = new AnimationStateData(skeletonData);
        aState = new AnimationState(aStateData);
        state = STATE_MOVE;
        aState.setAnimation(0, "Walk", false);     
        aState.setTimeScale(1);

		// The listener is added to the new AnimationState; the previous state and its listener are
		// no longer used by this actor.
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
				
				if(state != STATE_IDLE){
					if(state == STATE_ATTACK){
						setWalk();    
						EnemySpine.this.notify(null, "atkover");
					}
					else{
						if (fireflag){
							setAttackAct();    
				        	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, atksound[type], 1.0f);
						}
						else {
							setWalk();    
						}
					}
					fireflag = false;
				}
			}
		});
        slowrate = 1;
		
        type = itype;
	}
	
	public void setSpinePosition(float x,float y){
		skeleton.setPosition(x, y);
	}
	
	/**
	 * This does not hide the actor; it loops "lock" and enters STATE_IDLE, so the listener stops
	 * switching animations.
	 */
	public void setUnVisible(){
		aState.setAnimation(0, "lock", true);     
		aState.setTimeScale(slowrate);
		state = STATE_IDLE;
		
	}
	public int getState(){
		return state;
	}
	
	/**
	 * This sets the actor's scale to 0.5.
	 */
	public void setScaleRate(){
		this.setScale(0.5f);
	}
	
	public void setIdle(){
		aState.setAnimation(0, "Idle", true);     
		aState.setTimeScale(slowrate);
		state = STATE_IDLE;
	}
	
	public void setWalk(){
		aState.setAnimation(0, "Walk", false);     
		aState.setTimeScale(slowrate);
		state = STATE_MOVE;
	}
	
	/**
	 * This only records the request. For example, during Walk the Attack starts when that walk
	 * cycle completes, and during Hit it starts after the hit animation ends.
	 */
	public void setAttack(){
		
		fireflag = true;
	}
	public void setAttackAct(){
		aState.setAnimation(0, "Attack", false);     
		aState.setTimeScale(slowrate);
		state = STATE_ATTACK;
	}
	public void setHurt(){
		aState.setAnimation(0, "Hit", false);     
		aState.setTimeScale(slowrate);
		state = STATE_HURT;
	}
	
	/**
	 * The new rate takes effect on the next call to setWalk, setIdle, setAttackAct, setHurt or
	 * setUnVisible.
	 */
	public void setSlowRate(float rate){
		slowrate = rate;
	}
	public void newFresh(){
		// This only hides the actor; state and animation are left unchanged, and Reinit makes it
		// visible again.
		setVisible(false);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		
		// The projection is copied so the skeleton is drawn with the stage camera's coordinates.
		psBatch.getProjectionMatrix().set(batch.getProjectionMatrix());
		
		// The stage batch is ended so its pending sprites are flushed before psBatch draws, which
		// keeps the layering order.
		batch.end();
		
		psBatch.begin();
		
		renderer.draw(psBatch, skeleton);
		
		psBatch.end();
		
		// The stage batch is restarted so the actors drawn after this one still have an active
		// batch.
		batch.begin();
	}
	

	@Override
	public void act(float delta) {	
		super.act(delta); 
        // Advancing time here is what triggers the completion listener, so the state machine only
        // moves while act is called.
        aState.update(delta);
        aState.apply(skeleton);
        skeleton.updateWorldTransform();
	}
	
	@Override
	public void dispose() {
		// The atlas is shared through GameAssets and is not disposed here.
		psBatch.dispose();
	}

	@Override
	public void notify(Object sender, String command) {
	}
	
	
}
