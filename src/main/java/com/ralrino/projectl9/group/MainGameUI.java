/*
 * Builds the in-game HUD strip: an HP bar with its number, a pause button, four element task
 * boards and two distance/score boards. Touches on these turn into string events through notify.
 * While unpaused and alive, act measures real elapsed milliseconds between frames, feeds them to
 * StageData as distance and timing, and then refreshes the task boards, which raise "taskclear"
 * and "getrank". HP is kept in hp against a ceiling of MAXHP times hprate: setHpRate starts a run
 * and unpauses, setHp applies damage or healing, and HpFresh redraws the bar. The constructor
 * leaves the HUD paused until setHpRate, setRescue or setPause(false) is called.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.WidgetFactory;

import java.util.Calendar;

/*
 * 游戏过程中UI显示层
 */
public class MainGameUI extends Group implements Disposable,IBsuEventListener{
	/**
	 * Base HP ceiling. The real ceiling is MAXHP times hprate, so 600 or 1200.
	 */
	public	static	final	int MAXHP=600;
	
	private boolean clearflag;//通关标识
	/**
	 * Running totals that setDistance and setScore add to. Only taskRefresh resets them, and only
	 * in the non-normal modes.
	 */
	private float distance,score;
	/**
	 * Slots 0 to 3 are element task boards (mode 0). Slot 4 shows distance and slot 5 shows score
	 * (mode 1).
	 */
	private TaskBoard[]	taskboard=new	TaskBoard[6];
	private	Image hpboard=null;
	private	Image hpring=null;
	private	Image hpstep=null;
	/**
	 * Shared with hpstep. HpFresh crops it to the current HP fraction of ui_hpstep.
	 */
	private TextureRegion region=new TextureRegion();
	private	ImageButton pause=null;
	private Image board=null;
	private Label life=null;
	private	Image black=null;//给点击任务图标用作按钮
	private Image add=null;
	/**
	 * Blink state of the add icon while HP is under 40%. freshtime counts down, in seconds, to the
	 * next toggle.
	 */
	private boolean freshflag=false;
	private float freshtime=0;
	
