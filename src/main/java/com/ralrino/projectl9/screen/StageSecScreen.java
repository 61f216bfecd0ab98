package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.group.GuideTextGroup;
import com.ralrino.projectl9.group.LoadingGroup;
import com.ralrino.projectl9.spine.ElementSpine;
import com.ralrino.projectl9.spine.EnemySpine;
import com.ralrino.projectl9.spine.GuideHandSpine;
import com.ralrino.projectl9.spine.VitSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.ParticlePoolHelper;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * World map screen: a scrolling 640x960 map of 100 stage points and 9 rank locks, with a second
 * stage (flowstage) for menus and the guide overlay.
 */
public class StageSecScreen extends RalriNoScreen{

	@Override
	public void notify(Object obj, String state)
	{
		// Every notification to this screen, whatever its state, interrupts it and asks the game
		// to exit.
		super.notify(obj, state);
		setInterrupt(true);
		RalriNoSystem.game.notify(null, "SYSTEM_EXIT");
	}

	public static final int SHOP_GIFT = 0;
	public static final int SHOP_ITEM = 1;
	public static final int SHOP_DIAMOND = 2;

	public static final int OPRATE_NULL = 0;
	public static final int OPRATE_VIT_BUY = 1;
	
	private int guidestep;
	private int guidetype;
	
	public int shopMode;
	
	private Stage flowstage = null;
	private CompositeItem cmItem = null;
    private Table tbl[] = new Table[3];
	private MyScrollPane sp[] = new MyScrollPane[3];
	private TweenManager manager = new TweenManager();
	private int stagedata[] = new int[3];
	private ButtonGroup menuButton[] = new ButtonGroup[9];
	private float maplength ;
	public class MyScrollPane extends ScrollPane
	{
	public MyScrollPane(Actor widget) {
		super(widget);
		// Zero overscroll, so the map never scrolls past its ends.
		this.setupOverscroll(0, 0, 0);
	}
	
	// jumps to the position at once, without the smooth scroll
	public void setScrollYImd(int y)
	{
		setScrollY(y);
		// Moving the visual position along with the target skips the smooth scroll animation.
		visualScrollY(y);
		setForceScroll(false, false);
	}
		
	}

	private GuideHandSpine hand = null;
	
	private ScrollPane shopPane = null;
	private VitSpine vitSpine = null;
	private int[] itemCost = new int[3];
	private LoadingGroup ldgroup = null;
	private Image back = null;
	private EnemySpine[] enemyspine = new EnemySpine[14];
	private ElementSpine elementspine = null;
	private ParticlePoolHelper unlockptl = null;
	private int unx ;
	private int uny ;
	private int unlockDis ;
	private SceneLoader scld = null;
	private CompositeItem itemhandle = null;
	private float vitfreshtime = 0;
	private boolean flowflag;
	private boolean chgflg;
	private GuideTextGroup guidegroup;
	private boolean newflag;
	private boolean lockflag;
	private int secstage;
	private boolean timeflag;
	private boolean bShopping;
	private String sceneString;
	private int buyCost;
	private boolean loadinflag;
	private boolean setvitflag;
	
