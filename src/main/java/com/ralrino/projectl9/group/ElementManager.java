/*
 * Runs a ring-matching puzzle board of 32 Element actors set in 4 rings of 8 columns, with
 * elementstate mapping each board slot (ring*8+column) to the actor that fills it. Every StartMove
 * raises movenum and every "moveover" callback lowers it, so the state machine only advances once
 * all motion has stopped. APPEAR settles into NORMAL and runs ClearDegreeTypeCmp, and a match
 * switches to DISAPPEAR, where setFireGet chains fire elements into extra columns. The FireGet
 * child's "fireover" then triggers setClearMove, and once those moves settle InitNew refills the
 * board and returns to APPEAR. Tutorial steps, tip cues after five idle seconds and score events
 * are sent through notify, which does nothing in this class itself.
 */
package com.ralrino.projectl9.group;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;

public class ElementManager extends Group implements Disposable,IBsuEventListener{
	public static final int STATE_NORMAL = 0;
	public static final int STATE_APPEAR = 1;
	public static final int STATE_DISAPPEAR = 2;
	public static final int STATE_RETRY = 3;
	public static final int STATE_NULL = 4;
	/**
	 * Actors are indexed by pool position, not by board slot; the actor in a slot is
	 * element[elementstate[slot]].
	 */
	private Element element[];
	/**
	 * Maps board slot ring*8+column to an actor index, with 0xFF marking an empty slot; ring 0 is
	 * innermost and ring 3 outermost.
	 */
	private int elementstate[];
	/**
	 * Radii for rings 0..3 plus index 4, the off-board radius used for target 5 when an element is
	 * cleared; a target index t is placed at flength[t-1].
	 */
	private float flength[];
	/**
	 * Filled by setNewType: typedata[ring*8+type] is 1 when that ring holds at least one element
	 * of that type, so types are expected to stay below 8.
	 */
	public int typedata[];
	/**
	 * Entries 0..7 hold each column's run of equal types counted from ring 3 inward; entries 8..15
	 * are nonzero for a column to be cleared and give its fire chain level, 1 for a direct match.
	 */
	private int cleardata[];
	private FireGet fireget = null;
	private ScoreGet scoreget = null;
	/**
	 * A 1 marks a column where a fire element exploded, which doubles that column's score in
	 * setClearMove.
	 */
	private int firestate[];
	/**
	 * Per column of the last clear, read through getBulletData: entry i is the matched type plus 1
	 * (9 for a fire-only clear), and entry i+8 is 1, 2 or 3 for a three-ring, four-ring or
	 * fire-only clear; both are 0 for untouched columns.
	 */
	private int samedata[];
	/**
	 * Created on first use, one per effect path in ptlname.
	 */
	private ParticlePoolHelper newptl[];
	private String ptlname[] = {"particle/newptl/nice.p","particle/newptl/excellent.p","particle/newptl/wondelful.p"};
	/**
	 * Number of moves still running; the board state changes only when it falls back to 0.
	 */
	public int movenum;
	public int state;
	/**
	 * True when a match check follows an automatic settle, so consecutive matches raise autocombo.
	 */
	private boolean autoflag;
	private boolean clearflag;
	public int maxtype;
	private boolean colorflag;
	private boolean fireflag;
	private int startnum;
	/**
	 * Slot picked by the last isSecElement hit test, or 0xFF when it missed.
	 */
	private int secIdx;
	private int score;
	/**
	 * Multiplier for every score of a clear; reset to 1 when a check finds no match.
	 */
	private int autocombo;
	/**
	 * Tutorial step; 0xFF matches none of the step branches.
	 */
	private int step;
	/**
	 * Tutorial layout: the first 32 entries give every actor's starting type, and entries 32..39
	 * give ring-0 refills while the tutorial runs.
	 */
	private int[] firstdata = {
			2,2,3,2,2,2,2,2,1,1,3,1,0,1,1,1,
			2,2,3,0,2,2,2,2,1,1,1,1,0,1,1,1,
			0,0,0,3,0,1,0,0,};
	/**
	 * Seconds spent in NORMAL since the last selection or clear; crossing 5 shows a tip once.
	 */
	private float touchtime;
	public ElementManager(boolean colormode,boolean firemode){
		element = new Element[32];
		elementstate = new int[32];
		flength = new float[5];
		typedata= new int[32];
		cleardata = new int[16];
		firestate = new int[8];
		samedata = new int[16];
		newptl = new ParticlePoolHelper[3];

		colorflag = colormode;
		maxtype = StageData.getInstance().elementTypeNum;
		// Color mode draws the starting board from only 3 types; otherwise it uses all of the
		// stage's types.
		if(colorflag){
			startnum = 3;
		}else{
			startnum = maxtype;
		}
		fireflag = firemode;
		autoflag =false;
		setBounds(0, 0, RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		// The group origin is the centre of the rings; every getToPos offset is added to it.
		setOrigin(320, 560);
		clearflag = false;
		
		scoreget = new ScoreGet();
		addActor(scoreget);
		// When all fire shots have finished, the columns marked by setFireGet are moved out and
		// scored.
		fireget = new FireGet() {
			@Override
			public void notify(Object obj, String msg) {
				super.notify(obj, msg);
				if(msg.equals("fireover")){
					setClearMove();
					ElementManager.this.notify(null, "fire");
					clearFire();
				}
			}
		};
		addActor(fireget);
		for(int i=0;i<32;i++){
			final int ifinal = i;
			element[ifinal] = new Element(ifinal){
				public void notify(Object obj, String msg) {
					super.notify(obj, msg);
					if(msg.equals("moveover")){
						// Extra callbacks after the count reached zero are ignored instead of
						// driving it negative.
						if(movenum>0){
							movenum--;
						}
						// all pending moves have finished
						if(movenum<=0){
							movenum = 0;
							// A clear has just finished moving out, so InitNew slides survivors
							// outward and refills the gaps; those new moves report back the same
							// way.
							if(state==ElementManager.STATE_DISAPPEAR){
								InitNew();
								state = STATE_APPEAR;
							}else if(state==STATE_APPEAR){
								state = ElementManager.STATE_NORMAL;
								// Outside a task clear every settle re-checks for matches, so
								// refills that form runs keep clearing as combos.
								if(!clearflag){
									autoflag = true;
									ClearDegreeTypeCmp();
								}else{
									ElementManager.this.notify(null, "taskclear");
								}
								// Tutorial progress happens on settles: steps 1 and 2 advance
								// through setNextStep, step 4 goes to 5 (or to 6 at guide step 2),
								// and step 5 jumps to 9.
								if(step>0&&step<3){
									setNextStep();
								}else if(step==4){
									step++;
									ElementManager.this.notify(null, "step4");
									if(RalriNoSystem.game.MainData.getGuideStep()==2){
										step = 6;
										ElementManager.this.notify(null, "step6");
									}
								}else if(step==5){
									ElementManager.this.notify(null, "step5");
									step = 9;
								}
							}else if(state==STATE_RETRY){
								ElementManager.this.notify(null, "clearover");
							}
						}
					}else if(msg.equals("touched")){
						ElementManager.this.notify(null, "");
					}
				}
			};
			addActor(element[i]);
		}
		flength[0] = 84;
		flength[1] = 144;
		flength[2] = 204;
		flength[3] = 264;
		flength[4] = 324;
		ClearElementState();
		movenum  = 0;
		touchtime = 0;
		// STATE_NULL keeps isReady false until ReInit starts a round.
		state = STATE_NULL;
	}
	public boolean isNormal(){
		return state == STATE_NORMAL;
	}
	
	public int getStep(){
		return step;
	}
	public void setStep(int num){
		step = num;
		// Only step 6 sends a message when it is set directly.
		if(step==6){
			notify(null, "step6");
		}
	}
	/**
	 * Sends the message for the current step, adjusts highlights and then always moves to the next
	 * step; steps 0 and 1 also cue a tip and highlight types 0 and 3, and step 2 removes the
	 * highlight.
	 */
	public void setNextStep(){
		if(step==0){
			setTipsMode();
			notify(null, "step1");
			setSpineBlend(0, true);
			
		}else if(step==1){
			setTipsMode();
			notify(null, "step2");
			setSpineBlend(3, true);
		}else if(step==2){
			notify(null, "step3");
			setSpineBlend(0, false);
		}else if(step==3){
			notify(null, "step4");
		}else if(step==6){
			notify(null, "step7");
		}
		step++;
	}
	/**
	 * Copies the type in slot idx onto the same column's element at ring x unless x is idx's own
	 * ring, then returns the centre of that column's element at ring x (imode 1) or at idx's ring;
	 * idx 19, x 1, imode 1 gives slot 11 the type of slot 19 and returns slot 11's centre.
	 */
	public int[] SetLineElementType(int idx,int x,int imode){
		int returndata[] = new int[2];
		int xidx;
		if(imode==1){
			xidx = x;
		}else{
			xidx = idx/8;
		}
		if(x!=idx/8){
			if(element[elementstate[idx]].getType()!=element[elementstate[x*8+idx%8]].getType()){
				element[elementstate[x*8+idx%8]].setType(element[elementstate[idx]].getType());
			}
		}
		returndata[0] = (int) element[elementstate[xidx*8+idx%8]].getX(Align.center);
		returndata[1] =  (int) element[elementstate[xidx*8+idx%8]].getY(Align.center);
		return returndata;
	}
	public void ClearElementState(){
		for(int i=0;i<32;i++){
			element[i].ClearData();
		}
	}
	public void SetClearFlag(boolean flag){
		clearflag = flag;
	}
	public void InitAll(){
		state = STATE_APPEAR;
		// MathUtils.random(128) is 0..128 inclusive, so the remainder picks one of the 32 actors.
		int fireidx = MathUtils.random(128)%32;
		for(int i=0;i<4;i++){
			// The ring's slots read as empty while it is placed and map one to one to actors once
			// its moves have started.
			elementstate[i*8+0] = 0xFF;
			elementstate[i*8+1] = 0xFF;
			elementstate[i*8+2] = 0xFF;
			elementstate[i*8+3] = 0xFF;
			elementstate[i*8+4] = 0xFF;
			elementstate[i*8+5] = 0xFF;
			elementstate[i*8+6] = 0xFF;
			elementstate[i*8+7] = 0xFF;
			// Each actor starts at the ring-0 radius in its column and moves out to ring i; the
			// delay (3-i)*0.1 launches ring 3 first and ring 0 last, 0.3 seconds later.
			element[i*8+0].Init(MathUtils.random(64)%startnum,0 ,0 ,i+1,60,60);
			element[i*8+1].Init(MathUtils.random(64)%startnum,1 ,0 ,i+1,60,60);
			element[i*8+2].Init(MathUtils.random(64)%startnum,2 ,0 ,i+1,60,60);
			element[i*8+3].Init(MathUtils.random(64)%startnum,3 ,0 ,i+1,60,60);
			element[i*8+4].Init(MathUtils.random(64)%startnum,4 ,0 ,i+1,60,60);
			element[i*8+5].Init(MathUtils.random(64)%startnum,5 ,0 ,i+1,60,60);
			element[i*8+6].Init(MathUtils.random(64)%startnum,6 ,0 ,i+1,60,60);
			element[i*8+7].Init(MathUtils.random(64)%startnum,7 ,0 ,i+1,60,60);
			element[i*8+0].setPosition(element[i*8+0].getToPos(flength[0])[0]+getOriginX(), element[i*8+0].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+1].setPosition(element[i*8+1].getToPos(flength[0])[0]+getOriginX(), element[i*8+1].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+2].setPosition(element[i*8+2].getToPos(flength[0])[0]+getOriginX(), element[i*8+2].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+3].setPosition(element[i*8+3].getToPos(flength[0])[0]+getOriginX(), element[i*8+3].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+4].setPosition(element[i*8+4].getToPos(flength[0])[0]+getOriginX(), element[i*8+4].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+5].setPosition(element[i*8+5].getToPos(flength[0])[0]+getOriginX(), element[i*8+5].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+6].setPosition(element[i*8+6].getToPos(flength[0])[0]+getOriginX(), element[i*8+6].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+7].setPosition(element[i*8+7].getToPos(flength[0])[0]+getOriginX(), element[i*8+7].getToPos(flength[0])[1]+getOriginY(),Align.center);
			element[i*8+0].StartMove(element[i*8+0].getToPos(flength[i])[0]+getOriginX(), element[i*8+0].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+1].StartMove(element[i*8+1].getToPos(flength[i])[0]+getOriginX(), element[i*8+1].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+2].StartMove(element[i*8+2].getToPos(flength[i])[0]+getOriginX(), element[i*8+2].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+3].StartMove(element[i*8+3].getToPos(flength[i])[0]+getOriginX(), element[i*8+3].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+4].StartMove(element[i*8+4].getToPos(flength[i])[0]+getOriginX(), element[i*8+4].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+5].StartMove(element[i*8+5].getToPos(flength[i])[0]+getOriginX(), element[i*8+5].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+6].StartMove(element[i*8+6].getToPos(flength[i])[0]+getOriginX(), element[i*8+6].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			element[i*8+7].StartMove(element[i*8+7].getToPos(flength[i])[0]+getOriginX(), element[i*8+7].getToPos(flength[i])[1]+getOriginY(),(3-i)*0.1f);
			movenum+=8;
			elementstate[i*8+0] = i*8+0;
			elementstate[i*8+1] = i*8+1;
			elementstate[i*8+2] = i*8+2;
			elementstate[i*8+3] = i*8+3;
			elementstate[i*8+4] = i*8+4;
			elementstate[i*8+5] = i*8+5;
			elementstate[i*8+6] = i*8+6;
			elementstate[i*8+7] = i*8+7;
		}
		if(fireflag){
			if(RalriNoSystem.game.MainData.getGuideStep()!=1){
				for(int i=0;i<32;i++){
					if(i==fireidx){
						element[i].setFireMode();
						break;
					}
				}
			}else{
				// In guide step 1 the fire element is always slot 19, ring 2 column 3.
				element[elementstate[19]].setFireMode();
			}
		}
		// Tutorial openings replace every random type with the firstdata layout.
		if(step==0||(step==4&&RalriNoSystem.game.MainData.getGuideStep()==1)){
			for(int i=0;i<32;i++){
				element[i].setType(firstdata[i]);
			}
		}else{
			// Breaks any column whose rings 1, 2 and 3 already match by moving ring 1 to the next
			// type, so the board does not clear on its first settle; with startnum 3, type 2
			// becomes 0. Actor index equals slot here because the mapping is still one to one.
			for(int i=0;i<8;i++){
				if(element[i+24].getType()==element[i+16].getType()&&
						element[i+8].getType()==element[i+16].getType()){
					element[i+8].setType((element[i+8].getType()+1)%startnum);
				}
			}
		}
		// Only refreshes typedata; the returned type is not needed here.
		setNewType(0);
		boolean fullnumflag = false;
		// Looks for a type present in rings 1, 2 and 3 at once, which setTipsMode relies on.
		for(int i=0;i<8;i++){
			if(typedata[i+8]+typedata[i+16]+typedata[i+24]>=3){
				fullnumflag = true;
				break;
			}
		}
		// If there is none, takes the lowest type found in both rings 2 and 3 and writes it into
		// ring 1 at the first column whose ring 2 differs, so ring 1 gains it without forming a
		// run there.
		if(!fullnumflag){
			for(int i=0;i<startnum;i++){
				if(typedata[i+24]==0||typedata[i+16]==0){
					continue;
				}
				for(int j=0;j<8;j++){
					if(element[j+16].getType()!=i){
						element[j+8].setType(i);
						break;
					}
				}
				break;
			}
		}
	}
	/**
	 * Gives fire mode to one random alive element whose target is below 4, which leaves out ring 3
	 * (target 4) and elements being cleared (target 5); nothing happens when none qualifies.
	 */
	public void getFireSet(){
		int setindex[] = new int[32];
		int setidxnum = 0;
		
		for(int i=0;i<32;i++){
			if(elementstate[i]!=0xFF){
				if(element[elementstate[i]].isAlive()){
					if(element[elementstate[i]].getToIdx()<4){
						setindex[setidxnum] = elementstate[i];
						setidxnum++;
					}
				}
			}
		}
		if(setidxnum>0){
			setidxnum = MathUtils.random(64)%setidxnum;
			element[setindex[setidxnum]].setFireMode();
		}
	}
	public void ReInit(boolean colormode,boolean firemode){
		autocombo = 1;
		colorflag = colormode;
		maxtype = StageData.getInstance().elementTypeNum;
		if(colorflag){
			startnum = 3;
		}else{
			startnum = maxtype;
		}
		fireflag = firemode;
		clearflag = false;
		autoflag = false;
		flength[0] = 84;
		flength[1] = 144;
		flength[2] = 204;
		flength[3] = 264;
		flength[4] = 324;
		secIdx = 0xFF;
		movenum  = 0;
		touchtime = 0;
		state = STATE_APPEAR;
		// Tutorial steps apply only to the normal mode. A first play at guide step 0 starts at 0,
		// and guide steps 1 and 2 resume at 4. 0xFF matches none of the step checks.
		if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL){
			if(RalriNoSystem.game.MainData.isFirstplay()&&RalriNoSystem.game.MainData.getGuideStep()==0){
				step  = 0;
			}else if(RalriNoSystem.game.MainData.getGuideStep()<3&&
					RalriNoSystem.game.MainData.getGuideStep()>0){
				step = 4;
			}else{
				step = 0xFF;
			}
		}else{
			step = 0xFF;
		}
		// Removes highlights left on the previous board before InitAll rebuilds it.
		setSpineBlend(0, false);
		InitAll();
	}
	/**
	 * Sends every alive element to the off-board radius with no delay; when the last of these
	 * moves reports in, the STATE_RETRY branch sends "clearover".
	 */
	public void ClearAll(){
		state = STATE_RETRY;
		for(int i=0;i<32;i++){
			if(element[i].isAlive()){
				element[i].setToIdx(5);
				movenum++;
				element[i].StartMove(element[i].getToPos(flength[element[i].getToIdx()-1])[0]+getOriginX(), element[i].getToPos(flength[element[i].getToIdx()-1])[1]+getOriginY(),0.0f);
			}
		}
		
	}
	/**
	 * With flag set, only elements of the given type stay unblended so they stand out; without it
	 * every occupied slot is unblended. Empty slots are skipped.
	 */
	public void setSpineBlend(int type,boolean flag){
		for(int i=0;i<32;i++){
			if(elementstate[i]==0xFF){
				continue;
			}
			if(flag){
				if(element[elementstate[i]].getType()==type){
					element[elementstate[i]].clearBlend();
				}else{
					element[elementstate[i]].setBlend();
				}
			}else{
				element[elementstate[i]].clearBlend();
			}
		}

	}
	public void DataClear(){
		for(int i=0;i<32;i++){
			element[i].ClearData();
		}
	}
	public boolean isReady(){
		return state == STATE_NORMAL;
	}
	public int setNewType(int typemode){
		int newtype = 0xFF;
		int typeline[] = new int[8];
		int outernum = 0;
		for(int i=0;i<32;i++){
			typedata[i] = 0;
		}
		for(int i=0;i<32;i++){
				if(elementstate[i]!=0xFF){
					// Each occupied slot marks its type in its ring's 8-entry row; outernum counts
					// filled ring-3 slots.
					typedata[element[elementstate[i]].getType()+i/8*8] = 1;
					if(i>23){
						outernum++;
					}
				}
		}
		// typeline[t] counts how many of rings 1..3 hold type t, so 3 means every outer ring has
		// it.
		for(int i=0;i<8;i++){
			typeline[i] = typedata[i+8]+typedata[i+16]+typedata[i+24];
			if(typeline[i]==3){
				newtype = 0;
				break;
			}
		}
		// Mode 0 returns 0 when some type is in all three outer rings; otherwise a random 0..2
		// while ring 3 has gaps, or the type of a random ring-3 element when ring 3 is full.
		if(typemode==0){
			if(newtype != 0){
				if(outernum<8){
					newtype = MathUtils.random(100)%3;
				}else{
					newtype = element[elementstate[MathUtils.random(100)%8+24]].getType();
				}
			}
		}else{
			// Mode 1 returns a random one of the types with typeline 3 and needs at least one,
			// since fullidx is the divisor; with types 1 and 4 qualifying, fullidx is 2, a draw of
			// 7 gives 1, and newidx becomes 4.
			int fullidx = 0;
			int newidx = 0xFF;
			for(int i=0;i<8;i++){
				if(typeline[i]==3){
					fullidx++;
				}
			}
			fullidx = MathUtils.random(64)%fullidx;
			int typeline_countfull = 0;
			for(int i=0;i<8;i++){
				if(typeline[i]==3){
					if(typeline_countfull==fullidx){
						newidx = i;
						break;
					}
					typeline_countfull++;
				}
			}
			newtype = newidx;
		}
		return newtype;
	}
	/**
	 * Places all 8 elements of ring iringIdx at its radius using getToPos with the given angle and
	 * mode, relative to the origin; all 8 slots of that ring must be filled.
	 */
	public void setDegreePos(int iringIdx,float fdegree,int imode){
		float pos[] = {0,0};
		for(int i=0;i<8;i++){
			pos = element[elementstate[iringIdx*8+i]].getToPos(flength[iringIdx],fdegree,imode);
			element[elementstate[iringIdx*8+i]].setPosition(pos[0]+getOriginX(), pos[1]+getOriginY(), Align.center);
		}
	}
	/**
	 * Rebuilds the slot map from each alive actor's 1-based ring (getStIdx) and column, skipping
	 * actors whose slot would fall outside 0..31; callers empty elementstate first, as InitNew
	 * does.
	 */
	public void reCheckID(){
		for(int j=0;j<32;j++){
			if(element[j].isAlive()){
				if((element[j].getStIdx()-1)*8+element[j].getDegreeType()>=32||
					(element[j].getStIdx()-1)*8+element[j].getDegreeType()<0){
					continue;
				}
				elementstate[(element[j].getStIdx()-1)*8+element[j].getDegreeType()] = j;
			}
		}
	}
	/**
	 * Same rebuild but treats getStIdx as 0-based and has no range check, so every alive actor
	 * needs stIdx*8+column below 32.
	 */
	public void reCheckIDPlus(){
		for(int j=0;j<32;j++){
			if(element[j].isAlive()){
				elementstate[element[j].getStIdx()*8+element[j].getDegreeType()] = j;
			}
		}
	}
	public boolean isSecElement(int ringIdx,int degreetype,float x,float y){
		float r,ex,ey;
		if(ringIdx>3||ringIdx<0){
			secIdx = 0xFF;
			return false;
		}
		// A touch selects the slot when it lies within half the element width plus 4 of its
		// centre: with width 60, r is 34, and an offset of (20, 25) gives 400+625=1025, which is
		// not above 1156, so it hits.
		r = element[elementstate[ringIdx*8+degreetype]].getWidth()/2.0f+4;
		ex = element[elementstate[ringIdx*8+degreetype]].getX(Align.center);
		ey = element[elementstate[ringIdx*8+degreetype]].getY(Align.center);
		ex = ex-x;
		ey = ey-y;
		if(ex*ex+ey*ey<=r*r){
			secIdx = ringIdx*8+degreetype;
			return true;
		}else{
			secIdx = 0xFF;
			return false;
		}
	}
	/**
	 * In tutorial steps 1 and 2 only the expected element may be chosen, type 0 in ring 2 and then
	 * type 3 in ring 1 or 2; step 0 rejects everything and other steps allow all. Those two steps
	 * need secIdx to be a real slot, so this follows a successful isSecElement.
	 */
	public boolean secIdxIsReady(){
		boolean sflag = false;
		switch(step){
		case 0:
			break;
		case 1:
			if(element[elementstate[secIdx]].getType()==0&&
			secIdx/8==2){
				sflag = true;
			}
			break;
		case 2:
			if(element[elementstate[secIdx]].getType()==3&&
			(secIdx/8==2||secIdx/8==1)){
				sflag = true;
			}
			break;
		default:
			sflag = true;
			break;
		}
		return sflag;
	}
	/**
	 * Finds the first ring-2 element the current tutorial step points at and returns its centre,
	 * or (-255,-255) when none is found or the step has no target.
	 */
	public int[] secIdxPos(){
		int idx = 0xFF;
		int[] returndata = new int[2];
		for(int i=0;i<8;i++){
			if(step==1){
				if(element[elementstate[i+16]].getType()==0){
					idx = i+16;
					break;
				}
			}else if(step==2){
				if(element[elementstate[i+16]].getType()==3){
					idx = i+16;
					break;
				}
			}else if(step==5){
				if(element[elementstate[i+16]].getType()==0&&RalriNoSystem.game.MainData.getGuideStep()==1){
					idx = i+16;
					break;
				}
			}
		}
		if(idx==0xFF||elementstate[idx]==0xFF){
			returndata[0] = -255;
			returndata[1] = -255;
		}else{
			returndata[0] = (int) element[elementstate[idx]].getX(Align.center);
			returndata[1] = (int) element[elementstate[idx]].getY(Align.center);
		}
		return returndata;
	}
	public int getSecIdx(){
		return secIdx;
	}
	/**
	 * idx is a 1-based ring from 1 to 4, and secflag[r] marks ring r. The selection extends inward
	 * and outward while neighbouring rings in the column share a type, then selects the whole of
	 * each marked ring; with ring types A, A, B, B from the inside out and idx 2, rings 1 and 2
	 * are marked and the outward test stops at A against B.
	 */
	public boolean[] setSecFlag(int idx,int degreetype){
		int nr;
		boolean secflag[] = new boolean[5];
		secflag[idx] = true;
		nr = idx;
		while(nr>1&&element[elementstate[(nr-1)*8+degreetype]].getType()==
						element[elementstate[(nr-2)*8+degreetype]].getType()){
			// The inward loop only runs with nr above 1, so this test always passes there.
			if(!RalriNoSystem.game.MainData.isFirstplay()||nr>1){
				secflag[nr-1] = true;
			}else{
				break;
			}
			nr--;
		}
		nr = idx;
		while(nr<4&&element[elementstate[(nr-1)*8+degreetype]].getType()==
						element[elementstate[nr*8+degreetype]].getType()){
			// On first play the outward extension never starts from ring 1.
			if(!RalriNoSystem.game.MainData.isFirstplay()||nr>1){
				secflag[nr+1] = true;
			}else{
				break;
			}
			nr++;
		}
		// Drops any previous selection before marking the new rings.
		clearSecMode();
		for(int i=1;i<5;i++){
			if(secflag[i]){
				for(int j=0;j<8;j++){
					element[elementstate[(i-1)*8+j]].setActMode(Element.ACT_SELECT);
				}
			}
		}
		// A selection restarts the idle timer for tips.
		touchtime = 0;
		return secflag;
	}
	/**
	 * Looks up all 32 slots, so every slot must be filled.
	 */
	public void clearSecMode(){
		for(int j=0;j<32;j++){
			element[elementstate[j]].setActMode(Element.ACT_NORMAL);
		}
	}
	/**
	 * Selects the 8 elements of 0-based ring idx with a sound; out-of-range rings are ignored
	 * silently.
	 */
	public void setSecMode(int idx){
		if(idx<0||idx>3){
			return;
		}
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,
			    "secelement", 1.0f);
		for(int j=0;j<8;j++){
			element[elementstate[idx*8+j]].setActMode(Element.ACT_SELECT);
		}
	}
	/**
	 * On first play, tutorial step 1 allows only ring 3 and step 2 allows rings 2 and 3; every
	 * other case allows any ring.
	 */
	public boolean isSecFirst(int idx){
		boolean flag = false;
		if(RalriNoSystem.game.MainData.isFirstplay()){
			if(step==1){
				if(idx==3){
					flag = true;
				}
			}else if(step==2){
				if(idx==3||idx==2){
					flag = true;
				}
			}else{
				flag = true;
			}
		}else{
			flag = true;
		}
		return flag;
	}
	/**
	 * Records each column's run in cleardata and logs stats; any run of 3 or more switches to
	 * STATE_DISAPPEAR and hands over to setFireGet, otherwise the combo ends.
	 */
	public void ClearDegreeTypeCmp(){
		int cleardegreetype;
		boolean clearflagx;
		clearflagx = false;
		for(int i=0;i<8;i++){
			cleardata[i] = 0;
			cleardata[i+8] = 0;
		}
		for(int i=0;i<8;i++){
			// Counts the run of equal types from the outer ring (3) inward, and a run of 3 or 4
			// clears the column. A run of 4 passes 3 and then 4, so stats are logged twice:
			// CLEARTIMES and CLEARTIMES_T, then CLEARTIMES and CLEARTIMES_F.
			cleardegreetype = 1;
			for(int ringidx=3;ringidx>0;ringidx--){
				if(element[elementstate[(ringidx-1)*8+i]].getType()==
					element[elementstate[ringidx*8+i]].getType()){
					cleardegreetype++;
					if(cleardegreetype>=3){
						clearflagx = true;
						StageData.getInstance().setStageData(element[elementstate[(ringidx-1)*8+i]].getType(), 1, StageData.CHECKMODE_CLEARTIMES);
						if(cleardegreetype>3){
							StageData.getInstance().setStageData(element[elementstate[(ringidx-1)*8+i]].getType(), 1, StageData.CHECKMODE_CLEARTIMES_F);
						}else{
							StageData.getInstance().setStageData(element[elementstate[(ringidx-1)*8+i]].getType(), 1, StageData.CHECKMODE_CLEARTIMES_T);
						}
					}
				}else{
					break;
				}
			}
			// cleardata[i] was zeroed above, so the run is always stored; a run of 1 means ring 3
			// differs from ring 2.
			if(cleardata[i]==0){
				cleardata[i] = cleardegreetype;
			}
		}
		if(clearflagx){
			// Only matches found after an automatic settle count toward the combo.
			if(autoflag){
				StageData.getInstance().setStageData(0, 1, StageData.CHECKMODE_CLEARTIMES_AUTO);
				 autocombo++;
			}
			state = STATE_DISAPPEAR;
			setFireGet();
		}else{
			autoflag = false;
			autocombo = 1;
		}
	}
	public void setClearMove(){
		touchtime = 0;
		int cleardegreenum = 0;
		for(int i=0;i<8;i++){
			// Counts columns cleared across all four rings for the combo effects below.
			if(cleardata[i]>3){
				cleardegreenum++;
			}
			// In a marked column, rings above 3-cleardata[i] get target 5, so a run of 3 clears
			// rings 1..3 and a run or fire mark of 4 clears all four. Every slot still gets a move
			// to its current target, and each of these 32 moves reports back through movenum.
			for(int j=3;j>=0;j--){
				if(cleardata[i+8]!=0){
					if(j>3-cleardata[i]){
						element[elementstate[j*8+i]].setToIdx(5);
						if(cleardata[i]>1){
							StageData.getInstance().setStageData(element[elementstate[j*8+i]].getType(), 1, StageData.CHECKMODE_CLEARNUM);
						}
					}
				}
				movenum++;
				element[elementstate[j*8+i]].StartMove(element[elementstate[j*8+i]].getToPos(flength[element[elementstate[j*8+i]].getToIdx()-1])[0]+getOriginX(), element[elementstate[j*8+i]].getToPos(flength[element[elementstate[j*8+i]].getToIdx()-1])[1]+getOriginY(),0.0f);
			}
			// Rings 3, 2 and 1 matching score 300, or 400 when ring 0 matches too, doubled if a
			// fire element exploded in the column; fire-only columns score 200. Each value is
			// multiplied by autocombo, so a four-ring match at autocombo 2 scores 800.
			if(cleardata[i+8]!=0){
				if(element[elementstate[i+24]].getType()==element[elementstate[i+16]].getType()&&
						element[elementstate[i+24]].getType()==element[elementstate[i+8]].getType()){
					samedata[i] = element[elementstate[i+24]].getType()+1;
					if(element[elementstate[i+8]].getType()==element[elementstate[i+0]].getType()){
						if(firestate[i]==0){
							score = (autocombo)*400;
						}else{
							score = (autocombo)*800;
						}
						samedata[i+8] = 2;
						// A four-ring match of a type whose stage element type is 1 or 3 also
						// sends "guard" or "hpup4".
						switch(StageData.getInstance().elementType[element[elementstate[i+24]].getType()]){
						case 1:
							notify(null, "guard");
							break;
						case 3:
							notify(null, "hpup4");
							break;
						}
					}else{
						if(firestate[i]==0){
							score = (autocombo)*300;
						}else{
							score = (autocombo)*600;
						}
						samedata[i+8] = 1;
					}
				}else{
					score = (autocombo)*200;
					samedata[i+8] = 3;
					samedata[i] = 9;
				}
				// score holds only the latest column, so "getscore" is sent after each one for a
				// listener to read getScore in between.
				notify(null, "getscore");
				float startx,starty,endx,endy;
				startx = element[elementstate[i+16]].getX(Align.center);
				starty = element[elementstate[i+16]].getY(Align.center);
				endx = startx;
				endy = starty+64;
				// Challenge mode shows the amount rising 64 units from the column's ring-2
				// element.
				if(StageData.getInstance().gameType==StageData.GAMEMODE_CHALLENGE){
					scoreget.addFire(0, startx, starty, endx, endy, score);
				}
			}else{
				samedata[i] = 0;
				samedata[i+8] = 0;
			}
		}
		// Clearing all 8 columns fully earns autocombo*2000 and the largest effect; more than 4 or
		// more than 1 full columns play the smaller effects.
		if(cleardegreenum==8){
			GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,
				    "clearall", 1.0f);
			StageData.getInstance().setStageData(0, 1, StageData.CHECKMODE_CLEARTIMES_ALL);
			score = autocombo*2000;
			notify(null, "getscore");
			if(StageData.getInstance().gameType==StageData.GAMEMODE_CHALLENGE){
				scoreget.addFire(0,getOriginX(),getOriginY(),getOriginX(),getOriginY()+64,score);
			}
			if(newptl[2]==null){
				newptl[2] = new ParticlePoolHelper(ptlname[2],"particle/newptl/");
				addActor(newptl[2]);
			}
			newptl[2].playAllEffect(getX(Align.center), getY(Align.center)+96);
			newptl[2].toFront();
		}else if(cleardegreenum>4){
			if(newptl[1]==null){
				newptl[1] = new ParticlePoolHelper(ptlname[1],"particle/newptl/");
				addActor(newptl[1]);
			}
			newptl[1].playAllEffect(getX(Align.center),getY(Align.center)+96);
			newptl[1].toFront();
		}else if(cleardegreenum>1){
			if(newptl[0]==null){
				newptl[0] = new ParticlePoolHelper(ptlname[0],"particle/newptl/");
				addActor(newptl[0]);
			}
			newptl[0].playAllEffect(getX(Align.center),getY(Align.center)+96);
			newptl[0].toFront();
		}
		if(StageData.getInstance().gameType==StageData.GAMEMODE_CHALLENGE){
			scoreget.startFire();
		}
		notify(null, "startclear");
	}
	public int getScore(){
		return score;
	}
	/**
	 * Marks every matched column for clearing and sets off fire elements in those columns, each of
	 * which hits two more columns through addClearRow. The pass repeats while anything fired, so
	 * fire elements in newly hit columns, marked with run 4, chain on, and then FireGet starts and
	 * its "fireover" leads to setClearMove.
	 */
	public void setFireGet(){
		boolean autoinitflag = true;
		for(int i=0;i<8;i++){
			firestate[i] = 0;
		}
		while(autoinitflag){
			autoinitflag = false;
			for(int i=0;i<8;i++){
				// Columns with neither a run of 3 nor an earlier mark stay untouched.
				if(cleardata[i]<3&&cleardata[i+8]==0){
					continue;
				}
				if(cleardata[i+8]==0){
					cleardata[i+8]++;
				}
				// Ring 0 fires only when the column clears all four rings, since a run of 3 leaves
				// it in place.
				if(element[elementstate[i+0]].getFireFlag()&&cleardata[i]>3){
					StageData.getInstance().setStageData(0, 1, StageData.CHECKMODE_CLEARNUM_FIRE);
					// A fire element hits the columns 2 or 3 away on both sides.
					int fireidx = MathUtils.random(64)%2+2;
					element[elementstate[i+0]].clearFireMode();
					addClearRow(i,fireidx,0);
					autoinitflag = true;
					firestate[i] = 1;
				}
				if(element[elementstate[i+8]].getFireFlag()){
					StageData.getInstance().setStageData(0, 1, StageData.CHECKMODE_CLEARNUM_FIRE);
					int fireidx = MathUtils.random(64)%2+2;
					element[elementstate[i+8]].clearFireMode();
					addClearRow(i,fireidx,8);
					autoinitflag = true;
					firestate[i] = 1;
				}
				if(element[elementstate[i+16]].getFireFlag()){
					StageData.getInstance().setStageData(0, 1, StageData.CHECKMODE_CLEARNUM_FIRE);
					int fireidx = MathUtils.random(64)%2+2;
					element[elementstate[i+16]].clearFireMode();
					addClearRow(i,fireidx,16);
					autoinitflag = true;
					firestate[i] = 1;
				}
				if(element[elementstate[i+24]].getFireFlag()){
					StageData.getInstance().setStageData(0, 1, StageData.CHECKMODE_CLEARNUM_FIRE);
					int fireidx = MathUtils.random(64)%2+2;
					element[elementstate[i+24]].clearFireMode();
					addClearRow(i,fireidx,24);
					autoinitflag = true;
					firestate[i] = 1;
				}
			}
		}
		fireget.startFire();
	}
	public int[] getBulletData(){
		return samedata;
	}
	/**
	 * Marks columns idx+addnum and idx-addnum (mod 8) for a full clear one chain level above the
	 * source, and fires from the source element at the first column's ring-2 element and the
	 * second's ring-1 element, with angles in degrees. For idx 7 and addnum 2, a level-1 source
	 * hits columns 1 and 5 at level 2 with delay (2-2)*0.4 = 0, and the next link waits 0.4
	 * seconds.
	 */
	public void addClearRow(int idx,int addnum,int stidx){
		float startx,starty,endx,endy;
		float angler;
		cleardata[(idx+addnum)%8] = 4;
		cleardata[(idx+addnum)%8+8] = cleardata[idx+8]+1;
		startx = element[elementstate[idx+stidx]].getX(Align.center);
		starty = element[elementstate[idx+stidx]].getY(Align.center);
		endx = element[elementstate[(idx+addnum)%8+16]].getX(Align.center);
		endy = element[elementstate[(idx+addnum)%8+16]].getY(Align.center);
		angler = MathUtils.atan2(endy-starty, endx-startx)*180/MathUtils.PI;
		fireget.addFire(angler, startx, starty, endx, endy,(cleardata[(idx+addnum)%8+8]-2)*0.4f);
		cleardata[(idx-addnum+8)%8] = 4;
		cleardata[(idx-addnum+8)%8+8] = cleardata[idx+8]+1;
		startx = element[elementstate[idx+stidx]].getX(Align.center);
		starty = element[elementstate[idx+stidx]].getY(Align.center);
		endx = element[elementstate[(idx-addnum+8)%8+8]].getX(Align.center);
		endy = element[elementstate[(idx-addnum+8)%8+8]].getY(Align.center); 
		angler = MathUtils.atan2(endy-starty, endx-startx)*180/MathUtils.PI;
		fireget.addFire(angler, startx, starty, endx, endy,(cleardata[(idx+addnum)%8+8]-2)*0.4f);
	}
	public void InitNew(){
		// remaining elements per degree column
		int degreenum[] = new int[8];
		int newtype;
		// Empties the map so that only actors found by reCheckID reclaim slots.
		for(int i=0;i<32;i++){
			elementstate[i] = 0xFF;
		}
		reCheckID();
		// Counted before survivors move, so the refill delays below see each column as it was left
		// by the clear.
		for(int j=0;j<4;j++){
			if(elementstate[j*8+0]!=0xFF){
				degreenum[0]++;
			}
			if(elementstate[j*8+1]!=0xFF){
				degreenum[1]++;
			}
			if(elementstate[j*8+2]!=0xFF){
				degreenum[2]++;
			}
			if(elementstate[j*8+3]!=0xFF){
				degreenum[3]++;
			}
			if(elementstate[j*8+4]!=0xFF){
				degreenum[4]++;
			}
			if(elementstate[j*8+5]!=0xFF){
				degreenum[5]++;
			}
			if(elementstate[j*8+6]!=0xFF){
				degreenum[6]++;
			}
			if(elementstate[j*8+7]!=0xFF){
				degreenum[7]++;
			}
		}
		setNewType(0);
		// A survivor in ring 0 or 1 whose outer neighbour slot is empty moves to ring 3 of its
		// column with a 0.1 second delay; after a run-of-3 clear this carries the untouched ring-0
		// element outward.
		for(int i=0;i<16;i++){
			if(i<16&&elementstate[i+8]==0xFF&&elementstate[i]!=0xFF){
				elementstate[i%8+24] = elementstate[i];
				elementstate[i] = 0xFF;
				element[elementstate[i%8+24]].setToIdx(4);
				movenum++;
				element[elementstate[i%8+24]].StartMove(element[elementstate[i%8+24]].getToPos(flength[element[elementstate[i%8+24]].getToIdx()-1])[0]+getOriginX(), element[elementstate[i%8+24]].getToPos(flength[element[elementstate[i%8+24]].getToIdx()-1])[1]+getOriginY(),0.1f);
				typedata[element[elementstate[i%8+24]].getType()+24] = 1;
			}
		}
		// Recomputed after those moves so the refill types take the relocated survivors into
		// account.
		newtype = setNewType(0);
		for(int i=0;i<32;i++){
			// Each empty slot takes the first unused actor, which spawns at the ring-0 radius and
			// moves out to its ring.
			if(elementstate[i]==0xFF){
				for(int j=0;j<32;j++){
					if(element[j].isUnused()){
						int midtype ;
						float movetime;
						// Outside the tutorial, a slot in rings 1..3 gets newtype while its ring
						// still lacks it, which keeps a type reachable in every outer ring; other
						// slots draw from all maxtype types.
						if(!RalriNoSystem.game.MainData.isFirstplay()||step>1){
							if(typedata[i/8*8+newtype]==0&&
									i>7){
								midtype = newtype;
								typedata[i/8*8+newtype] = 1;
							}else{
								midtype = MathUtils.random(64)%maxtype;
							}
						}else{
							if(i/8==0){
								midtype = firstdata[i%8+32];
							}else{
								midtype = 1;
							}
						}
						// Columns with at least two survivors fill at once; emptier columns
						// stagger by ring, 0.4 seconds for ring 0 and 0.2 for ring 1.
						if(degreenum[i%8]>1){
							movetime = 0;
						}else{
							movetime = (2-i/8)*0.2f;
						}
						element[j].Init(midtype,i%8 ,0 ,i/8+1,60,60);
						element[j].setPosition(element[j].getToPos(flength[0])[0]+getOriginX(), element[j].getToPos(flength[0])[1]+getOriginY(),Align.center);
						element[j].StartMove(element[j].getToPos(flength[element[j].getToIdx()-1])[0]+getOriginX(), element[j].getToPos(flength[element[j].getToIdx()-1])[1]+getOriginY(),movetime);
						movenum++;
						elementstate[i] = j;
						// Each refill becomes a fire element with probability fireRate, compared
						// in whole percent, so a fireRate of 0.15 needs a draw below 15.
						int iactRate = MathUtils.random(128)%100;
						if(iactRate<(int)(StageData.getInstance().fireRate*100)){
							element[j].setFireMode();
						}
						break;
					}
				}
			}
		}

	}
	/**
	 * Cues, from ring 3 inward, the first element in each ring whose type is found in all three
	 * outer rings, with a sound; it relies on setNewType(1) finding such a type.
	 */
	public void setTipsMode(){
		int type = setNewType(1);
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,
			    "secelement", 1.0f);
		for(int i=3;i>=0;i--){
			for(int j=0;j<8;j++){
				if(elementstate[i*8+j]!=0xFF){
					if(element[elementstate[i*8+j]].getType()==type){
						element[elementstate[i*8+j]].setActMode(Element.ACT_CUE);
						break;
					}
				}
			}
		}
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// Idle time only counts in STATE_NORMAL, and the tip shows once on the frame that crosses
		// 5 seconds, because later frames start at or above 5.
		if(isReady()){
			if(touchtime+delta>=5&&touchtime<5){
				setTipsMode();
			}
			touchtime = touchtime+delta;
		}
	}
	/**
	 * Ignores every message; the messages sent throughout this class take effect only where a
	 * subclass overrides this method.
	 */
	@Override
	public void notify(Object obj, String msg) {

	}
	@Override
	public void dispose() {
		// Detaches all children first, then disposes the actors, FireGet and whichever particle
		// pools were created.
		clear();
		for(int i=0;i<32;i++){
			if(element[i]!=null){
				element[i].dispose();
			}
		}
		fireget.dispose();
		for(int i=0;i<3;i++){
			if(newptl[i]!=null){
				newptl[i].dispose();
			}
		}
	}
}
