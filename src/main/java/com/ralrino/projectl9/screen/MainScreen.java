/*
 * Runs the in-play screen: a main stage holding the ring board, item bar, guide text and guide
 * hand, plus a second flowstage for modal boards that the shared SceneLoader builds from named
 * scenes (pause settings, mission detail, mission complete, rescue, boost-up, challenge result,
 * shop, item purchase). Anonymous subclasses of LoadingGroup, StartSpine, RingBoardGroup and
 * ItemGroup override notify, so string messages from those groups drive the flow. Each board
 * method loads or looks up a composite by id, adds it to flowstage, attaches button scripts and
 * moves input to flowstage. flowflag decides whether render draws flowstage, and ItemHide shrinks
 * a board, disposes the scene items and gives input back to the play stage. One TweenManager,
 * advanced in render, runs every pop-up bounce and the camera shake, while stagedata, itemCost and
 * buyCost carry boost-up choices into the start button and into Init.
 */
package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.accessor.CameraAccessor;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.group.GuideTextGroup;
import com.ralrino.projectl9.group.ItemGroup;
import com.ralrino.projectl9.group.LoadingGroup;
import com.ralrino.projectl9.group.RingBoardGroup;
import com.ralrino.projectl9.spine.GuideHandSpine;
import com.ralrino.projectl9.spine.RankSpine;
import com.ralrino.projectl9.spine.StartSpine;
import com.ralrino.projectl9.spine.WinSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.IBaseItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class MainScreen extends RalriNoScreen {
	/**
	 * Play board; its notify override turns board events such as pause, clear, death and tutorial
	 * steps into the board and guide calls below.
	 */
	private RingBoardGroup ringboard = null;
	/**
	 * Advanced only from render while this screen is the current one, so any Timeline started here
	 * (pop-ups, shrink callbacks, shake) freezes while another screen is shown.
	 */
	private TweenManager manager=new TweenManager();
    /**
     * Per boost-up slot, 1 when that slot's item is chosen for the next run and 0 otherwise.
     * Boost-up methods reset all three slots, and Init replaces the array reference with the one
     * it is given.
     */
    private int[] stagedata=new int[3];
    /**
     * Flags indexed by item type (24 entries). The same array object is given to the
     * RingBoardGroup constructor and to Reinit, and setModeFlag rewrites its contents in place
     * rather than replacing it.
     */
    private boolean[] itemflag=new boolean[24];
    
    /**
     * While true, render also acts and draws flowstage on top of the play stage. Board openers set
     * it, and ItemHide's callback and the fade-out handler clear it.
     */
    private boolean flowflag;

	/**
	 * Fade overlay. A finished fade-out ("outcomplete") leaves for StageSecScreen, and a finished
	 * fade-in ("incomplete") opens the mission detail board.
	 */
	private LoadingGroup ldgroup=null;
	/**
	 * Separate stage for modal boards with its own FitViewport. It is cleared and refilled each
	 * time a board opens, which also drops the root listeners added by earlier boards.
	 */
	private Stage flowstage;
	/**
	 * One Image reused as the tap-catching backdrop by the detail, confirm and buy boards. Adding
	 * it to a new parent group takes it out of the previous one, so only the most recently opened
	 * of those boards has it.
	 */
	private Image back = null;
	private StartSpine startspine=null;
	private WinSpine winspine=null;
	private RankSpine rankspine=null;
	private ItemGroup itemgroup=null;
	private GuideTextGroup guidegroup=null;
	private GuideHandSpine hand=null;
	
	/**
	 * Shared scene loader from the game. loadScene replaces sceneActor, so composites must be
	 * looked up by id after the matching scene has been loaded.
	 */
	private SceneLoader scld = null;
	/**
	 * Board that is about to be torn down. Close buttons set it before a fade-out, ItemHide sets
	 * it before shrinking, and the fade-out handler or the shrink callback then removes and
	 * disposes it.
	 */
	private CompositeItem itemhandle=null;
	
	/**
	 * Serves two roles. Boost-up buttons ignore clicks once start has been accepted, and shop
	 * entries set it on touch down and clear it on drag, so a release counts as a tap only if the
	 * finger did not move.
	 */
	private boolean lockflag;
	/**
	 * True while a rescue purchase is pending after continue was pressed. render then blanks the
	 * countdown label and stops decreasing rescueTime.
	 */
	private boolean buyflag;
	/**
	 * Running coin total for boost-up items that are toggled on but not owned. Start charges it,
	 * and close, shop redirection and start reset it to zero.
	 */
	private int buyCost;
	/**
	 * Seconds left on the rescue countdown. It is set to 10 when the rescue board opens and zeroed
	 * on close or successful rescue, and render counts it down only while it is above zero.
	 */
	private float rescueTime;
	/**
	 * Per slot, how many owned items (0 or 1) the start button deducts from the inventory.
	 */
	private int[] itemCost=new int[3];
	
	/**
	 * Name of the board to refresh after a shop purchase. It is set when an item entry is tapped
	 * and cleared after boardNumFresh runs.
	 */
	private String sceneString;

	//For Shop.
    private ScrollPane shopPane;
    /**
     * Current shop page. Tab taps also store the tab's parsed name here and multiply it by 544 to
     * get the scroll offset.
     */
    private int shopMode;
    /**
     * While true, render keeps forcing the scroll to the current page and clears the flag once the
     * pane is not panning. After that, render snaps to the nearest page instead.
     */
    private boolean chgflg;
    /**
     * While true, render refreshes the diamond label and runs shop paging every frame. It is set
     * when the shop opens and cleared by its close button.
     */
    private boolean bShopping;
    
    
	/**
	 * Builds the play groups with their message handlers, registers tween accessors, puts
	 * everything on the play stage, starts the background music and places the loading overlay on
	 * top.
	 */
	public MainScreen() {
		back=new Image(GameAssets.getInstance().blackback);
		
		// Overlay whose notify override handles the end of each fade; the anonymous subclass
		// captures this screen's fields directly.
		ldgroup=new LoadingGroup()
		{
			@Override
			public void notify(Object obj,String msg)
			{
				super.notify(obj, msg);
				// Fade-out finished: reset the board, then hand control to StageSecScreen.
				if(msg.equals("outcomplete"))
				{
					// The board's data, rescue state and enemy data are cleared before leaving so
					// the next run starts from an empty board.
					ringboard.CleareData();
					ringboard.setRescue();
					ringboard.EnemyDataClear();
					// The second screen is built the first time it is needed and reinitialised on
					// later exits, so its state is reused across visits.
					if(RalriNoSystem.game.secScreen==null)
					{
						RalriNoSystem.game.secScreen=new StageSecScreen();
					}
					else
					{
						RalriNoSystem.game.secScreen.reInitstage();
					}
					RalriNoSystem.game.secScreen.setStagePointInputProcess();
					RalriNoSystem.game.secScreen.FadeIn();
					
					// This screen is hidden before the second one is shown and set as current, so
					// render here stops at once because its getScreen check fails.
					RalriNoSystem.game.mainScr.hide();
					RalriNoSystem.game.secScreen.show();
					RalriNoSystem.game.setScreen(RalriNoSystem.game.secScreen);
					
					// The item bar is shown again except on a normal-mode first play.
					if(!RalriNoSystem.game.MainData.isFirstplay()||StageData.getInstance().gameType==StageData.GAMEMODE_CHALLENGE)
					{
						itemgroup.setVisible(true);
					}
					
					// Flow state is reset only after the screen switch: the board is emptied, any
					// pending purchase is dropped, and the handed-off board is detached from the
					// scene and disposed.
					flowstage.clear();
					buyflag=false;
					if(itemhandle!=null)
					{
						scld.sceneActor.removeActor(itemhandle);
						itemhandle.dispose();
					}
					flowflag=false;
					lockflag=false;

				}
				else if(msg.equals("incomplete"))
				{
					// flowstage is created lazily here only as a guard; the constructor normally
					// creates it first.
					if(flowstage==null)
						flowstage=getFlowStage(null);
					else
						flowstage.clear();
					scld.loadScene("missionDetail");
					flowflag=true;
					
					setMissionTextShow(false);
				}
			}
		};

		// Start countdown; its "gamestart" message begins actual play.
		startspine=new StartSpine()
		{
			@Override
			public void notify(Object obj,String msg)
			{
				super.notify(obj, msg);
				// Countdown done: drop the scene items and flow boards, return input to the play
				// stage, then apply the boost-up choices.
				if(msg.equals("gamestart"))
				{
					flowflag=false;
					scld.sceneActor.dispose();
					flowstage.clear();
					Gdx.input.setInputProcessor(stage);
					// Init runs setModeFlag before Reinit receives itemflag, so the board is
					// rebuilt with flags that match the current stagedata.
					Init(stagedata);
					ringboard.Reinit(itemflag);
				}
			}
		};
		// ActorAccessor is registered for both CompositeItem and Actor, and CameraAccessor for
		// Camera, which shake tweens through the stage camera.
		Tween.registerAccessor(CompositeItem.class, new ActorAccessor());
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		Tween.registerAccessor(Camera.class,new CameraAccessor());

		// Board message handler; each message picks which modal scene to load and which setup
		// method wires it.
		ringboard=new RingBoardGroup(itemflag)
		{
			@Override
			public void notify(Object obj,String msg)
			{
				super.notify(obj, msg);
				// Pause: load the in-game settings scene and open its board with input routed to
				// flowstage.
				if(msg.equals("pause"))
				{// 暂停游戏
					if(flowstage==null)
						flowstage=getFlowStage(null);
					else
						flowstage.clear();
					scld.loadScene("ingameSetting");
					flowflag=true;
					setGameSettingInput();
				}
				else if(msg.equals("taskclear"))
				{// 关卡胜利
					// The flowflag check ignores a clear that arrives while another board is open.
					// Otherwise the rank is saved for the current stage and the completion board
					// opens.
					if(!flowflag)
					{
						if(flowstage==null)
							flowstage=getFlowStage(null);
						else
							flowstage.clear();
						scld.loadScene("missionComplete");
						flowflag=true;
						RalriNoSystem.game.MainData.setStageRank(StageData.getInstance().stagenum,ringboard.getRank());
						setMissionCompleteInput();
					}
					//触发过关界面					
				}
				else if(msg.equals("dead"))
				{// 死亡
					if(flowstage==null)
						flowstage=getFlowStage(null);
					else
						flowstage.clear();
					flowflag=true;
					if(StageData.getInstance().gameType==StageData.GAMEMODE_CHALLENGE)
					{
						scld.loadScene("challengeFinishBoard");
						setChallengeResult();
					}
					else
					{
						scld.loadScene("buyRescue");
						setGameOverInput("buyRescue");
					}
				}
				else if(msg.equals("tasktext"))
				{// 任务提示：无操作
				}
				else if(msg.equals("clearover"))
				{
					setModeFlag();
					Reinit(itemflag);					
				}
				else if(msg.equals("shake"))
				{// 震动
					shake();
				}	
				else if(msg.equals("showtask"))
				{// 展示任务
					// Normal mode only: reopen the mission goals mid-run, where a tap closes the
					// board and unpauses.
					if(StageData.getInstance().gameType!=StageData.GAMEMODE_CHALLENGE)
					{
						if(flowstage==null)
							flowstage=getFlowStage(null);
						else
							flowstage.clear();
						scld.loadScene("missionDetail");
						flowflag=true;
						setMissionTextShow(true);
					}
				}
				else if(msg.equals("resetitemstate"))
				{// 道具恢复
					// Items can be used again once the board reports it is ready.
					itemgroup.resetUsable();
				}
				else if(msg.equals("choose"))
				{
					// Opens the skill board with its three diamond-priced choices.
					setCoreGroupInput();
				}
				else if(msg.equals("wait"))
				{
					// Shrinks and tears down the skill board if it is open.
					ItemHide(scld.sceneActor.getCompositeById("skillBoard"));
				}
				else if(msg.equals("diamondpresent"))
				{
					flowflag=true;
					lockflag=false;
					flowstage.clear();
					scld.loadScene("ingameSetting");
					getDiamondBoardSetupPlus();
				}
				else
				{
					// Tutorial steps and hints run only outside challenge mode; step messages
					// refresh or show guide text, and some also point the hand.
					if(StageData.getInstance().gameType!=StageData.GAMEMODE_CHALLENGE)
					{
						if(msg.equals("step1"))
							guidegroup.Fresh("拖动红色糖块到目标位置完成三连消除（必须外侧三个才可以）");
						else if(msg.equals("step2"))
							guidegroup.Fresh("四连消除将触发颜色特效！让我们来试一下。（小技巧：相邻两个同色可以一起转动）");
						else if(msg.equals("step3"))
							guidegroup.Fresh("请继续消除并完成通关任务吧！");
						else if(msg.equals("step5"))
							guidegroup.Fresh("请继续消除并完成通关任务吧！");
						else if(msg.equals("step6"))
						{
							// Steps 6 and 7 point the hand at the item bar at two heights, 744
							// then 680, and bring it in front of the other play actors.
							hand.setVisible(true);
							hand.setPointToItem();
							hand.setSpinePosition(64,744);
							hand.toFront();
							guidegroup.Show("道具功能开启了，点击背包可以使用道具辅助战斗！");
						}
						else if(msg.equals("step7"))
						{
							hand.setVisible(true);
							hand.setPointToItem();
							hand.setSpinePosition(64,680);
							hand.toFront();
							guidegroup.Fresh("魔法棒道具可以让任意4个相邻元素变成同一个颜色（触发四连特效必备）");
						}
						else if(msg.equals("step8"))
						{
							// Step 8 hides the hand again.
							hand.setVisible(false);
							guidegroup.Fresh("请继续消除并完成通关任务吧！");
						}
						else if(msg.equals("step4"))
						{
							guidegroup.Hide();
						}
						else if(msg.equals("showstarttext"))
						{
							guidegroup.Show("点击任务区域可以查看详细通关目标和评星目标。");
						}
						else if(msg.equals("showstarttext1"))
						{
							guidegroup.Show("消除火焰元素将会触发火焰连弹。会生成额外的子弹哦。让我们尝试一下！");
						}
					}
				}
			}
		};
		
		// Item bar handler: each message switches the board into the matching item-use mode or
		// resets it.
		itemgroup=new ItemGroup()
		{
			@Override
			public void notify(Object obj,String msg)
			{
				super.notify(obj, msg);
				if(msg.equals("chgcolor"))
				{
					// The colour brush also turns on the board guide; hammer and resort only set
					// their mode.
					ringboard.setBrush();
					ringboard.setGuide(true);
				}
				else if(msg.equals("hammer"))
				{
					ringboard.setHammer();
				}
				else if(msg.equals("resort"))
				{
					ringboard.setResort();
				}
				else if(msg.equals("show"))
				{
					// Opening the bar clears any item state and turns the guide on; hiding it
					// clears the state and turns the guide off.
					ringboard.resetItemState();
					ringboard.setGuide(true);
				}
				else if(msg.equals("hide"))
				{
					ringboard.resetItemState();
					ringboard.setGuide(false);
				}
			}
		};
		hand=new GuideHandSpine();
		guidegroup=new GuideTextGroup();
		
		guidegroup.setVisible(false);
	    // Board is centred at (320, 480), the same centre used for every board on flowstage.
	    ringboard.setPosition(320, 480,Align.center);
	    // Order of addActor is draw order: board, item bar, guide text, then the hand on top.
	    stage.addActor(ringboard);
	    stage.addActor(itemgroup);
	    stage.addActor(guidegroup);
	    stage.addActor(hand);
	    
	    flowflag=false;
	    lockflag=false;        
	    // flowstage is created up front so later clear() calls never hit null.
	    flowstage=getFlowStage(null);
	    scld=RalriNoSystem.game.sceneloader;
	    rescueTime=0;
		GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "mainbgm", 1);
	    
	    // The loading overlay is added last so it draws above every play actor.
	    stage.addActor(ldgroup);
	    ldgroup.freshBlack();
	    
	    
	    
	    // The FPS display is created and then switched off.
	    showFPS();
	    this.setEnableFps(false);
	}
	
	/**
	 * addActor moves ldgroup to the end of the stage's children, so the overlay covers everything
	 * before the fade-in starts.
	 */
	public void FadeIn()
	{
	    stage.addActor(ldgroup);
	    ldgroup.freshBlack();
		ldgroup.FadeIn();
	}
	/**
	 * Keeps the given array itself as stagedata rather than copying it, so later boost-up toggles
	 * write into the caller's array. It then recomputes itemflag, hides the item bar and drops any
	 * pending rescue purchase.
	 */
	public void Init(int[] buffdata)
	{
		GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "mainbgm", 1);
		stagedata=buffdata;
	    setModeFlag();
	    itemgroup.HideItem();
	    buyflag=false;
	}
	/**
	 * Shakes the camera six times: each pair of 0.02 s tweens moves it to a random point within 16
	 * px of (320, 480) and back, 0.24 s in total. MathUtils.random(32) returns 0 to 32, so 16
	 * minus it is -16 to 16. For example, a draw of 5 gives x = 331.
	 */
	public void shake()
	{
		Timeline.createSequence()
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320+16-MathUtils.random(32),480+16-MathUtils.random(32)))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320,480))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320+16-MathUtils.random(32),480+16-MathUtils.random(32)))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320,480))	
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320+16-MathUtils.random(32),480+16-MathUtils.random(32)))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320,480))	
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320+16-MathUtils.random(32),480+16-MathUtils.random(32)))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320,480))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320+16-MathUtils.random(32),480+16-MathUtils.random(32)))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320,480))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320+16-MathUtils.random(32),480+16-MathUtils.random(32)))
		.push(Tween.to(stage.getCamera(), CameraAccessor.POS_XY, 0.02f).target(320,480)).start(manager);		
	}
	/**
	 * Rebuilds itemflag from stagedata: all 24 flags are cleared, then each chosen slot marks its
	 * item type. For example, with stItemNum 2, stItemType {4, 7} and stagedata {1, 0, 0}, only
	 * itemflag[4] becomes true. stItemNum must not exceed stagedata's three slots, and every type
	 * must be below 24.
	 */
	public void setModeFlag()
	{
		for(int i=0;i<24;i++)
		{
			itemflag[i]=false;
		}
		for(int i=0;i<StageData.getInstance().stItemNum;i++)
		{
			if(stagedata[i]!=0)
			itemflag[StageData.getInstance().stItemType[i]]=true;
		}
	}
	/**
	 * Builds a fresh Stage with a FitViewport at the game's original resolution on every call.
	 */
	public Stage getFlowStage(String name)
	{
		return new Stage(new FitViewport(RalriNoSystem.originalWidth,RalriNoSystem.originalHeight));
	}
	/**
	 * Opens the skill board: three buy buttons priced 3, 8 and 5 diamonds, a help button that pops
	 * the description board, and an invisible full-screen catcher that closes the board and tells
	 * the ring to wait.
	 */
	public void setCoreGroupInput()
	{
		lockflag=false;
		flowflag=true;
		flowstage.clear();
		scld.loadScene("ingameSetting");
		Gdx.input.setInputProcessor(flowstage);	
		CompositeItem opItem=scld.sceneActor.getCompositeById("skillBoard");
		CompositeItem sItem=scld.sceneActor.getCompositeById("skillDiscriptionBoard");
		
		// One style with the price font is shared by all three price labels.
		Label.LabelStyle pstyle=new Label.LabelStyle();
		pstyle.font=GameAssets.getInstance().fnt_itemprice2;
		
		opItem.getCompositeById("btnBuy1").getLabelById("text").setStyle(pstyle);
		opItem.getCompositeById("btnBuy2").getLabelById("text").setStyle(pstyle);
		opItem.getCompositeById("btnBuy3").getLabelById("text").setStyle(pstyle);
		
		// The label texts must match the price table in the click listener, since the listener,
		// not the label, decides the charge.
		opItem.getCompositeById("btnBuy1").getLabelById("text").setText("3");
		opItem.getCompositeById("btnBuy2").getLabelById("text").setText("8");
		opItem.getCompositeById("btnBuy3").getLabelById("text").setText("5");
		
		// The description board starts hidden at scale 0 and is positioned below the skill board
		// so help can pop it in place.
		sItem.setVisible(false);
		sItem.setScale(0);
		opItem.setPosition(320,720,Align.center);
		sItem.setPosition(320,544,Align.center);
		flowstage.addActor(opItem);
		flowstage.addActor(sItem);
		
		Image backc = new Image(GameAssets.getInstance().blackback);
		// Transparent backdrop: a touch anywhere outside the boards hides the skill board and
		// calls WaitCore. The touch is still passed on to the base touchDown.
		backc.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
			{
				ItemHide(scld.sceneActor.getCompositeById("skillBoard"));
				ringboard.WaitCore();
				return super.touchDown(event, x, y, pointer, button);
			}
		} ); 	 
		
		// Each button's name is set to its index (see the setName call below), and the listener
		// parses that name to pick both the price and the core type.
		SimpleButtonScript[] btn=new SimpleButtonScript[3];
		
		for(int i=0;i<3;i++)
		{
			btn[i] = new SimpleButtonScript();		
			btn[i].addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					int[] price={3,8,5};
					
					int type=Integer.valueOf(event.getListenerActor().getName());
					// Not enough diamonds opens the diamond board over the skill board. Otherwise
					// the core is awakened, the price is subtracted as a negative delta, and the
					// skill board closes.
					if(RalriNoSystem.game.MainData.getDiamondNum()<price[type])
					{
						getDiamondBoardSetup();
					}
					else
					{
						ringboard.AwakeCore(type);
						RalriNoSystem.game.MainData.setDiamondNum(-price[type]);
						ItemHide(scld.sceneActor.getCompositeById("skillBoard"));
					}
				}
			});		
			opItem.getCompositeById("btnBuy"+(i+1)).addScript(btn[i]);
			opItem.getCompositeById("btnBuy"+(i+1)).setName(""+i);
		}
		// Help pauses the board and pops the description with a 0.5 s bounce (1.0, 0.75, 1.0, 0.9,
		// 1.0).
		SimpleButtonScript help = new SimpleButtonScript();		
		help.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				CompositeItem item=scld.sceneActor.getCompositeById("skillDiscriptionBoard");
				ringboard.setPause(true);
				item.setVisible(true);
				item.setScale(0);
				item.toFront();
				
				Timeline.createSequence()
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(0.75f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(0.90f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f)).start(manager);		
			}

		});
		opItem.getCompositeById("btnHelp").addScript(help);
		
		
		Label.LabelStyle dstyle=new Label.LabelStyle();
		dstyle.font=GameAssets.getInstance().fnt_newadd;
		
		
		sItem.getLabelById("text1").setStyle(dstyle);
		sItem.getLabelById("text2").setStyle(dstyle);
		sItem.getLabelById("text3").setStyle(dstyle);
		
		sItem.getLabelById("text1").setText("火力强化 ：国王将使用火力强化光环，所有伤害将提高30%。");
		sItem.getLabelById("text2").setText("特效强化 ：国王将使用特效强化光环，三连消除即可触发糖果特效。");
		sItem.getLabelById("text3").setText("治愈魔法 ：国王将每10秒中使用一次恢复魔法，治疗战车生命力。");
		
		SimpleButtonScript close = new SimpleButtonScript();		
		// Close shrinks the description to 0 over 0.2 s, and only then hides it and unpauses, so
		// the board stays paused during the animation.
		close.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				CompositeItem item=scld.sceneActor.getCompositeById("skillDiscriptionBoard");
				Timeline.createSequence()
							.push(Tween.to(item, ActorAccessor.SCALE, 0.2f).target(0.0f))
							.push(Tween.call(new TweenCallback()
							{

								@Override
								public void onEvent(int type, BaseTween<?> source) {
									scld.sceneActor.getCompositeById("skillDiscriptionBoard").setVisible(false);
									ringboard.setPause(false);
								}
								
							}))
							.start(manager);	
			}

		});
		sItem.getCompositeById("btnClose").addScript(close);
		
		// The skill board starts at scale 0 and the bounce at the end grows it in; the backdrop is
		// sent to the back at alpha 0 so it catches touches without showing.
		opItem.setVisible(true);
		opItem.setScale(0);
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    backc.setColor(1, 1, 1, 0);
	    backc.setPosition(0, 0);
	    flowstage.addActor(backc);
	    backc.toBack();
	    Timeline.createSequence()
				.push(Tween.to(opItem, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(opItem, ActorAccessor.SCALE, 0.1f).target(0.75f))
				.push(Tween.to(opItem, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(opItem, ActorAccessor.SCALE, 0.1f).target(0.90f))
				.push(Tween.to(opItem, ActorAccessor.SCALE, 0.1f).target(1.0f)).start(manager);	
	}
	
	/**
	 * Wires the pause board: music and voice toggles, quit (fade out and leave), replay (back to
	 * the boost-up board for the current mode) and close (unpause and hide).
	 */
	public void setGameSettingInput()
	{
		Gdx.input.setInputProcessor(flowstage);	
		CompositeItem opItem=scld.sceneActor.getCompositeById("boardIngameSetting");
		opItem.setPosition(320,544,Align.center);
		opItem.setVisible(true);
		flowstage.addActor(opItem);
		CompositeItem mItem=opItem.getCompositeById("btnMusic");
		CompositeItem sItem=opItem.getCompositeById("btnVoice");
		// A clip image over a toggle button means that sound channel is off.
		mItem.getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bBGMFlag);
		sItem.getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bPCMFlag);
		
		SimpleButtonScript mbutton = new SimpleButtonScript();
		SimpleButtonScript sbutton = new SimpleButtonScript();
		
		mbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The click sound is played with the old flags, then the flag is flipped and the
				// music call is repeated with the new flags. Turning music off also sends
				// "closemusic" to the game.
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				RalriNoSystem.game.MainData.bBGMFlag=!RalriNoSystem.game.MainData.bBGMFlag;
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "mainbgm", 1);
				scld.sceneActor.getCompositeById("boardIngameSetting").getCompositeById("btnMusic").getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bBGMFlag);
				if(!RalriNoSystem.game.MainData.bBGMFlag)
					RalriNoSystem.game.notify(null,"closemusic");
			}

		});
		sbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				// The voice toggle follows the same order as the music toggle and sends
				// "closesound" when the channel is switched off.
				RalriNoSystem.game.MainData.bPCMFlag=!RalriNoSystem.game.MainData.bPCMFlag;
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "mainbgm", 1);
				scld.sceneActor.getCompositeById("boardIngameSetting").getCompositeById("btnVoice").getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bPCMFlag);
				if(!RalriNoSystem.game.MainData.bPCMFlag)
					RalriNoSystem.game.notify(null,"closesound");
			}

		});
		
		mItem.addScript(mbutton);
		sItem.addScript(sbutton);
		
		
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				// Quit removes and disposes the settings board immediately, then fades out; the
				// fade-out handler performs the screen switch.
				CompositeItem item=scld.sceneActor.getCompositeById("boardIngameSetting");
				scld.sceneActor.removeActor(item);
				item.dispose();
				flowstage.addActor(ldgroup);
				ldgroup.FadeOut();
			}

		});
		opItem.getCompositeById("btnQuitGame").addScript(backbutton);
		
		SimpleButtonScript retrybutton = new SimpleButtonScript();
		retrybutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				// Replay clears flowstage and disposes the settings board before loading the
				// boost-up scene that matches the current game type, because the setup method
				// looks its board up in the newly loaded scene.
				flowstage.clear();
				CompositeItem item=scld.sceneActor.getCompositeById("boardIngameSetting");
				scld.sceneActor.removeActor(item);
				item.dispose();
				if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL)
				{
					scld.loadScene("boostUpMenu");
					setBoostUpInputProcess(StageData.getInstance().stagenum);
				}
				else
				{
					scld.loadScene("challengeBoostUp");
					setChallengeBoostUp();
				}
				
			}

		});
		opItem.getCompositeById("btnReplayGame").addScript(retrybutton);
		
		SimpleButtonScript closebutton = new SimpleButtonScript();
		closebutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Close unpauses and then hides the board; ItemHide's callback returns input to
				// the play stage.
				ringboard.setPause(false);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				ItemHide(scld.sceneActor.getCompositeById("boardIngameSetting"));
			}

		});
		opItem.getCompositeById("btnClose").addScript(closebutton);
		ItemShow(opItem);
		
	}
	/**
	 * Builds one of two game-over boards, chosen by type: "hpempty" for the final failure board,
	 * or "buyRescue" for the 10-second paid revive offer. Input goes to flowstage and the game is
	 * told "gameover" before either board is built.
	 */
	public void setGameOverInput(String type)
	{
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    Gdx.input.setInputProcessor(flowstage);	
	    CompositeItem bItem=null;
		RalriNoSystem.game.notify(null,"gameover");
		if(type.equals("hpempty"))
		{
			bItem=scld.sceneActor.getCompositeById("boardGameFaild");
			bItem.setPosition(320,544,Align.center);
			flowstage.addActor(bItem);
			Label.LabelStyle style=new Label.LabelStyle();
			style.font=GameAssets.getInstance().fnt_stagenum;
			bItem.getLabelById("numStage").setStyle(style);
			// stagenum is zero-based, so stage index 4 is shown as 5.
			bItem.getLabelById("numStage").setText(""+(StageData.getInstance().stagenum+1));
			
			Label.LabelStyle fstyle=new Label.LabelStyle();
			fstyle.font=GameAssets.getInstance().fnt_faildreason;
			
			bItem.getLabelById("textFailedReason").setStyle(fstyle);
			bItem.getLabelById("textFailedReason").setText("消除的速度不够快啊...加油~");
			
			SimpleButtonScript backbutton = new SimpleButtonScript();
			backbutton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(
							RalriNoSystem.game.MainData.bBGMFlag,
							RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					// Back marks the failure board for disposal by the fade-out handler, then
					// starts the fade-out.
					itemhandle=scld.sceneActor.getCompositeById("boardGameFaild");
					flowstage.addActor(ldgroup);
					ldgroup.FadeOut();
				}

			});
			bItem.getCompositeById("btnClose").addScript(backbutton);
			
			SimpleButtonScript retrybutton = new SimpleButtonScript();
			retrybutton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(
							RalriNoSystem.game.MainData.bBGMFlag,
							RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					// Retry disposes the current scene before loading the boost-up scene, so the
					// board it wires comes from the new scene.
					scld.sceneActor.dispose();
					flowstage.clear();
					if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL)
						scld.loadScene("boostUpMenu");
					else
						scld.loadScene("challengeBoostUp");
					setBoostUpInputProcess(StageData.getInstance().stagenum);
				}

			});
			bItem.getCompositeById("btnRetry").addScript(retrybutton);
			
		}
		else if(type.equals("buyRescue"))
		{
			// Starts the countdown that render decreases each frame. The rescue scene also
			// contains the diamond purchase board, which is hidden here.
			rescueTime=10;
			bItem=scld.sceneActor.getCompositeById("boardRescue");
			scld.sceneActor.getCompositeById("buyJewelBoard").setVisible(false);
			bItem.setPosition(320,544,Align.center);
			bItem.setVisible(true);
			flowstage.addActor(bItem);
			
			Label.LabelStyle style=new Label.LabelStyle();
			style.font=GameAssets.getInstance().fnt_buyrescuecontent;
			bItem.getLabelById("textNolife").setStyle(style);

			bItem.getLabelById("textNolife").setText("没有生命了，是否立即满血复活？");
			
			Label.LabelStyle cstyle=new Label.LabelStyle();
			cstyle.font=GameAssets.getInstance().fnt_buyrescuelefttime;

			bItem.getLabelById("countDown").setStyle(cstyle);
			
			bItem.getLabelById("countDown").setText("10");
			
			SimpleButtonScript ctnbutton = new SimpleButtonScript();
			ctnbutton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Continue sets buyflag, which freezes the countdown, and asks the game for
					// the "rescuepresent" purchase.
					buyflag=true;
					RalriNoSystem.game.notify(null,"rescuepresent");
				}

			});
			bItem.getCompositeById("btnContinue").addScript(ctnbutton);
			
			SimpleButtonScript backbutton = new SimpleButtonScript();
			backbutton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Declining stops the countdown, drops the rescue board, loads the main scene
					// and reenters this method for the final failure board.
					rescueTime=0;
					buyflag=false;
					GameAssets.getInstance().SoundPlay(
							RalriNoSystem.game.MainData.bBGMFlag,
							RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					CompositeItem item=scld.sceneActor.getCompositeById("boardRescue");
					scld.sceneActor.removeActor(item);
					item.dispose();
					flowstage.clear();
					scld.loadScene("MainScene");
					setGameOverInput("hpempty");
				}

			});
			bItem.getCompositeById("btnClose").addScript(backbutton);		
		}
		// bItem is null when the type matches neither board. Nothing is shown then, but input has
		// already moved to flowstage.
		if(bItem!=null)
			ItemShow(bItem);
		
	}
	/**
	 * Completes a paid rescue: plays the click, shrinks the rescue board, restores the board,
	 * stops the countdown and clears buyflag.
	 */
	public void setResuceSuccess()
	{
		GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
		ItemHide(scld.sceneActor.getCompositeById("boardRescue"));
		ringboard.setRescue();
		rescueTime=0;
		ringboard.ElementStateCmp();
		buyflag=false;
	    
	}
	
	/**
	 * Shows the diamond purchase board on top of the board that is already open, without changing
	 * input or animating. Buy and close only hide it and unpause, so the board underneath stays.
	 */
	public void getDiamondBoardSetup()
	{
		CompositeItem bitem=scld.sceneActor.getCompositeById("buyJewelBoard");
		bitem.setVisible(true);
		flowstage.addActor(bitem);
		bitem.toFront();
		bitem.setPosition(320,480,Align.center);
		ringboard.setPause(true);
		
		SimpleButtonScript buybutton = new SimpleButtonScript();
		buybutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Buying sends "diamond1" to the game and unpauses before hiding the board.
				RalriNoSystem.game.notify(null,"diamond1");
				ringboard.setPause(false);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				scld.sceneActor.getCompositeById("buyJewelBoard").setVisible(false);
			}

		});
		bitem.getCompositeById("btnBuy").addScript(buybutton);
		
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				scld.sceneActor.getCompositeById("buyJewelBoard").setVisible(false);
				ringboard.setPause(false);
			}

		});
		bitem.getCompositeById("btnClose").addScript(backbutton);		
	}
	/**
	 * Standalone variant used when no other board is open. It takes input itself, pops in with
	 * ItemShow, and closes through ItemHide, which also ends the flow overlay.
	 */
	public void getDiamondBoardSetupPlus()
	{
		CompositeItem bitem=scld.sceneActor.getCompositeById("buyJewelBoard");
		Gdx.input.setInputProcessor(flowstage);	
		bitem.setVisible(true);
		flowstage.addActor(bitem);
		bitem.toFront();
		bitem.setPosition(320,480,Align.center);
		ringboard.setPause(true);
		
		SimpleButtonScript buybutton = new SimpleButtonScript();
		buybutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				RalriNoSystem.game.notify(null,"diamond1");
				ringboard.setPause(false);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				ItemHide(scld.sceneActor.getCompositeById("buyJewelBoard"));
			}

		});
		bitem.getCompositeById("btnBuy").addScript(buybutton);
		
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				ringboard.setPause(false);
				ItemHide(scld.sceneActor.getCompositeById("buyJewelBoard"));
			}

		});
		bitem.getCompositeById("btnClose").addScript(backbutton);	
		ItemShow(bitem);
	}	
	/**
	 * Builds the challenge boost-up board: pick up to three items, buying unowned ones with coins,
	 * then start a challenge run that costs vitality or leave.
	 */
	public void setChallengeBoostUp()
	{
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    Gdx.input.setInputProcessor(flowstage);	
    	// Stage data is loaded with -1 instead of a stage number; the slot types and counts below
    	// are read from it.
    	StageData.getInstance().getStageData(-1);
    	CompositeItem stItem=scld.sceneActor.getCompositeById("boardChallengeBoostUp");
    	stItem.setVisible(true);
    	stItem.setPosition(320,544,Align.center);
    	flowstage.addActor(stItem);
		Label.LabelStyle gstyle=new Label.LabelStyle();
		gstyle.font=GameAssets.getInstance().fnt_mubiaozi;
		stItem.getLabelById("textChallengePurpose").setStyle(gstyle);
		stItem.getLabelById("textChallengePurpose").setText("挑战模式中生存时间越长，击杀怪物越多将赢得更多奖励。");
		// All slots start unselected for this visit.
		stagedata[0]=0;
		stagedata[1]=0;
		stagedata[2]=0;
		SimpleButtonScript[] itemButton = new SimpleButtonScript[6];
    	for(int i=0;i<6;i++)
    	{
        	itemButton[i]=new SimpleButtonScript();
        	itemButton[i].addListener(new ClickListener()
	    	{
    	        @Override
    	        public void clicked(InputEvent event, float x, float y) {
    	            super.clicked(event, x, y);
    	            if(!lockflag)
    	            {
	    				GameAssets.getInstance().SoundPlay(
	    						RalriNoSystem.game.MainData.bBGMFlag,
	    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
	    	        	// The clicked button's name is its slot index (0 to 2), and each click
	    	        	// flips that slot between 0 and 1.
	    	        	int idx=Integer.valueOf(event.getListenerActor().getName());
	    	        	
	    	    		CompositeItem item=scld.sceneActor.getCompositeById("boardChallengeBoostUp");
	    	            stagedata[idx]=(stagedata[idx]+1)%2;
	    	            // Unowned item: selecting it adds its coin cost to buyCost unless that
	    	            // cost exceeds the coins not yet committed, in which case the shop opens
	    	            // on the item page. For example, with 100 coins, buyCost 60 and a cost of
	    	            // 50, 50 > 40 sends the player to the shop. With a cost of 30, buyCost
	    	            // becomes 90. Deselecting subtracts the cost again.
	    	            if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx])==0)
	    	            {
	    	            	if(stagedata[idx]==1)
	    	            	{
	    	            		if(FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx])>RalriNoSystem.game.MainData.getCoinNum()-buyCost)
	    	            		{
	    	            			buyCost=0;
	    	            			flowstage.clear();
	    	                    	scld.loadScene("shop");
	    	                    	setUpShopInputProcess(StageSecScreen.SHOP_ITEM);
	    	            		}
	    	            		else
	    	            			buyCost+=FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
	    	            	}
	    	            	else
	    	            	{
	    	            		buyCost-=FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
	    	            	}
	    	            }
	    	            else
	    	            {
			            	// Owned item: while selected, the label shows the count minus one and
			            	// itemCost marks one to deduct at start.
			            	if(stagedata[idx]==0)
			            	{
			            		item.getLabelById("itemNum"+(idx+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]));
			            		itemCost[idx]=0;
			            	}
			            	else
			            	{
			            		item.getLabelById("itemNum"+(idx+1)).setText(""+(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx])-1));
			            		itemCost[idx]=1;
			            	}
	    	            }
    	            }
    	        }
    	    });
    	}
		// Each slot has a buy-style button and an owned-style button. Both are named with the same
		// slot index so the shared listener logic handles either.
		stItem.getCompositeById("btnNormal1").addScript(itemButton[0]);
		stItem.getCompositeById("btnNormal1").setName(""+0);
		stItem.getCompositeById("btnHave1").addScript(itemButton[1]);
		stItem.getCompositeById("btnHave1").setName(""+0);
		stItem.getCompositeById("btnNormal2").addScript(itemButton[2]);
		stItem.getCompositeById("btnNormal2").setName(""+1);
		stItem.getCompositeById("btnHave2").addScript(itemButton[3]);
		stItem.getCompositeById("btnHave2").setName(""+1);
		stItem.getCompositeById("btnNormal3").addScript(itemButton[4]);
		stItem.getCompositeById("btnNormal3").setName(""+2);
		stItem.getCompositeById("btnHave3").addScript(itemButton[5]);
		stItem.getCompositeById("btnHave3").setName(""+2);
		
		Label.LabelStyle istyle=new Label.LabelStyle();
		istyle.font=GameAssets.getInstance().fnt_ingameitemnum;
		
		Label.LabelStyle pstyle=new Label.LabelStyle();
		pstyle.font=GameAssets.getInstance().fnt_itemprice;
	    for(int i=0;i<3;i++)
	    {
	    	// Slots at or beyond stItemNum are hidden entirely.
	    	if(i<StageData.getInstance().stItemNum)
	    	{
	    		stItem.getImageById("item"+(i+1)).setVisible(true);
	    		// Owned items show the count badge and the owned button. Unowned items show the
	    		// coin price on the buy button instead.
	    		if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i])>0)
	    		{
	    			stItem.getImageById("spcRound"+(i+1)).setVisible(true);
	    			stItem.getLabelById("itemNum"+(i+1)).setVisible(true);
	    			stItem.getLabelById("itemNum"+(i+1)).setStyle(istyle);
	    			stItem.getLabelById("itemNum"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
	    			stItem.getCompositeById("btnNormal"+(i+1)).setVisible(false);
					stItem.getCompositeById("btnHave"+(i+1)).setVisible(true);
	    		}
	    		else
	    		{
	    			// The unowned slot's button has its listeners cleared and is dimmed to 30%
	    			// alpha.
	    			stItem.getCompositeById("btnNormal"+(i+1)).clearListeners();
	    			stItem.getCompositeById("btnNormal"+(i+1)).setColor(1,1,1,0.3f);;
	    			stItem.getImageById("spcRound"+(i+1)).setVisible(false);
	    			stItem.getLabelById("itemNum"+(i+1)).setVisible(false);
	    			stItem.getCompositeById("btnNormal"+(i+1)).setVisible(true);
	    			stItem.getCompositeById("btnNormal"+(i+1)).getLabelById("text").setStyle(pstyle);
	    			stItem.getCompositeById("btnNormal"+(i+1)).getLabelById("text").setText(""+FuncTools.getItemCoinCost(StageData.getInstance().stItemType[i]));
					stItem.getCompositeById("btnHave"+(i+1)).setVisible(false);
	    		}
	    		// The icon region is named by item type plus one, and the icon's name stores the
	    		// raw type for the tap listener.
	    		stItem.getImageById("item"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, (StageData.getInstance().stItemType[i]+1)+""))));
	    		stItem.getLabelById("itemNum"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
	    		stItem.getImageById("item"+(i+1)).setName(""+StageData.getInstance().stItemType[i]);
	    		
	    		stItem.getImageById("item"+(i+1)).addListener(new InputListener()
	    		{
	    			@Override
	    			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
	    			{
	    				// Tapping an icon opens the item detail board in view-only mode (mode
	    				// false hides the use button).
	    				setDetailBoard(Integer.valueOf(event.getListenerActor().getName()),false);
	    				return super.touchDown(event, x, y, pointer, button);
	    			}
	    		} ); 	 
	    		// Deductions start at zero for every shown slot.
	    		itemCost[i]=0;
	    	}
	    	else
	    	{
	    		stItem.getImageById("item"+(i+1)).setVisible(false);
	    		stItem.getImageById("spcRound"+(i+1)).setVisible(false);
				stItem.getLabelById("itemNum"+(i+1)).setVisible(false);
				stItem.getCompositeById("btnNormal"+(i+1)).setVisible(false);
				stItem.getCompositeById("btnHave"+(i+1)).setVisible(false);
	    	}
	    }
	    
	    
	    // Start needs at least 5 vitality. It then locks the board, charges buyCost as a negative
	    // coin delta, spends vitality, deducts each slot's itemCost, tells the game
	    // "challengestart", clears the ring board and hides the boost-up board.
	    SimpleButtonScript startButton = new SimpleButtonScript();
	    startButton.addListener(new ClickListener()
	    	{
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	                super.clicked(event, x, y);
	                if(!lockflag)
	                {
	                	// Too little vitality: reset buyCost, fade out with the board marked for
	                	// disposal, and ask the second screen for its vitality gift.
	                	if(RalriNoSystem.game.MainData.getVit()>=5)
	                	{
	                		lockflag=true;
		    				GameAssets.getInstance().SoundPlay(
		    						RalriNoSystem.game.MainData.bBGMFlag,
		    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
		                	RalriNoSystem.game.MainData.setCoinNum(-buyCost);
		                	
		                	RalriNoSystem.game.MainData.vitCost();
		                	buyCost=0;
		        	        for(int i=0;i< StageData.getInstance().stItemNum;i++)
		        	        {
		        	        	RalriNoSystem.game.MainData.setItemNum(StageData.getInstance().stItemType[i],-itemCost[i]);
		        	        }
		        	        RalriNoSystem.game.notify(null,"challengestart");
		        	        ringboard.elementClear();
		        			ringboard.EnemyDataClear();
		        	        ItemHide(scld.sceneActor.getCompositeById("boardChallengeBoostUp"));
	                	}
	                	else
	                	{
		    				GameAssets.getInstance().SoundPlay(
		    						RalriNoSystem.game.MainData.bBGMFlag,
		    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
	                		buyCost=0;
	        				flowstage.addActor(ldgroup);
	        				ldgroup.FadeOut();
	        				itemhandle=scld.sceneActor.getCompositeById("boardChallengeBoostUp");
	        				RalriNoSystem.game.secScreen.setVitGift();
	                		
	                	}

	                }
	            }
	    	});
	    stItem.getCompositeById("btnStart").addScript(startButton);

		// Close discards pending coin costs, marks the board for disposal and fades out; it is
		// ignored once start has locked the board.
		SimpleButtonScript closeButton = new SimpleButtonScript();
		closeButton.addListener(new ClickListener()
			{
		        @Override
		        public void clicked(InputEvent event, float x, float y) {
		            super.clicked(event, x, y);
		            if(!lockflag)
		            {
		            	buyCost=0;
						flowstage.addActor(ldgroup);
						itemhandle=scld.sceneActor.getCompositeById("boardChallengeBoostUp");
						ldgroup.FadeOut();
	    				GameAssets.getInstance().SoundPlay(
	    						RalriNoSystem.game.MainData.bBGMFlag,
	    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
		            }
		        }
		    });
		stItem.getCompositeById("btnClose").addScript(closeButton);
	    // Centre origin plus scale 0 lets ItemShow's bounce grow the board out from its middle.
	    stItem.setOrigin(Align.center);
	    stItem.setScale(0);
	    ItemShow(stItem);
	}
	/**
	 * Shows the challenge result: rewards computed from the score, the score itself, and the
	 * stored top score with a new-record tip. Retry reloads the challenge boost-up, and close
	 * fades out.
	 */
	public void setChallengeResult()
	{
		// In challenge mode the rank argument is not used: slot 0 is coins with score/100 and slot
		// 1 is diamonds with score/100000. For example, a score of 250000 gives 2500 coins and 2
		// diamonds. A score of 1234 gives 12 coins and still shows the diamond slot with 0.
		int[] itemget=getItemData(0);
		
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    Gdx.input.setInputProcessor(flowstage);	
	    CompositeItem mItem=scld.sceneActor.getCompositeById("boardChallengeFinished");
	    Label.LabelStyle nstyle=new Label.LabelStyle();
	    nstyle.font=GameAssets.getInstance().fnt_itemprice2;
	    
	    mItem.setPosition(320,480,Align.center);
	    mItem.setVisible(true);
	    flowstage.addActor(mItem);
	    SimpleButtonScript backbutton = new SimpleButtonScript();
	    backbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				itemhandle=scld.sceneActor.getCompositeById("boardChallengeFinished");
				flowstage.addActor(ldgroup);
				ldgroup.FadeOut();
			}

		});
	    mItem.getCompositeById("btnClose").addScript(backbutton);
	    
	    SimpleButtonScript retrybutton = new SimpleButtonScript();
	    retrybutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				// Retry disposes the result board and reloads the challenge boost-up scene before
				// wiring it.
				CompositeItem item=scld.sceneActor.getCompositeById("boardChallengeFinished");
				scld.sceneActor.removeActor(item);
				item.dispose();
				flowstage.clear();
				scld.loadScene("challengeBoostUp");
				setChallengeBoostUp();
			}

		});
		mItem.getCompositeById("btnRetry").addScript(retrybutton);
		
		// Each nonzero entry holds item type plus one. Coins and diamonds are credited by the
		// amount three entries further on, other items add one, and zero entries hide their slot.
		for(int i=0;i<3;i++)
		{
			if(itemget[i]!=0)
			{
				mItem.getImageById("itemImg"+(i+1)).setVisible(true);
				mItem.getImageById("itemImg"+(i+1)).setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,( itemget[i])+"")));
				mItem.getLabelById("numItem"+(i+1)).setVisible(true);
				mItem.getLabelById("numItem"+(i+1)).setStyle(nstyle);
				if(itemget[i]-1==DataCtrl.ITEM_COIN_S)
				{
					RalriNoSystem.game.MainData.setCoinNum(itemget[i+3]);
					mItem.getLabelById("numItem"+(i+1)).setText(""+itemget[i+3]);
				}
				else if(itemget[i]-1==DataCtrl.ITEM_DIAMOND_S)
				{
					RalriNoSystem.game.MainData.setDiamondNum(itemget[i+3]);
					mItem.getLabelById("numItem"+(i+1)).setText(""+itemget[i+3]);
				}
				else
				{
					RalriNoSystem.game.MainData.setItemNum(itemget[i]-1,1);
					mItem.getLabelById("numItem"+(i+1)).setText("1");
				}
			}	
			else
			{
				mItem.getImageById("itemImg"+(i+1)).setVisible(false);
				mItem.getLabelById("numItem"+(i+1)).setVisible(false);
			}
		}
	    Label.LabelStyle gstyle=new Label.LabelStyle();
	    gstyle.font=GameAssets.getInstance().fnt_julijifen;
	    mItem.getLabelById("numScore").setStyle(gstyle);
	    
	    Label.LabelStyle rstyle=new Label.LabelStyle();
	    rstyle.font=GameAssets.getInstance().fnt_lishijilu;
	    mItem.getLabelById("numTop").setStyle(rstyle);
	    
	    mItem.getLabelById("numScore").setText(""+(int)ringboard.getScore());
	    
	    // setTopScore returns true when the stored record changed, which shows the new-high tip.
	    // The top label is then read back from the stored record.
	    if(RalriNoSystem.game.MainData.setTopScore(ringboard.getScore()))
	    {
	    	mItem.getImageById("tipNewHigh").setVisible(true);
	    }
	    else
	    	mItem.getImageById("tipNewHigh").setVisible(false);
	    mItem.getLabelById("numTop").setText(""+(int)RalriNoSystem.game.MainData.getTopScore());
	    ItemShow(mItem);
	}
	
	/**
	 * Opens the mission goals board in normal mode. With mode false (before play), a tap anywhere
	 * shrinks it and starts the countdown spine. With mode true (mid-run), a tap hides it and
	 * unpauses. Challenge mode skips the board and plays the spine at once.
	 */
	public void setMissionTextShow(boolean mode)
	{
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    Gdx.input.setInputProcessor(flowstage);	
		if(StageData.getInstance().gameType==StageData.GAMEMODE_NORMAL)
		{
		    CompositeItem mItem=scld.sceneActor.getCompositeById("boardMissionDetail");
		    mItem.setVisible(true);
		    flowstage.addActor(mItem);
		    
			Label.LabelStyle style=new Label.LabelStyle();
			style.font=GameAssets.getInstance().fnt_missionstatussmall;
			
			Label.LabelStyle tstyle=new Label.LabelStyle();
			tstyle.font=GameAssets.getInstance().fnt_targettext;
			
			Label.LabelStyle mstyle=new Label.LabelStyle();
			mstyle.font=GameAssets.getInstance().fnt_mainTargetText;
		    // Up to four goals: each shown goal gets its icon, count and description, and the
		    // first uses the main-target font.
		    for(int i=0;i<4;i++)
		    {
		    	if(i<StageData.getInstance().taskNum)
		    	{
		    		mItem.getImageById("missionImg"+(i+1)).setVisible(true);
		    		mItem.getLabelById("missionNum"+(i+1)).setVisible(true);
		    		mItem.getLabelById("missionText"+(i+1)).setVisible(true);
		    		
		    		mItem.getImageById("missionImg"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task,FuncTools.getTaskName(StageData.getInstance().goalType[i]))))); 
		    		mItem.getLabelById("missionNum"+(i+1)).setStyle(style);
		    		if(i==0)
		    			mItem.getLabelById("missionText"+(i+1)).setStyle(mstyle);
		    		else
		    			mItem.getLabelById("missionText"+(i+1)).setStyle(tstyle);
		    		mItem.getLabelById("missionNum"+(i+1)).setText(""+StageData.getInstance().goalNum[i]);
		    		mItem.getLabelById("missionText"+(i+1)).setText(FuncTools.getTaskDetail(StageData.getInstance().goalType[i], StageData.getInstance().goalNum[i]));
		    	}
		    	else
		    	{
		    		mItem.getImageById("missionImg"+(i+1)).setVisible(false);
		    		mItem.getLabelById("missionNum"+(i+1)).setVisible(false);
		    		mItem.getLabelById("missionText"+(i+1)).setVisible(false);
		    	}
		    }
		    CompositeItem nItem=mItem.getCompositeById("newMonsterBoard");
		    // getNewMonster returns -1 when the stage introduces no new monster, which hides that
		    // panel. The "new" tip shows until the stage has been cleared once.
		    int iMonsterIdx = FuncTools.getNewMonster(StageData.getInstance().stagenum);
		    if(iMonsterIdx!=-1)
		    {
		    	nItem.setVisible(true);
		    	if(RalriNoSystem.game.MainData.getStageState(StageData.getInstance().stagenum)==DataCtrl.STATE_CLEAR)
		    	{
					nItem.getImageById("tipNew").setVisible(false);
		    	}
		    	else
		    	{
					nItem.getImageById("tipNew").setVisible(true);
		    	}
		    	Label.LabelStyle nstyle=new Label.LabelStyle();
			    nstyle.font=GameAssets.getInstance().fnt_newMonDetail;
		    	Label.LabelStyle nastyle=new Label.LabelStyle();
			    nastyle.font=GameAssets.getInstance().fnt_newMonName;

		    	
				nItem.getLabelById("textMonName").setStyle(nastyle);
				nItem.getLabelById("textMonAttack").setStyle(nstyle);
				nItem.getLabelById("textMonSpeed").setStyle(nstyle);
				nItem.getLabelById("textMonLife").setStyle(nstyle);
				nItem.getLabelById("textMonName").setText(FuncTools.getEnemyAtt(iMonsterIdx, 0));
				nItem.getLabelById("textMonAttack").setText(FuncTools.getEnemyAtt(iMonsterIdx, 1));
				nItem.getLabelById("textMonSpeed").setText(FuncTools.getEnemyAtt(iMonsterIdx, 2));
				nItem.getLabelById("textMonLife").setText(FuncTools.getEnemyAtt(iMonsterIdx, 3));
				nItem.getImageById("monImg").setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task,FuncTools.getTaskName(iMonsterIdx+41))));
		    }
		    else
		    {
		    	nItem.setVisible(false);
		    }
		    // Pre-start mode: the listener goes on flowstage's root, so a tap anywhere counts.
		    // flowstage.clear() in the tween callback removes the listener along with the board,
		    // which stops a second tap from restarting the countdown.
		    if(!mode)
		    {
		    	mItem.setPosition(320,576,Align.center);
		    	mItem.clearListeners();
		    	mItem.setScale(1);
		    	flowstage.addListener(new InputListener()
			    {
				    @Override
				    public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
				    {
				    	Timeline.createSequence()
								.push(Tween.to(scld.sceneActor.getCompositeById("boardMissionDetail"), ActorAccessor.SCALE, 0.2f).target(0.0f))
								.push(Tween.call(new TweenCallback()
								{

									@Override
									public void onEvent(int type, BaseTween<?> source) {
											CompositeItem item=scld.sceneActor.getCompositeById("boardMissionDetail");
											scld.sceneActor.removeActor(item);
											item.dispose();
											flowstage.clear();
					
											// The start spine is added after the clear so it stays
											// on flowstage; its "gamestart" message begins play.
											startspine.PlaySpine();
											flowstage.addActor(startspine);
											startspine.toFront();
											GameAssets.getInstance().SoundPlay(
													RalriNoSystem.game.MainData.bBGMFlag,
													RalriNoSystem.game.MainData.bPCMFlag, "calldown3", 1);
									}
									
								}))
								.start(manager);
				    	return super.touchDown(event, x, y, pointer, button);
				    }
			    });
				//触发界面外开始游戏.
		    	ringboard.CleareData();
		    	return;
		    }

		    // Mid-run mode: the root listener closes the board and resumes play.
		    mItem.setPosition(320,576,Align.center);
		    mItem.setScale(1);
		    mItem.clearListeners();
		    flowstage.addListener(new InputListener()
			    {
				    @Override
				    public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
				    {
				    	ItemHide(scld.sceneActor.getCompositeById("boardMissionDetail"));
				    	ringboard.setPause(false);
						return super.touchDown(event, x, y, pointer, button);
				    }
			    });
			
		}
		else
		{
			// Challenge runs have no goals board, so the countdown spine plays immediately.
			startspine.PlaySpine();
			flowstage.addActor(startspine);
			startspine.toFront();
		}
	}
	/**
	 * Builds the stage-clear board: a remaining-HP bar and percentage, a stage number, a rank
	 * animation, and up to three rewards credited at once. Next fades out to the stage map.
	 */
	public void setMissionCompleteInput()
	{
		// random(32) returns 0 to 32, and % 3 maps those 33 values evenly onto 0, 1 and 2 (11
		// each). That value is the reward roll's rank, separate from irank, which the rank spine
		// shows.
		int itemgetNum=MathUtils.random(32)%3;
		int irank=ringboard.getRank();
		RalriNoSystem.game.notify(null,"gamecomplete");	
		Gdx.input.setInputProcessor(flowstage);	
		// The win spine is created and added to flowstage only on the first clear.
		if(winspine==null)
		{
			winspine=new WinSpine();
			flowstage.addActor(winspine);
			winspine.toFront();
		}
		int[] itemget=getItemData(itemgetNum);
		CompositeItem cmItem=scld.sceneActor.getCompositeById("boardMissionCompleted");
		cmItem.getLabelById("numStage").setText(StageData.getInstance().stagenum+"1");
		cmItem.setPosition(320,544,Align.center);
		flowstage.addActor(cmItem);
		cmItem.setVisible(true);
		cmItem.setScale(1);
		// The HP bar image is moved into a table sized to the bar width times the remaining HP
		// rate. For example, a 300 px bar at rate 0.6 becomes 180 px, and the label shows
		// (int)(0.6*100) = 60%.
		Table tbl=new Table();
		ImageItem img=cmItem.getImageById("hpBar");
		float x=img.getX();
		float y=img.getY();
		tbl.setSize((int)(img.getWidth()*ringboard.getHPRate()),img.getHeight());
		tbl.add(img);
		cmItem.addActor(tbl);
		tbl.setPosition(x,y);
		
		Label.LabelStyle style=new Label.LabelStyle();
		style.font=GameAssets.getInstance().fnt_hptext;
		cmItem.getLabelById("numHpLeft").setStyle(style);
		cmItem.getLabelById("numHpLeft").setText(((int)(ringboard.getHPRate()*100))+"%");
		
		Label.LabelStyle tstyle=new Label.LabelStyle();
		tstyle.font=GameAssets.getInstance().fnt_stagenum2;
		cmItem.getLabelById("numStage").setStyle(tstyle);
		// The stage label is shown one-based with the stage-number font.
		cmItem.getLabelById("numStage").setText((StageData.getInstance().stagenum+1)+"");
		
		Label.LabelStyle nstyle=new Label.LabelStyle();
		nstyle.font=GameAssets.getInstance().fnt_finishitemnum;
		// The rank spine is built once and reused, but it is added again on every clear because
		// flowstage is cleared between boards.
		if(rankspine==null)
		{
			rankspine=new RankSpine();
		}
		flowstage.addActor(rankspine);
		rankspine.Appear(irank);
		rankspine.toFront();
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(
						RalriNoSystem.game.MainData.bBGMFlag,
						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				// Next marks the completion board for disposal by the fade-out handler.
				itemhandle=scld.sceneActor.getCompositeById("boardMissionCompleted");
				flowstage.addActor(ldgroup);
				ldgroup.FadeOut();
			}

		});
		cmItem.getCompositeById("btnNextStage").addScript(backbutton);
		
		// In normal mode only the coin slot uses an amount (entry 3); every other reward adds one
		// item and is labelled x1.
		for(int i=0;i<3;i++)
		{
			if(itemget[i]!=0)
			{
				cmItem.getImageById("itemImg"+(i+1)).setVisible(true);
				cmItem.getImageById("itemImg"+(i+1)).setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,( itemget[i])+"")));
				cmItem.getLabelById("numItem"+(i+1)).setVisible(true);
				cmItem.getLabelById("numItem"+(i+1)).setStyle(nstyle);
				if(itemget[i]-1==DataCtrl.ITEM_COIN_S)
				{
					RalriNoSystem.game.MainData.setCoinNum(itemget[3]);
					
					cmItem.getLabelById("numItem"+(i+1)).setText("x"+itemget[3]);
				}
				else
				{
					RalriNoSystem.game.MainData.setItemNum(itemget[i]-1,1);
					cmItem.getLabelById("numItem"+(i+1)).setText("x1");
				}
			}
			else
			{
				cmItem.getImageById("itemImg"+(i+1)).setVisible(false);
				cmItem.getLabelById("numItem"+(i+1)).setVisible(false);
			}
		}
	}		
	/**
	 * Returns six ints: entries 0 to 2 hold reward item type plus one (0 means empty) and entries
	 * 3 to 5 hold amounts. setStageState is called with true before the mode check, so it runs for
	 * challenge results too; its return value picks the normal-mode coin table. Callers pass a
	 * rank from 0 to 2.
	 */
	public int[] getItemData(int rank)
	{
		int[] data=new int[6];
		int[] itemnum={50,150,300,10,30,80};
		int[] itemb={DataCtrl.ITEM_VIT_S,DataCtrl.ITEM_COIN_S,DataCtrl.ITEM_ST_FIRE,DataCtrl.ITEM_ST_DOUBLELIFE};
		int num=0;
		boolean flag=RalriNoSystem.game.MainData.setStageState( StageData.getInstance().stagenum,true);
		for(int i=0;i<6;i++)
			data[i]=0;
		if(StageData.getInstance().gameType==StageData.GAMEMODE_CHALLENGE)// Challenge
		{
			data[0]=DataCtrl.ITEM_COIN_S+1;
			data[3]=(int)ringboard.getScore()/100;
			data[1]=DataCtrl.ITEM_DIAMOND_S+1;
			data[4]=(int)ringboard.getScore()/100000;
		}
		else// Normal
		{
			// num is how many rewards to grant. Rank 0 gives 1. The others roll random(64) % 32,
			// whose 65 inputs are not uniform. For rank 1, values below 2 occur 5 times in 65,
			// giving 2 rewards. For rank 2, below 4 occurs 9 times in 65. For rank 3, below 2
			// gives 3 rewards (5/65) and below 8 gives 2 (17/65).
			if(rank==0)
				num=1;
			else if(rank==1)
			{
				if(MathUtils.random(64)%32<2)
					num=2;
				else
					num=1;
			}
			else if(rank==2)
			{
				if(MathUtils.random(64)%32<4)
					num=2;
				else
					num=1;
			}
			else if(rank==3)
			{
				num=MathUtils.random(64)%32;
				if(num<2)
					num=3;
				else if(num<8)
					num=2;
				else
					num=1;
			}
			// When setStageState returns true, the coins come from the first half of the table
			// (50, 150, 300 by rank), the stage bonus item fills slot 1, and at least two rewards
			// are granted. Otherwise the coins come from the second half (10, 30, 80) and no bonus
			// is added.
			if(flag)
			{
				data[0]=DataCtrl.ITEM_COIN_S+1;
				data[3]=itemnum[rank];
				data[1]=StageData.getInstance().bonusitem+1;
				if(num<2)
					num=2;
			}
			else
			{
				data[0]=DataCtrl.ITEM_COIN_S+1;
				data[3]=itemnum[rank+3];
			}
			// Three rewards add a random pick from the four-entry table to slot 2. Two rewards
			// fill slot 1 only if the bonus item has not already taken it. random(64) % 4 favours
			// index 0 with 17 of 65 draws against 16 for each other index.
			if(num>2)
			{
				data[2]=itemb[MathUtils.random(64)%4]+1;
			}
			else if(num>1)
			{
				if(data[1]==0)
					data[1]=itemb[MathUtils.random(64)%4]+1;
			}
		}
		return data;
	}
	/**
	 * Builds the normal-mode boost-up board for the given zero-based stage: stage number, up to
	 * four goals, up to three item slots with lock icons for unused slots, a new-monster panel,
	 * and start and close buttons.
	 */
	public void setBoostUpInputProcess(int stagenum)
	{
		Gdx.input.setInputProcessor(flowstage);	
    	// The stage's data is loaded first, because the slot types, goal lists and counts below
    	// all come from StageData.
    	StageData.getInstance().getStageData(stagenum);
    	CompositeItem stItem=scld.sceneActor.getCompositeById("boardBoostUp");
    	stItem.setVisible(true);
	    stItem.setPosition(320,576,Align.center);
    	flowstage.addActor(stItem);
    	// All slots start unselected for this visit.
    	stagedata[0]=0;
    	stagedata[1]=0;
    	stagedata[2]=0;
    	SimpleButtonScript[] itemButton = new SimpleButtonScript[6];
    	for(int i=0;i<6;i++)
    	{
        	itemButton[i]=new SimpleButtonScript();
        	itemButton[i].addListener(new ClickListener()
	    	{
    	        @Override
    	        public void clicked(InputEvent event, float x, float y) {
    	            super.clicked(event, x, y);
    	            if(!lockflag)
    	            {
	    				GameAssets.getInstance().SoundPlay(
	    						RalriNoSystem.game.MainData.bBGMFlag,
	    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
	    	        	// Same toggle rules as the challenge board. In this version, when an
	    	        	// unowned item is unaffordable the boost-up board is also detached and
	    	        	// disposed before the shop scene loads.
	    	        	int idx=Integer.valueOf(event.getListenerActor().getName());
	    	        	
	    	    		CompositeItem item=scld.sceneActor.getCompositeById("boardBoostUp");
	    	            stagedata[idx]=(stagedata[idx]+1)%2;
	    	            if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx])==0)
	    	            {
	    	            	if(stagedata[idx]==1)
	    	            	{
	    	            		if(FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx])>RalriNoSystem.game.MainData.getCoinNum()-buyCost)
	    	            		{
	    	            			buyCost=0;
	    	            			scld.sceneActor.removeActor(item);
	    	            			item.dispose();
	    	            			flowstage.clear();

	    	            			scld.loadScene("shop");
	    	    					setUpShopInputProcess(StageSecScreen.SHOP_ITEM);
	    	                    	//Go to shop.
	    	            		}
	    	            		else
	    	            			buyCost+=FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);

	    	            	}
	    	            	else
	    	            	{
	    	            		buyCost-=FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
	    	            	}
	    	            }
	    	            else
	    	            {
			            	if(stagedata[idx]==0)
			            	{
			            		item.getLabelById("itemNum"+(idx+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]));
			            		itemCost[idx]=0;
			            	}
			            	else
			            	{
			            		item.getLabelById("itemNum"+(idx+1)).setText(""+(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx])-1));
			            		itemCost[idx]=1;
			            	}
	    	            }
    	            }
    	        }
    	    });
    	}
		// Buy-style and owned-style buttons of a slot share the slot index as their name, which
		// the listener parses.
		stItem.getCompositeById("btnNormal1").addScript(itemButton[0]);
		stItem.getCompositeById("btnNormal1").setName(""+0);
		stItem.getCompositeById("btnHave1").addScript(itemButton[1]);
		stItem.getCompositeById("btnHave1").setName(""+0);
		stItem.getCompositeById("btnNormal2").addScript(itemButton[2]);
		stItem.getCompositeById("btnNormal2").setName(""+1);
		stItem.getCompositeById("btnHave2").addScript(itemButton[3]);
		stItem.getCompositeById("btnHave2").setName(""+1);
		stItem.getCompositeById("btnNormal3").addScript(itemButton[4]);
		stItem.getCompositeById("btnNormal3").setName(""+2);
		stItem.getCompositeById("btnHave3").addScript(itemButton[5]);
		stItem.getCompositeById("btnHave3").setName(""+2);
		
		
		
		Label.LabelStyle sstyle=new Label.LabelStyle();
		sstyle.font=GameAssets.getInstance().fnt_stagenum;
		stItem.getLabelById("numStage").setStyle(sstyle);
		stItem.getLabelById("numStage").setColor(Color.WHITE);
		stItem.getLabelById("numStage").setText(""+(stagenum+1));
		// The stage number label is moved up 12 px after its text and font are set.
		stItem.getLabelById("numStage").setPosition(stItem.getLabelById("numStage").getX(),stItem.getLabelById("numStage").getY()+12);
		Label.LabelStyle style=new Label.LabelStyle();
		style.font=GameAssets.getInstance().fnt_missionstatussmall;
	    // Shown goals get an icon and count; goals at or beyond taskNum hide both.
	    for(int i=0;i<4;i++)
	    {
	    	if(i<StageData.getInstance().taskNum)
	    	{
    			stItem.getImageById("purpose"+(i+1)).setVisible(true);
    			stItem.getLabelById("mission"+(i+1)).setVisible(true);
			
    			stItem.getImageById("purpose"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task,FuncTools.getTaskName(StageData.getInstance().goalType[i])))));
    			stItem.getLabelById("mission"+(i+1)).setStyle(style);
    			stItem.getLabelById("mission"+(i+1)).setColor(Color.WHITE);
    			stItem.getLabelById("mission"+(i+1)).setText(""+StageData.getInstance().goalNum[i]);
	    	}
	    	else
	    	{
	    		stItem.getImageById("purpose"+(i+1)).setVisible(false);
	    		stItem.getLabelById("mission"+(i+1)).setVisible(false);
	    	}
	    }
		Label.LabelStyle istyle=new Label.LabelStyle();
		istyle.font=GameAssets.getInstance().fnt_ingameitemnum;
		
		Label.LabelStyle pstyle=new Label.LabelStyle();
		pstyle.font=GameAssets.getInstance().fnt_itemprice;	
		
	    // Used slots hide the lock icon. Owned and unowned items are shown as in the challenge
	    // board, and unused slots show only the lock.
	    for(int i=0;i<3;i++)
	    {
	    	if(i<StageData.getInstance().stItemNum)
	    	{
	    		stItem.getImageById("lock"+(i+1)).setVisible(false);
	    		stItem.getImageById("item"+(i+1)).setVisible(true);
	    		if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i])>0)
	    		{
	    			stItem.getImageById("spcRound"+(i+1)).setVisible(true);
	    			stItem.getLabelById("itemNum"+(i+1)).setVisible(true);
	    			stItem.getLabelById("itemNum"+(i+1)).setStyle(istyle);
	    			stItem.getLabelById("itemNum"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
	    			stItem.getCompositeById("btnNormal"+(i+1)).setVisible(false);
					stItem.getCompositeById("btnHave"+(i+1)).setVisible(true);
	    		}
	    		else
	    		{
	    			stItem.getCompositeById("btnNormal"+(i+1)).clearListeners();
	    			stItem.getCompositeById("btnNormal"+(i+1)).setColor(1,1,1,0.3f);;
	    			stItem.getImageById("spcRound"+(i+1)).setVisible(false);
	    			stItem.getLabelById("itemNum"+(i+1)).setVisible(false);
	    			stItem.getCompositeById("btnNormal"+(i+1)).setVisible(true);
	    			
	    			stItem.getCompositeById("btnNormal"+(i+1)).getLabelById("text").setStyle(pstyle);
	    			stItem.getCompositeById("btnNormal"+(i+1)).getLabelById("text").setText(""+FuncTools.getItemCoinCost(StageData.getInstance().stItemType[i]));
	    			
					stItem.getCompositeById("btnHave"+(i+1)).setVisible(false);
	    		}
	    		stItem.getImageById("item"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion( FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, (StageData.getInstance().stItemType[i]+1)+""))));
	    		stItem.getLabelById("itemNum"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
	    		stItem.getImageById("item"+(i+1)).setName(""+StageData.getInstance().stItemType[i]);
	    		
	    		stItem.getImageById("item"+(i+1)).addListener(new InputListener()
	    		{
	    			@Override
	    			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
	    			{
	    				setDetailBoard(Integer.valueOf(event.getListenerActor().getName()),false);
	    				return super.touchDown(event, x, y, pointer, button);
	    			}
	    		} ); 	 
	    		itemCost[i]=0;
	    	}
	    	else
	    	{
	    		stItem.getImageById("lock"+(i+1)).setVisible(true);
	    		stItem.getImageById("item"+(i+1)).setVisible(false);
	    		stItem.getImageById("spcRound"+(i+1)).setVisible(false);
				stItem.getLabelById("itemNum"+(i+1)).setVisible(false);
				stItem.getCompositeById("btnNormal"+(i+1)).setVisible(false);
				stItem.getCompositeById("btnHave"+(i+1)).setVisible(false);
	    	}
	    }
		CompositeItem nItem=stItem.getCompositeById("newMonsterBoard");
		// The new-monster panel follows the same rules as on the mission detail board.
		int iMonsterIdx = FuncTools.getNewMonster(stagenum);
		if(iMonsterIdx!=-1)
		{
	    	nItem.setVisible(true);
	    	if(RalriNoSystem.game.MainData.getStageState(stagenum)==DataCtrl.STATE_CLEAR)
	    	{
				nItem.getImageById("tipNew").setVisible(false);
	    	}
	    	else
	    	{
				nItem.getImageById("tipNew").setVisible(true);

	    	}
	    	Label.LabelStyle nstyle=new Label.LabelStyle();
		    nstyle.font=GameAssets.getInstance().fnt_newMonDetail;
	    	Label.LabelStyle nastyle=new Label.LabelStyle();
		    nastyle.font=GameAssets.getInstance().fnt_newMonName;

	    	
			nItem.getLabelById("textMonName").setStyle(nastyle);
			nItem.getLabelById("textMonAttack").setStyle(nstyle);
			nItem.getLabelById("textMonSpeed").setStyle(nstyle);
			nItem.getLabelById("textMonLife").setStyle(nstyle);
			nItem.getLabelById("textMonName").setText(FuncTools.getEnemyAtt(iMonsterIdx, 0));
			nItem.getLabelById("textMonAttack").setText(FuncTools.getEnemyAtt(iMonsterIdx, 1));
			nItem.getLabelById("textMonSpeed").setText(FuncTools.getEnemyAtt(iMonsterIdx, 2));
			nItem.getLabelById("textMonLife").setText(FuncTools.getEnemyAtt(iMonsterIdx, 3));
			nItem.getImageById("monImg").setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task,FuncTools.getTaskName(iMonsterIdx+41))));

		}
		else
		{
	    	nItem.setVisible(false);
		}
	    
	    
	    // Same start rules as the challenge board (vitality of at least 5, coin and item
	    // deductions) but sends "stagestart".
	    SimpleButtonScript startButton = new SimpleButtonScript();
	    startButton.addListener(new ClickListener()
	    	{
	            @Override
	            public void clicked(InputEvent event, float x, float y) {
	                super.clicked(event, x, y);
	                if(!lockflag)
	                {
                	if(RalriNoSystem.game.MainData.getVit()>=5)
                	{
                		lockflag=true;
		    				GameAssets.getInstance().SoundPlay(
		    						RalriNoSystem.game.MainData.bBGMFlag,
		    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
		                	RalriNoSystem.game.MainData.setCoinNum(-buyCost);
		                	
		                	RalriNoSystem.game.MainData.vitCost();
		                	buyCost=0;
		        	        for(int i=0;i< StageData.getInstance().stItemNum;i++)
		        	        {
		        	        	RalriNoSystem.game.MainData.setItemNum(StageData.getInstance().stItemType[i],-itemCost[i]);
		        	        }
		        	        RalriNoSystem.game.notify(null,"stagestart");
		        	        ringboard.elementClear();
		        			ringboard.EnemyDataClear();
		        	        ItemHide(scld.sceneActor.getCompositeById("boardBoostUp"));
                	}
                	else
                	{
	    				GameAssets.getInstance().SoundPlay(
	    						RalriNoSystem.game.MainData.bBGMFlag,
	    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
                		buyCost=0;
        				flowstage.addActor(ldgroup);
        				ldgroup.FadeOut();
        				itemhandle=scld.sceneActor.getCompositeById("boardBoostUp");
        				RalriNoSystem.game.secScreen.setVitGift();
                		
                	}
	
	                }
	            }
	    	});
	    stItem.getCompositeById("btnStart").addScript(startButton);

	    // Stage data is loaded again for this stage. The listeners read StageData when clicked, so
	    // it must still hold this stage then.
	    StageData.getInstance().getStageData(stagenum);
		SimpleButtonScript closeButton = new SimpleButtonScript();
		closeButton.addListener(new ClickListener()
			{
		        @Override
		        public void clicked(InputEvent event, float x, float y) {
		            super.clicked(event, x, y);
		            // Close discards pending coin costs and fades out with the board marked for
		            // disposal, unless start already locked the board.
		            if(!lockflag)
		            {
	    				GameAssets.getInstance().SoundPlay(
	    						RalriNoSystem.game.MainData.bBGMFlag,
	    						RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
	            	buyCost=0;
    				flowstage.addActor(ldgroup);
    				ldgroup.FadeOut();
    				itemhandle=scld.sceneActor.getCompositeById("boardBoostUp");
		            }
		        }
		    });
		stItem.getCompositeById("btnClose").addScript(closeButton);
	    stItem.setOrigin(Align.center);
	    stItem.setScale(0);
		ItemShow(stItem);
	}
	
	/**
	 * Shows an item's name and description. With mode true, a Use button appears for items that
	 * have a use mode; vitality items hide it when vitality is full. Otherwise a tap on the board
	 * closes it, and a tap on the shared invisible backdrop always closes it.
	 */
	public void setDetailBoard(int itemType,boolean mode)
	{
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    CompositeItem item=scld.sceneActor.getCompositeById("boardItemDetail");
	    // The backdrop is moved into the board and offset so it covers the screen. For example, a
	    // 400 x 300 board centred at (320, 480) gets the backdrop at (-120, -330) in board
	    // coordinates, which is screen (0, 0).
	    item.addActor(back);
	    back.toBack();
	    back.setColor(1,1,1,0);
	    back.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
	    back.setOrigin(Align.center);
	    item.setPosition(320,480,Align.center);
	    back.setPosition(item.getWidth() / 2 - 320, item.getHeight() / 2 - 480);		
	    item.setVisible(true);
	    item.toFront();
	    flowstage.addActor(item);
	    
	    Label.LabelStyle nstyle=new Label.LabelStyle();
	    nstyle.font=GameAssets.getInstance().fnt_itemname;
	    
	    item.getLabelById("textItemName").setStyle(nstyle);
	    item.getLabelById("textItemName").setText(FuncTools.getItemDetail(itemType)[0]);

	    Label.LabelStyle istyle=new Label.LabelStyle();
	    istyle.font=GameAssets.getInstance().fnt_mubiaozi;
	    
	    item.getLabelById("textItemDiscription").setStyle(istyle);
	    item.getLabelById("textItemDiscription").setText(FuncTools.getItemDetail(itemType)[1]);
	    // Clearing the listeners first means the size check is always true, so every open attaches
	    // a new use script and stores this item's type as the button name.
	    item.getCompositeById("btnUse").clearListeners();
	    if(item.getCompositeById("btnUse").getListeners().size==0)
	    {
		    SimpleButtonScript usebutton = new SimpleButtonScript();
		    usebutton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(
							RalriNoSystem.game.MainData.bBGMFlag,
							RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					int type=Integer.valueOf(event.getListenerActor().getName());
					// One item is consumed first, then its effect is applied. Vitality items add
					// recovery tiers 0 to 2, coin items add 500, 30000 or 200000, and diamond
					// items add 20, 120 or 30.
					RalriNoSystem.game.MainData.setItemNum(type, -1);
					switch(type)
					{
						case DataCtrl.ITEM_VIT_S:
							RalriNoSystem.game.MainData.setTotalVitRecover(0);
							break;
						case DataCtrl.ITEM_VIT_M:
							RalriNoSystem.game.MainData.setTotalVitRecover(1);
							break;
						case DataCtrl.ITEM_VIT_L:
							RalriNoSystem.game.MainData.setTotalVitRecover(2);
							break;
						case DataCtrl.ITEM_COIN_S:
							RalriNoSystem.game.MainData.setCoinNum(500);
							break;
						case DataCtrl.ITEM_COIN_M:
							RalriNoSystem.game.MainData.setCoinNum(30000);
							break;
						case DataCtrl.ITEM_COIN_L:
							RalriNoSystem.game.MainData.setCoinNum(200000);
							break;
						case DataCtrl.ITEM_DIAMOND_S:
							RalriNoSystem.game.MainData.setDiamondNum(20);
							break;
						case DataCtrl.ITEM_DIAMOND_M:
							RalriNoSystem.game.MainData.setDiamondNum(120);
							break;
						case DataCtrl.ITEM_DIAMOND_L:
							RalriNoSystem.game.MainData.setDiamondNum(30);
							break;
					}
					scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
				}

			});
		    item.getCompositeById("btnUse").addScript(usebutton);
		    item.getCompositeById("btnUse").setName(""+itemType);
		    
		}

		// A new backdrop listener is added on every open. It hides the board only while it is
		// visible.
		back.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
			{
				if(scld.sceneActor.getCompositeById("boardItemDetail").isVisible())
					scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
				return super.touchDown(event, x, y, pointer, button);
			}
    	});
	    
		if(FuncTools.getItemUseMode(itemType)!=0&&mode==true)
		{
			if(itemType>=DataCtrl.ITEM_VIT_S&&itemType<=DataCtrl.ITEM_VIT_L)
			{
				if(RalriNoSystem.game.MainData.isVitMax())
					item.getCompositeById("btnUse").setVisible(false);
				else
					item.getCompositeById("btnUse").setVisible(true);	
			}
			else
			{
				item.getCompositeById("btnUse").setVisible(true);
			}
		}
		else
		{
			item.getCompositeById("btnUse").setVisible(false);
			item.addListener(new InputListener()
			{
				@Override
				public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
				{
					if(scld.sceneActor.getCompositeById("boardItemDetail").isVisible())
						scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
					return super.touchDown(event, x, y, pointer, button);
				}
	    	});			
		}
	}
	/**
	 * Shows the confirm board over a 20% dark backdrop, placed the same way as on the detail
	 * board. The confirm button is rewired on every open and only hides the board.
	 */
	public void setNoVitBoard()
	{
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
	    CompositeItem item=scld.sceneActor.getCompositeById("boardConfirm");
	    item.addActor(back);
	    back.toBack();
	    back.setColor(1,1,1,0.2f);
	    back.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
	    back.setOrigin(Align.center);
	    item.setPosition(320,480,Align.center);
	    back.setPosition(item.getWidth() / 2 - 320, item.getHeight() / 2 - 480);		
	    item.setVisible(true);
	    item.toFront();
	    flowstage.addActor(item);

	    item.getCompositeById("btnConfirm").clearListeners();
	    if(item.getCompositeById("btnConfirm").getListeners().size==0)
	    {
		    SimpleButtonScript usebutton = new SimpleButtonScript();
		    usebutton.addListener(new ClickListener()
			{
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(
							RalriNoSystem.game.MainData.bBGMFlag,
							RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					scld.sceneActor.getCompositeById("boardConfirm").setVisible(false);
				}

			});
		    item.getCompositeById("btnConfirm").addScript(usebutton);
		    
		}
	}
	
	/**
	 * Opens the shop: the gift, item and diamond lists are placed side by side in a pager, with
	 * tabs, per-entry tap handling and a diamond label that render keeps current. imode picks the
	 * first page.
	 */
	public void setUpShopInputProcess(int imode)
	{
		Table tbl=new Table();
		tbl.setSize(640f, 576f);
		Gdx.input.setInputProcessor(flowstage);
		CompositeItem gItem=scld.sceneActor.getCompositeById("shopBoard");
	    gItem.setPosition(320,480,Align.center);
	    gItem.setVisible(true);
	    flowstage.addActor(gItem);
	    
	    CompositeItem itemBox=scld.sceneActor.getCompositeById("itemList");
	    CompositeItem giftBox=scld.sceneActor.getCompositeById("giftBoxList");
	    CompositeItem goldBox=scld.sceneActor.getCompositeById("goldList");
	    
	    Group gp=new Group();
	    gp.setSize(1632f,576f);
	    
	    // Each list is centred at x = 272, 816 or 1360, the middles of three 544-wide slots in the
	    // 1632-wide group. The pane is 640 - 32 - 64 = 544 wide, so one list fills it at a time.
	    giftBox.setPosition(272f-giftBox.getWidth()/2,320f-giftBox.getHeight()/2);
	    itemBox.setPosition(816f-itemBox.getWidth()/2,320f-itemBox.getHeight()/2);
	    goldBox.setPosition(1360f-goldBox.getWidth()/2,320f-goldBox.getHeight()/2);
	    
	    gp.addActor(giftBox);
	    gp.addActor(itemBox);
	    gp.addActor(goldBox);
	    
	    tbl.add(gp);
	    tbl.setPosition(320,448,Align.center);
	    
	    shopPane=new ScrollPane(tbl);
	    shopPane.setSize(640-32-64,576);
	    shopPane.setPosition(320,448,Align.center);
	    gItem.addActor(shopPane);
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				bShopping=false;
				ItemHide(scld.sceneActor.getCompositeById("shopBoard"));
			}
		});
	    gItem.getCompositeById("btnClose").addScript(backbutton);
	    
	    SimpleButtonScript addbutton = new SimpleButtonScript();
	    addbutton.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The add-jewel button jumps to the diamond page.
				shopMode=StageSecScreen.SHOP_DIAMOND;
				setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
			}
		});
	    gItem.getCompositeById("btnAddJewel").addScript(addbutton);	    
	    gItem.getCompositeById("shop").getLabelById("numJewel").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
	    
	    // chgflg makes render hold the scroll on the starting page until the pane stops panning.
	    shopMode=imode;
	    chgflg=true;
	    setShopMode(gItem);
	    
	    
	    for(int i=0;i<3;i++)
	    {
	    	// Tab hit areas are transparent images named 0 to 2. A tap sets shopMode from the name
	    	// and scrolls to name × 544.
	    	gItem.getImageById("btnField"+(i+1)).setColor(1,1,1,0);
	    	gItem.getImageById("btnField"+(i+1)).setName(""+i);
	    	gItem.getImageById("btnField"+(i+1)).addListener(new InputListener()
	    	{
	    		@Override
	    		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
	    		{
	    			shopMode=Integer.valueOf(event.getListenerActor().getName());
	    			setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
	    			shopPane.setScrollX(shopMode*544);
	    			shopPane.setFlingTime(0);
	    			return super.touchDown(event, x, y, pointer, button);
	    		}
			});
	    	
	    }
	    
	    Label.LabelStyle style=new Label.LabelStyle();
	    style.font=GameAssets.getInstance().fnt_itemprice;
	    
	    for(int i=0;i<6;i++)
	    {
    		itemBox.getImageById("itemImg"+(i+1)).setVisible(true);
    		itemBox.getLabelById("priceItem"+(i+1)).setVisible(true);
    		itemBox.getLabelById("priceItem"+(i+1)).setStyle(style);
    		itemBox.getLabelById("priceItem"+(i+1)).setText("10");
    		itemBox.getImageById("itemImg"+(i+1)).setName(""+FuncTools.getShopItemType(i));
    		// Item entries: touchDown returns true, so this listener also receives the drag and
    		// release of that touch. A release that was not preceded by a drag opens the purchase
    		// board, with the entry's name as both the item type and the board name.
    		itemBox.getImageById("itemImg"+(i+1)).addListener(new InputListener()
    		{
    			@Override
    			public void touchDragged(InputEvent event, float x, float y,int pointer)
    			{
    				super.touchDragged(event, x, y, pointer);
    				lockflag=false;
    			}
    			@Override
    			public void touchUp(InputEvent event, float x, float y,int pointer, int button)
    			{
    				super.touchUp(event, x, y, pointer, button);
    				if(lockflag)
    				{
    					lockflag=false;
    					// After a purchase, the board named here is refreshed through
    					// boardNumFresh.
    					sceneString="shopBoard";
    					ItemBuySetUp(Integer.valueOf(event.getListenerActor().getName()),event.getListenerActor().getName());
    				}

    			}
    			@Override
    			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
    			{
    				lockflag=true;
    				return true;
    			}
    		} ); 				
	    }
	    
	    for(int i=0;i<3;i++)
	    {
	    	giftBox.getCompositeById("giftItem"+(i+1)).setName(""+i);
	    	// Gift entries use the same tap-without-drag test and grant bundle 0, 1 or 2 on
	    	// release.
	    	giftBox.getCompositeById("giftItem"+(i+1)).addListener(new InputListener()
    		{
    			@Override
    			public void touchDragged(InputEvent event, float x, float y,int pointer)
    			{
    				super.touchDragged(event, x, y, pointer);
    				lockflag=false;
    			}
    			@Override
    			public void touchUp(InputEvent event, float x, float y,int pointer, int button)
    			{
    				super.touchUp(event, x, y, pointer, button);
    				if(lockflag)
    				{
    					lockflag=false;
    					getGift(Integer.valueOf(event.getListenerActor().getName()));
    				}

    			}
    			@Override
    			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button)
    			{
    				lockflag=true;
    				return true;
    			}
    		} );  
	    }
	    
		SimpleButtonScript[] buybutton=new SimpleButtonScript[3];
	    
	    for(int i=0;i<3;i++)
	    {
	    	buybutton[i]=new SimpleButtonScript();
	    	goldBox.getCompositeById("btnBuy"+(i+1)).setName(""+i);
    		buybutton[i].addListener(new ClickListener()
	    		{
		    		@Override
		    		public void clicked(InputEvent event, float x, float y) {
		    			super.clicked(event, x, y);
		    			// Each diamond button adds its index times 5 diamonds, so index 2 adds 10.
		    			RalriNoSystem.game.MainData.setDiamondNum(Integer.valueOf(event.getListenerActor().getName())*5);
		    		}

		    	});
    		goldBox.getCompositeById("btnBuy"+(i+1)).addScript(buybutton[i]);
	    }
		

		ItemShow(gItem);

		// bShopping is set last so render's shop refresh runs only once the board and pane exist.
		bShopping=true;
	}

	/**
	 * Grants a bundle: 0 gives a medium vitality, a large vitality and a three-colour item; 1
	 * gives large coins and two fire items; 2 gives two large vitality and two three-colour items.
	 * Each setItemNum call adds one, and any other index does nothing.
	 */
	public void getGift(int itype)
	{
		switch(itype)
		{
			case 0:
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_M, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_L, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_3COLOR, 1);
				break;
			case 1:
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_COIN_L, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_FIRE, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_FIRE, 1);
				break;
			case 2:
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_L, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_L, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_3COLOR, 1);
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_3COLOR, 1);
				break;
		}
	}
	
	/**
	 * Marks the current page: all six tab images are hidden, then the current page shows its large
	 * image and the other two their small ones. It also scrolls the pane, centres the arrow on the
	 * chosen tab (tab centre minus half the arrow width), and shows add-jewel only on the gift
	 * page. shopPane must already exist.
	 */
	public void setShopMode(CompositeItem gItem)
	{
		gItem.getImageById("smallGift").setVisible(false);
		gItem.getImageById("bigGift").setVisible(false);
		gItem.getImageById("smallItem").setVisible(false);
		gItem.getImageById("bigItem").setVisible(false);
		gItem.getImageById("smallGold").setVisible(false);
		gItem.getImageById("bigGold").setVisible(false);
		float x;
		switch(shopMode)
		{
			case StageSecScreen.SHOP_GIFT:
				gItem.getImageById("bigGift").setVisible(true);
				gItem.getImageById("smallItem").setVisible(true);
				gItem.getImageById("smallGold").setVisible(true);
				x=gItem.getImageById("btnField1").getX(Align.center)-gItem.getImageById("arrow").getWidth()/2;
				gItem.getImageById("arrow").setX(x);
				shopPane.setFlingTime(0);
				shopPane.setScrollX(0);
				
				gItem.getCompositeById("btnAddJewel").setVisible(true);
				break;
			case StageSecScreen.SHOP_ITEM:
				gItem.getImageById("smallGift").setVisible(true);
				gItem.getImageById("bigItem").setVisible(true);
				gItem.getImageById("smallGold").setVisible(true);
				x=gItem.getImageById("btnField2").getX(Align.center)-gItem.getImageById("arrow").getWidth()/2;
				gItem.getImageById("arrow").setX(x);
				shopPane.setFlingTime(0);
				shopPane.setScrollX(544);
				gItem.getCompositeById("btnAddJewel").setVisible(false);
				break;
			case StageSecScreen.SHOP_DIAMOND:
				gItem.getImageById("smallGift").setVisible(true);
				gItem.getImageById("smallItem").setVisible(true);
				gItem.getImageById("bigGold").setVisible(true);
				x=gItem.getImageById("btnField3").getX(Align.center)-gItem.getImageById("arrow").getWidth()/2;
				gItem.getImageById("arrow").setX(x);
				shopPane.setFlingTime(0);
				shopPane.setScrollX(1088);
				gItem.getCompositeById("btnAddJewel").setVisible(false);
				break;
		}
	}
	
	/**
	 * Opens the purchase board for one item type over the shared 20% backdrop. The chosen quantity
	 * is kept as the quantity label's name, so every button reads and writes it there.
	 */
	public void ItemBuySetUp(int itemType,String name)
	{
	    CompositeItem bItem=scld.sceneActor.getCompositeById("boardBuyItem");
	    bItem.addActor(back);
		back.toBack();
		back.setColor(1,1,1,0.2f);
	    back.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
	    back.setOrigin(Align.center);
	    bItem.setPosition(320,480,Align.center);
	    back.setPosition(bItem.getWidth() / 2 - 320, bItem.getHeight() / 2 - 480);		
	    bItem.setVisible(true);
	    bItem.toFront();
		
	    bItem.setPosition(320, 480, Align.center);
	    bItem.setVisible(true);
	    flowstage.addActor(bItem);
	    bItem.getImageById("imgItemIcon").setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, itemType+1+"")));
	    bItem.getLabelById("textItemName").setText(FuncTools.getItemDetail(itemType)[0]); 
	    bItem.getLabelById("textItemDiscription").setText(FuncTools.getItemDetail(itemType)[1]); 
	    bItem.getLabelById("textBuyNum").setName("1");
	    bItem.getLabelById("textBuyNum").setText(bItem.getLabelById("textBuyNum").getName());
	    bItem.getLabelById("textMyGold").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
	    bItem.setName(name);

	    // Close, minus, plus and buy are wired only while they have no listeners, so they are
	    // attached once per board instance and reused on later opens.
	    if(bItem.getCompositeById("btnClose").getListeners().size==0)
	    {
	    	SimpleButtonScript backbutton = new SimpleButtonScript();
	    	backbutton.addListener(new ClickListener()
	    	{
	    		@Override
	    		public void clicked(InputEvent event, float x, float y) {
	    			super.clicked(event, x, y);
	    			scld.sceneActor.getCompositeById("boardBuyItem").setVisible(false);
	    		}
	    	});
	    	bItem.getCompositeById("btnClose").addScript(backbutton);
	    }
	    if(bItem.getCompositeById("btnMinus").getListeners().size==0)
	    {
	    	SimpleButtonScript minusbutton = new SimpleButtonScript();
	    	minusbutton.addListener(new ClickListener()
	    	{
	    		@Override
	    		public void clicked(InputEvent event, float x, float y) {
	    			super.clicked(event, x, y);
					// Minus never goes below 1: 3 becomes 2, and 1 stays 1. Plus has no upper
					// bound.
					int buyNum=Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					if(buyNum>1)
						buyNum--;
					else
						buyNum=1;
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setName(buyNum+"");
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setText(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
	    		}
	    	});
	    	bItem.getCompositeById("btnMinus").addScript(minusbutton);
	    }
	    if(bItem.getCompositeById("btnPlus").getListeners().size==0)
	    {
	    	SimpleButtonScript plusbutton = new SimpleButtonScript();
	    	plusbutton.addListener(new ClickListener()
	    	{
	    		@Override
	    		public void clicked(InputEvent event, float x, float y) {
	    			super.clicked(event, x, y);
					int buyNum=Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					buyNum++;
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setName(buyNum+"");
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setText(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
	    		}
	    	});
	    	bItem.getCompositeById("btnPlus").addScript(plusbutton);
	    }
	    if(bItem.getCompositeById("btnBuy").getListeners().size==0)
	    {
	    	SimpleButtonScript buybutton = new SimpleButtonScript();
	    	buybutton.addListener(new ClickListener()
	    	{
	    		@Override
	    		public void clicked(InputEvent event, float x, float y) {
	    			super.clicked(event, x, y);
	    			scld.sceneActor.getCompositeById("boardBuyItem").setVisible(false);
					// Buy charges quantity times the item price as a negative diamond delta, adds
					// the items, refreshes the board named in sceneString, then clears
					// sceneString. The item type comes from the button's name, which is set after
					// the wiring on every open.
					int buyNum=Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					int type=Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName());
					RalriNoSystem.game.MainData.setDiamondNum(-buyNum*FuncTools.getItemPrice(type));
					RalriNoSystem.game.MainData.setItemNum(type, buyNum);
					boardNumFresh(sceneString);
					sceneString=null;
				}
	    	});
	    	bItem.getCompositeById("btnBuy").addScript(buybutton);
	    }
	    // The buy button reads the item type from its name, so refresh it for every opened item.
	    bItem.getCompositeById("btnBuy").setName(""+itemType);
	}
	
	/**
	 * Refreshes item counts on a named board after a purchase. Only "boardBoostUp" and
	 * "boardMyStamina" change any widgets; other names only look the composite up.
	 */
	public void boardNumFresh(String name)
	{
		CompositeItem item=scld.sceneActor.getCompositeById(name);
		if(name.equals("boardBoostUp"))
		{
		    // Boost-up slots switch between the owned-style and buy-style buttons according to the
		    // current inventory, and unused slots are hidden.
		    for(int i=0;i<3;i++)
		    {
		    	if(i<StageData.getInstance().stItemNum)
		    	{
		    		item.getImageById("item"+(i+1)).setVisible(true);
		    		if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i])>0)
		    		{
		    			item.getImageById("spcRound"+(i+1)).setVisible(true);
		    			item.getLabelById("itemNum"+(i+1)).setVisible(true);
		    			item.getCompositeById("btnNormal"+(i+1)).setVisible(false);
						item.getCompositeById("btnHave"+(i+1)).setVisible(true);
		    		}
		    		else
		    		{
		    			item.getImageById("spcRound"+(i+1)).setVisible(false);
		    			item.getLabelById("itemNum"+(i+1)).setVisible(false);
		    			item.getCompositeById("btnNormal"+(i+1)).setVisible(true);
						item.getCompositeById("btnHave"+(i+1)).setVisible(false);
		    		}
		    		item.getImageById("item"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task, StageData.getInstance().goalType[i]+""))));
		    		item.getLabelById("itemNum"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
		    	}
		    	else
		    	{
		    		item.getImageById("item"+(i+1)).setVisible(false);
		    		item.getImageById("spcRound"+(i+1)).setVisible(false);
					item.getLabelById("itemNum"+(i+1)).setVisible(false);
					item.getCompositeById("btnNormal"+(i+1)).setVisible(false);
					item.getCompositeById("btnHave"+(i+1)).setVisible(false);
		    	}
		    }
		}
		else if(name.equals("boardMyStamina"))
		{
		    // Stamina slot i maps to item type ITEM_VIT_S + i. Owned items show use and a count,
		    // and unowned items show buy.
		    for(int i=0;i<3;i++)
		    {
		    	if(RalriNoSystem.game.MainData.getItemNum(i+DataCtrl.ITEM_VIT_S)>0)
		    	{
		    		item.getCompositeById("btnBuy"+(i+1)).setVisible(false);
		    		item.getCompositeById("btnUse"+(i+1)).setVisible(true);
		    		item.getImageById("lifeItemBottom"+(i+1)).setVisible(true);
		    		item.getLabelById("numLeft"+(i+1)).setVisible(true);
		    		
		    		item.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
		    		item.getLabelById("numLeft"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i+DataCtrl.ITEM_VIT_S));
		    	}
		    	else
		    	{
		    		item.getCompositeById("btnBuy"+(i+1)).setVisible(true);
		    		item.getCompositeById("btnUse"+(i+1)).setVisible(false);
		    		item.getImageById("lifeItemBottom"+(i+1)).setVisible(false);
		    		item.getLabelById("numLeft"+(i+1)).setVisible(false);
		    	}
		    	
		    }
		}
	}
	
	/**
	 * Pops a board in: it is made visible, a half-dark backdrop is placed behind everything on
	 * flowstage, and its scale bounces over nine 0.1 s steps (0.9 s) to settle at 1. Callers set
	 * the scale to 0 first so the pop starts from nothing.
	 */
	public void ItemShow(CompositeItem item)
	{
		item.setVisible(true);
	    GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
		Image backc=new Image(GameAssets.getInstance().blackback);
		backc.setColor(1,1,1,0.5f);
		backc.setPosition(0,0);
		flowstage.addActor(backc);
		backc.toBack();
		Timeline.createSequence()
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(0.75f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(0.90f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(0.95f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(0.99f))
				.push(Tween.to(item, ActorAccessor.SCALE, 0.1f).target(1.0f))
				
				.start(manager);		
	}
	/**
	 * Shrinks a board to scale 0 over 0.2 s. Listeners are cleared first so it ignores taps while
	 * shrinking.
	 */
	public void ItemHide(CompositeItem item)
	{
	    item.clearListeners();
	    // The board is kept in itemhandle because the callback reads the field, not the parameter,
	    // when it runs.
	    itemhandle=item;
		Timeline.createSequence()
		.push(Tween.to(item, ActorAccessor.SCALE, 0.2f).target(0.0f))
		.push(Tween.call(new TweenCallback()
		{

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// After the shrink: flow flags reset, flowstage is emptied, the board and
					// every remaining scene item are detached and disposed, and input returns to
					// the play stage.
					flowflag=false;
					lockflag=false;
					flowstage.clear();
					scld.sceneActor.removeActor(itemhandle);
					itemhandle.dispose();
					for (IBaseItem bitem: scld.sceneActor.getItems()) 
					{
						if(bitem!=null)
						{
							scld.sceneActor.removeActor((Actor) bitem);
							bitem.dispose();
						}
					}
					Gdx.input.setInputProcessor(stage);	
				}
			
		}))
		.start(manager);		
	}
	/**
	 * Runs only while this screen is the current one. Each frame it draws the play stage, advances
	 * all tweens, draws flowstage on top when a board is open, runs the rescue countdown, and
	 * handles shop paging.
	 */
	@Override
	public void render(float delta) {
		if (RalriNoSystem.game.getScreen()==this)
		{
			super.render(delta);
			manager.update(delta);
			if(flowflag)
			{
				flowstage.act();
				flowstage.draw();						
			}
			// The countdown shows whole seconds by truncation, so 9.7 s shows "9". It stops at 0,
			// and a pending purchase blanks the label and freezes the timer.
			if(rescueTime>0)
			{
				if(!buyflag)
				{
					rescueTime-=delta;
					scld.sceneActor.getCompositeById("boardRescue").getLabelById("countDown").setText(""+(int)rescueTime);
					if(rescueTime<=0)
						rescueTime=0;
				}
				else
				{
					scld.sceneActor.getCompositeById("boardRescue").getLabelById("countDown").setText("");

				}
			}
			// The diamond label is refreshed every frame so purchases show at once, and fling time
			// is zeroed so the pane never coasts.
			if(bShopping)
			{
				scld.sceneActor.getCompositeById("shop").getLabelById("numJewel").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
				shopPane.setFlingTime(0);
			    // While chgflg is set, the scroll is held on the current page and released once
			    // panning stops.
			    if(chgflg)
			    {
			    	switch(shopMode)
			    	{
			    		case StageSecScreen.SHOP_GIFT:
			    			shopPane.setScrollX(0);
			    			break;
			    		case StageSecScreen.SHOP_ITEM:
			    			shopPane.setScrollX(544);
			    			break;
			    		case StageSecScreen.SHOP_DIAMOND:
			    			shopPane.setScrollX(1088);
			    			break;			    		
			    	}
			    	if(!shopPane.isPanning())
			    	{
			    		chgflg=false;
			    	}
			    }
			    else
			    {
			    	// After a drag ends, the pane snaps to the nearest page. 272 and 816 are the
			    	// midpoints between offsets 0, 544 and 1088, so for example x = 300 snaps to
			    	// the item page at 544.
			    	if(!shopPane.isPanning())
			    	{
				    	float x=shopPane.getScrollX();
				    	if(scld.sceneActor.getCompositeById("shopBoard")!=null)
				    	{
					    	if(x<272)
					    	{
				    			shopPane.setScrollX(0);
				    			shopMode=StageSecScreen.SHOP_GIFT;
					    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
					    	}
					    	else if(x>816)
					    	{
				    			shopPane.setScrollX(1088);
				    			shopMode=StageSecScreen.SHOP_DIAMOND;
					    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));						    		
					    	}
					    	else
					    	{
				    			shopPane.setScrollX(544);
				    			shopMode=StageSecScreen.SHOP_ITEM;
					    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
					    	}
				    	}
			    	}

			    }

			}
		}
		
	}
	/**
	 * Showing the screen gives input back to the play stage.
	 */
	@Override
	public void show()
	{
		super.show();
		Gdx.input.setInputProcessor(stage);	
		
	}
	/**
	 * Releases the groups, spines and flowstage and kills every running tween so no callback
	 * touches disposed boards.
	 */
	@Override
	public void dispose() {
		super.dispose();
		ldgroup.dispose();
		ringboard.dispose();
		guidegroup.dispose();
		manager.killAll();
		if(rankspine!=null)
			rankspine.dispose();
		if(startspine!=null)
			startspine.dispose();
		if(winspine!=null)
			winspine.dispose();
		itemgroup.dispose();
		flowstage.dispose();
	}
	
	/**
	 * Any message sent to the screen itself sets the interrupt flag and asks the game to exit.
	 */
	@Override
	public void notify(Object obj,String msg)
	{
		super.notify(obj, msg);
		this.setInterrupt(true);
    	RalriNoSystem.game.notify(null, "SYSTEM_EXIT");
	}
}