	public StageSecScreen(){
		back = new Image(GameAssets.getInstance().blackback);
		
		ldgroup = new LoadingGroup(){
		@Override
		public void notify(Object obj, String state)
		{
			super.notify(obj,state);
			if(state.equals("outcomplete"))
			{
				// The fade-out has finished: vitality is charged, then the main screen is built
				// once and reused. Init must get stagedata before it is shown.
				RalriNoSystem.game.MainData.vitCost();
				if(RalriNoSystem.game.mainScr == null)
				{
					RalriNoSystem.game.mainScr = new MainScreen();
				}
				RalriNoSystem.game.mainScr.Init(stagedata);
				RalriNoSystem.game.secScreen.hide();
				RalriNoSystem.game.mainScr.FadeIn();
				RalriNoSystem.game.mainScr.show();
				RalriNoSystem.game.setScreen(RalriNoSystem.game.mainScr);
				// This runs only after setScreen has switched away from this screen.
				clearStage();
				System.out.println("back--------------------------");
			}
			else if(state.equals("incomplete"))
			{
				if(RalriNoSystem.game.MainData.isUnlocked())
				{
					if(unlockptl == null)
					{
						unlockptl = new ParticlePoolHelper("particle/unlock/stageUnlock.p","particle/unlock/");
						stage.addActor(unlockptl);
					}
					// Keep the offset within the scroll range 0..maplength-960. With maplength
					// 3000 and offset 1384, the particle Y is uny-(2040-1384) = uny-656.
					if(unlockDis > (maplength-960))
					{
						unlockDis = (int)maplength - 960;
					}
					else if(unlockDis < 0)
					{
						unlockDis = 0;
					}
					unlockptl.playAllEffect(unx, uny - (maplength - 960 - unlockDis));
					unlockptl.toFront();
					// The shop guide appears only the first time stage 3 is reached.
					if(RalriNoSystem.game.MainData.isStageFirstplay(3))
					{
					if(hand == null)hand = new GuideHandSpine();
					if(guidegroup == null)guidegroup = new GuideTextGroup();
			        hand.setVisible(true);
			        lockflag = false;
					flowflag = true;
			        stage.addActor(back);
			        back.setColor(1,1,1,0.75f);
			        back.setPosition(0,  0);
			        back.toFront();
			        back.setVisible(true);
		            // menuButton[5] is lifted above the 0.75-alpha dim layer.
		            menuButton[5].toFront();
						flowstage.clear();
						flowstage.addActor(guidegroup);
						flowstage.addActor(hand);
						guidegroup.Show("更多道具和礼包可以从商城购买哦！");
						guidegroup.setPosition(320, 320,  Align.center);
				        guidegroup.toFront();
				        hand.setPointToMove();
				        hand.setSpinePosition(384, 128);
				        // invisible full-screen layer that closes the guide on any touch
				        Image n = new Image(GameAssets.getInstance().blackback);
				                n.setColor(1, 1, 1, 0);
				        flowstage.addActor(n);
				        // While the guide shows, only flowstage gets input, and the map cannot be
				        // touched.
				        Gdx.input.setInputProcessor(flowstage);
				        n.addListener(new InputListener(){
				        	@Override
				        	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				            flowflag = false;
				            flowstage.clear();
				            guidegroup.Hide();
				            hand.setVisible(false);
				            back.setVisible(false);
				            back.clearListeners();
				        	Gdx.input.setInputProcessor(stage);
				                // Returning false leaves the touch unhandled. The guide is already
				                // closed and input handed back to stage.
				                return false;
				        	}
				        });
					}
				}
				// The gift box and the vitality gift flags are consumed here, so each opens only
				// once per fade-in.
				if(loadinflag)
				{
		            lockflag = false;
					flowflag = true;
					loadinflag = false;
					GiftBoxSetup();
					
				}
				if(setvitflag)
				{
		            lockflag = false;
					flowflag = true;
					setvitflag = false;
					scld.loadScene("boostUpMenu");
	            	scld.sceneActor.getCompositeById("boardBoostUp").setVisible(false);
					itemhandle = scld.sceneActor.getCompositeById("boardBoostUp");
					// The boost-up board starts hidden, and flowstage takes input before
					// GiftBoxSetupPlus shows it.
					Gdx.input.setInputProcessor(flowstage);
	            	GiftBoxSetupPlus();
				}
			}
		}
	};