	/**
	 * Set to 1 or 2 by setHpRate and setRescue.
	 */
	private float hprate=1;
	private	float hp=MAXHP*hprate;
	/**
	 * Set once hp reaches 0. It blocks further setHp changes and stops act from reporting time
	 * until a new run or a rescue.
	 */
	private boolean deadflag;
	public MainGameUI(){
		setBounds(0, 0, 640, 128);
		
		region.setRegion(GameAssets.getInstance().ui_hpstep);
		pause=WidgetFactory.getImageButton(GameAssets.getInstance().btn_pause);
		life=WidgetFactory.getLabel(GameAssets.getInstance().fnt_hptext, "");
		add=new	Image(GameAssets.getInstance().ui_addhp);
		
		for(int	i=0;i<6;i++){
			if(i<4){
				// Element boards pass their "getrank" event on to this HUD's notify; boards 4 and
				// 5 do not.
				taskboard[i]=new	TaskBoard(0){
					@Override
					public void notify(Object obj, String msg) {
						super.notify(obj, msg);
						if(msg.equals("getrank")){
							MainGameUI.this.notify(null, msg);
						}
					}
				};
			}else{
				taskboard[i]=new	TaskBoard(1);
			}
			taskboard[i].setIdx(i);
			addActor(taskboard[i]);
		}
		
		float	width=taskboard[0].getWidth();
		// taskRemove overwrites these positions at the end of the constructor.
		taskboard[0].setPosition(320-width*2+32+8, getHeight());
		taskboard[1].setPosition(368-width*1+24+8, getHeight());
		taskboard[2].setPosition(368+width*0+24+8, getHeight());
		taskboard[3].setPosition(368+width*1+24+8, getHeight());
		
		width=taskboard[4].getWidth();
		taskboard[5].setPosition(320-width*1+32+8, getHeight());
		taskboard[4].setPosition(320+width*0+32+8, getHeight());
		
		hpboard=new	Image(GameAssets.getInstance().ui_hpboard);
		hpring=new	Image(GameAssets.getInstance().ui_hpring);
		hpstep=new	Image(region);
		board=new	Image(GameAssets.getInstance().ui_taskboard);
		hpboard.setPosition(0, getHeight()/2-hpboard.getHeight()/2	+16);
		hpring.setPosition(11, getHeight()/2-hpring.getHeight()/2 +2	+15);
		hpstep.setPosition(hpring.getWidth()-10, getHeight()/2-hpstep.getHeight()/2 +16);
		black=new	Image(GameAssets.getInstance().ui_taskboard);
		board.setPosition(200, 48);
		add.setPosition(hpboard.getWidth()-add.getWidth()-4, hpboard.getY(Align.center)-add.getHeight()/2);
		black.setPosition(192, 48);
		// Alpha 0 makes this a see-through hit area over the task board. Its click only counts
		// in the normal mode.
		black.setColor(1,1,1,0);
		
		Table	tbl=new	Table();
		tbl.setSize(96, 32);
		tbl.setPosition(hpring.getX(Align.center), hpring.getY(Align.center),Align.center);
		tbl.add(life);
		addActor(board);
		addActor(hpboard);
		addActor(hpstep);
		addActor(hpring);
		addActor(tbl);
		addActor(black);
		addActor(add);
		// Touching the add icon or any part of the HP bar sends "recovery".
		add.addListener(new	InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				MainGameUI.this.notify(null, "recovery");
				return	super.touchDown(event, x, y, pointer, button);
			}
		});
		hpboard.addListener(new	InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				MainGameUI.this.notify(null, "recovery");
				return	super.touchDown(event, x, y, pointer, button);
			}
		});
		hpring.addListener(new	InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				MainGameUI.this.notify(null, "recovery");
				return	super.touchDown(event, x, y, pointer, button);
			}
		});
		hpstep.addListener(new	InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				MainGameUI.this.notify(null, "recovery");
				return	super.touchDown(event, x, y, pointer, button);
			}
		});
		black.addListener(new	ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL){
					MainGameUI.this.notify(null, "showtask");
				}
			}
		});
		// A press shrinks the icon to 90%. The release restores it, sends "pause" and stops act's
		// timing. touchDown returns true so that touchUp is delivered.
		pause.addListener(new	InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				pause.getImage().setOrigin(Align.center);
				pause.getImage().setScale(0.9f);
				return	true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				pause.getImage().setOrigin(Align.center);
				pause.getImage().setScale(1f);
				MainGameUI.this.notify(null, "pause");
				pauseflag=true;
			}
		});
		pause.setPosition(getWidth()-pause.getWidth()-16, getHeight()/2-pause.getHeight()/2 +16);
		addActor(pause);

		deadflag=false;
		
		// The HUD starts in the collapsed layout and paused.
		taskRemove();
		pauseflag=true;
		mstime=0;
	}
	/**
	 * Shows boards 0 to taskNum-1 with their goal type and count, and hides the rest of slots 0 to
	 * 3.
	 */
	public void setTaskType(){
		for(int i=0;i<4;i++){
			if(i<StageData.getInstance().taskNum){
				taskboard[i].setVisible(true);
				taskboard[i].Update(StageData.getInstance().goalType[i], StageData.getInstance().goalNum[i]);
			}else{
				taskboard[i].setVisible(false);
			}
		}
	}
	/**
	 * Starts a run. Mode true doubles the HP ceiling to 1200 and fills HP to it. It also clears
	 * the clear and dead flags, resets StageData's distance and time, takes a fresh time baseline
	 * and unpauses.
	 */
	public	void	setHpRate(boolean mode){
		clearflag=false;
		
		if(mode==false){
			hprate=1f;
			hp=hprate*MAXHP;
		}else{
			hprate=2f;
			hp=hprate*MAXHP;
		}
		deadflag=false;
		StageData.getInstance().resetDistim();
		mstime=Calendar.getInstance().getTimeInMillis();
		pauseflag=false;
		HpFresh();
		freshflag	=false;
		freshtime=0;
	}
	/**
	 * Revives with full HP at the chosen ceiling. Unlike setHpRate, it keeps clearflag and the
	 * time baseline and leaves StageData's distance and time alone.
	 */
	public	void	setRescue(boolean	mode){
		if(mode==false){
			hprate=1f;
			hp=hprate*MAXHP;
		}else{
			hprate=2f;
			hp=hprate*MAXHP;
		}
		deadflag=false;
		pauseflag=false;
		HpFresh();
	}
	/**
	 * Ignored once dead or at 0 HP. Example with hprate 1: hp 200 and delta -10 give 190, a rate
	 * of 0.317, which is under 0.35, so "hplow" is sent. It is sent again on each later change
	 * that stays under 0.35. Healing past the ceiling is clipped to it.
	 */
	public	void	setHp(float delta){
		if((deadflag==false)&&(hp>0)){
			hp+=delta;
			if(hp<=0){
				hp=0;
				notify(null, "dead");
				deadflag=true;
			}else if(getHPRate()<0.35f){
				notify(null, "hplow");
			}
			if(hp>=hprate*MAXHP){
				hp=hprate*MAXHP;
			}
			HpFresh();
		}
	}
	public	void	setPause(boolean	flag){
		// act leaves mstime alone while paused, so a resume takes a new time baseline.
		if(pauseflag&&!flag)
			mstime=Calendar.getInstance().getTimeInMillis();
		pauseflag=flag;
	}
	/**
	 * Lights the star on boards 1 to 3 whose count already reads "OK". Board 0 carries no rank
	 * star.
	 */
	public	void	setGetRankStar(){
		for(int	i=1;i<4;i++){
			taskboard[i].setTaskClear();
		}
	}
	private	boolean pauseflag;
	/**
	 * Hides the element background, moves the boards back to their start positions and pauses
	 * timing.
	 */
	public	void	taskRemove(){
		float	width=taskboard[0].getWidth();
		board.setVisible(false);
		taskboard[0].setPosition(320-2*width+32+8, getHeight());
		taskboard[1].setPosition((336-width*1+32+8), getHeight());
		taskboard[2].setPosition(336+width*0+24+8, getHeight());
		taskboard[3].setPosition(336+width*1+16+8, getHeight());
		
		width=taskboard[4].getWidth();
		taskboard[5].setPosition(320-width*1+32+8, getHeight());
		taskboard[4].setPosition(320+width*0+32+8, getHeight());
		
		pauseflag=true;
	}
	/**
	 * In the normal mode it shows the first taskNum element boards. Otherwise only the score board
	 * shows, and distance and score are reset to 0.
	 */
	public void	taskRefresh(){
		if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL){
			board.setVisible(true);
			for(int	i=0;i<4;i++){
				if(i<StageData.getInstance().taskNum){
					taskboard[i].setVisible(true);
					taskboard[i].Update(StageData.getInstance().goalType[i], StageData.getInstance().goalNum[i]);
					// Disappear reapplies the goal and centers the board on its own x. The y
					// passed is half a height above the HUD's top, and Disappear subtracts a full
					// height from it, so the board's top edge meets the HUD's top edge.
					taskboard[i].Disappear(taskboard[i].getX(Align.center), taskboard[i].getHeight()/2+getHeight(), MathUtils.random(0.4f));
					if(i==0){
						// Board 0 is the main goal, so its icon is centered and its star hidden.
						taskboard[i].setNoRankStar();
					}
				}else{
					taskboard[i].setVisible(false);
				}
			}
			taskboard[4].setVisible(false);
			taskboard[5].setVisible(false);
		}else{
			board.setVisible(false);
			distance=0;score=0;
			for(int	i=0;i<5;i++){
				taskboard[i].setVisible(false);
			}
			taskboard[5].setVisible(true);
			// Type 1 selects the score icon, and the count starts at 0.
			taskboard[5].SetDistanceScore(1, 0);
			taskboard[5].Disappear(taskboard[5].getX(Align.center), taskboard[5].getHeight()/2+getHeight(), MathUtils.random(0.4f));
		}
	}
	/**
	 * Adds to the running distance and shows its integer part on board 4.
	 */
	public	void		setDistance(float	dis){
		distance+=dis;
		taskboard[4].DistanceScoreUpdate((int)distance);
	}
	public	void		setScore(float	sc){
		score+=sc;
		taskboard[5].DistanceScoreUpdate((int)score);
	}
	public	float		getScore(){
		return	score;
	}
	public	float		getDistance(){
		return	distance;
	}
	/**
	 * Counts boards 1 to taskNum-1 whose left count from StageData is 0 or less. Calling
	 * Update(int) also switches each such label to "OK" and, the first time, sends "getrank".
	 */
	public int getRankNum(){
		int	inum=0;
		for(int	i=1;i<4;i++){
			if(i<StageData.getInstance().taskNum){
				if(taskboard[i].Update(StageData.getInstance().getLeftNum(i))){
					inum++;
				}
			}
		}
		return inum;
	}
	/**
	 * Refreshes the left counts of the shown boards. In any mode but challenge, board 0 reaching 0
	 * sets clearflag and sends "taskclear". This repeats on every call while the count stays
	 * there.
	 */
	public void Update(){
		for(int	i=0;i<4;i++){
			if(i<StageData.getInstance().taskNum){
				taskboard[i].Update(StageData.getInstance().getLeftNum(i));
			}
		}
		if(StageData.getInstance().gameType!=StageData.GAMEMODE_CHALLENGE){
			if(taskboard[0].Update(StageData.getInstance().getLeftNum(0))){
				clearflag=true;
				notify(null, "taskclear");
				System.out.println("*******************taskclear*******************");
			}
		}
	}
	/*
	 * 血液数据
	 */
	public void HpFresh(){
		// The bar width is the HP fraction of the texture width, cut to whole pixels. For example,
		// hp 300 against a ceiling of 600 shows the left half of ui_hpstep.
		float mid = this.hp / (MAXHP*hprate) * (GameAssets.getInstance().ui_hpstep.getWidth());
		region.setRegion(0, 0,(int)mid, GameAssets.getInstance().ui_hpstep.getHeight());
		hpstep.setSize(region.getRegionWidth(), region.getRegionHeight());
		hpstep.setPosition(hpring.getWidth()-10, getHeight()/2-hpstep.getHeight()/2 +16);
		life.setText((int)this.hp+"");
	}
	public	float	getHPRate(){
		return	hp / (MAXHP*hprate);
	}
	public	float getHP(){ return hp; }
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(pauseflag==true)
			return;
		
		if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL){
			// In normal mode the pause button stays hidden on first play and during guide steps 1
			// and 2.
			if(RalriNoSystem.game.MainData.isFirstplay()||(RalriNoSystem.game.MainData.getGuideStep()>0&&RalriNoSystem.game.MainData.getGuideStep()<3)){
				pause.setVisible(false);
			}else{
				pause.setVisible(true);
			}
		}else{
			pause.setVisible(true);
		}
		
		if((pauseflag==false)&&(deadflag==false)){
			// This is the real time since the last frame's baseline. It is reported in tenths of a
			// second for distance and in seconds for timing, so 250 ms gives 2.5 and 0.25.
			long mtime = Calendar.getInstance().getTimeInMillis();
			mtime-=mstime;// ms
			StageData.getInstance().setStageData(StageData.CHECKMODE_DISTANCE,mtime/100f);// *0.1s记录
			StageData.getInstance().setStageData(StageData.CHECKMODE_TIMING,mtime/1000f);// *1s记录
			// 更新任务
			Update();
		}
		// The baseline advances on every unpaused frame, including while dead, so time spent dead
		// is never reported.
		mstime=Calendar.getInstance().getTimeInMillis();
		
		// Keeps the transparent hit area above the boards, which raise themselves with toFront in
		// Update.
		black.toFront();
		// At 40% HP or more the add icon is fully shown. Below that it blinks, flipping every 0.5
		// seconds as freshtime runs out.
		if(getHPRate()>=0.4f){
			add.setColor(1, 1, 1, 1f);
		}else{
			if(freshflag){
				add.setColor(1, 1, 1, 1f);
			}else{
				add.setColor(1, 1, 1, 0f);
			}
		}
		if(getHPRate()<0.4f){
			if(freshtime<=0){
				freshtime=0.5f;
				freshflag=(freshflag==true)?false:true;
			}else{
				freshtime-=delta;
			}
		}
	}
	/**
	 * Wall-clock milliseconds of the last timing baseline, taken from Calendar.
	 */
	private	long	mstime; // 毫秒时间
	@Override
	public void dispose() {
		
	}
	@Override
	public void notify(Object obj, String msg) {
		
	}
	/**
	 * A single task tile made of a background, an icon, a number label and a rank star. Mode 0
	 * tiles show an element goal and its left count. Mode 1 tiles show distance or score.
	 */
	public	class	TaskBoard	extends	Group	implements Disposable,IBsuEventListener{
		private	Image	board=null;
		private	Label	num=null;
		private	int iIdx;
		private	Label	taskID=null;
		private	TweenManager manager=new	TweenManager();
		private	Image	taskIcon=null;
		private	Table	tb=null;
		private	Image	star=null;
		private	boolean	taskclearflag;
		/**
		 * Both modes size the tile from the background image, but only mode 1 adds that image as a
		 * child. The tile starts hidden.
		 */
		public	TaskBoard(int	imode){
			// Registers ActorAccessor for the tile's runtime class, which for boards 0 to 3 is the
			// anonymous subclass.
			Tween.registerAccessor(getClass(), new ActorAccessor());
			if(imode==0){
				board=new Image(GameAssets.getInstance().ui_elementboard);
			}else{
				board=new Image(GameAssets.getInstance().ui_ctask_board);
				addActor(board);
			}
			
			setBounds(0, 0, board.getWidth(), board.getHeight());
			
			if(imode==0){
				num=WidgetFactory.getLabel(GameAssets.getInstance().fnt_missionstatussmall, "");
			}else{
				num=WidgetFactory.getLabel(GameAssets.getInstance().fnt_julijifen, "");
			}
			taskID=WidgetFactory.getLabel(GameAssets.getInstance().fnt_missionstatussmall, "");
			tb=new	Table();
			tb.setBounds(0, 0, getWidth(), 32);
			tb.add(num);
			if(imode==0){
				tb.setPosition(getWidth()/2	-24, 4);
			}else{
				tb.setPosition(0, 10);
			}
			addActor(tb);
			taskID.setPosition(16, getHeight()-32);
			setVisible(false);
			
			taskclearflag=false;
		}
		public	void	setIdx(int idx){
			iIdx=idx;
		}
		public	void	Appear(float x,float y,float delaytime){
			setPosition(x, y-getHeight(),Align.center);
		}
		/**
		 * In normal mode this first reloads the goal for this tile's index. Like Appear, it
		 * centers the tile on x, with its center a full height below y.
		 */
		public	void	Disappear(float x,float y,float delaytime){
			if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL){
				Update(StageData.getInstance().goalType[iIdx], StageData.getInstance().goalNum[iIdx]);
			}
			setPosition(x, y-getHeight(),Align.center);
		}
		/**
		 * Resets the tile to an unfinished element goal: element background, the icon found by the
		 * task name of itype, an unlit star and the count inum. The icon and star are created on
		 * first use and only redrawn after that.
		 */
		public	void	Update(int itype,int	inum){
			toFront();
			taskID.setText(itype+"");
			board.setDrawable(new	TextureRegionDrawable(new	TextureRegion(GameAssets.getInstance().ui_elementboard)));
			if(taskIcon==null){
				taskIcon=new	Image(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task, FuncTools.getTaskName(itype)));
				addActor(taskIcon);
			}else{
				taskIcon.setDrawable(	new	TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task, FuncTools.getTaskName(itype))))	);
			}
			taskIcon.setSize(48, 48);
			tb.toFront();
			
			if(star==null){
				star=new	Image(GameAssets.getInstance().i_staruc);
			}else{
				star.setDrawable(new	TextureRegionDrawable(new	TextureRegion(GameAssets.getInstance().i_staruc)));
			}
			star.setPosition(getWidth()/2-star.getWidth()/2, getHeight()-star.getHeight());
			addActor(star);
			star.setOrigin(Align.center);
			star.toFront();
			
			taskIcon.setPosition(getWidth()/2, getHeight()/2-8,	Align.center);
			num.setText(inum+"");
			taskclearflag=false;
		}
		/**
		 * itype 0 selects the distance icon; any other value selects the score icon.
		 */
		public	void	SetDistanceScore(int itype,int inum){
			taskID.setText(itype+"");
			board.setDrawable(new	TextureRegionDrawable(new	TextureRegion(GameAssets.getInstance().ui_ctask_board)));
			if(taskIcon==null){
				if(itype==0){
					taskIcon=new	Image(GameAssets.getInstance().ui_ctask_distance);
				}else{
					taskIcon=new	Image(GameAssets.getInstance().ui_ctask_score);
				}
				addActor(taskIcon);
			}else{
				if(itype==0){
					taskIcon.setDrawable(	new	TextureRegionDrawable(new	TextureRegion(GameAssets.getInstance().ui_ctask_distance))	);
				}else{
					taskIcon.setDrawable(	new	TextureRegionDrawable(new	TextureRegion(GameAssets.getInstance().ui_ctask_score))	);
				}
			}
			tb.toFront();
			taskIcon.setPosition(getWidth()/2-48, getHeight()/2,	Align.center);
			num.setText(inum+"");
		}
		/**
		 * Lights the star at most once, and only when the count label already reads "OK".
		 */
		public	void	setTaskClear(){
			if(taskclearflag==false){
				if(num.getText().toString().equals("OK")){
					taskclearflag=true;
					star.setDrawable(new	TextureRegionDrawable(new	TextureRegion(GameAssets.getInstance().i_starac)));
				}
			}
		}
		public	boolean	isTaskClear(){
			return	taskclearflag;
		}
		public	void	DistanceScoreUpdate(int	inum){
			num.setText(inum+"");
		}
		/**
		 * Update(int,int) must have run first, since that call creates taskIcon and star.
		 */
		public	void	setNoRankStar(){
			taskIcon.setPosition(getWidth()/2, getHeight()/2,Align.center);
			star.setVisible(false);
		}
		public	int	getIdx(){
			return	iIdx;
		}
		/*
		 * return	true:任务已完成
		 * 		false:剩余数量已更新
		 */
		public	boolean	Update(int	inum){
			boolean	cleared=false;
			
			if(inum<=0){// 任务完成
				cleared=true;
				if(!num.getText().toString().equals("OK")){
					num.setText("OK");
					// 拿到评价的事件：
					// 在此有可能引起评价星级的变化
					if(getIdx()!=0){
						notify(null,"getrank");
					}
				}
			}else{
				num.setText(inum+"");
				cleared=false;
			}
			
			return	cleared;
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			manager.update(delta);
		}
		@Override
		public void notify(Object obj, String msg) {
			
		}
		/**
		 * Drops the children and stops every running tween.
		 */
		@Override
		public void dispose() {
			clear();
			manager.killAll();
		}
	}
}
