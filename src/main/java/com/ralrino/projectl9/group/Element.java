/*
 * Represents one movable game piece as a scene2d group: a spine child draws the skinned piece, and
 * a private tween manager runs its timelines. Init places the piece in a fully transparent state,
 * and StartMove then picks one of three animations (appear, move or disappear) from toidx. The
 * appear and move timelines finish by setting stidx to toidx, incrementing toidx, sending
 * "moveover" through notify and returning to ACT_NORMAL. The disappear timeline ends by clearing
 * the piece, sending "moveover" and playing a sound. getToPos turns the heading fdegree into an
 * integer offset. notify has an empty body here, so the "touched" and "moveover" messages produce
 * no effect in this class.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.spine.ElementSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

public class Element extends Group implements Disposable,IBsuEventListener{

	public static final int SKIN_RED=0;
	public static final int SKIN_YELLOW=1;
	public static final int SKIN_BLUE=2;
	public static final int SKIN_GREEN=3;
	public static final int SKIN_ORANGE=4;
	public static final int SKIN_WHITE=5;
	public static final int SKIN_PURPLE=6;
	public static final int SKIN_BLACK=7;
	
	/**
	 * Indexed by StageData's elementType value for the piece type, not by the type itself; the
	 * order matches the SKIN_ constants.
	 */
	public static final String carSkin[] = {"red","yellow","blue","green","orange","white","purple","black"};
	
	private TweenManager manager=new TweenManager();
	private ParticlePoolHelper particle=null;		
	private int itype;
	private int istate;
	private int stidx;
	private int toidx;
	private float fdegree;
	private int degreetype;
	private ElementSpine elementSpine=null;
	
	private int actmode;
	
	// action state
	public static final int ACT_NORMAL=0;
	public static final int ACT_MOVE=1;
	public static final int ACT_SELECT=2;
	public static final int ACT_CUE=3;
	
	// animation state
	public static final int STATE_DISABLE=0;	
	public static final int STATE_APPEAR=1;
	public static final int STATE_NORMAL=2;
	public static final int STATE_DISAPPEAR=3;
	
	/**
	 * Indexed by the ACT_ constants in setActMode, so only modes 0 to 3 are valid.
	 */
	private String[] carAct={"stay","move","select","tips"};
	
	private boolean bfire;
	private int elementID;
	public Element(int ID){
		// Runs on every construction, so the same accessor is registered again for the Element
		// class each time.
		Tween.registerAccessor(getClass(), new ActorAccessor());
		this.setBounds(0, 0, 60, 60);
		itype=255;
		istate=STATE_DISABLE;
		stidx=0;
		toidx=0;
		setOrigin(Align.center);
		elementID=ID;
		fdegree=0;
		this.setVisible(false);
		this.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returns the base InputListener result, which is false, so this listener receives
				// no later touchUp or drag events.
				Element.this.notify(null, "touched");
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		if(elementSpine==null){
			elementSpine=new ElementSpine();
			this.addActor(elementSpine);
			// Places the spine at the centre of the 60 by 60 bounds.
			elementSpine.setSpinePosition(30, 30);
		}
	}
	
	public void Init(int type,int direct,int stidx,int toidx,int xpox,int ypos){
		// Skin lookup goes through StageData, so a type must be a valid index into elementType.
		elementSpine.setType(carSkin[StageData.getInstance().elementType[type]]);
		this.itype=type;
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
		bfire=false;
		this.setVisible(true);
		// Alpha starts at 0, so the piece stays invisible until Appear or Move fades it in.
		this.setColor(1,1,1,0);
		this.setScale(1.0f);
		this.degreetype=direct;
		// Each direction step is 45 degrees; for example, direct 2 gives a heading of 90 degrees.
		this.fdegree=direct*45.0f;
		this.stidx=stidx;
		this.toidx=toidx;
		this.istate=STATE_NORMAL;
		this.actmode=ACT_MOVE;
		elementSpine.setVisible(true);
	}
	
	public void setFireMode(){
		bfire=true;
		if (particle==null){
			particle=new ParticlePoolHelper("particle/test/particleFire","particle/test");
			this.addActor(particle);
		}
		particle.playAllEffect(this.getOriginX(), this.getOriginY());
		particle.toFront();
	}
	
	public void clearFireMode(){
		bfire=false;
		particle.stopEffect();
	}
	
	/**
	 * Takes (5-stidx)*0.2 seconds to reach the target; for example, stidx 4 gives 0.2 s. It then
	 * comes to the front and shrinks to zero over 0.1 s. Unlike Appear and Move, it leaves stidx,
	 * toidx and the action mode unchanged.
	 */
	public void Disappear(float dx,float dy){
		istate=STATE_DISAPPEAR;
			
		// tween move callback 

		Timeline movetime=Timeline.createSequence()
				.push(Tween.to(this, ActorAccessor.POS_XY, (5-stidx)*0.2f)
						.target(dx, dy))
				.push(Tween.call(new TweenCallback(){					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						toFront();
					}
					
				}))				
				.beginParallel()
				.push(Tween.to(this, ActorAccessor.SCALE, 0.1f).target(0.0f))				
				.end()
				.setCallback(new TweenCallback(){									
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						ClearData();
						Element.this.notify(null, "moveover");
						GameAssets.getInstance().SoundPlay(
								RalriNoSystem.game.MainData.bBGMFlag,
								RalriNoSystem.game.MainData.bPCMFlag,
								"clear", 1.0f);
						}
				});
		
		movetime.start(manager);
	}
	
	/**
	 * Does not change position; after waiting wtime it fades in over 0.1 s and then advances the
	 * indices.
	 */
	public void Appear(float wtime){
		this.toBack();
		Timeline movetime=Timeline.createSequence()
				.push(Tween.set(this, ActorAccessor.ALPHA)
						.target(0))
				.pushPause(wtime)
				.push(Tween.to(this, ActorAccessor.ALPHA, 0.1f).target(1.f))
				.setCallback(new TweenCallback(){
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						stidx=toidx;
						toidx++;
						Element.this.notify(null, "moveover");
						setActMode(ACT_NORMAL);
						}
				});
		movetime.start(manager);
	}
	
	public void Move(float dx,float dy,float wtime){
		this.toBack();
		// Allows 0.1 s per index step; for example, stidx 2 and toidx 4 give 0.2 s.
		float ftime=(0.1f)*(toidx-stidx);
		if (stidx>0){
			Timeline movetime=Timeline.createSequence()
					.pushPause(wtime)
					.push(Tween.to(this, ActorAccessor.POS_XY, ftime)
							.target(dx,dy)
							.ease(Linear.INOUT))
					.setCallback(new TweenCallback(){
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							stidx=toidx;
							toidx++;
							Element.this.notify(null, "moveover");
							setActMode(ACT_NORMAL);
							}
					});
			movetime.start(manager);
		}else{
			// At stidx 0 the 0.1 s fade is taken out of the travel time, so the total still equals
			// ftime. For example, toidx 3 gives a 0.1 s fade plus 0.2 s of travel.
			Timeline movetime=Timeline.createSequence()
					.push(Tween.set(this, ActorAccessor.ALPHA)
							.target(0))
					.pushPause(wtime)
					.push(Tween.to(this, ActorAccessor.ALPHA, 0.1f).target(1.f))
					.push(Tween.to(this, ActorAccessor.POS_XY, ftime-(0.1f))
							.target(dx,dy)
							.ease(Linear.INOUT))
					.setCallback(new TweenCallback(){					
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							stidx=toidx;
							toidx++;
							Element.this.notify(null, "moveover");
							setActMode(ACT_NORMAL);
							}
					});		
			movetime.start(manager);
		}
	}
	
	/**
	 * A toidx of 0 or 1 appears, 2 to 4 moves, and 5 or more disappears. ACT_MOVE is set first,
	 * and only the appear and move callbacks reset it.
	 */
	public void StartMove(float dx, float dy,float wtime){
		setActMode(ACT_MOVE);
		if (toidx<2){
			Appear(wtime);
		}else{
			if (toidx>4){
				Disappear(dx,dy);
			}else{
				Move(dx,dy,wtime);
			}
		}
	}
	
	
	public void setActMode(int mode){
		actmode=mode;
		// Re-applies the skin from StageData before switching the spine animation named by carAct.
		elementSpine.setType(carSkin[StageData.getInstance().elementType[itype]]);
		elementSpine.setMoveMode(carAct[mode]);
	}
	
	public int getToIdx(){
		return toidx;
	}
	
	public int getStIdx(){
		return stidx;
	}	
	
	public int getElementID(){
		return elementID;
	}
	
	public int getType(){
		return itype;
	}
	
	public void setType(int type){
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
		itype=type;
		elementSpine.setType(carSkin[StageData.getInstance().elementType[type]]);
	}
	
	public void setToIdx(int idx){
		toidx=idx;
	}
	
	public float[] getToPos(float length){
		float[] temp={0,0};
		// The int cast truncates toward zero; for example, fdegree 45 with length 100 gives 70.71,
		// stored as 70, on both axes.
		temp[0]= (int)(MathUtils.cosDeg(fdegree) * length);
		temp[1]= (int)(MathUtils.sinDeg(fdegree) * length);
		return temp;
	}
	
	//get move pos addDeg 은 +,- 값 mode 0 : test , 1: update
	public float[] getToPos(float length,float addDeg,int mode) {
		float[] temp={0,0};
		// Only a single wrap is corrected, so the sum must stay within -360 to 720. For example,
		// 315 plus 90 gives 405, which becomes 45.
		float tempdeg=fdegree+addDeg;
		if (tempdeg>=360){
			tempdeg-=360;
		}else{
			if(tempdeg<0){
				tempdeg+=360;
			}
		}
		temp[0]= (int)(MathUtils.cosDeg(tempdeg) * length);
		temp[1]= (int)(MathUtils.sinDeg(tempdeg) * length);
		if (mode==1){
			fdegree=MathUtils.round(tempdeg);
			// Integer division keeps only whole 45-degree sectors; for example, a heading of 100
			// gives degreetype 2.
			degreetype=((int)fdegree/45)%8;
		}
		return temp;
	}
	
	public int getState(){
		// Returns the action mode, not the animation state; isAlive and isUnused report istate
		// instead.
		return actmode;
	}
	
	public void setBlend(){
		elementSpine.setSpineBlending(0.3f);
	}
	
	public void clearBlend(){
		elementSpine.setSpineBlending(1.0f);
	}
	
	public int getDegreeType(){
		return degreetype;
	}
	
	public float getDegree(){
		return fdegree;
	}
	
	public boolean isAlive(){
		return istate==STATE_NORMAL;
	}
	
	public boolean isUnused(){
		return istate==STATE_DISABLE;
	}
	
	/**
	 * Hides only the spine, not the group, and leaves scale and alpha as they are; Init restores
	 * visibility, alpha and scale.
	 */
	public void ClearData(){	
		if(elementSpine!=null){
			elementSpine.setVisible(false);		
		}
		bfire=false;
		if(particle!=null){
			particle.stopEffect();
		}
		istate=STATE_DISABLE;
	}
	
	public boolean getFireFlag(){
		return bfire;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Timelines only advance while act is called on this actor, so a piece outside the stage
		// does not animate.
		manager.update(delta);
		if(elementSpine!=null){
			// Copies the group's color every frame so that alpha tweens on the group also fade the
			// spine.
			elementSpine.setColor(getColor());
		}
	}

	@Override
	public void notify(Object obj, String msg) {
	}

	@Override
	public void dispose() {
		// Removes the children and listeners before the spine and particle are disposed, and kills
		// any running timelines last.
		this.clear();
		if (particle!=null)particle.dispose();
		if (elementSpine!=null)elementSpine.dispose();
		manager.killAll();
	}

}