		// The accessors must be registered before any Tween targets these actor types.
		Tween.registerAccessor(CompositeItem.class, new ActorAccessor());
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		flowflag = false;
		chgflg = false;
		if(RalriNoSystem.game.sceneloader == null)
		{
			RalriNoSystem.game.setSceneloader(new SceneLoader());
		}
		scld = RalriNoSystem.game.sceneloader;
		scld.loadScene("worldMap");
		stage.addActor(scld.getRoot());
        stage.addListener(new InputListener(){

        	@Override
        	public boolean keyDown (InputEvent event, int keycode) {
            			if(keycode == Keys.BACK)	
                		{
                			setInterrupt(true);
                			RalriNoSystem.game.notify(null, "SYSTEM_EXIT");
            			}
            		return super.keyDown(event, keycode);
        	}
        	


		});
        vitSpine = new VitSpine(){
      	@Override
      	public void notify(Object obj, String state)
    	{
      		super.notify(obj,state);
      		if(state.equals("complete"))
      		{
            	// When the vitality animation completes, the loading group fades out on flowstage,
            	// which leads to the main screen through "outcomplete".
            	flowstage.addActor(ldgroup);
            	ldgroup.FadeOut();
      		}
    	}
        };
        // cmItem keeps the world map composite, because later loadScene calls replace
        // scld.sceneActor.
        cmItem = scld.sceneActor;
        flowstage = getFlowStage("boostUpMenu");
        guidegroup = new GuideTextGroup();
        guidegroup.setVisible(false);
        hand = new GuideHandSpine();
		hand.setVisible(false);
        newflag = false;
        lockflag = false;
        secstage = 0;
        showFPS();
        setEnableFps(false);
       timeflag = false;
       bShopping = false;
       sceneString = null;
       buyCost = 0 ;
       setMapFresh();
       setStagePointInputProcess();
       setUpMenuButton();
       stage.addActor(ldgroup);
       ldgroup.freshBlack();
       ldgroup.FadeIn();
       loadinflag = false;
       setvitflag = false;
	}
	
	public void setLoadIn()
	{
		loadinflag = true;
	}
	
	public void setVitGift()
	{
		setvitflag = true;
	}
	
	public void FadeIn()
	{
        stage.addActor(ldgroup);
        ldgroup.freshBlack();
        ldgroup.FadeIn();
	}

	public void setMapFresh()
	{
        // The table and pane are created only once. mapFront is still added again on every call.
        if(tbl[0] == null)
        {
        	tbl[0] = new Table();
        	tbl[0].setBounds(0, 0, 640, 960);
        }
        if(sp[0] == null)
        {
        	sp[0] = new MyScrollPane(tbl[0]);
        	sp[0].setBounds(0, 0, 640, 960);
        	sp[0].setScrollingDisabled(true, false);
        }
    	tbl[0].add(cmItem.getCompositeById("mapFront"));
    	tbl[0].setSize(cmItem.getCompositeById("mapFront").getWidth(),960);
    	sp[0].setSize(cmItem.getCompositeById("mapFront").getWidth(),960);
    
    	cmItem.getCompositeById("mapFront").setLayerIndex(0);

	     stage.addActor(sp[0]);
	     sp[0].setSmoothScrolling(false);
	     maplength = (int)cmItem.getCompositeById("mapFront").getHeight();
	     
			int istage = RalriNoSystem.game.MainData.getUnlockNum()+1;
			// Stage points run from mission1; the next unlocked stage is capped here.
			if(istage > 50)istage = 50;
			
		// Map coordinate turned into a scroll offset for the next stage, e.g. map height 3000 and
		// mission Y 1200 give 3000-960-1200+544 = 1384. The constructor calls
		// setStagePointInputProcess afterwards, which overwrites this value.
		unlockDis = (int)cmItem.getCompositeById("mapFront").getHeight() - 960 - (int)cmItem.getCompositeById("mapFront").getCompositeById("mission"+istage).getY(1) + 544;
	     cmItem.getCompositeById("mapFront").getCompositeById("mission1").setVisible(true);
	}

	public void setStagePointInputProcess()
	{
		
		int istage = RalriNoSystem.game.MainData.getUnlockNum()+1;
		if(istage > 100)istage = 100;
		unlockDis = (int)cmItem.getCompositeById("mapFront").getHeight() - 960 - (int)cmItem.getCompositeById("mapFront").getCompositeById("mission"+istage).getY(1) + 544;
		newflag = true;
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "cjbgm", 1);
		
		CompositeItem map = cmItem.getCompositeById("mapFront");
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_worldstagenum;

		for(int i = 0;i < 9;i ++)
		{
			CompositeItem ranklock = map.getCompositeById("btnLock" + (i + 1));
			if(RalriNoSystem.game.MainData.isRankUnLock(i))
			{
				ranklock.setVisible(true);
				ranklock.clearListeners();
				// The name holds the rank index, which the listener reads back with getName.
				ranklock.setName(i+"");
				ranklock.addListener(new ClickListener(){
					@Override
	        		public void clicked (InputEvent event, float x, float y) {
	        			super.clicked(event, x, y);
						lockflag = false;
						flowflag = true;
		                flowstage.clear();
						scld.loadScene("stageLock");
						setRankUnlockInput(Integer.valueOf(event.getListenerActor().getName().toString()));
	        		}
				});
			}
	        else if(RalriNoSystem.game.MainData.isRankLockClear(i))ranklock.setVisible(false);
			else ranklock.setVisible(true);
		}
		for(int i = 0;i < 100;i ++)
		{
			// Each point's name holds its zero-based index, which the click listener reads back
			// into secstage.
			CompositeItem stagepoint = map.getCompositeById("mission"+(i +1));
			stagepoint.setName(i+"");
			stagepoint.getLabelById("text").setStyle(style);
			stagepoint.getLabelById("text").setText(""+(i +1));
            int istate = RalriNoSystem.game.MainData.getStageState(i);
            int irank = RalriNoSystem.game.MainData.getStageRank(i);
            for(int j = 0;j < 3;j ++)
            {
            	stagepoint.getImageById("star"+(j + 1)).setVisible(false);
			}
			// every tenth stage is a boss stage
			if(istate == 1)
            {
				if((i+1)%10 == 0)stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().i_bossclear)));
				else stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().stage_clear)));
				for(int j = 0;j < irank;j ++)
				{
					stagepoint.getImageById("star"+(j+1)).setVisible(true);
				}
            }
			else if(istate == 2)
			{
				unx = (int) stagepoint.getX(1);
				uny = (int) stagepoint.getY(1);
				// The current stage still looks locked while the rank block before it is unlocked.
				if(RalriNoSystem.game.MainData.isRankUnLock(StageData.getInstance().rankblockidx))
				{
					if((i + 1)%10 == 0)stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().i_bosslock)));
					else stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().stage_lock)));
				}
				else
				{
					if((i + 1)%10 == 0)stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().i_bossunlock)));
					else stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().stage_unlock)));
				}
			}
			else if(istate == 0)
			{
				if((i + 1)%10 == 0)stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().i_bosslock)));
				else stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().stage_lock)));
			}
			// Locked points (state 0) get no listener and cannot be entered.
			if(RalriNoSystem.game.MainData.getStageState(i) != 0)
			{
				stagepoint.setTint(Color.WHITE);
				stagepoint.clearListeners();
				stagepoint.addListener(new ClickListener(){
					@Override
	        		public void clicked (InputEvent event, float x, float y) {
	        			super.clicked(event, x, y);
						// lockflag ignores further taps until the press animation's callback
						// clears it.
						if(!lockflag)
						{
	        			RalriNoSystem.game.notify(null, "stagepointpressed");
	        			
	        			GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
	        					RalriNoSystem.game.MainData.bPCMFlag, "secstage", 1);
	        	
	        			secstage = Integer.valueOf(event.getListenerActor().getName().toString());
	        			event.getListenerActor().setOrigin(Align.center);
	        			event.getListenerActor().setScale(0.9f);
	        			
		                lockflag = true;
		                event.getListenerActor().setOrigin(Align.center);
		                // Press animation, then the boost-up menu opens for the chosen stage in
		                // the final callback.
		                Timeline.createSequence()
		                .push(Tween.to(event.getListenerActor(), 2, 0.1f).target(0.9f))
		                .push(Tween.to(event.getListenerActor(), 2, 0.1f).target(1.0f))
		                .push(Tween.call(new TweenCallback() 
		                {
							@Override
							public void onEvent(int eventType, BaseTween<?> source) {
								lockflag = false;
								flowflag = true;
								scld.loadScene("boostUpMenu");
								setBoostUpInputProcess(secstage);
							}
		                })
		                )
		                .start(manager);
						}
	        		}
				});
			}
		}
		
	}
	
	public static Stage getFlowStage(String mapname)
	{
		// A fixed 640x960 virtual size matches the map stage. mapname is not read.
		Stage ostage = new Stage(new FitViewport(640,960));
		return ostage;
	}

	public void setGuideInput(int istagenum,int type)
	{
		// If this is not the first play, the guide is marked finished, step 255 and type -1, so
		// setGuideFresh does nothing.
		if(RalriNoSystem.game.MainData.isStageFirstplay(istagenum))
		{
			flowstage.addActor(guidegroup);
			flowstage.addActor(hand);
			guidestep = 0;
			guidetype = type;
			if(type == GUIDE_TYPE_STARTUP)
			{
			guidegroup.setPosition(0, 0);
			guidegroup.Show("点击图标可以查看图标的功能，随着旅程会有更多有用的道具加入哦");
			hand.setVisible(true);
			hand.setSpinePosition(128, 480);
			hand.setPointToTask();
			}
			else
			{
				hand.setVisible(true);
				hand.setSpinePosition(384, 128);
				hand.setPointToTask();
				guidegroup.setPosition(0, 256);
				guidegroup.Show("更多道具和礼包可以从商城购买哦");
			}
		guidegroup.toFront();
		}
		else
		{
			guidestep = 255;
			guidetype = -1;
		}
	}

	public static final int GUIDE_TYPE_STARTUP = 0;
	public static final int GUIDE_TYPE_SHOP = 1;
	
	// guidestep 255 marks a finished guide
	public void setGuideFresh()
	{
		// Type -1 matches no case, so the step is left unchanged.
		switch(guidetype)
		{
		case GUIDE_TYPE_STARTUP:
			if(guidestep == 255)
			{
				return;
			}
			guidestep ++;		
		break;
		case GUIDE_TYPE_SHOP:
			if(guidestep == 255)
			{
				return;
			}
			guidestep ++;		
		break;
		}
	}
	


}
