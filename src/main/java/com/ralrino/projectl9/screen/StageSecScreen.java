/*
 * Runs the world map screen: a vertically scrolling map whose stage points and rank locks open
 * popups, plus a top bar of counters and menu buttons. Every popup comes from a scene that scld
 * loads, and it is placed on flowstage. A popup setup method loads its scene, fetches composites
 * by id from scld.sceneActor, attaches listeners, hands input to flowstage and calls ItemShow;
 * ItemHide later shrinks the popup, disposes it and the rest of the scene's items, and hands input
 * back to stage. Handlers share lockflag to refuse taps during transitions, flowflag to decide
 * whether flowstage is drawn, buyCost for coins reserved on boost-up boards and sceneString for
 * the board a purchase returns to. Starting a stage runs through vitSpine's animation, the loading
 * group's fade-out and a switch to MainScreen with the chosen item toggles, and clearStage then
 * empties the popups.
 */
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.group.Element;
import com.ralrino.projectl9.group.GuideTextGroup;
import com.ralrino.projectl9.group.LoadingGroup;
import com.ralrino.projectl9.spine.BagSpine;
import com.ralrino.projectl9.spine.ChallengeSpine;
import com.ralrino.projectl9.spine.ElementSpine;
import com.ralrino.projectl9.spine.EnemySpine;
import com.ralrino.projectl9.spine.GuideHandSpine;
import com.ralrino.projectl9.spine.PopSpine;
import com.ralrino.projectl9.spine.ShopSpine;
import com.ralrino.projectl9.spine.VitSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.ParticlePoolHelper;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.ralrino.projectl9.tools.WidgetFactory;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.IBaseItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * World map screen: a scrolling 640x960 map of 100 stage points and 9 rank locks, with a second
 * stage (flowstage) for menus and the guide overlay.
 *
 * The rank-lock popups show on flowstage and the unlock particles play on stage.
 *
 * On the pre-stage boost-up board, guidestep is 255 outside the tutorial; item toggles accept taps
 * only below 2 or at 255, and Start only at 2 or 255.
 *
 * The other popups (handbook, gift box, purchase confirm) show on flowstage too, which takes input
 * while a popup is open. ItemHide hands input back to stage.
 *
 * 副本地图
 */
public class StageSecScreen extends RalriNoScreen{

	/**
	 * Any notification sent to this screen is treated like the Back key in the constructor's
	 * listener: the screen is marked interrupted and the game is told to exit.
	 */
	@Override
	public void notify(Object obj, String state)
	{
		super.notify(obj, state);
		setInterrupt(true);
		RalriNoSystem.game.notify(null, "SYSTEM_EXIT");
	}

	/**
	 * Shop page indices. setShopMode and render turn a mode into a horizontal scroll of mode times
	 * 544, so gift is 0, item is 544 and diamond is 1088.
	 */
	public static final int SHOP_GIFT = 0;
	public static final int SHOP_ITEM = 1;
	public static final int SHOP_DIAMOND = 2;

	public static final int OPRATE_NULL = 0;
	public static final int OPRATE_VIT_BUY = 1;
	
	/**
	 * Tutorial progress on the boost-up board. setGuideInput starts it at 0 or parks it at 255.
	 * Touching an item icon at 0 moves it to 1. The first item toggle below 2 pins it to 1 and
	 * calls setGuideFresh, giving 2, and from then on Start is accepted.
	 */
	private int guidestep;
	/**
	 * Holds GUIDE_TYPE_STARTUP, GUIDE_TYPE_SHOP or -1. setGuideFresh advances guidestep only for
	 * the two guide types, so with -1 the step never moves.
	 */
	private int guidetype;
	
	/**
	 * The shop page currently selected. It is written by setUpShopInputProcess, the tab touches,
	 * the diamond shortfall paths and render's page snapping, and read by setShopMode to pick the
	 * tab art and the scroll offset.
	 */
	public int shopMode;
	
	/**
	 * Second stage that holds every popup, the guide overlay and the vitality spine. render acts
	 * and draws it only while flowflag is true, and it gets input only after a setup method has
	 * made it the input processor.
	 */
	private Stage flowstage = null;
	/**
	 * Root of the worldMap scene, kept so that map lookups such as mapFront still reach the map
	 * while scld.sceneActor is used for whichever popup scene was loaded last.
	 */
	private CompositeItem cmItem = null;
    /**
     * Slot 0 holds the mapFront composite as the content of sp[0]. clearStage empties it, and
     * setMapFresh adds mapFront again.
     */
    private Table tbl[] = new Table[3];
	/**
	 * Slot 0 is the map scroller; setMapFresh disables its horizontal scrolling.
	 */
	private MyScrollPane sp[] = new MyScrollPane[3];
	/**
	 * Shared tween manager for every timeline in this class. render updates it, so press bounces,
	 * popup animations and their callbacks advance only while this screen is rendered; dispose
	 * kills all of them.
	 */
	private TweenManager manager = new TweenManager();
	/**
	 * On/off toggles for the three boost-up item slots. They are cleared each time a boost-up
	 * board is set up, and the array is handed to MainScreen.Init when the loading group finishes
	 * fading out.
	 */
	private int stagedata[] = new int[3];
	/**
	 * Top bar buttons. Each button's name is its own index, which the shared click listener parses
	 * and passes to setMenuButtonInput.
	 */
	private ButtonGroup menuButton[] = new ButtonGroup[9];
	/**
	 * Height of mapFront. maplength minus originalHeight is the largest scroll offset, and every
	 * unlockDis clamp uses it.
	 */
	private float maplength ;
	/**
	 * Scroll pane with no overscroll bounce, plus a method that jumps to a position at once.
	 */
	public class MyScrollPane extends ScrollPane
	{
	public MyScrollPane(Actor widget) {
		super(widget);
		// Zero overscroll distance and speeds, so dragging past either end of the map does not
		// spring back.
		this.setupOverscroll(0, 0, 0);
	}
	
	// jumps to the position at once, without the smooth scroll
	public void setScrollYImd(int y)
	{
		// setScrollY only sets the target. visualScrollY also moves the shown position, so no
		// eased scroll follows, and force scrolling is then switched off on both axes.
		setScrollY(y);
		visualScrollY(y);
		setForceScroll(false, false);
	}
		
	}

	/**
	 * Pointing hand used by the guides; the fade-in handler recreates it if it is null.
	 */
	private GuideHandSpine hand = null;
	
	/**
	 * Horizontal pager of the shop, built by setUpShopInputProcess. setShopMode and render's shop
	 * block call methods on it, so they must run only after a shop has been set up.
	 */
	private ScrollPane shopPane = null;
	/**
	 * Its notify override turns the end of the Start animation (state complete) into a fade-out of
	 * the loading group on flowstage. That fade-out leads to the outcomplete branch and then to
	 * MainScreen.
	 */
	private VitSpine vitSpine = null;
	/**
	 * Per slot, 1 when an owned item is selected and will be consumed on Start, and 0 otherwise.
	 * Start passes the negated value to setItemNum.
	 */
	private int[] itemCost = new int[3];
	/**
	 * Loading overlay. FadeIn ends in incomplete, which handles unlock effects, the first-run shop
	 * hint and the pending gift or vitality requests. FadeOut ends in outcomplete, which leaves
	 * for MainScreen.
	 */
	private LoadingGroup ldgroup = null;
	/**
	 * One shared dim image. The shop hint, setNoVitBoard and ItemBuySetUp each add it to their own
	 * parent and set its alpha, so only the last caller shows it.
	 */
	private Image back = null;
	/**
	 * One spine per handbook monster, indices 0 to 13. Each is created the first time it is viewed
	 * and is added to flowstage when shown.
	 */
	private EnemySpine[] enemyspine = new EnemySpine[14];
	private ElementSpine elementspine = null;
	/**
	 * Unlock burst particles. They are created on the first unlock and added to stage, not
	 * flowstage, so they sit over the map.
	 */
	private ParticlePoolHelper unlockptl = null;
	/**
	 * Centre of the last stage point found in STATE_UNLOCKED while scanning the map, in map
	 * coordinates; the unlock particles start there.
	 */
	private int unx ;
	private int uny ;
	/**
	 * Scroll offset from the top of the map that brings the next stage into view. render applies
	 * it once through newflag, and the unlock paths clamp it before using it to place particles.
	 */
	private int unlockDis ;
	/**
	 * Scene loader shared through the game object. Each loadScene call changes the scene that the
	 * setup methods read from scld.sceneActor.
	 */
	private SceneLoader scld = null;
	/**
	 * The popup composite to remove and dispose when the current popup closes. It is set by
	 * ItemHide, by the boost-up setups and by the vitality gift path, and disposed by ItemHide's
	 * callback, by GiftBoxSetupPlus's buttons and by clearStage.
	 */
	private CompositeItem itemhandle = null;
	/**
	 * Seconds until the next scheduled vitality counter refresh; render counts it down and resets
	 * it to 30.
	 */
	private float vitfreshtime = 0;
	/**
	 * True while a popup or guide is on flowstage; render skips flowstage entirely when it is
	 * false.
	 */
	private boolean flowflag;
	/**
	 * Set when a shop opens. While it is set, render keeps forcing the pane to the chosen page,
	 * and render clears it once the pane is no longer panning.
	 */
	private boolean chgflg;
	private GuideTextGroup guidegroup;
	/**
	 * One-shot request for render to scroll the map to unlockDis on its next frame;
	 * setStagePointInputProcess sets it.
	 */
	private boolean newflag;
	/**
	 * Click guard. It is set while a stage point's press animation runs and after Start is
	 * accepted, and most handlers return without acting while it is true.
	 */
	private boolean lockflag;
	/**
	 * Zero-based index of the stage point just pressed. The tween callback reads it when the press
	 * animation ends.
	 */
	private int secstage;
	/**
	 * While true, render rewrites the stamina board's status, timer and recovery price every
	 * frame. It is set when that board opens and cleared by its close and continue buttons.
	 */
	private boolean timeflag;
	/**
	 * While true, render updates the shop's diamond label and snaps its pages. It is set at the
	 * end of setUpShopInputProcess and cleared by the shop's close button.
	 */
	private boolean bShopping;
	/**
	 * Id of the board a purchase returns to: shopBoard, boardMyStamina or stageUnlockLess. Buy
	 * handlers read it to refresh that board or to decide how to reach the diamond page, then
	 * reset it to null, so it must be set before each ItemBuySetUp.
	 */
	private String sceneString;
	/**
	 * Coins reserved by toggling unowned items on a boost-up board. The top bar shows coins minus
	 * buyCost, and the affordability check subtracts it. Start charges it through setCoinNum, and
	 * closing or refusing the board resets it.
	 */
	private int buyCost;
	/**
	 * One-shot request set by setLoadIn and used on the next fade-in to show the gift box.
	 */
	private boolean loadinflag;
	/**
	 * One-shot request set by setVitGift and used on the next fade-in to show the out-of-vitality
	 * confirm board.
	 */
	private boolean setvitflag;
	
	/**
	 * The order matters here. The worldMap scene must be loaded and captured in cmItem before
	 * setMapFresh and setStagePointInputProcess look up mapFront. Menu buttons are added after the
	 * map so they draw over it, and the loading group is added last so its fade-in covers
	 * everything.
	 */
	public StageSecScreen(){
		back = new Image(GameAssets.getInstance().blackback);
		
		// Loading overlay whose callbacks drive screen changes: outcomplete follows the Start
		// fade-out, and incomplete follows every fade-in.
		ldgroup = new LoadingGroup(){
		@Override
		public void notify(Object obj, String state)
		{
			super.notify(obj,state);
			if(state.equals("outcomplete"))
			{
				// Vitality is deducted here, after the fade-out; Start itself only checks that at
				// least 5 is available.
				RalriNoSystem.game.MainData.vitCost();
				if(RalriNoSystem.game.mainScr == null)
				{
					RalriNoSystem.game.mainScr = new MainScreen();
				}
				// Passes the array itself, so MainScreen receives the toggles chosen on the
				// boost-up board.
				RalriNoSystem.game.mainScr.Init(stagedata);
				RalriNoSystem.game.secScreen.hide();
				RalriNoSystem.game.mainScr.FadeIn();
				RalriNoSystem.game.mainScr.show();
				RalriNoSystem.game.setScreen(RalriNoSystem.game.mainScr);
				// Runs after the switch, so the boost-up board and any other popup items are
				// disposed, and input points at this screen's stage for when the player comes
				// back.
				clearStage();
				System.out.println("back--------------------------");
			}
			else if(state.equals("incomplete"))
			{
				// The unlocked flag is reset at once, so the burst plays only on the first fade-in
				// after an unlock.
				if(RalriNoSystem.game.MainData.isUnlocked())
				{
					RalriNoSystem.game.MainData.resetUnlocked();
					if(unlockptl == null)
					{
						unlockptl = new ParticlePoolHelper("particle/unlock/stageUnlock.p","particle/unlock/");
						stage.addActor(unlockptl);
					}
					// Clamps the offset to the scrollable range before converting coordinates.
					// Example: a 1920 px map on a 960 px screen allows 0 to 960, so 1100 becomes
					// 960 and -50 becomes 0.
					if(unlockDis > (maplength-RalriNoSystem.originalHeight))
					{
						unlockDis = (int)maplength - RalriNoSystem.originalHeight;
					}
					else if(unlockDis < 0)
					{
						unlockDis = 0;
					}
					// Particles live on stage, not inside the scroll pane, so the map y is shifted
					// down by the part of the map hidden below the view. Example: maplength 1920,
					// height 960, unlockDis 400 and uny 1000 give 1000 - (960 - 400) = 440.
					unlockptl.playAllEffect(unx, uny - (maplength - RalriNoSystem.originalHeight - unlockDis));
					unlockptl.toFront();
					// The shop hint shows only when isStageFirstplay(3) holds.
					if(RalriNoSystem.game.MainData.isStageFirstplay(3))
					{
					if(hand == null)hand = new GuideHandSpine();
					if(guidegroup == null)guidegroup = new GuideTextGroup();
			        hand.setVisible(true);
			        lockflag = false;
					flowflag = true;
			        // Dims the map at 75 percent and brings the shop menu button back in front, so
			        // it stays lit under the hand.
			        stage.addActor(back);
			        back.setColor(1,1,1,0.75f);
			        back.setPosition(0,  0);
			        back.toFront();
			        back.setVisible(true);
		            menuButton[5].toFront();
						flowstage.clear();
						flowstage.addActor(guidegroup);
						flowstage.addActor(hand);
						guidegroup.Show("更多道具和礼包可以从商城购买哦！");
						guidegroup.setPosition(320, 320,  Align.center);
				        guidegroup.toFront();
				        hand.setPointToMove();
				        // The hand points just above the shop button, whose centre is (384, 80).
				        hand.setSpinePosition(384, 128);
				        // invisible full-screen layer that closes the guide on any touch
				        Image backc = new Image(GameAssets.getInstance().blackback);
				                // Fully transparent but still hit-testable, so the first touch
				                // anywhere closes the hint.
				                backc.setColor(1, 1, 1, 0);
				        flowstage.addActor(backc);
				        // Input goes to flowstage, so the map and menu buttons ignore touches
				        // until the hint is dismissed.
				        Gdx.input.setInputProcessor(flowstage);
				        backc.addListener(new InputListener(){
				        	@Override
				        	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				            // Undoes each step of the hint and hands input back to the map;
				            // returning false means the touch is not claimed.
				            flowflag = false;
				            flowstage.clear();
				            guidegroup.Hide();
				            hand.setVisible(false);
				            back.setVisible(false);
				            back.clearListeners();
				        	Gdx.input.setInputProcessor(stage);
				                return false;
				        	}
				        });
					}
				}
				// Requests from setLoadIn and setVitGift are handled here because they need the
				// fade-in to be finished. Each flag is cleared before its popup opens.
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
					// The boost-up scene is loaded only so that boardBoostUp can become
					// itemhandle. It stays hidden, and GiftBoxSetupPlus's buttons remove and
					// dispose it when the confirm board closes.
					scld.loadScene("boostUpMenu");
	            	scld.sceneActor.getCompositeById("boardBoostUp").setVisible(false);
					itemhandle = scld.sceneActor.getCompositeById("boardBoostUp");
					Gdx.input.setInputProcessor(flowstage);
	            	GiftBoxSetupPlus();
				}
			}
		}
	};

		// Both registrations are needed for Tween.to with ActorAccessor.SCALE on the composites
		// and on the plain actors used below.
		Tween.registerAccessor(CompositeItem.class, new ActorAccessor());
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		flowflag = false;
		chgflg = false;
		// The SceneLoader is created once and shared through the game object.
		if(RalriNoSystem.game.sceneloader == null)
		{
			RalriNoSystem.game.setSceneloader(new SceneLoader());
		}
		scld = RalriNoSystem.game.sceneloader;
		scld.loadScene("worldMap");
		// The map scene root goes on stage first, below everything added later.
		stage.addActor(scld.getRoot());
        // The Back key on the map has the same effect as notify: interrupt, then exit.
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
        // The Start buttons call vitSpine.setMove. When the spine reports complete, the loading
        // group is put on flowstage and faded out, which triggers outcomplete.
        vitSpine = new VitSpine(){
      	@Override
      	public void notify(Object obj, String state)
    	{
      		super.notify(obj,state);
      		if(state.equals("complete"))
      		{
            	flowstage.addActor(ldgroup);
            	ldgroup.FadeOut();
      		}
    	}
        };
        cmItem = scld.sceneActor;
        // A fresh stage sized to the original resolution.
        flowstage = getFlowStage("boostUpMenu");
        guidegroup = new GuideTextGroup();
        guidegroup.setVisible(false);
        hand = new GuideHandSpine();
		hand.setVisible(false);
        newflag = false;
        lockflag = false;
        secstage = 0;
        // The FPS display is created and then switched off.
        showFPS();
        setEnableFps(false);
       timeflag = false;
       bShopping = false;
       sceneString = null;
       buyCost = 0 ;
       // setMapFresh must run first because it builds sp[0] and maplength.
       // setStagePointInputProcess then computes unlockDis and raises newflag for render.
       setMapFresh();
       setStagePointInputProcess();
       setUpMenuButton();
       // Added after the menu buttons so the fade covers them. freshBlack comes before FadeIn, and
       // the end of FadeIn runs the incomplete branch.
       stage.addActor(ldgroup);
       ldgroup.freshBlack();
       ldgroup.FadeIn();
       // Cleared at the end, so setLoadIn and setVitGift only take effect when called after
       // construction.
       loadinflag = false;
       setvitflag = false;
	}
	
	/**
	 * Call before a fade-in; the gift box opens when the fade-in completes.
	 */
	public void setLoadIn()
	{
		loadinflag = true;
	}
	
	/**
	 * Call before a fade-in; the confirm board for low vitality opens when the fade-in completes.
	 */
	public void setVitGift()
	{
		setvitflag = true;
	}
	
	/**
	 * Re-adding ldgroup moves it above everything on stage before fading in; the end of the fade
	 * runs the incomplete branch.
	 */
	public void FadeIn()
	{
        stage.addActor(ldgroup);
        ldgroup.freshBlack();
        ldgroup.FadeIn();
	}

	/**
	 * Puts mapFront in a scroll pane sized to the map width and the screen height, then records
	 * the map height and the scroll that brings the next stage into view. The table and pane are
	 * created only once; later calls, such as from reInitstage, reuse them and add the newly
	 * loaded mapFront.
	 */
	public void setMapFresh()
	{
        if(tbl[0] == null)
        {
        	tbl[0] = new Table();
        	tbl[0].setBounds(0, 0, RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
        }
        if(sp[0] == null)
        {
        	sp[0] = new MyScrollPane(tbl[0]);
        	sp[0].setBounds(0, 0, RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
        	// Disables x scrolling and keeps y scrolling.
        	sp[0].setScrollingDisabled(true, false);
        }
    	tbl[0].add(cmItem.getCompositeById("mapFront"));
    	tbl[0].setSize(cmItem.getCompositeById("mapFront").getWidth(),RalriNoSystem.originalHeight);
    	sp[0].setSize(cmItem.getCompositeById("mapFront").getWidth(),RalriNoSystem.originalHeight);
    
    	cmItem.getCompositeById("mapFront").setLayerIndex(0);

	     stage.addActor(sp[0]);
	     sp[0].setSmoothScrolling(false);
	     // Truncated to int; this value bounds every unlockDis clamp.
	     maplength = (int)cmItem.getCompositeById("mapFront").getHeight();
	     
			int istage = RalriNoSystem.game.MainData.getUnlockNum()+1;
			// The next stage to show is one past the unlocked count, capped at 50 here.
			if(istage > 50)istage = 50;
			
		// Offset from the top that puts the point's centre 544 px above the bottom of the screen.
		// Example: map height 3840, screen 960 and centre y 1200 give 3840 - 960 - 1200 + 544 =
		// 2224. The visible bottom is then at 3840 - 960 - 2224 = 656, and 1200 - 656 = 544.
		unlockDis = (int)cmItem.getCompositeById("mapFront").getHeight() - RalriNoSystem.originalHeight - (int)cmItem.getCompositeById("mapFront").getCompositeById("mission"+istage).getY(Align.center) + 544;
	     cmItem.getCompositeById("mapFront").getCompositeById("mission1").setVisible(true);
	}

	/**
	 * Restyles all stage points and rank locks from MainData and reattaches their listeners. It
	 * runs at construction and again after each rank unlock, so the map shows the new state. It
	 * also recomputes unlockDis and sets newflag, so the map scrolls to the next stage on the next
	 * render.
	 */
	public void setStagePointInputProcess()
	{
		
		int istage = RalriNoSystem.game.MainData.getUnlockNum()+1;
		// Same scroll formula as setMapFresh, but capped at DataCtrl.MAXSTAGENUM.
		if(istage > DataCtrl.MAXSTAGENUM)istage = DataCtrl.MAXSTAGENUM;
		unlockDis = (int)cmItem.getCompositeById("mapFront").getHeight() - RalriNoSystem.originalHeight - (int)cmItem.getCompositeById("mapFront").getCompositeById("mission"+istage).getY(Align.center) + 544;
		newflag = true;
		// Starts the map music with the current music and sound flags.
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag, "cjbgm", 1);
		
		CompositeItem map = cmItem.getCompositeById("mapFront");
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_worldstagenum;

		// Rank locks in their unlock state get a click listener that opens the stageLock popup.
		// Cleared locks are hidden, and any other lock is shown without a new listener.
		for(int i = 0;i < DataCtrl.MAXRANKLOCKNUM;i ++)
		{
			CompositeItem ranklock = map.getCompositeById("btnLock" + (i + 1));
			if(RalriNoSystem.game.MainData.isRankUnLock(i))
			{
				ranklock.setVisible(true);
				// Listeners are cleared first so repeated calls do not stack handlers. The index
				// is stored in the name and parsed back on click.
				ranklock.clearListeners();
				ranklock.setName(i+"");
				ranklock.addListener(new ClickListener(){
					@Override
	        		public void clicked (InputEvent event, float x, float y) {
	        			super.clicked(event, x, y);
						lockflag = false;
						flowflag = true;
		                // Clears any leftover popup before loading the stageLock scene that
		                // setRankUnlockInput reads.
		                flowstage.clear();
						scld.loadScene("stageLock");
						setRankUnlockInput(Integer.valueOf(event.getListenerActor().getName()));
	        		}
				});
			}
	        else if(RalriNoSystem.game.MainData.isRankLockClear(i))ranklock.setVisible(false);
			else ranklock.setVisible(true);
		}
		for(int i = 0;i < DataCtrl.MAXSTAGENUM;i ++)
		{
			CompositeItem stagepoint = map.getCompositeById("mission"+(i +1));
			// The click handler reads this zero-based index back as secstage.
			stagepoint.setName(i+"");
			stagepoint.getLabelById("text").setStyle(style);
			stagepoint.getLabelById("text").setText(""+(i +1));
            int istate = RalriNoSystem.game.MainData.getStageState(i);
            int irank = RalriNoSystem.game.MainData.getStageRank(i);
            // All three stars are hidden before the cleared branch shows irank of them, so irank
            // is expected to be 0 to 3.
            for(int j = 0;j < 3;j ++)
            {
            	stagepoint.getImageById("star"+(j + 1)).setVisible(false);
			}
			// every tenth stage is a boss stage
			if(istate == DataCtrl.STATE_CLEAR)
            {
				if((i+1)%10 == 0)stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().i_bossclear)));
				else stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().stage_clear)));
				for(int j = 0;j < irank;j ++)
				{
					stagepoint.getImageById("star"+(j+1)).setVisible(true);
				}
            }
			else if(istate == DataCtrl.STATE_UNLOCKED)
			{
				// Updated for every unlocked point in the scan, so the last one wins.
				unx = (int) stagepoint.getX(Align.center);
				uny = (int) stagepoint.getY(Align.center);
				// While the rank lock at StageData's rankblockidx is still in its unlock state,
				// unlocked points keep the lock art.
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
			else if(istate == DataCtrl.STATE_LOCKED)
			{
				if((i + 1)%10 == 0)stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().i_bosslock)));
				else stagepoint.getImageById("normal").setDrawable(new TextureRegionDrawable(new TextureRegion(GameAssets.getInstance().stage_lock)));
			}
			// Only points that are not locked get a white tint and a fresh click listener; locked
			// ones keep whatever listener they had.
			if(RalriNoSystem.game.MainData.getStageState(i) != DataCtrl.STATE_LOCKED)
			{
				stagepoint.setTint(Color.WHITE);
				stagepoint.clearListeners();
				stagepoint.addListener(new ClickListener(){
					@Override
	        		public void clicked (InputEvent event, float x, float y) {
	        			super.clicked(event, x, y);
						// lockflag stays set for the whole 0.2 s bounce, so a second tap on any
						// point is ignored until the board opens.
						if(!lockflag)
						{
	        			RalriNoSystem.game.notify(null, "stagepointpressed");
	        			
	        			GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
	        					RalriNoSystem.game.MainData.bPCMFlag, "secstage", 1);
	        	
	        			secstage = Integer.valueOf(event.getListenerActor().getName());
	        			// Scales around the centre. The timeline then tweens to 0.9 and back to
	        			// 1.0, 0.1 s each, before the callback runs.
	        			event.getListenerActor().setOrigin(Align.center);
	        			event.getListenerActor().setScale(0.9f);
	        			
		                lockflag = true;
		                event.getListenerActor().setOrigin(Align.center);
		                Timeline.createSequence()
		                .push(Tween.to(event.getListenerActor(), ActorAccessor.SCALE, 0.1f).target(0.9f))
		                .push(Tween.to(event.getListenerActor(), ActorAccessor.SCALE, 0.1f).target(1.0f))
		                .push(Tween.call(new TweenCallback() 
		                {
							@Override
							public void onEvent(int eventType, BaseTween<?> source) {
								// Runs when the bounce ends. It releases the guard, turns on
								// flowstage drawing and loads the boostUpMenu scene, from which
								// setBoostUpInputProcess reads boardBoostUp.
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
	
	/**
	 * Each call builds a new stage with a FitViewport of the original resolution.
	 */
	public static Stage getFlowStage(String mapname)
	{
		return new Stage(new FitViewport(RalriNoSystem.originalWidth,RalriNoSystem.originalHeight));
	}

	/**
	 * Starts the boost-up tutorial when istagenum is being played for the first time: adds the
	 * text and the hand to flowstage and sets guidestep to 0. Otherwise it marks the guide as
	 * finished with 255 and type -1.
	 */
	public void setGuideInput(int istagenum,int type)
	{
		if(RalriNoSystem.game.MainData.isStageFirstplay(istagenum))
		{
			flowstage.addActor(guidegroup);
			flowstage.addActor(hand);
			guidestep = 0;
			guidetype = type;
			// The startup guide points at the item slots; the shop variant points near the bottom
			// menu.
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
		// Advances guidestep by one for either guide type and leaves it at 255 once finished; any
		// other guidetype leaves it unchanged.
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
	
	/**
	 * Fills the stageLock popup for rank lock idx. It shows a star progress bar cropped to the
	 * player's share of the required stars, then either the ready board with a free unlock or the
	 * short board with a 20-diamond unlock. Input moves to flowstage first, and both branches end
	 * in ItemShow.
	 */
	public void setRankUnlockInput(int idx){
		int iranknum = RalriNoSystem.game.MainData.getRank();
		// Stars the lock needs; compared with the player's star total to choose the board.
		int ilocknum = FuncTools.getRankLockNum(idx);

    	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"window",1.0f);
		Gdx.input.setInputProcessor(flowstage);
		TextureRegion region = new TextureRegion(GameAssets.getInstance().map_rankstep);
		int tlength = GameAssets.getInstance().map_rankstep.getWidth();
		
		// Crop width is the player's share of the texture width. Example: 12 of 30 stars on a 300
		// px texture gives 120 px. At or above the target the full width is used, and at zero or
		// below nothing is shown.
		if(iranknum >= ilocknum){
			region.setRegion(0, 0, GameAssets.getInstance().map_rankstep.getWidth(),GameAssets.getInstance().map_rankstep.getHeight());
		}else if(iranknum <= 0){
			region.setRegion(0, 0, 0,GameAssets.getInstance().map_rankstep.getHeight());
		}else{
			float length = GameAssets.getInstance().map_rankstep.getWidth();
			region.setRegion(0, 0, (int)(length * ((float)iranknum/(float)ilocknum)),GameAssets.getInstance().map_rankstep.getHeight());
		}
		
		Image img = new Image(region);
		img.setSize(region.getRegionWidth(), region.getRegionHeight());

		CompositeItem stItem;
		
		if(iranknum >= ilocknum){
			Label.LabelStyle sstyle = new Label.LabelStyle();
			sstyle.font = GameAssets.getInstance().fnt_starnumtext;

			stItem = scld.sceneActor.getCompositeById("stageUnlockReady");
			flowstage.addActor(stItem);
			stItem.getLabelById("starNumStatus").setStyle(sstyle);
			stItem.getLabelById("starNumStatus").setText(iranknum+"/"+ilocknum);
	
			// The bar goes just below the star count label, which is brought to the front again
			// after positioning.
			img.setZIndex(stItem.getLabelById("starNumStatus").getZIndex() - 1);
			stItem.addActor(img);
			stItem.setVisible(true);
			stItem.setPosition(320, 640-64, Align.center);
			// Centred with the full texture width, not the cropped width, so a partial bar starts
			// at the same left edge as a full one. The ready board places it 24 px below centre.
			img.setPosition((stItem.getWidth()/2)-(tlength/2), ((stItem.getHeight()/2)-24 - img.getHeight()/2));
			stItem.getImageById("unlockStar").toFront();
			stItem.getLabelById("starNumStatus").toFront();
			
			SimpleButtonScript unlockbutton = new SimpleButtonScript();
			unlockbutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(!lockflag){
						buyCost = 0;
						sceneString = "stageUnlockLess";
				    	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
						// ItemHide animates the popup away and gives input back to stage after 0.2
						// s; the state changes below happen immediately.
						ItemHide(scld.sceneActor.getCompositeById("stageUnlockReady"));
						// btnUnlock's name carries the lock index, set after its script is
						// attached. setRankLockState marks the lock cleared before UnlockRankStage
						// opens its stage.
						RalriNoSystem.game.MainData.setRankLockState(Integer.valueOf(event.getListenerActor().getName()), DataCtrl.RANKSTATE_CLEAR);
						RalriNoSystem.game.MainData.UnlockRankStage(FuncTools.getRankLockStage(Integer.valueOf(event.getListenerActor().getName())));
						// Re-reads stage states and reattaches listeners. It also recomputes
						// unlockDis and raises newflag, so the map scrolls to the stage that just
						// became reachable.
						setStagePointInputProcess();
						
						if(RalriNoSystem.game.MainData.isUnlocked()){
							// 添加粒子组
							if(unlockptl == null){
								unlockptl = new ParticlePoolHelper("particle/unlock/stageUnlock.p","particle/unlock/");
								stage.addActor(unlockptl);
							}
							
							// 每组粒子的位移计算，点位与地图位置与计算
							if(unlockDis > maplength - RalriNoSystem.originalHeight){
								unlockDis = (int)maplength - RalriNoSystem.originalHeight;
							}else if(unlockDis < 0){
								unlockDis = 0;	
								}
							
							// Same conversion from map to screen coordinates as in the incomplete
							// branch, applied after the clamp above.
							unlockptl.playAllEffect(unx, uny - (maplength - RalriNoSystem.originalHeight - unlockDis));
							unlockptl.toFront();
						}
						
						// 刷新页面键值
						boardNumFresh(sceneString);
					}
				}
			});
			stItem.getCompositeById("btnUnlock").addScript(unlockbutton);
			stItem.getCompositeById("btnUnlock").setName(""+idx);

			SimpleButtonScript closeButton = new SimpleButtonScript();
			closeButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(!lockflag){
						buyCost = 0;
						ItemHide(scld.sceneActor.getCompositeById("stageUnlockReady"));
				    	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
					}
				}
			});
			stItem.getCompositeById("btnClose").addScript(closeButton);
			
		}else{
			
			Label.LabelStyle sstyle = new Label.LabelStyle();
			sstyle.font = GameAssets.getInstance().fnt_starnumtext;
			Label.LabelStyle nstyle = new Label.LabelStyle();
			nstyle.font = GameAssets.getInstance().fnt_needstartext;
			
			// The short board also shows how many stars are still missing, which is ilocknum minus
			// iranknum.
			stItem = scld.sceneActor.getCompositeById("stageUnlockLess");
			flowstage.addActor(stItem);
			stItem.getLabelById("starNumStatus").setStyle(sstyle);
			stItem.getLabelById("starNumStatus").setText(iranknum+"/"+ilocknum);
			stItem.getLabelById("needStarText").setStyle(nstyle);
			stItem.getLabelById("needStarText").setText("还需要"+(ilocknum-iranknum)+"颗星星解锁");
	
			img.setZIndex(stItem.getLabelById("starNumStatus").getZIndex() - 1);
			stItem.addActor(img);
			stItem.setVisible(true);
			stItem.setPosition(320, 640-64, Align.center);
			// The bar sits 40 px above centre on this board, against 24 px below centre on the
			// ready board.
			img.setPosition((stItem.getWidth()/2)-(tlength/2), ((stItem.getHeight()/2)+40 - img.getHeight()/2));
			stItem.getImageById("unlockStar").toFront();
			stItem.getLabelById("starNumStatus").toFront();
			
			// The more-stars button only closes the popup.
			SimpleButtonScript morebutton = new SimpleButtonScript();
			morebutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(!lockflag){
						buyCost = 0;
						ItemHide(scld.sceneActor.getCompositeById("stageUnlockLess"));
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
					}
				}
			});
			stItem.getCompositeById("btnMoreStars").addScript(morebutton);
			
			SimpleButtonScript unlockbutton = new SimpleButtonScript();
			unlockbutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(!lockflag){
						buyCost = 0;
						sceneString = "stageUnlockLess";
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
						// Costs 20 diamonds, the number written on the button below. setDiamondNum
						// receives a signed change everywhere in this class, so -20 spends them.
						// setRankUnlock then hides the cleared lock on the map.
						if(RalriNoSystem.game.MainData.getDiamondNum() >= 20){
							ItemHide(scld.sceneActor.getCompositeById("stageUnlockLess"));
							RalriNoSystem.game.MainData.setRankLockState(Integer.valueOf(event.getListenerActor().getName()), DataCtrl.RANKSTATE_CLEAR);
							setRankUnlock(Integer.valueOf(event.getListenerActor().getName()));
							RalriNoSystem.game.MainData.setDiamondNum(-20);
							RalriNoSystem.game.MainData.UnlockRankStage(FuncTools.getRankLockStage(Integer.valueOf(event.getListenerActor().getName())));
							setStagePointInputProcess();
							
							if(RalriNoSystem.game.MainData.isUnlocked()){
								// 添加粒子组
								if(unlockptl == null){
									unlockptl = new ParticlePoolHelper("particle/unlock/stageUnlock.p","particle/unlock/");
									stage.addActor(unlockptl);
								}
								
								// 每组粒子的位移计算，点位与地图位置与计算
								if(unlockDis > maplength - RalriNoSystem.originalHeight){
									unlockDis = (int)maplength - RalriNoSystem.originalHeight;
								}else if(unlockDis < 0){
									unlockDis = 0;	
									}
								
								unlockptl.playAllEffect(unx, uny - (maplength - RalriNoSystem.originalHeight - unlockDis));
								unlockptl.toFront();
							}
							
							// 刷新页面键值
							boardNumFresh(sceneString);
						}else{
				        	// sceneString was set to stageUnlockLess just above, so the else
				        	// branch runs: the popup is hidden, flowstage is cleared and the shop
				        	// opens on its diamond page.
				        	scld.sceneActor.getCompositeById("stageUnlockLess").setVisible(false);
				        	if(sceneString.equals("shopBoard")){
				        		shopPane.setScrollX(1088);
				        		shopMode = SHOP_DIAMOND;
				        		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
				        	}else{
				        		scld.sceneActor.getCompositeById(sceneString).setVisible(false);
				        		flowstage.clear();
				    			scld.loadScene("shop");
				        		setUpShopInputProcess(SHOP_DIAMOND);
				        	}
				    		
						}
						// Reset so the next purchase flow must set its own return board.
						sceneString = null;
					}
				}
			});
			stItem.getCompositeById("btnUnlock").addScript(unlockbutton);
			
			Label.LabelStyle pstyle = new Label.LabelStyle();
			pstyle.font = GameAssets.getInstance().fnt_itemprice2;
			stItem.getCompositeById("btnUnlock").getLabelById("text").setStyle(pstyle);
			stItem.getCompositeById("btnUnlock").getLabelById("text").setText("20");
			stItem.getCompositeById("btnUnlock").setName(""+idx);

			SimpleButtonScript closeButton = new SimpleButtonScript();
			closeButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					if(!lockflag){
						buyCost = 0;
						ItemHide(scld.sceneActor.getCompositeById("stageUnlockLess"));
				    	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
					}
				}
			});
			stItem.getCompositeById("btnClose").addScript(closeButton);
		}
    	ItemShow(stItem);
	}
	
	/**
	 * Refreshes one rank lock on the map with the same three-way rule used in
	 * setStagePointInputProcess.
	 */
	public void setRankUnlock(int idx){
		CompositeItem map = cmItem.getCompositeById("mapFront");
		CompositeItem ranklock = map.getCompositeById("btnLock"+(idx+1));
		if(RalriNoSystem.game.MainData.isRankUnLock(idx)){
			ranklock.setVisible(true);
			ranklock.clearListeners();
			ranklock.setName(""+idx);
			ranklock.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					lockflag = false;
					flowflag = true;
					flowstage.clear();
					scld.loadScene("stageLock");
					setRankUnlockInput(Integer.valueOf(event.getListenerActor().getName()));
				}
			});
		}else if(RalriNoSystem.game.MainData.isRankLockClear(idx)){
			ranklock.setVisible(false);
		}else{
			ranklock.setVisible(true);
		}
	}
	//===========================================================	
	// Sets up the boost-up board shown before a stage starts.
	public void setBoostUpInputProcess(int istagenum) {
		
		//----------------------------------------------------//
		
		GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag,
				"window",1.0F);

		// The board lives on flowstage, so the map stops taking touches.
		Gdx.input.setInputProcessor(flowstage);
		// Loads stage istagenum into the StageData singleton. The goal code, the item slot code
		// and the listeners below all read its fields.
		StageData.getInstance().getStageData(istagenum);
		
		CompositeItem stItem = scld.sceneActor.getCompositeById("boardBoostUp");
		stItem.setVisible(true);
		stItem.setPosition(320, 576, Align.center);
		flowstage.addActor(stItem);

		// MainData guide step 1 hides the close button, starts the tutorial and grants one ST_FIRE
		// item if none is owned. Step 2 grants one CHGCOLOR item instead, and any other step skips
		// the tutorial.
		if(RalriNoSystem.game.MainData.getGuideStep()==1){
			stItem.getCompositeById("btnClose").setVisible(false);
			setGuideInput(istagenum,GUIDE_TYPE_STARTUP);
			
			if(RalriNoSystem.game.MainData.getItemNum(DataCtrl.ITEM_ST_FIRE)==0){
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_FIRE, 1);
			}
			
		}else if(RalriNoSystem.game.MainData.getGuideStep()==2){
			if(RalriNoSystem.game.MainData.getItemNum(DataCtrl.ITEM_CHGCOLOR)==0){
				RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_CHGCOLOR, 1);
			}
			guidestep = 255;
		}else{
			guidestep = 255;
		}
		// Stored so GiftBoxSetupPlus can remove and dispose this board if Start is refused for low
		// vitality.
		itemhandle = stItem;
		
		flowstage.addActor(vitSpine);
		vitSpine.setSpinePosition(320, 512);
		vitSpine.toFront();
		
		// Toggles start off each time the board opens.
		stagedata[0] = 0; stagedata[1] = 0; stagedata[2] = 0;
		// Two scripts per slot: indices 0, 2 and 4 for the coin buttons and 1, 3 and 5 for the
		// owned buttons. Both buttons of a slot carry the same slot index as their name.
		SimpleButtonScript[] itemButton = new SimpleButtonScript[6];
		int i;
		for(i = 0; i<6; i++){
			itemButton[i] = new SimpleButtonScript();
			itemButton[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					if(!lockflag){
						if(guidestep < 2 || guidestep == 255){
							GameAssets.getInstance().SoundPlay(
									RalriNoSystem.game.MainData.bBGMFlag,
									RalriNoSystem.game.MainData.bPCMFlag,
									"button",1.0F);
							
							int idx = Integer.valueOf(event.getListenerActor().getName());
							CompositeItem item = scld.sceneActor.getCompositeById("boardBoostUp");
							// Flips the slot between 0 and 1.
							stagedata[idx] = (stagedata[idx] + 1) % 2;
							// For an unowned item, switching on reserves its coin price if the
							// coins left after earlier reservations cover it. Example: with 1000
							// coins, 600 reserved and a price of 500, 500 > 400, so the shop opens
							// instead. Switching off returns the price to the pool.
							if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]) == 0){
								if(stagedata[idx] == 1){
									// If the price exceeds getCoinNum() - buyCost, the board is
									// removed and disposed and the shop scene is loaded instead.
									if(FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]) 
											> RalriNoSystem.game.MainData.getCoinNum() - buyCost){
										buyCost=0;
										// Clears flowstage and removes and disposes the board,
										// then loads the shop scene before setting it up on the
										// item page.
										flowstage.clear();
										scld.sceneActor.removeActor(item);
										item.dispose();
										scld.loadScene("shop");
										setUpShopInputProcess(SHOP_ITEM);						
										}else{
										buyCost+=FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
									}
								}else{
									buyCost-=FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
								}
							}else if(stagedata[idx] == 0){
								item.getLabelById("itemNum"+(idx+1)).
								setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]));
								itemCost[idx] = 0;
							}else{
								item.getLabelById("itemNum"+(idx+1)).
								setText(""+(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx])-1));
								itemCost[idx] = 1;
							}
							
							// First toggle during the tutorial: the button's listeners are
							// removed, the step becomes 2 through setGuideFresh, and the hand
							// moves toward Start.
							if(guidestep<2){
								guidestep=1;
								event.getListenerActor().clearListeners();
								setGuideFresh();
								hand.setSpinePosition(288,320);
								guidegroup.Fresh("\u51c6\u5907\u5c31\u7eea\uff0c\u6218\u6597\u5f00\u59cb");
							}							
						}
					}
				}
			});
		}
		// The slot index in each name is what the shared listener parses into idx.
		stItem.getCompositeById("btnNormal1").addScript(itemButton[0]);
		stItem.getCompositeById("btnNormal1").setName("0");
		stItem.getCompositeById("btnHave1").addScript(itemButton[1]);
		stItem.getCompositeById("btnHave1").setName("0");
		stItem.getCompositeById("btnNormal2").addScript(itemButton[2]);
		stItem.getCompositeById("btnNormal2").setName("1");
		stItem.getCompositeById("btnHave2").addScript(itemButton[3]);
		stItem.getCompositeById("btnHave2").setName("1");
		stItem.getCompositeById("btnNormal3").addScript(itemButton[4]);
		stItem.getCompositeById("btnNormal3").setName("2");
		stItem.getCompositeById("btnHave3").addScript(itemButton[5]);
		stItem.getCompositeById("btnHave3").setName("2");
		
		Label.LabelStyle sstyle = new Label.LabelStyle();
		sstyle.font = GameAssets.getInstance().fnt_stagenum;
		
		stItem.getLabelById("numStage").setStyle(sstyle);
		stItem.getLabelById("numStage").setColor(Color.WHITE);
		// Shows the stage number counting from one.
		stItem.getLabelById("numStage").setText(""+(istagenum+1));
		stItem.getLabelById("numStage").setPosition(stItem.getLabelById("numStage").getX(), stItem.getLabelById("numStage").getY()+12);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_missionstatussmall;
		
		// Up to four goals; slots beyond taskNum are hidden.
		for(i = 0; i<4 ;i++){
			if(i < StageData.getInstance().taskNum){
				stItem.getImageById("purpose"+(i+1)).setVisible(true);
				stItem.getLabelById("mission"+(i+1)).setVisible(true);
				System.out.println(""+i);
				stItem.getImageById("purpose"+(i+1)).setDrawable(
						new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(
								GameAssets.getInstance().icon_task,FuncTools.getTaskName(StageData.getInstance().goalType[i])))));
				stItem.getLabelById("mission"+(i+1)).setStyle(style);
				stItem.getLabelById("mission"+(i+1)).setColor(Color.WHITE);
				stItem.getLabelById("mission"+(i+1)).setText(""+StageData.getInstance().goalNum[i]);
			}else{
				stItem.getImageById("purpose"+(i+1)).setVisible(false);
				stItem.getLabelById("mission"+(i+1)).setVisible(false);
			}
		}

		
		Label.LabelStyle istyle = new Label.LabelStyle();
		istyle.font = GameAssets.getInstance().fnt_ingameitemnum;
		
		Label.LabelStyle pstyle = new Label.LabelStyle();
		pstyle.font = GameAssets.getInstance().fnt_itemprice;
		
		// Up to three item slots; slots beyond stItemNum show a lock instead.
		for(i=0; i<3;i++){ 
			if(i < StageData.getInstance().stItemNum){
				stItem.getImageById("lock"+(i+1)).setVisible(false);
				stItem.getImageById("item"+(i+1)).setVisible(true);
				// Owned items show the have button with the count; unowned ones show the coin
				// button with the price from FuncTools.
				if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]) > 0){
					stItem.getImageById("spcRound"+(i+1)).setVisible(true);
					stItem.getLabelById("itemNum"+(i+1)).setVisible(true);
					stItem.getLabelById("itemNum"+(i+1)).setStyle(istyle);
					stItem.getLabelById("itemNum"+(i+1)).
					setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
					stItem.getCompositeById("btnNormal"+(i+1)).setVisible(false);
					stItem.getCompositeById("btnHave"+(i+1)).setVisible(true);
				}else{
					stItem.getImageById("spcRound"+(i+1)).setVisible(false);
					stItem.getLabelById("itemNum"+(i+1)).setVisible(false);
					stItem.getCompositeById("btnNormal"+(i+1)).setVisible(true);
					stItem.getCompositeById("btnNormal"+(i+1)).getLabelById("text").setStyle(pstyle);
					stItem.getCompositeById("btnNormal"+(i+1)).getLabelById("text").
					setText(""+FuncTools.getItemCoinCost(StageData.getInstance().stItemType[i]));
					stItem.getCompositeById("btnHave"+(i+1)).setVisible(false);
				}
				stItem.getImageById("item"+(i+1)).setDrawable(
						new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(
								GameAssets.getInstance().icon_item, 
								""+(StageData.getInstance().stItemType[i]+1)))));
				stItem.getLabelById("itemNum"+(i+1)).
				setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
				// The icon's name is the item type, not the slot index, because setDetailBoard
				// expects a type.
				stItem.getImageById("item"+(i+1)).setName(""+StageData.getInstance().stItemType[i]);
				stItem.getImageById("item"+(i+1)).addListener(new InputListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						// Opens the detail board with its use button hidden. At guide step 0 it
						// also moves the tutorial to step 1.
						setDetailBoard(Integer.valueOf(event.getListenerActor().getName()),false);
						if(guidestep == 0){
							setGuideFresh();
							guidegroup.Fresh("\u73b0\u5728\u6211\u4eec\u6765\u4f7f\u7528\u8fd9\u4e2a\u9053\u5177\uff0c\u8ba9\u6218\u6597\u66f4\u52a0\u7b80\u5355\u5427");
							hand.setSpinePosition(128,416);
						}
						return super.touchDown(event, x, y, pointer, button);
					}
				});
				itemCost[i]=0;
			}else{
				stItem.getImageById("lock"+(i+1)).setVisible(true);
				stItem.getImageById("item"+(i+1)).setVisible(false);
				stItem.getImageById("spcRound"+(i+1)).setVisible(false);
				stItem.getLabelById("itemNum"+(i+1)).setVisible(false);
				stItem.getCompositeById("btnNormal"+(i+1)).setVisible(false);
				stItem.getCompositeById("btnHave"+(i+1)).setVisible(false);
			}
		}
		
		CompositeItem nItem = stItem.getCompositeById("newMonsterBoard");
		// -1 means the stage brings no new monster, and the board is hidden.
		int iMonsterIdx = FuncTools.getNewMonster(istagenum);
		if(iMonsterIdx != -1){
			nItem.setVisible(true);
			// The new tag is hidden once the stage has been cleared.
			if(RalriNoSystem.game.MainData.getStageState(istagenum)==DataCtrl.STATE_CLEAR){
				nItem.getImageById("tipNew").setVisible(false);
			}else{
				nItem.getImageById("tipNew").setVisible(true);	
			}
			Label.LabelStyle nstyle = new Label.LabelStyle();
			nstyle.font = GameAssets.getInstance().fnt_newMonDetail;
			Label.LabelStyle nastyle = new Label.LabelStyle();
			nastyle.font = GameAssets.getInstance().fnt_newMonName;
			nItem.getLabelById("textMonName").setStyle(nastyle);
			nItem.getLabelById("textMonAttack").setStyle(nstyle);
			nItem.getLabelById("textMonSpeed").setStyle(nstyle);
			nItem.getLabelById("textMonLife").setStyle(nstyle);
			nItem.getLabelById("textMonName").setText(FuncTools.getEnemyAtt(iMonsterIdx, 0));
			nItem.getLabelById("textMonAttack").setText(FuncTools.getEnemyAtt(iMonsterIdx, 1));
			nItem.getLabelById("textMonSpeed").setText(FuncTools.getEnemyAtt(iMonsterIdx, 2));
			nItem.getLabelById("textMonLife").setText(FuncTools.getEnemyAtt(iMonsterIdx, 3));
			
			nItem.getImageById("monImg").setDrawable(
					new TextureRegionDrawable(FuncTools.getTextureRegion(
							GameAssets.getInstance().icon_task, 
							FuncTools.getTaskName(41+iMonsterIdx))));
		}else{
			nItem.setVisible(false);
		}
		
		
		SimpleButtonScript startButton = new SimpleButtonScript();
		startButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(!lockflag){
					// Start needs at least 5 vitality. It charges the reserved coins, starts
					// vitSpine's animation, whose end leads to MainScreen, locks further clicks
					// and consumes the selected owned items.
					if(guidestep == 2 || guidestep == 255){
						if(RalriNoSystem.game.MainData.getVit() >= 5.0F){
							GameAssets.getInstance().SoundPlay(
									RalriNoSystem.game.MainData.bBGMFlag,
									RalriNoSystem.game.MainData.bPCMFlag,
									"button",1.0F);
							// buyCost is taken by setCoinNum and then zeroed, so it is passed on
							// only once.
							RalriNoSystem.game.MainData.setCoinNum(-buyCost);
							buyCost=0;
							vitSpine.setMove();
							itemhandle = scld.sceneActor.getCompositeById("boardBoostUp");
							lockflag = true;
							// Each slot's itemCost is 0 or 1, so each selected owned item drops by
							// one.
							for(int i=0;i<StageData.getInstance().stItemNum;i++){
								RalriNoSystem.game.MainData.setItemNum(StageData.getInstance().stItemType[i], -itemCost[i]); 
							}
							RalriNoSystem.game.notify(null, "stagestart");
						}else{
							// With too little vitality, the confirm board opens over this one, and
							// its buttons dispose this board through itemhandle.
							GiftBoxSetupPlus();
							GameAssets.getInstance().SoundPlay(
									RalriNoSystem.game.MainData.bBGMFlag,
									RalriNoSystem.game.MainData.bPCMFlag,
									"window",1.0F);
						}					
					}
				}
			}
		});
		stItem.getCompositeById("btnStart").addScript(startButton);
		
		SimpleButtonScript closeButton = new SimpleButtonScript();
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(!lockflag){
					// Closing notifies stagepointclosed, drops the coin reservation and hides the
					// board.
					RalriNoSystem.game.notify(null, "stagepointclosed");
					buyCost=0;
					ItemHide(scld.sceneActor.getCompositeById("boardBoostUp"));
					GameAssets.getInstance().SoundPlay(
							RalriNoSystem.game.MainData.bBGMFlag,
							RalriNoSystem.game.MainData.bPCMFlag,
							"button",1.0F);
				}
			}
		});
		stItem.getCompositeById("btnClose").addScript(closeButton);
		
		//----------------------------------------------------//
		stItem.setOrigin(Align.center);
		// Starts at zero scale so ItemShow's bounce grows it from nothing.
		stItem.setScale(0);
		ItemShow(stItem);
		//----------------------------------------------------//

	}

	/**
	 * Challenge version of the boost-up board. Item slots come from StageData for index -1, and
	 * there is no tutorial gate, no lock art and no new-monster panel. Start reports each consumed
	 * item to the game before challengestart.
	 */
	public void setChallengeBoostUp()
	{
		int i;
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "window", 1.0f);
		
		Gdx.input.setInputProcessor(flowstage);
		StageData.getInstance().getStageData(-1);
		CompositeItem gItem;
		gItem = scld.sceneActor.getCompositeById("boardChallengeBoostUp");
		gItem.setVisible(true);
		gItem.setPosition(320.0f, 544.0f, Align.center);
		flowstage.addActor(gItem);
		flowstage.addActor(vitSpine);
		vitSpine.setSpinePosition(320.0f, 480.0f);
		vitSpine.toFront();
		itemhandle = gItem;
		
		Label.LabelStyle gstyle = new Label.LabelStyle();
		gstyle.font = GameAssets.getInstance().fnt_mubiaozi;
		gItem.getLabelById("textChallengePurpose").setStyle(gstyle);
		gItem.getLabelById("textChallengePurpose").setText("挑战模式中生存时间越长，击杀怪物越多将赢得更多奖励。");
		
		stagedata[0] = 0;
		stagedata[1] = 0;
		stagedata[2] = 0;
		SimpleButtonScript[] itemButton;
		itemButton = new SimpleButtonScript[6];
		for(i = 0; i < 6; i++)
		{
			itemButton[i] = new SimpleButtonScript();
			itemButton[i].addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					if(lockflag == true)
						return;
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
					int idx = Integer.valueOf(event.getListenerActor().getName());
					CompositeItem gItem;
					gItem = scld.sceneActor.getCompositeById("boardChallengeBoostUp");
					// Same toggle and coin reservation rules as on the stage board.
					stagedata[idx] = (stagedata[idx] + 1) % 2;
					if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]) == 0)
					{
						if(stagedata[idx] == 1)
						{
							// not enough coins: open the shop instead
							if(FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]) > RalriNoSystem.game.MainData.getCoinNum() - buyCost)
							{
								buyCost = 0;
								flowstage.clear();
								scld.sceneActor.removeActor(gItem);
								gItem.dispose();
								scld.loadScene("shop");
								setUpShopInputProcess(SHOP_ITEM);
							}
							else
							{
								buyCost += FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
							}
							
						}
						else
						{
							buyCost -= FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]);
						}
					}
					else
					{
						if(stagedata[idx] == 0)
						{
							gItem.getLabelById("itemNum" + (idx + 1)).setText("" + RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]));
							itemCost[idx] = 0;
						}
						else
						{
							gItem.getLabelById("itemNum" + (idx + 1)).setText("" + (RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]) - 1));
							itemCost[idx] = 1;
						}
					}
				}
			});
		}
		gItem.getCompositeById("btnNormal1").addScript(itemButton[0]);
		gItem.getCompositeById("btnNormal1").setName("0");
		gItem.getCompositeById("btnHave1").addScript(itemButton[1]);
		gItem.getCompositeById("btnHave1").setName("0");
		gItem.getCompositeById("btnNormal2").addScript(itemButton[2]);
		gItem.getCompositeById("btnNormal2").setName("1");
		gItem.getCompositeById("btnHave2").addScript(itemButton[3]);
		gItem.getCompositeById("btnHave2").setName("1");
		gItem.getCompositeById("btnNormal3").addScript(itemButton[4]);
		gItem.getCompositeById("btnNormal3").setName("2");
		gItem.getCompositeById("btnHave3").addScript(itemButton[5]);
		gItem.getCompositeById("btnHave3").setName("2");
		
		Label.LabelStyle istyle = new Label.LabelStyle();
		istyle.font = GameAssets.getInstance().fnt_ingameitemnum;

		Label.LabelStyle pstyle = new Label.LabelStyle();
		pstyle.font = GameAssets.getInstance().fnt_itemprice;
		
		for(i = 0; i < 3; i++)
		{
			//item active
			if(i < StageData.getInstance().stItemNum)
			{
				gItem.getImageById("item" + (i + 1)).setVisible(true);
				if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]) > 0)
				{
					gItem.getImageById("spcRound" + (i + 1)).setVisible(true);
					gItem.getLabelById("itemNum" + (i + 1)).setVisible(true);
					gItem.getLabelById("itemNum" + (i + 1)).setStyle(istyle);
					gItem.getLabelById("itemNum" + (i + 1)).setText("" + RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
					gItem.getCompositeById("btnNormal" + (i + 1)).setVisible(false);
					gItem.getCompositeById("btnHave" + (i + 1)).setVisible(true);
				}
				else
				{
					gItem.getImageById("spcRound" + (i + 1)).setVisible(false);
					gItem.getLabelById("itemNum" + (i + 1)).setVisible(false);
					gItem.getCompositeById("btnNormal" + (i + 1)).setVisible(true);
					gItem.getCompositeById("btnNormal" + (i + 1)).getLabelById("text").setStyle(pstyle);
					gItem.getCompositeById("btnNormal" + (i + 1)).getLabelById("text").setText("" + FuncTools.getItemCoinCost(StageData.getInstance().stItemType[i]));
					gItem.getCompositeById("btnHave" + (i + 1)).setVisible(false);
				}
				gItem.getImageById("item" + (i + 1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, ("" + (StageData.getInstance().stItemType[i] + 1))))));
				gItem.getLabelById("itemNum" + (i + 1)).setText("" + RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
				gItem.getImageById("item" + (i + 1)).setName("" + StageData.getInstance().stItemType[i]);
				gItem.getImageById("item" + (i + 1)).addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y,
											 int pointer, int button) {
						setDetailBoard(Integer.valueOf(event.getListenerActor().getName()), false);
						return super.touchDown(event, x, y, pointer, button);
					}
				});
				itemCost[i] = 0;
			}
			else
			{
				gItem.getImageById("item" + (i + 1)).setVisible(false);
				gItem.getImageById("spcRound" + (i + 1)).setVisible(false);
				gItem.getLabelById("itemNum" + (i + 1)).setVisible(false);
				gItem.getCompositeById("btnNormal" + (i + 1)).setVisible(false);
				gItem.getCompositeById("btnHave" + (i + 1)).setVisible(false);
			}
		}

		SimpleButtonScript startButton;
		startButton = new SimpleButtonScript();
		startButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(lockflag == true)
					return;
				if(RalriNoSystem.game.MainData.getVit() >= 5.0f)
				{
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
					RalriNoSystem.game.MainData.setCoinNum(-buyCost);
					buyCost = 0;
					vitSpine.setMove();

					// itemhandle is set to the composite with id boardBoostUp from the current
					// scene, as on the stage board.
					itemhandle = scld.sceneActor.getCompositeById("boardBoostUp");
					
					lockflag = true;
					for(int i = 0; i < StageData.getInstance().stItemNum; i++)
					{
						RalriNoSystem.game.MainData.setItemNum(StageData.getInstance().stItemType[i], -itemCost[i]);
						// Only items actually consumed are reported, one notification per type.
						if(itemCost[i] != 0)
							RalriNoSystem.game.notify(null, "challengeusestitem" + StageData.getInstance().stItemType[i]);
					}
					RalriNoSystem.game.notify(null, "challengestart");
				}
				else
				{
					GiftBoxSetupPlus();
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "window", 1.0f);
				}
			}
		});
		gItem.getCompositeById("btnStart").addScript(startButton);

		SimpleButtonScript closeButton;
		closeButton = new SimpleButtonScript();
		closeButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(lockflag == true)
					return;
				buyCost = 0;
				ItemHide(scld.sceneActor.getCompositeById("boardChallengeBoostUp"));
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
			}
		});
		gItem.getCompositeById("btnClose").addScript(closeButton);
		
		gItem.setOrigin(Align.center);
		gItem.setScale(0);
		ItemShow(gItem);
	}
	
	/**
	 * Shows boardConfirm with a 20 percent dim behind it; its confirm button only hides the board.
	 */
	public void setNoVitBoard()
	{
		CompositeItem gItem;
		gItem = scld.sceneActor.getCompositeById("boardConfirm");
		gItem.addActor(back);
		back.toBack();
		back.setColor(1.0f, 1.0f, 1.0f, 0.2f);
		back.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		back.setOrigin(Align.center);
		gItem.setPosition(320.0f, 480.0f, Align.center);
		// Same placement as in setDetailBoard: the backdrop starts at the screen origin and covers
		// the whole screen.
		back.setPosition(((gItem.getWidth() / 2) - 320.0f), ((gItem.getHeight() / 2) - 480.0f));
		gItem.setVisible(true);
		gItem.toFront();
		flowstage.addActor(gItem);

		gItem.getCompositeById("btnConfirm").clearListeners();
		if(gItem.getCompositeById("btnConfirm").getListeners().size == 0)
		{
			SimpleButtonScript usebutton;
			usebutton = new SimpleButtonScript();
			usebutton.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
					scld.sceneActor.getCompositeById("boardConfirm").setVisible(false);
				}
			});
			gItem.getCompositeById("btnConfirm").addScript(usebutton);
		}
	}
	
	/**
	 * Builds the three-page shop inside shopBoard: gift, item and diamond lists side by side in a
	 * 1632 px group, seen through a 544 px pane, plus tabs, item prices and gift and diamond
	 * buttons. The shop scene must already be loaded. The method notifies openshop, gives input to
	 * flowstage and leaves bShopping and chgflg set for render.
	 */
	public void setUpShopInputProcess(int imode)
	{
		int i;

		RalriNoSystem.game.notify(null, "openshop");
		Table tbl = new Table();
		tbl.setSize(640.0f, 576.0f);
		Gdx.input.setInputProcessor(flowstage);
		CompositeItem gItem;
		gItem = scld.sceneActor.getCompositeById("shopBoard");
		gItem.setPosition(320.0f, 480.0f, Align.center);
		gItem.setVisible(true);
		flowstage.addActor(gItem);
		
		CompositeItem itemBox;
		itemBox = scld.sceneActor.getCompositeById("itemList");
		
		CompositeItem giftBox;
		giftBox = scld.sceneActor.getCompositeById("giftBoxList");
		
		CompositeItem goldBox;
		goldBox = scld.sceneActor.getCompositeById("goldList");
		
		// three 544-wide pages side by side
		Group gp = new Group();
		gp.setSize(544 * 3, 576.0f);
		
		// Page centres are at x 272, 816 and 1360, which is half a page, one and a half pages and
		// two and a half pages. Scroll offsets 0, 544 and 1088 then show one page each.
		giftBox.setPosition(272.0f - (giftBox.getWidth() / 2), 320.0f - (giftBox.getHeight() / 2));
		itemBox.setPosition(816.0f - (itemBox.getWidth() / 2), 320.0f - (itemBox.getHeight() / 2));
		goldBox.setPosition(1360.0f - (goldBox.getWidth() / 2), 320.0f - (goldBox.getHeight() / 2));
		gp.addActor(giftBox);
		gp.addActor(itemBox);
		gp.addActor(goldBox);
		
		tbl.add(gp);
		tbl.setPosition(320.0f, 416.0f, Align.center);
		shopPane = new ScrollPane(tbl);
		shopPane.setSize(544.0f, 624.0f);
		shopPane.setPosition(320.0f, 416.0f, Align.center);
		gItem.addActor(shopPane);
		
		SimpleButtonScript backbutton;
		backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				RalriNoSystem.game.notify(null, "closeshop");
				bShopping = false;
				ItemHide(scld.sceneActor.getCompositeById("shopBoard"));
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
			}
		});
		gItem.getCompositeById("btnClose").addScript(backbutton);

		SimpleButtonScript addbutton;
		addbutton = new SimpleButtonScript();
		addbutton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				shopMode = SHOP_DIAMOND;
				setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
			}
		});
		gItem.getCompositeById("btnAddJewel").addScript(addbutton);

		Label.LabelStyle jstyle = new Label.LabelStyle();
		jstyle.font = GameAssets.getInstance().fnt_myjewelnum;
		gItem.getLabelById("numJewel").setStyle(jstyle);
		gItem.getLabelById("numJewel").setText("" + RalriNoSystem.game.MainData.getDiamondNum());

		// chgflg makes render hold the chosen page until the pane stops panning, so a drag right
		// after opening cannot leave it between pages.
		shopMode = imode;
		chgflg = true;

		setShopMode(gItem);
		
		for(i = 0; i < 3; i++)
		{
			// The tabs are invisible hit areas; their names 0 to 2 match the SHOP_ constants.
			gItem.getImageById("btnField" + (i + 1)).setColor(1.0f, 1.0f, 1.0f, 0.0f);
			gItem.getImageById("btnField" + (i + 1)).setName("" + i);
			gItem.getImageById("btnField" + (i + 1)).addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y,
										 int pointer, int button) {
					shopMode = Integer.valueOf(event.getListenerActor().getName());
					setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
					shopPane.setScrollX(shopMode * 544);
					// Zero fling time stops a fling in progress from moving the pane off the page.
					shopPane.setFlingTime(0.0f);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
					return super.touchDown(event, x, y, pointer, button);
				}
			});
		}

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_itemprice2;
		
		for(i = 0; i < 10; i++)
		{
			itemBox.getImageById("itemImg" + (i + 1)).setVisible(true);
			itemBox.getLabelById("priceItem" + (i + 1)).setVisible(true);
			itemBox.getLabelById("priceItem" + (i + 1)).setStyle(style);
			itemBox.getLabelById("priceItem" + (i + 1)).setText("" + FuncTools.getItemPrice(FuncTools.getShopItemType(i)));
			// The name holds the item type for ItemBuySetUp. sceneString shopBoard makes a diamond
			// shortfall scroll to the diamond page instead of reloading the shop.
			itemBox.getImageById("itemImg" + (i + 1)).setName("" + FuncTools.getShopItemType(i));
			itemBox.getImageById("itemImg" + (i + 1)).addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					sceneString = "shopBoard";
					ItemBuySetUp(Integer.valueOf(event.getListenerActor().getName()), event.getListenerActor().getName());
				}
			});
		}
		
		for(i = 0; i < 3; i++)
		{
			giftBox.getCompositeById("giftItem" + (i + 1)).setName("" + i);
			giftBox.getCompositeById("giftItem" + (i + 1)).addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Gift buttons notify gift1 to gift3; the game's handler does the purchase.
					RalriNoSystem.game.notify(null, "gift" + (Integer.valueOf(event.getListenerActor().getName()) + 1));
					System.out.println("gift" + (Integer.valueOf(event.getListenerActor().getName()) + 1));
				}
			});
			// The third gift shows only when the game's showflag is set.
			giftBox.getCompositeById("giftItem3").setVisible(RalriNoSystem.game.showflag);
		}
		
		SimpleButtonScript[] buybutton;
		buybutton = new SimpleButtonScript[3];
		for(i = 0; i < 3; i++)
		{
			buybutton[i] = new SimpleButtonScript();
			goldBox.getCompositeById("btnBuy" + (i + 1)).setName("" + i);
			buybutton[i].addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Diamond pack buttons notify diamond1 to diamond3 by button index.
					RalriNoSystem.game.notify(null, "diamond" + (Integer.valueOf(event.getListenerActor().getName()) + 1));
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
				}
			});
			goldBox.getCompositeById("btnBuy" + (i + 1)).addScript(buybutton[i]);
		}

		ItemShow(gItem);
		bShopping = true;
	}
	
	/**
	 * 发放赠品道具，itype 为 0、1、2 选择对应的赠品包
	 */
	public void getGift(int itype){
		// Each pack adds its counts through setItemNum; an itype other than 0, 1 or 2 grants
		// nothing.
		switch(itype){
		case 0:
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_S, 15);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_M, 5);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_HAMMER, 3);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_CHGCOLOR, 9);
			break;
		case 1:
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_M, 20);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_L, 5);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_ST_3COLOR, 10);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_RESORT, 30);
			break;
		case 2:
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_L, 15);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_CHGCOLOR, 20);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_HAMMER, 20);
			RalriNoSystem.game.MainData.setItemNum(DataCtrl.ITEM_VIT_M, 30);
			break;
		}
	}
	
	/**
	 * Adds diamonds and plays the button sound.
	 */
	public void getDiamond(int num){
		RalriNoSystem.game.MainData.setDiamondNum(num);
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
	}
	
	/**
	 * 设置目标购买商品的位置
	 */
	public void setShopMode(CompositeItem gItem){
		// Shows the large art for the active page and the small art for the others, centres the
		// arrow under that page's tab and scrolls the pane to mode times 544. The add-diamond
		// button is hidden on the diamond page. shopPane must already exist.
		gItem.getImageById("smallGift").setVisible(false);
		gItem.getImageById("bigGift").setVisible(false);
		gItem.getImageById("smallItem").setVisible(false);
		gItem.getImageById("bigItem").setVisible(false);
		gItem.getImageById("smallGold").setVisible(false);
		gItem.getImageById("bigGold").setVisible(false);
		
		float x;
		switch(shopMode){
		case SHOP_GIFT:
			gItem.getImageById("bigGift").setVisible(true);
			gItem.getImageById("smallItem").setVisible(true);
			gItem.getImageById("smallGold").setVisible(true);
			x = gItem.getImageById("btnField1").getX(Align.center) - gItem.getImageById("arrow").getWidth()/2;
			gItem.getImageById("arrow").setX(x);
			shopPane.setFlingTime(0);
			shopPane.setScrollX(0);
			
			gItem.getCompositeById("btnAddJewel").setVisible(true);
			
			break;
		case SHOP_ITEM:
			gItem.getImageById("smallGift").setVisible(true);
			gItem.getImageById("bigItem").setVisible(true);
			gItem.getImageById("smallGold").setVisible(true);
			x = gItem.getImageById("btnField2").getX(Align.center) - gItem.getImageById("arrow").getWidth()/2;
			gItem.getImageById("arrow").setX(x);
			shopPane.setFlingTime(0);
			shopPane.setScrollX(544);
			
			gItem.getCompositeById("btnAddJewel").setVisible(true);
			
			break;
		case SHOP_DIAMOND:
			gItem.getImageById("smallGift").setVisible(true);
			gItem.getImageById("smallItem").setVisible(true);
			gItem.getImageById("bigGold").setVisible(true);
			x = gItem.getImageById("btnField3").getX(Align.center) - gItem.getImageById("arrow").getWidth()/2;
			gItem.getImageById("arrow").setX(x);
			shopPane.setFlingTime(0);
			shopPane.setScrollX(1088);
			
			gItem.getCompositeById("btnAddJewel").setVisible(false);
			
			break;
		}
	}
	
	/**
	 * 设置缓存物品购买的面板，传入目标物品和弹出名称
	 * @param itemType
	 */
	public void ItemBuySetUp(int itemType, String name){
		// Fills the purchase board for itemType. Listeners are attached only while a button has
		// none, so they survive repeated calls on the same loaded scene. They read the item type
		// from btnBuy's name and the count from textBuyNum's name, and both names are reset below
		// on every call.
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
		
		CompositeItem bItem = scld.sceneActor.getCompositeById("boardBuyItem");
		bItem.addActor(back);
		back.toBack();
		// Alpha 0 backdrop: a full-screen layer behind the board that does not dim anything.
		back.setColor(1,1,1,0);
		back.setSize(RalriNoSystem.originalWidth, RalriNoSystem.originalHeight);
		back.setOrigin(Align.center);
		
		bItem.setPosition(320, 480, Align.center);
        back.setPosition(bItem.getWidth()/2 - 320, bItem.getHeight()/2 - 480);
		bItem.setVisible(true);
		bItem.toFront();
		bItem.setPosition(320, 480, Align.center);
		bItem.setVisible(true);
		flowstage.addActor(bItem);
		
		bItem.getImageById("imgItemIcon").setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, (itemType+1)+"")));
		
		LabelStyle nstyle = new LabelStyle();
		nstyle.font = GameAssets.getInstance().fnt_itemname;
		bItem.getLabelById("textItemName").setStyle(nstyle);
		bItem.getLabelById("textItemName").setText(FuncTools.getItemDetail(itemType)[0]);
		
		LabelStyle dstyle = new LabelStyle();
		dstyle.font = GameAssets.getInstance().fnt_mubiaozi;
		bItem.getLabelById("textItemDiscription").setStyle(dstyle);
		bItem.getLabelById("textItemDiscription").setText(FuncTools.getItemDetail(itemType)[1]);
		
		LabelStyle bnstyle = new LabelStyle();
		bnstyle.font = GameAssets.getInstance().fnt_buyitemnum;
		bItem.getLabelById("textBuyNum").setStyle(bnstyle);
		bItem.getLabelById("textBuyNum").setName("1"); //记录Name为购买数量
		bItem.getLabelById("textBuyNum").setText(bItem.getLabelById("textBuyNum").getName());
		
		LabelStyle gstyle = new LabelStyle();
		gstyle.font = GameAssets.getInstance().fnt_missionstatussmall;
		bItem.getLabelById("textMyGold").setStyle(gstyle);
		bItem.getLabelById("textMyGold").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
		
		// Stored on the board, but the buy flow reads sceneString, not this name.
		bItem.setName(name); //记录弹出窗口名字
		if (bItem.getCompositeById("btnClose").getListeners().size == 0){
			SimpleButtonScript backbutton = new SimpleButtonScript();
			backbutton.addListener(new ClickListener(){
				public void clicked (InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					scld.sceneActor.getCompositeById("boardBuyItem").setVisible(false);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				}});
			bItem.getCompositeById("btnClose").addScript(backbutton);
		}
		
		if (bItem.getCompositeById("btnMinus").getListeners().size == 0){
			SimpleButtonScript minusbutton = new SimpleButtonScript();
			minusbutton.addListener(new ClickListener(){
				public void clicked (InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					// The count never drops below 1. The price shown is the unit price times the
					// count; for example, a unit price of 6 and a count of 3 show 18.
					int buyNum = Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					if (buyNum>1){
						buyNum--;
					}else{
						buyNum = 1;
					}
					
					int type = Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName());
					
					int price = FuncTools.getItemPrice(type)*buyNum;
					
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setName(""+buyNum);
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setText(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getLabelById("text").setText(""+price);
				}});
			bItem.getCompositeById("btnMinus").addScript(minusbutton);
		}
		
		if (bItem.getCompositeById("btnPlus").getListeners().size == 0){
			SimpleButtonScript plusbutton = new SimpleButtonScript();
			plusbutton.addListener(new ClickListener(){
				public void clicked (InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					int buyNum = Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					// The count has no upper limit.
					buyNum++;
					
					int type = Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName());
					
					int price = FuncTools.getItemPrice(type)*buyNum;
					
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setName(""+buyNum);
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setText(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getLabelById("text").setText(""+price);
				}});
			bItem.getCompositeById("btnPlus").addScript(plusbutton);
		}
		
		if (bItem.getCompositeById("btnBuy").getListeners().size == 0){
			SimpleButtonScript buybutton = new SimpleButtonScript();
			buybutton.addListener(new ClickListener(){
				public void clicked (InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					// The board is hidden before the check, so a shortfall still closes it.
					scld.sceneActor.getCompositeById("boardBuyItem").setVisible(false);
					int buyNum = Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName());
					
					int type = Integer.valueOf(scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName());
					
					// Checks the full price, unit price times count, against diamonds. On success
					// it subtracts that price, adds count items, refreshes the board named by
					// sceneString, plays the reward animation and reports buyitem plus the type.
					if(RalriNoSystem.game.MainData.getDiamondNum()>=FuncTools.getItemPrice(type)*buyNum){
						RalriNoSystem.game.MainData.setDiamondNum(-buyNum*FuncTools.getItemPrice(type));
						RalriNoSystem.game.MainData.setItemNum(type, buyNum);
						boardNumFresh(sceneString);
						
						getNewItem(); //购物成功动画
						
						RalriNoSystem.game.notify(null, "buyitem"+type);
						
					}else{
						// On a shortfall from the shop, the pane just moves to the diamond page.
						// From any other board, that board is hidden and the shop scene is loaded
						// on the diamond page. sceneString must not be null here.
						if(sceneString.equals("shopBoard")){
							shopPane.setScrollX(1088);
							shopMode = SHOP_DIAMOND;
							setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
						}else{
							scld.sceneActor.getCompositeById(sceneString).setVisible(false);
							flowstage.clear();
							
							scld.loadScene("shop");
							setUpShopInputProcess(SHOP_DIAMOND);
						}
					}
					sceneString = null;
				}});
			bItem.getCompositeById("btnBuy").addScript(buybutton);
			
			LabelStyle pstyle = new LabelStyle();
			pstyle.font = GameAssets.getInstance().fnt_itemprice2;
			bItem.getCompositeById("btnBuy").getLabelById("text").setStyle(pstyle);
		}
		
		// Updated on every call so the existing listeners act on the item just chosen; the price
		// starts at one unit.
		bItem.getCompositeById("btnBuy").setName(""+itemType);
		bItem.getCompositeById("btnBuy").getLabelById("text").setText(""+FuncTools.getItemPrice(itemType));
	}
	
	/**
	 * 显示购物成功后的新获得道具
	 */
	public void getNewItem(){
		// Bounces the reward board in over 0.9 s, holds it for 1 s, shrinks it in 0.2 s and then
		// removes and disposes it, about 2.1 s in all.
		final CompositeItem getItem = scld.sceneActor.getCompositeById("jewelGiftBoxBoard");
		getItem.toFront();
		getItem.setPosition(320, 544, Align.center); //开始从中心自动缩放
		getItem.setScale(0);
		getItem.setVisible(true);
		flowstage.addActor(getItem);
		
		Timeline.createSequence()
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(1f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(0.75f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(1f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(0.90f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(1f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(0.95f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(1f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(0.99f))
		.push(Tween.to(getItem, ActorAccessor.SCALE, 0.1f).target(1f))
		.pushPause(1f) //暂停1秒
		.push(Tween.to(getItem, ActorAccessor.SCALE,0.2f).target(0f))
		.push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				getItem.setVisible(false);
				scld.sceneActor.removeActor(getItem);
				getItem.dispose();
			}
		}))
		.start(manager);
	}
	
	/**
	 * 购物后，提示框中item的数目刷新
	 */
	public void boardNumFresh(String name){
		// Refreshes item counts and button states after a purchase. Only boardBoostUp and
		// boardMyStamina are handled, and any other name leaves the board as it is.
		CompositeItem item=scld.sceneActor.getCompositeById(name);
		// Same slot rules as in setBoostUpInputProcess, without touching the toggles or the
		// listeners.
		if(name.equals("boardBoostUp")){
			for(int i=0;i<3;i++){
				if(i<StageData.getInstance().stItemNum){
					item.getImageById("item"+(i+1)).setVisible(true);
				
					if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i])>0){
						item.getImageById("spcRound"+(i+1)).setVisible(true);
						item.getLabelById("itemNum"+(i+1)).setVisible(true);
						item.getCompositeById("btnNormal"+(i+1)).setVisible(false);
						item.getCompositeById("btnHave"+(i+1)).setVisible(true);
					}else{
						item.getImageById("spcRound"+(i+1)).setVisible(false);
						item.getLabelById("itemNum"+(i+1)).setVisible(false);
						item.getCompositeById("btnNormal"+(i+1)).setVisible(true);
						item.getCompositeById("btnHave"+(i+1)).setVisible(false);
					}
				
					item.getImageById("item"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(StageData.getInstance().stItemType[i]+1)))));
				
					item.getLabelById("itemNum"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
				}else{
					item.getImageById("item"+(i+1)).setVisible(false);//不包含item图标
					item.getImageById("spcRound"+(i+1)).setVisible(false);//不包含特效圆
					item.getLabelById("itemNum"+(i+1)).setVisible(false);//不包含item数量
					item.getCompositeById("btnNormal"+(i+1)).setVisible(false); //不包含普通按钮
					item.getCompositeById("btnHave"+(i+1)).setVisible(false);//不包含我的按钮
				}
			}
		}else if(name.equals("boardMyStamina")){
			for(int i=0;i<3;i++){
				// Stamina items are consecutive types starting at ITEM_VIT_S, so slot i maps to
				// type ITEM_VIT_S plus i.
				if(RalriNoSystem.game.MainData.getItemNum(i+DataCtrl.ITEM_VIT_S)>0){
					item.getCompositeById("btnBuy"+(i+1)).setVisible(false);
					item.getCompositeById("btnUse"+(i+1)).setVisible(true);
					item.getImageById("lifeItemBottom"+(i+1)).setVisible(true);
					item.getLabelById("numLeft"+(i+1)).setVisible(true);
					item.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
					
					item.getLabelById("numLeft"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i+DataCtrl.ITEM_VIT_S));
				}else{
					item.getCompositeById("btnBuy"+(i+1)).setVisible(true);
					item.getCompositeById("btnUse"+(i+1)).setVisible(false);
					item.getImageById("lifeItemBottom"+(i+1)).setVisible(false);
					item.getLabelById("numLeft"+(i+1)).setVisible(false);
				}
			}
		}
	}
	
	/**
	 * Opens the handbook on the candy page. A tap on any monster icon, or on the lock image of a
	 * monster not yet recorded, moves the selection frame to that icon and shows its entry. The
	 * first eight candy images do the same for candies, and the monster and candy buttons switch
	 * pages and show entry 0.
	 */
	public void setHandBookProcess(){
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
		Gdx.input.setInputProcessor(flowstage);

		final CompositeItem stItem = scld.sceneActor.getCompositeById("monsterManualBoard");
		stItem.setVisible(true);
		stItem.setPosition(320, 480, Align.center);
		
		final CompositeItem mItem = stItem.getCompositeById("mosterBoard");
		final CompositeItem cItem = stItem.getCompositeById("candyBoard");
		final ImageItem secimg1 = mItem.getImageById("selectFrame");
		final ImageItem secimg2 = cItem.getImageById("selectFrame");
		cItem.setVisible(true);
		mItem.setVisible(false);
		
		flowstage.addActor(stItem);
		// Both frames start on entry 0; a tap stores the chosen index in the frame's name.
		secimg1.setName("0");
		secimg2.setName("0");
		
		Label.LabelStyle astyle=new Label.LabelStyle();
		astyle.font = GameAssets.getInstance().fnt_newMonDetail;
		
		Label.LabelStyle dstyle=new Label.LabelStyle();
		dstyle.font = GameAssets.getInstance().fnt_guaiwujieshao;
		
		Label.LabelStyle dastyle=new Label.LabelStyle();
		dastyle.font = GameAssets.getInstance().fnt_detailDiscription;
		
		Label.LabelStyle nstyle=new Label.LabelStyle();
		nstyle.font = GameAssets.getInstance().fnt_guaiwumingcheng;
		
		stItem.getImageById("monImg").setVisible(false);
		
		stItem.getLabelById("textMonAttack").setStyle(astyle);
		stItem.getLabelById("textMonSpeed").setStyle(astyle);
		stItem.getLabelById("textMonLife").setStyle(astyle);
		stItem.getLabelById("textMonName").setStyle(nstyle);
		stItem.getLabelById("textMonDescription").setStyle(dstyle);
		stItem.getLabelById("textMonDetailDescription").setStyle(dastyle);
		
		for (int i=0;i<14;i++){
			// Lock images get listeners only for monsters not yet recorded; for recorded ones the
			// lock is hidden.
			if (!RalriNoSystem.game.MainData.getEnemyHandBookState(i)){
				mItem.getImageById("monlock"+(i+1)).setName(""+i);
				mItem.getImageById("monlock"+(i+1)).addListener(new InputListener(){
					@Override
					public boolean touchDown(
							InputEvent event,
							float x,
							float y,
							int pointer,
							int button) {
						float fx,fy;
						CompositeItem monItem = scld.sceneActor.getCompositeById("monsterManualBoard").getCompositeById("mosterBoard");	
						monItem.getImageById("selectFrame").setName(event.getListenerActor().getName());
						fx = event.getListenerActor().getX(Align.center);
						fy = event.getListenerActor().getY(Align.center);
						monItem.getImageById("selectFrame").setPosition(fx, fy, Align.center);
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "carselect", 1);
						setHandBookData(0,Integer.valueOf(event.getListenerActor().getName()));
						return super.touchDown(event, x, y, pointer, button);
					}
				});
			}else {
				mItem.getImageById("monlock"+(i+1)).setVisible(false);
			}
			
			mItem.getImageById("monIcon"+(i+1)).setName(""+i);
			mItem.getImageById("monIcon"+(i+1)).addListener(new InputListener(){
				@Override
				public boolean touchDown(
						InputEvent event,
						float x,
						float y,
						int pointer,
						int button) {
					float fx,fy;
					CompositeItem monItem = scld.sceneActor.getCompositeById("monsterManualBoard").getCompositeById("mosterBoard");	
					monItem.getImageById("selectFrame").setName(event.getListenerActor().getName());
					fx = event.getListenerActor().getX(Align.center);
					fy = event.getListenerActor().getY(Align.center);
					monItem.getImageById("selectFrame").setPosition(fx,fy,Align.center);
					setHandBookData(0,Integer.valueOf(event.getListenerActor().getName()));
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "carselect", 1);
					return super.touchDown(event, x, y, pointer, button);
				}
			});

			// There are eight candy entries, so only the first eight passes add candy listeners.
			if (i<8){
				cItem.getImageById("candyImg"+(i+1)).setName(""+i);
				cItem.getImageById("candyImg"+(i+1)).addListener(new InputListener(){
					@Override
					public boolean touchDown(
							InputEvent event,
							float x,
							float y,
							int pointer,
							int button) {
						
						float fx,fy;
						CompositeItem candyItem = scld.sceneActor.getCompositeById("monsterManualBoard").getCompositeById("candyBoard");	
						candyItem.getImageById("selectFrame").setName(event.getListenerActor().getName());
						fx = event.getListenerActor().getX(Align.center);
						fy = event.getListenerActor().getY(Align.center);
						candyItem.getImageById("selectFrame").setPosition(fx, fy, Align.center);
						setHandBookData(1,Integer.valueOf(event.getListenerActor().getName()));
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "carselect", 1);
						return super.touchDown(event, x, y, pointer, button);
					}
				});
			}
		}
	
		SimpleButtonScript monButton = new SimpleButtonScript();
		monButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (lockflag==false){
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					CompositeItem mainItem = scld.sceneActor.getCompositeById("monsterManualBoard");
					CompositeItem monItem = mainItem.getCompositeById("mosterBoard");
					CompositeItem candyItem = mainItem.getCompositeById("candyBoard");
					
					mainItem.getImageById("monsterManualTitle").setVisible(true);
					mainItem.getImageById("candyManualTitle").setVisible(false);
					monItem.setVisible(true);
					candyItem.setVisible(false);
					setHandBookData(0,0);
				}
			}
			
		});
		stItem.getCompositeById("btnMonster").addScript(monButton);
		
		SimpleButtonScript candyButton = new SimpleButtonScript();
		candyButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (lockflag==false){
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					CompositeItem mainItem = scld.sceneActor.getCompositeById("monsterManualBoard");
					CompositeItem monItem = mainItem.getCompositeById("mosterBoard");
					CompositeItem candyItem = mainItem.getCompositeById("candyBoard");
					
					mainItem.getImageById("monsterManualTitle").setVisible(false);
					mainItem.getImageById("candyManualTitle").setVisible(true);
					monItem.setVisible(false);
					candyItem.setVisible(true);
					setHandBookData(1,0);
				}
			}
			
		});
		stItem.getCompositeById("btnCandy").addScript(candyButton);
		
		SimpleButtonScript closeButton = new SimpleButtonScript();
		closeButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (lockflag==false){
					ItemHide(scld.sceneActor.getCompositeById("monsterManualBoard"));
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				}
			}
			
		});
		stItem.getCompositeById("btnClose").addScript(closeButton);

		stItem.setOrigin( Align.center);
		stItem.setScale( 0);
		
		// The candy page is shown first, on entry 0.
		setHandBookData(1,0);
		ItemShow(stItem);	
	}
	
	/**
	 * Fills the handbook entry. Type 0 is monster idx with its spine and stats, and any other type
	 * is candy idx with the element spine. Every other spine is hidden first so only the selected
	 * one shows.
	 */
	public void setHandBookData(int type,int idx) {
		CompositeItem mainItem = scld.sceneActor.getCompositeById("monsterManualBoard");
		if (type==0){ //monster
			mainItem.getLabelById("textMonName").setText(FuncTools.getEnemyDiscription(idx,0));
			mainItem.getLabelById("textMonDescription").setText(FuncTools.getEnemyDiscription(idx,1));
			mainItem.getLabelById("textMonDetailDescription").setText(FuncTools.getEnemyDiscription(idx,2));

			mainItem.getImageById("textAttack").setVisible(true);
			mainItem.getLabelById("textMonAttack").setVisible(true);
			mainItem.getImageById("textSpeed").setVisible(true);
			mainItem.getLabelById("textMonSpeed").setVisible(true);
			mainItem.getImageById("textLife").setVisible(true);
			mainItem.getLabelById("textMonLife").setVisible(true);

			if (elementspine!=null){
				elementspine.setVisible(false);
			}

			for (int i=0;i<14;i++){
				if (enemyspine[i]!=null) enemyspine[i].setVisible(false);
			}	
			// Spines are created on first view. The first ten are made with 1f and placed 32 px
			// below the image centre; the rest are made with 0.5f and placed at the centre.
			if (enemyspine[idx]==null)
				if (idx<10)
					enemyspine[idx]=new EnemySpine(idx,1f);
				else enemyspine[idx]=new EnemySpine(idx,0.5f);
			flowstage.addActor(enemyspine[idx]);
			enemyspine[idx].setVisible(true);
			// Monsters not yet recorded show dashes for their stats and call setUnVisible on the
			// spine.
			if (RalriNoSystem.game.MainData.getEnemyHandBookState(idx)){
				mainItem.getLabelById("textMonAttack").setText(FuncTools.getEnemyAtt(idx,1));
				mainItem.getLabelById("textMonSpeed").setText(FuncTools.getEnemyAtt(idx,2));
				mainItem.getLabelById("textMonLife").setText(FuncTools.getEnemyAtt(idx,3));
				enemyspine[idx].setIdle();
				if (idx<10) enemyspine[idx].setSpinePosition(mainItem.getImageById("monImg").getX(Align.center),mainItem.getImageById("monImg").getY(Align.center)-32);
				else enemyspine[idx].setSpinePosition(mainItem.getImageById("monImg").getX(Align.center),mainItem.getImageById("monImg").getY(Align.center));
			}else {
				mainItem.getLabelById("textMonAttack").setText("---");
				mainItem.getLabelById("textMonSpeed").setText("---");
				mainItem.getLabelById("textMonLife").setText("---");
				enemyspine[idx].setUnVisible();
				if (idx<10) enemyspine[idx].setSpinePosition(mainItem.getImageById("monImg").getX(Align.center),mainItem.getImageById("monImg").getY(Align.center)-32);
				else enemyspine[idx].setSpinePosition(mainItem.getImageById("monImg").getX(Align.center),mainItem.getImageById("monImg").getY(Align.center));
			}			
		}else {
			mainItem.getLabelById("textMonName").setText(FuncTools.getCandyDiscription(idx,0));
			mainItem.getLabelById("textMonDescription").setText(FuncTools.getCandyDiscription(idx,1));
			mainItem.getLabelById("textMonDetailDescription").setText(FuncTools.getCandyDiscription(idx,2));

			mainItem.getImageById("textAttack").setVisible(false);
			mainItem.getLabelById("textMonAttack").setVisible(false);
			mainItem.getImageById("textSpeed").setVisible(false);
			mainItem.getLabelById("textMonSpeed").setVisible(false);
			mainItem.getImageById("textLife").setVisible(false);
			mainItem.getLabelById("textMonLife").setVisible(false);
			// The candy spine is created once and reskinned with Element.carSkin for idx.
			if (elementspine==null) elementspine=new ElementSpine();
			flowstage.addActor(elementspine);
			elementspine.setType(Element.carSkin[idx]);
			for (int i=0;i<14;i++){
				if (enemyspine[i]!=null) enemyspine[i].setVisible(false);
			}
			
			elementspine.setVisible(true);
			elementspine.setSpinePosition(mainItem.getImageById("monImg").getX(Align.center),mainItem.getImageById("monImg").getY(Align.center));
		}
	}
	
	/**
	 * Loads the giftBox scene and shows its board on a cleared flowstage over a 30 percent dim.
	 * Buying notifies gift2, and both buttons close the board with ItemHide.
	 */
	public void GiftBoxSetup(){
		scld.loadScene("giftBox");

		flowstage.clear();
		Gdx.input.setInputProcessor(flowstage);
		
		CompositeItem opItem = scld.sceneActor.getCompositeById("giftBox");
		opItem.setPosition(320, 544, Align.center);
		opItem.setVisible(true);
		flowstage.addActor(opItem);
			
		Image backc = new Image( GameAssets.getInstance().blackback);
		backc.setColor(1,1,1,0.3f);
		backc.setPosition(0,0);
		flowstage.addActor(backc);
		backc.toBack();

		CompositeItem mItem = opItem.getCompositeById("btnBuy");
		
		SimpleButtonScript mbutton = new SimpleButtonScript();
		mbutton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				RalriNoSystem.game.notify(null, "gift2");
				ItemHide(scld.sceneActor.getCompositeById("giftBox"));
			}			
		});
		mItem.addScript(mbutton);
		
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				ItemHide(scld.sceneActor.getCompositeById("giftBox"));
			}			
		});
		opItem.getCompositeById("btnClose").addScript(backbutton);

		ItemShow(opItem);
	}
	
	/**
	 * Shows boardConfirm over whatever is on flowstage. Both buttons remove and dispose
	 * itemhandle, so ItemHide must have stored it before either is clicked. The start it refuses
	 * does not happen, so its pending purchase total is dropped.
	 */
	public void GiftBoxSetupPlus(){
			// Confirm board over a 55 percent dim that sits behind everything on flowstage, added
			// on top of whatever popup is already open.
			buyCost = 0;
			CompositeItem opItem = scld.sceneActor.getCompositeById("boardConfirm");
			opItem.setPosition(320, 544, Align.center);
			opItem.setVisible(true);
			flowstage.addActor(opItem);
			opItem.toFront();
			Image backc = new Image( GameAssets.getInstance().blackback);
			backc.setColor(1,1,1,0.55f);
			backc.setPosition(0,0);
			flowstage.addActor(backc);
			backc.toBack();

			CompositeItem mItem = opItem.getCompositeById("btnPurchage");
			// Old listeners are cleared before the new script is added.
			mItem.clearListeners();
			SimpleButtonScript mbutton = new SimpleButtonScript();
			mbutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					scld.sceneActor.getCompositeById("boardConfirm").setVisible(false);
					// Removes and disposes the refused board, clears flowstage, opens the stamina
					// board through menu index 0 and notifies gift0.
					scld.sceneActor.removeActor(itemhandle);
					itemhandle.dispose();
					flowstage.clear();
					setMenuButtonInput(0);
					RalriNoSystem.game.notify(null, "gift0");
					
				}			
			});
			System.out.println(opItem.getCompositeById("btnPurchage"));
			opItem.getCompositeById("btnPurchage").addScript(mbutton);
			
			SimpleButtonScript backbutton = new SimpleButtonScript();
			backbutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					scld.sceneActor.getCompositeById("boardConfirm").setVisible(false);
					// Same cleanup as the purchase button, without the notification.
					scld.sceneActor.removeActor(itemhandle);
					itemhandle.dispose();
					flowstage.clear();
					setMenuButtonInput(0);
				}			
			});
			opItem.getCompositeById("btnConfirm").addScript(backbutton);
	}
	
	/**
	 * Adds a 75 percent dim layer behind everything on flowstage and bounces item between full
	 * size and smaller sizes in nine 0.1 s steps. Callers set input to flowstage themselves, and
	 * set item's scale to 0 when it should grow from nothing.
	 */
	public void ItemShow(final CompositeItem item){
		Image backc = new Image(GameAssets.getInstance().blackback);
		backc.setColor(1, 1, 1,0.75f);
		backc.setPosition(0, 0);
		flowstage.addActor(backc);
		backc.toBack();
		
		// bouncing scale-in animation
		Timeline.createSequence()
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(1))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(0.75f))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(1))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(0.9f))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(1))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(0.95f))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(1))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(0.99f))
		.push(Tween.to(item,ActorAccessor.SCALE,0.1f).target(1))
		.start(manager);
	}
	
	/**
	 * Closes the current popup. Clearing item's listeners stops further taps during the 0.2 s
	 * shrink. The callback then stops flowstage drawing, clears it, disposes the itemhandle held
	 * at that moment and every remaining item of the loaded scene, and gives input back to stage.
	 */
	public void ItemHide(final CompositeItem item){
		item.clearListeners();
    	itemhandle=item;
    	Timeline.createSequence()
    	.push(Tween.to(item,ActorAccessor.SCALE,0.2f).target(0))
    	.push(Tween.call(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				flowflag = false;
				flowstage.clear();	
				// Uses the field, not item, so if another ItemHide ran within the 0.2 s, the newer
				// popup is the one disposed here.
				scld.sceneActor.removeActor(itemhandle);
				itemhandle.dispose();
				for (IBaseItem bitem:scld.sceneActor.getItems()){
					if (bitem!=null){
						scld.sceneActor.removeActor((Actor)bitem);
						bitem.dispose();
					}
				}
				Gdx.input.setInputProcessor(stage);
			}
    	}))
		.start(manager);
	}

    /**
     * Creates the nine top bar buttons in index order, places them, names each with its index and
     * adds them to stage. Every click plays a sound, turns on flowstage drawing, clears it and
     * dispatches on the index.
     */
    public void setUpMenuButton(){
        menuButton[0] = new  ButtonGroup("vit");
        menuButton[1] = new  ButtonGroup("coin");
        menuButton[2] = new  ButtonGroup("star");
        menuButton[3] = new  ButtonGroup("diamonds");
        menuButton[4] = new  ButtonGroup("setting");
        menuButton[5] = new  ButtonGroup("itemshop");
        menuButton[6] = new  ButtonGroup("itembox");
        menuButton[7] = new  ButtonGroup("challenge");
        menuButton[8] = new  ButtonGroup("handbook");
        // These coordinates are button centres.
        menuButton[0].setPosition(64,896,Align.center);
        menuButton[1].setPosition(576,896,Align.center);
        menuButton[2].setPosition(64,768,Align.center);
        menuButton[3].setPosition(576,768,Align.center);
        menuButton[4].setPosition(64,64,Align.center);
        menuButton[5].setPosition(384,80,Align.center);
        menuButton[6].setPosition(544,80,Align.center);
        menuButton[7].setPosition(64,608,Align.center);
        menuButton[8].setPosition(576,608,Align.center);
        menuButton[0].setName("0");
        menuButton[1].setName("1");
        menuButton[2].setName("2");
        menuButton[3].setName("3");
        menuButton[4].setName("4");
        menuButton[5].setName("5");
        menuButton[6].setName("6");
        menuButton[7].setName("7");
        menuButton[8].setName("8");
        stage.addActor(menuButton[0]);
        stage.addActor(menuButton[1]);
        stage.addActor(menuButton[2]);
        stage.addActor(menuButton[3]);
        stage.addActor(menuButton[4]);
        stage.addActor(menuButton[5]);
        stage.addActor(menuButton[6]);
        stage.addActor(menuButton[7]);
        stage.addActor(menuButton[8]);
        for(int i=0;i<9;i++){
            menuButton[i].addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"popbutton",1.0f);
                    //调用分支函数
                    StageSecScreen.this.flowflag = true;//表示已经点击过了
                    StageSecScreen.this.flowstage.clear();
                    StageSecScreen.this.setMenuButtonInput(Integer.valueOf(event.getListenerActor().getName()));
                }
            });
        }
    }

    /**
     * Each case loads the popup's scene before calling the setup method that reads it, then
     * notifies the game. Index 2, the star counter, falls to default and opens nothing.
     */
    public void setMenuButtonInput(int iIdx){
        switch (iIdx){
            case 0:
                scld.loadScene("myLife");
                StageSecScreen.this.setVitRecoverInput();
                RalriNoSystem.game.notify(null,"vitclick");
                break;
            case 1:
                scld.loadScene("shop");
                StageSecScreen.this.setUpShopInputProcess(SHOP_ITEM);
                RalriNoSystem.game.notify(null,"coinclick");
                break;
            case 3:
                scld.loadScene("shop");
                StageSecScreen.this.setUpShopInputProcess(SHOP_DIAMOND);
                RalriNoSystem.game.notify(null,"diamondclick");
                break;
            case 4:
                scld.loadScene("mapSetting");
                setMapSettingInput();
                RalriNoSystem.game.notify(null,"optionclick");
                break;
            case 5:
                scld.loadScene("shop");
                StageSecScreen.this.setUpShopInputProcess(SHOP_GIFT);
                RalriNoSystem.game.notify(null,"shopclick");
                break;
            case 6:
                scld.loadScene("bag");
                setBagInput();
                RalriNoSystem.game.notify(null,"bagclick");
                break;
            case 7:
                scld.loadScene("challengeBoostUp");
                StageSecScreen.this.setChallengeBoostUp();
                RalriNoSystem.game.notify(null,"challengeclick");
                break;
            case 8:
                scld.loadScene("monsterManual");
                setHandBookProcess();
                RalriNoSystem.game.notify(null,"handbookclick");
                break;
            default:
                break;
        }
    }

    /**
     * Music and sound toggles; each clip image is shown when its flag is off.
     */
    public void setMapSettingInput(){
        Gdx.input.setInputProcessor(flowstage);
        CompositeItem opItem = this.scld.sceneActor.getCompositeById("boardMapSetting");
        opItem.setPosition(320,544,Align.center);
        opItem.setVisible(true);
        flowstage.addActor(opItem);
        CompositeItem mItem = opItem.getCompositeById("btnMusic");
        CompositeItem sItem = opItem.getCompositeById("btnVoice");
        mItem.getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bBGMFlag);
        sItem.getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bPCMFlag);
        SimpleButtonScript mbutton = new SimpleButtonScript();
        SimpleButtonScript sbutton = new SimpleButtonScript();
        mbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click sound plays with the old flags, then the flag flips and cjbgm is
                // requested with the new flags, so the music follows the new setting. Turning a
                // flag off also notifies the game.
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                RalriNoSystem.game.MainData.bBGMFlag = !RalriNoSystem.game.MainData.bBGMFlag;
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"cjbgm",1.0f);
                StageSecScreen.this.scld.sceneActor.getCompositeById("boardMapSetting").getCompositeById("btnMusic").getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bBGMFlag);
                if(!RalriNoSystem.game.MainData.bBGMFlag)
                    RalriNoSystem.game.notify(null,"closemusic");
            }
        });
        sbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                RalriNoSystem.game.MainData.bPCMFlag = !RalriNoSystem.game.MainData.bPCMFlag;
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"cjbgm",1.0f);
                StageSecScreen.this.scld.sceneActor.getCompositeById("boardMapSetting").getCompositeById("btnVoice").getImageById("clip").setVisible(!RalriNoSystem.game.MainData.bPCMFlag);
                if(!RalriNoSystem.game.MainData.bPCMFlag)
                    RalriNoSystem.game.notify(null,"closesound");
            }
        });
        mItem.addScript(mbutton);
        sItem.addScript(sbutton);
        SimpleButtonScript backbutton = new SimpleButtonScript();
        backbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                StageSecScreen.this.ItemHide(StageSecScreen.this.scld.sceneActor.getCompositeById("boardMapSetting"));
            }
        });
        opItem.getCompositeById("btnReturnMap").addScript(backbutton);
        ItemShow(opItem);
    }

    /**
     * Lists owned items in the 16 bag slots, packed to the front in type order. For example, with
     * only types 2 and 5 owned, slot 1 shows type 2 and slot 2 shows type 5. Each slot's name
     * holds its type, so a touch opens the detail board with its use button allowed; one page
     * holds at most 16 owned types.
     */
    public void setBagInput(){
        Gdx.input.setInputProcessor(flowstage);
        CompositeItem bItem = this.scld.sceneActor.getCompositeById("boardBag");
        CompositeItem dItem = this.scld.sceneActor.getCompositeById("boardItemDetail");
        dItem.setVisible(false);
        bItem.setPosition(320,480,Align.center);
        bItem.setVisible(true);
        flowstage.addActor(bItem);
        Label.LabelStyle style;
        style = new Label.LabelStyle();
        style.font = GameAssets.getInstance().fnt_bagitemnum;
        int inum = 0;
        int i=0;
        for(i=0;i<16;i++){
            bItem.getImageById("itemImg"+(i+1)).setVisible(false);
            bItem.getLabelById("itemNum"+(i+1)).setVisible(false);
        }
        for(i=0;i<DataCtrl.ITEM_MAX_TYPE;i++){
            if(i<DataCtrl.ITEM_MAX_TYPE&&RalriNoSystem.game.MainData.getItemNum(i)>0){
                bItem.getImageById("itemImg"+(inum+1)).setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(i+1))));
                bItem.getImageById("itemImg"+(inum+1)).setVisible(true);
                bItem.getLabelById("itemNum"+(inum+1)).setStyle(style);
                bItem.getLabelById("itemNum"+(inum+1)).setColor(Color.WHITE);
                bItem.getImageById("itemImg"+(inum+1)).setName(""+(i));
                bItem.getLabelById("itemNum"+(inum+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i));
                bItem.getLabelById("itemNum"+(inum+1)).setVisible(true);
                bItem.getImageById("itemImg"+(inum+1)).addListener(new InputListener(){
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                        setDetailBoard(Integer.valueOf(event.getListenerActor().getName()),true);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                inum++;
            }
        }
        SimpleButtonScript backbutton = new SimpleButtonScript();
        backbutton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                StageSecScreen.this.ItemHide(StageSecScreen.this.scld.sceneActor.getCompositeById("boardBag"));
            }
        });
        bItem.getCompositeById("btnClose").addScript(backbutton);
        style = new Label.LabelStyle();
        style.font = GameAssets.getInstance().fnt_bagpage;
        bItem.getLabelById("itemPageNum").setStyle(style);
        bItem.getLabelById("itemPageNum").setText("1");
        ItemShow(bItem);
    }

    /**
     * Shows the item detail board for itemType on flowstage. mode false, used by the boost-up
     * boards, hides the use button. mode true, used by the bag, shows it for usable items unless a
     * stamina item would be wasted at full vitality. Each call adds a new transparent full-screen
     * layer that closes the board on touch.
     */
    public void setDetailBoard(int itemType,boolean mode){
        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"window",1.0f);
        CompositeItem item = this.scld.sceneActor.getCompositeById("boardItemDetail");
        Image backc = new Image(GameAssets.getInstance().blackback);
        item.addActor(backc);
        backc.clearListeners();
        backc.toBack();
        backc.setColor(1,1,1,0);
        backc.setSize(RalriNoSystem.originalWidth,RalriNoSystem.originalHeight);
        backc.setOrigin(Align.center);
        item.setPosition(320,480,Align.center);
        // The board is centred at (320,480), so its local origin sits at screen (320-w/2,
        // 480-h/2). Placing backc at (w/2-320, h/2-480) puts it at screen (0,0) and covers the full
        // 640x960 area.
        backc.setPosition(item.getWidth()/2-320,item.getHeight()/2-480);
        item.setVisible(true);
        flowstage.addActor(item);
        item.toFront();
        Label.LabelStyle nstyle;
        nstyle = new Label.LabelStyle();
        nstyle.font = GameAssets.getInstance().fnt_itemname;
        item.getLabelById("textItemName").setStyle(nstyle);
        item.getLabelById("textItemName").setText(FuncTools.getItemDetail(itemType)[0]);
        Label.LabelStyle istyle;
        istyle = new Label.LabelStyle();
        istyle.font = GameAssets.getInstance().fnt_mubiaozi;
        item.getLabelById("textItemDiscription").setStyle(istyle);
        item.getLabelById("textItemDiscription").setText(FuncTools.getItemDetail(itemType)[1]);
        item.getImageById("itemImg").setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(itemType+1))));
        // Listeners are cleared and a new use script is added on each call; the button's name
        // carries the type the script reads.
        item.clearListeners();
        item.getCompositeById("btnUse").clearListeners();
        if(item.getCompositeById("btnUse").getListeners().size==0){
            SimpleButtonScript usebutton = new SimpleButtonScript();
            usebutton.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
                    int type = Integer.valueOf(event.getListenerActor().getName());
                    // One item is spent, then its effect is applied by type: stamina tiers 0 to 2,
                    // coin packs of 500, 30000 and 200000, and diamond packs of 20, 120 and 30.
                    // Other types only lose the item. The bag is then redrawn and the board
                    // hidden.
                    RalriNoSystem.game.MainData.setItemNum(type,-1);
                    switch (type){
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
                        default:
                            break;
                    }
                    bagNumFresh();
                    StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
                }
            });
            item.getCompositeById("btnUse").addScript(usebutton);
            item.getCompositeById("btnUse").setName(""+itemType);
        }
        backc.addListener(
                new InputListener(){
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        if(StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").isVisible())
                            StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                }
        );
        // getItemUseMode 0 marks an item that cannot be used from here; in that case, tapping the
        // board itself also closes it.
        if(FuncTools.getItemUseMode(itemType)==0||mode==false){
            item.getCompositeById("btnUse").setVisible(false);
            item.addListener(
                    new InputListener(){
                        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            if(StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").isVisible())
                                StageSecScreen.this.scld.sceneActor.getCompositeById("boardItemDetail").setVisible(false);
                            return super.touchDown(event, x, y, pointer, button);
                        }
                    }
            );
        }
        else{
            if(itemType>=DataCtrl.ITEM_VIT_S&&itemType<=DataCtrl.ITEM_VIT_L){
                if(RalriNoSystem.game.MainData.isVitMax()){
                    item.getCompositeById("btnUse").setVisible(false);
                }else{
                    item.getCompositeById("btnUse").setVisible(true);
                }
            }
            else{
                item.getCompositeById("btnUse").setVisible(true);
            }
        }
    }

    /**
     * Redraws the bag slots with the same packing as setBagInput. Image.clear removes old actions
     * and listeners before a new touch listener is added, so listeners do not pile up.
     */
    public void bagNumFresh(){
        CompositeItem bItem = this.scld.sceneActor.getCompositeById("boardBag");
        int inum=0;
        int i=0;
        for(i=0;i<16;i++)
        {
            bItem.getImageById("itemImg"+(i+1)).setVisible(false);
            bItem.getLabelById("itemNum"+(i+1)).setVisible(false);
        }
        for(i=0;i<DataCtrl.ITEM_MAX_TYPE;i++){
            if(i<DataCtrl.ITEM_MAX_TYPE&&RalriNoSystem.game.MainData.getItemNum(i)>0){
                bItem.getImageById("itemImg"+(inum+1)).clear();
                bItem.getImageById("itemImg"+(inum+1)).setDrawable(new TextureRegionDrawable(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item,""+(i+1))));
                bItem.getImageById("itemImg"+(inum+1)).setVisible(true);
                bItem.getLabelById("itemNum"+(inum+1)).setColor(Color.WHITE);
                bItem.getImageById("itemImg"+(inum+1)).setName(""+(i));
                bItem.getLabelById("itemNum"+(inum+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i));
                bItem.getLabelById("itemNum"+(inum+1)).setVisible(true);
                bItem.getImageById("itemImg"+(inum+1)).addListener(new InputListener(){
                    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                        setDetailBoard(Integer.valueOf(event.getListenerActor().getName()),true);
                        return super.touchDown(event, x, y, pointer, button);
                    }
                });
                inum++;
            }
        }
    }

    /**
     * Returns the name and description for an item type from a flat array of pairs at 2 times type
     * and 2 times type plus 1. For example, type 3 gives the entries at 6 and 7. Thirteen pairs
     * cover types 0 to 12.
     */
    public String[] getItemDetail(int itemType){
        String[] string = {"小体力药剂","usedto1","中体力药剂","usedto2","大体力药剂","usedto3",
        "小金币堆","usedto4","中金币堆","usedto5","大金币堆","usedto6",
        "双倍HP","usedto7","出来带燃烧","usedto8","三色开局","usedto9",
        "敌方攻击力削弱","usedto10","小钻石包","usedto11","中钻石包","usedto12",
         "大钻石包","usedto13"};
        String[] detail = {string[(itemType)*2+0],string[(itemType)*2+1]};
        return detail;
    }

	/**
	 * Shows the stamina board: current vitality and time to full, one slot per stamina item with
	 * buy or use, and a diamond recovery priced at getLeftVit. Sets timeflag so render keeps those
	 * values current.
	 */
	public void setVitRecoverInput(){
		Gdx.input.setInputProcessor(flowstage);
		CompositeItem bItem = scld.sceneActor.getCompositeById("boardMyStamina");
		bItem.setPosition(320f,544f,Align.center);
		bItem.setVisible(true);
		flowstage.addActor(bItem);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_lifestatustext;
		
		Label.LabelStyle dstyle = new Label.LabelStyle();
		dstyle.font = GameAssets.getInstance().fnt_timerecoverynum;
		
		Label.LabelStyle sstyle = new Label.LabelStyle();
		sstyle.font = GameAssets.getInstance().fnt_currentstamina;
		
		
		bItem.getLabelById("textLifeStatus").setStyle(sstyle);
		bItem.getLabelById("textLifeStatus").setColor(Color.WHITE);
		float x = bItem.getLabelById("textLifeStatus").getX();
		float y = bItem.getLabelById("textLifeStatus").getY();
		// Shifted 48 px left and 16 px down from the scene's position; setMenuButtonInput loads
		// myLife before each call, so the shift starts from the scene's position every time.
		bItem.getLabelById("textLifeStatus").setPosition(x-48, y-16);
		bItem.getLabelById("textLeftTime").setStyle(style);
		bItem.getLabelById("textLeftTime").setColor(Color.WHITE);
		bItem.getLabelById("textLifeStatus").setSize(128f, 24f);
		bItem.getLabelById("textLifeStatus").setText(RalriNoSystem.game.MainData.getVitInfor());
		
		bItem.getLabelById("textLeftTime").setSize(224f, 16f);
		bItem.getLabelById("textLeftTime").setText("后恢复满体力");
		bItem.getLabelById("textLeftTimeNum").setStyle(dstyle);
		bItem.getLabelById("textLeftTimeNum").setColor(Color.WHITE);
		bItem.getLabelById("textLeftTimeNum").setText(RalriNoSystem.game.MainData.getTimeInfo());
		
		if(RalriNoSystem.game.MainData.isVitMax()){
			bItem.getCompositeById("btnBuyRecovery").setVisible(false);
			bItem.getCompositeById("btnContinue").setVisible(true);
		}else{
			bItem.getCompositeById("btnBuyRecovery").setVisible(true);
			bItem.getCompositeById("btnContinue").setVisible(false);
		}
		
		int i;
		Label.LabelStyle numstyle = new Label.LabelStyle();
		numstyle.font = GameAssets.getInstance().fnt_ingameitemnum;
		for(i=0;i<3;i++){
			if(RalriNoSystem.game.MainData.getItemNum(i+DataCtrl.ITEM_VIT_S)>0){
				bItem.getCompositeById("btnBuy"+(i+1)).setVisible(false);
				bItem.getCompositeById("btnUse"+(i+1)).setVisible(true);
				bItem.getImageById("lifeItemBottom"+(i+1)).setVisible(true);
				bItem.getLabelById("numLeft"+(i+1)).setVisible(true);
				bItem.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
				bItem.getLabelById("numLeft"+(i+1)).setStyle(numstyle);
				bItem.getLabelById("numLeft"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i+DataCtrl.ITEM_VIT_S));
			}else{
				bItem.getCompositeById("btnBuy"+(i+1)).setVisible(true);
				bItem.getCompositeById("btnUse"+(i+1)).setVisible(false);
				bItem.getImageById("lifeItemBottom"+(i+1)).setVisible(false);
				bItem.getLabelById("numLeft"+(i+1)).setVisible(false);
				bItem.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
				bItem.getLabelById("numLeft"+(i+1)).setStyle(numstyle);
			}
		}
		
		// Scripts 0 to 2 buy stamina items and 3 to 5 use them; both buttons of a slot carry the
		// slot index as their name.
		SimpleButtonScript[] itemButton = new SimpleButtonScript[6];
		for(i=0;i<3;i++){
			itemButton[i] = new SimpleButtonScript();
			itemButton[i].addListener(new ClickListener()
			{
	  		    @Override
	  		    public void clicked(InputEvent event, float x, float y) 
	  		    {
	  		        super.clicked(event, x, y);
	  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
	  						RalriNoSystem.game.MainData.bPCMFlag,
							"button", 1.0f);
	  		        int type = Integer.valueOf(event.getListenerActor().getName());
	  		        // The purchase returns to this board, which boardNumFresh knows how to
	  		        // refresh.
	  		        sceneString = "boardMyStamina";
	  		        ItemBuySetUp(type+DataCtrl.ITEM_VIT_S,event.getListenerActor().getName());
	  		    }
	  		});
			
			itemButton[i+3] = new SimpleButtonScript();
			itemButton[i+3].addListener(new ClickListener()
			{
	  		    @Override
	  		    public void clicked(InputEvent event, float x, float y) 
	  		    {
	  		        super.clicked(event, x, y);
	  		        if(!RalriNoSystem.game.MainData.isVitMax()){
		  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
		  						RalriNoSystem.game.MainData.bPCMFlag,
								"button", 1.0f);
		  		        int type = Integer.valueOf(event.getListenerActor().getName());
		  		        // Using an item recovers vitality at tier type. setItemNum returns the
		  		        // count left, which decides whether the slot shows the count or goes back
		  		        // to a buy button.
		  		        RalriNoSystem.game.MainData.setTotalVitRecover(type);
		  		      int inum = RalriNoSystem.game.MainData.setItemNum(type+DataCtrl.ITEM_VIT_S,-1);
		  		      CompositeItem bItem = scld.sceneActor.getCompositeById("boardMyStamina");
		  		      if(inum>0){
		  		    bItem.getLabelById("numLeft"+(type+1)).setText(""+inum);
		  		    }else{
		  		   bItem.getCompositeById("btnBuy"+(type+1)).setVisible(true);
			  	   bItem.getCompositeById("btnUse"+(type+1)).setVisible(false);
				   bItem.getImageById("lifeItemBottom"+(type+1)).setVisible(false);
			       bItem.getLabelById("numLeft"+(type+1)).setVisible(false);
		  		    }
		  		    if(RalriNoSystem.game.MainData.isVitMax()){
		  		    	 bItem.getCompositeById("btnBuyRecovery").setVisible(false);
		  		    	 bItem.getCompositeById("btnContinue").setVisible(true);
		  		    }else{
		  		         bItem.getCompositeById("btnBuyRecovery").setVisible(true);
		  		      bItem.getCompositeById("btnContinue").setVisible(false);
		  		    }
	  		        }
	  		    }
	  		});
			
			bItem.getCompositeById("btnBuy"+(i+1)).addScript(itemButton[i]);
			bItem.getCompositeById("btnBuy"+(i+1)).setName(""+(i+0));
			bItem.getCompositeById("btnUse"+(i+1)).addScript(itemButton[i+3]);
			bItem.getCompositeById("btnUse"+(i+1)).setName(""+(i+0));
		}
		
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener(){

  		    @Override
  		    public void clicked(InputEvent event, float x, float y) 
  		    { 
  		        super.clicked(event, x, y);
  		        ItemHide(scld.sceneActor.getCompositeById("boardMyStamina"));
  		        timeflag = false;

  		    }
  		});
		bItem.getCompositeById("btnClose").addScript(backbutton);
		
		SimpleButtonScript ctnbutton = new SimpleButtonScript();
		ctnbutton.addListener(new ClickListener(){

  		    @Override
  		    public void clicked(InputEvent event, float x, float y) 
  		    { 
  		        super.clicked(event, x, y);
  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
  						RalriNoSystem.game.MainData.bPCMFlag,
						"button", 1.0f);
  		      ItemHide(scld.sceneActor.getCompositeById("boardMyStamina"));
	  		  timeflag = false;

  		    }
  		});
		bItem.getCompositeById("btnContinue").addScript(ctnbutton);
		
		
		SimpleButtonScript recoverbutton = new SimpleButtonScript();
		recoverbutton.addListener(new ClickListener(){

  		    @Override
  		    public void clicked(InputEvent event, float x, float y) 
  		    { 
  		        super.clicked(event, x, y);
  		        // The price comes from the button's name, set from getLeftVit and refreshed every
  		        // frame by render while timeflag is set.
  		        int cost = Integer.valueOf(event.getListenerActor().getName());
  		        if(RalriNoSystem.game.MainData.getDiamondNum()>=cost){
  		        	if(!RalriNoSystem.game.MainData.isVitMax()){
  	  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
  	  						RalriNoSystem.game.MainData.bPCMFlag,
  							"button", 1.0f);
  	  		        // Tier 3 is the full recovery bought with diamonds; afterwards the board swaps
  	  		        // to its continue button.
  	  		        RalriNoSystem.game.MainData.setTotalVitRecover(3);
  	  		      RalriNoSystem.game.MainData.setDiamondNum(-cost);
  	  		    scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnBuyRecovery").setVisible(false);
   		        scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnContinue").setVisible(true);
	  		        }
  		        }else{
  		           // not enough diamonds: switch to the shop
  	 		       buyCost = 0;
  	 		       // The board is removed and disposed before the shop scene replaces it.
  	 		       flowstage.clear();
  	 		       CompositeItem item = scld.sceneActor.getCompositeById("boardMyStamina");
  		           scld.sceneActor.removeActor(item);
  		           item.dispose();
  		       scld.loadScene("shop");
  		       setUpShopInputProcess(SHOP_DIAMOND);
  		        }
  		    }
  		});
		Label.LabelStyle bystyle = new Label.LabelStyle();
		bystyle.font = GameAssets.getInstance().fnt_itemprice2;
		bItem.getCompositeById("btnBuyRecovery").addScript(recoverbutton);
		bItem.getCompositeById("btnBuyRecovery").getLabelById("text").setStyle(bystyle);
		bItem.getCompositeById("btnBuyRecovery").getLabelById("text").setText(""+RalriNoSystem.game.MainData.getLeftVit());
	    bItem.getCompositeById("btnBuyRecovery").setName(""+RalriNoSystem.game.MainData.getLeftVit());
		ItemShow(bItem);
		// Set last, so render only refreshes the board after its labels are styled.
		timeflag = true;

	}
	

	
	
	/**
	 * Coming back to this screen hands input to the map stage.
	 */
	public void show(){
        super.show();
        Gdx.input.setInputProcessor(stage);
	}
	
	/**
	 * Draws the map stage, then flowstage while flowflag is set. It then advances tweens, applies
	 * a pending scroll, keeps the shop on a page and refreshes the top bar counters. Nothing runs
	 * while another screen is current.
	 */
	public void render(float delta){
		if((RalriNoSystem.game.getScreen()!=this)||(this==null))return;
		super.render(delta);
		
		if(flowflag){
		if((flowstage!=null)){
			flowstage.act();
			flowstage.draw();
			if(timeflag){
		if(scld.sceneActor.getCompositeById("boardMyStamina")!=null){
		// Vitality text and recovery price change over time, so they are rewritten every frame
		// while the stamina board is open.
		scld.sceneActor.getCompositeById("boardMyStamina").getLabelById("textLifeStatus").setText(RalriNoSystem.game.MainData.getVitInfor());
		scld.sceneActor.getCompositeById("boardMyStamina").getLabelById("textLeftTime").setText("后恢复满体力");
		scld.sceneActor.getCompositeById("boardMyStamina").getLabelById("textLeftTimeNum").setText(RalriNoSystem.game.MainData.getTimeInfo());
        scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnBuyRecovery").getLabelById("text").setText(""+RalriNoSystem.game.MainData.getLeftVit());
        scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnBuyRecovery").setName(""+RalriNoSystem.game.MainData.getLeftVit());
		}
		}
		}
		}
		// Tween callbacks, such as the one that opens the boost-up board, fire inside this update.
		manager.update( delta);
		if(newflag){
			newflag = false;
			// ScrollPane clamps the value to its scroll range, so an unlockDis outside that range
			// is limited here.
			sp[0].setScrollY(unlockDis);
		}
		if(bShopping){
		    scld.sceneActor.getCompositeById("shopBoard").getLabelById("numJewel").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
		    // Zero fling time, set every frame, keeps the pane from gliding after a release.
		    shopPane.setFlingTime(0);
		    if(chgflg){
		    	switch(shopMode){
		    	case SHOP_GIFT:
		        shopPane.setScrollX(0f);
		    	break;
		    	case SHOP_ITEM:
		        shopPane.setScrollX(544f);
		        break;
		    	case SHOP_DIAMOND:
		        shopPane.setScrollX(1088f);
		        break;
		    	}
		        if(!shopPane.isPanning()){
		        chgflg = false;
		        }
		    }else{
		     // snap the shop pane to the nearest of its three pages
		     if(!shopPane.isPanning()){
		    	float x = shopPane.getScrollX();
		    	if(scld.sceneActor.getCompositeById("shopBoard")!=null){
		    	// The thresholds are the midpoints between pages: below 272 snaps to gifts at 0,
		    	// above 816 to diamonds at 1088, and anything else to items at 544. Example: a
		    	// release at 600 snaps to 544.
		    	if(x<272){
		    		shopPane.setScrollX(0f);
		    		shopMode = SHOP_GIFT;
		    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
		    	}else if(x>816){
		    		shopPane.setScrollX(1088f);
		    		shopMode = SHOP_DIAMOND;
		    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
		    	}else{
		    		shopPane.setScrollX(544f);
		    		shopMode = SHOP_ITEM;
		    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
		    	}
		    	}
		    }
		    }
			}
		
		
		// A 30 s countdown; the same counter is also updated every frame just below.
		if(vitfreshtime>0){
			vitfreshtime -= delta;
		}else{
			vitfreshtime = 30f;
			menuButton[0].UpdateNum((int)RalriNoSystem.game.MainData.getVit(), 30);
		}
		
		menuButton[0].UpdateNum((int)RalriNoSystem.game.MainData.getVit(), 30);
		// Coins are shown minus the reservation, so toggled purchases appear spent before Start.
		menuButton[1].UpdateNum(RalriNoSystem.game.MainData.getCoinNum()-buyCost);
		// Two-argument calls go only to buttons 0 and 2, which have the fill bar region.
		menuButton[2].UpdateNum(RalriNoSystem.game.MainData.getRank(), RalriNoSystem.game.MainData.getMaxRank());
		menuButton[3].UpdateNum(RalriNoSystem.game.MainData.getDiamondNum());
	}
	
	
	/**
	 * Kills the tweens before disposing flowstage, so no pending callback runs on disposed popups.
	 */
	@Override
	public void dispose() {
back.clear();
if(shopPane!=null)shopPane.clear();
sp[0].clear();
vitSpine.dispose();

ldgroup.dispose();
		
		for(int i=0;i<9;i++){
			menuButton[i].dispose();
		}
		if(unlockptl!=null)unlockptl.dispose();
		manager.killAll();
		flowstage.clear();
		flowstage.dispose();
		super.dispose();
	}
	
	/**
	 * Resets this screen after the switch to MainScreen. It clears the guards, disposes the stored
	 * popup and every item of the loaded scene, returns input to stage and hides vitSpine.
	 * Clearing tbl[0] takes mapFront out of the scroll table, so setMapFresh must add a map again
	 * before the screen is shown.
	 */
	public void clearStage(){
		lockflag = false;
		flowflag = false;
		
		if(itemhandle!=null){
		scld.sceneActor.removeActor(itemhandle);
		itemhandle.dispose();
		}
		for(IBaseItem bitem:scld.sceneActor.getItems()){
			if(bitem!=null){
		    scld.sceneActor.removeActor((Actor) bitem);
		    bitem.dispose();
			}
		}
		Gdx.input.setInputProcessor(stage);
		flowstage.clear();
		vitSpine.setVisible(false);
		tbl[0].clear();
	}
	
	/**
	 * Rebuilds the map when the player comes back. It reloads worldMap, recaptures cmItem, resets
	 * purchase and shop state, refills the scroll table, fades in and re-adds the menu buttons.
	 */
	public void reInitstage(){
	scld.loadScene("worldMap");
	cmItem = scld.sceneActor;
	showFPS();
	setEnableFps(false);
	
    timeflag = false;

    bShopping = false;
    
    sceneString = null;

    buyCost = 0;

	setMapFresh();
	stage.addActor(ldgroup);
	ldgroup.freshBlack();
    ldgroup.FadeIn();
    stage.addActor(menuButton[0]);
    stage.addActor(menuButton[1]);
    stage.addActor(menuButton[2]);
    stage.addActor(menuButton[3]);
    stage.addActor(menuButton[4]);
    stage.addActor(menuButton[5]);
    stage.addActor(menuButton[6]);
    stage.addActor(menuButton[7]);
    stage.addActor(menuButton[8]);
	}

	/**
	 * A top bar button with an icon, an optional spine animation and, for
	 * some kinds, a counter board with a fill bar.
	 */
	public class ButtonGroup extends Group implements Disposable {
		/**
		 * Counter text inside tbl; UpdateNum writes either value/max or a single value.
		 */
		private Label num = null;

		private Image numboard = null;
		private Image backboard = null;

		private Image buttonboard = null;
		private Image buttonicon = null;

		private Table tbl = new Table();

		private PopSpine pop = null;
		private ShopSpine shop = null;
		private BagSpine bag = null;
		private ChallengeSpine challenge = null;

		private Image add = null;

		/**
		 * Fill bar texture region, created only for vit and star. The two-argument UpdateNum crops
		 * it, so that overload needs one of those two kinds.
		 */
		private TextureRegion region;

		/**
		 * Kind 0 to 8, in the order of the menuButton array; UpdateNum resizes the bar only for 0
		 * and 2.
		 */
		private int type;

		/**
		 * Lays out the button by name. Counter kinds are as tall as the round board plus the
		 * number board, less 8 px, so the two overlap by 8 px. The icon sits 8 px above centre and
		 * the number board at the bottom.
		 */
		public ButtonGroup(String name) {
			buttonboard = new Image(GameAssets.getInstance().board_btnPop);
			num = WidgetFactory.getLabel(GameAssets.getInstance().fnt_worldmapnum,
					"");
			backboard = new Image(GameAssets.getInstance().nbd_normal);
			tbl.add(num);

			if (name.equals("vit")) {
				setBounds(0, 0, buttonboard.getWidth(), buttonboard.getHeight()
						+ backboard.getHeight() - 8);
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2 + 8);
				buttonicon = new Image(GameAssets.getInstance().icon_iconLife);

				region = new TextureRegion(GameAssets.getInstance().nbd_blue);
				numboard = new Image(region);
				
				backboard.setPosition(getWidth() / 2, backboard.getHeight() / 2,Align.center);
				tbl.setSize(backboard.getWidth(), backboard.getHeight());
				buttonboard.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				// Fill bar placed at a fixed offset over the number board.
				numboard.setPosition(-16, 11);
				tbl.setPosition(backboard.getX(Align.center)-12, backboard.getY(Align.center)+10,Align.center);

				add = new Image(GameAssets.getInstance().nbd_plus);
				add.setPosition(backboard.getWidth() - add.getWidth() * 2 - 4,
						backboard.getY() + 12);
				addActor(buttonicon);

				addActor(pop);

				addActor(backboard);

				addActor(add);
				addActor(numboard);

				addActor(tbl);
				type = 0;
			} else if (name.equals("coin")) {
				setBounds(0, 0, buttonboard.getWidth(), buttonboard.getHeight()
						+ backboard.getHeight() - 8);
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2 + 8);
				buttonicon = new Image(
						GameAssets.getInstance().icon_iconBigGold);

				backboard.setPosition(getWidth() / 2, backboard.getHeight() / 2,Align.center);
				tbl.setSize(backboard.getWidth(), backboard.getHeight());
				buttonboard.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				tbl.setPosition(backboard.getX(Align.center)-12, backboard.getY(Align.center)+10,Align.center);

				add = new Image(GameAssets.getInstance().nbd_plus);
				add.setPosition(backboard.getWidth() - add.getWidth() * 2 - 4,
						backboard.getY() + 12);
				addActor(buttonicon);
				addActor(pop);
				addActor(backboard);
				addActor(add);
				addActor(tbl);
				type = 1;
			} else if (name.equals("star")) {
				setBounds(0, 0, buttonboard.getWidth(), buttonboard.getHeight()
						+ backboard.getHeight() - 8);
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2 + 8);
				buttonicon = new Image(GameAssets.getInstance().icon_iconStar);

				region = new TextureRegion(
						GameAssets.getInstance().nbd_golden);
				numboard = new Image(region);

				tbl.setSize(backboard.getWidth(), backboard.getHeight());
				backboard.setPosition(getWidth() / 2, backboard.getHeight() / 2,Align.center);
				buttonboard.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				numboard.setPosition(-18, 8);
				tbl.setPosition(backboard.getX(Align.center)-12, backboard.getY(Align.center)+10,Align.center);

				addActor(buttonicon);
				addActor(pop);
				addActor(backboard);
				addActor(numboard);
				addActor(tbl);
				type = 2;
			} else if (name.equals("diamonds")) {
				setBounds(0, 0, buttonboard.getWidth(), buttonboard.getHeight()
						+ backboard.getHeight() - 8);
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2 + 8);
				buttonicon = new Image(
						GameAssets.getInstance().icon_iconBigMoney);

				tbl.setSize(backboard.getWidth(), backboard.getHeight());
				backboard.setPosition(getWidth() / 2, backboard.getHeight() / 2,Align.center);
				buttonboard.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				tbl.setPosition(backboard.getX(Align.center)-12, backboard.getY(Align.center)+10,Align.center);

				add = new Image(GameAssets.getInstance().nbd_plus);
				add.setPosition(backboard.getWidth() - add.getWidth() * 2 - 4,
						backboard.getY() + 12);
				addActor(buttonicon);

				addActor(pop);
				addActor(backboard);
				addActor(add);
				addActor(tbl);
				type = 3;
			} else if (name.equals("setting")) {
				setBounds(0, 0, buttonboard.getWidth(),
						buttonboard.getHeight());
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2);
				buttonicon = new Image(
						GameAssets.getInstance().icon_btnSetting);
				buttonboard.setPosition(getWidth() / 2, getHeight() / 2,Align.center);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2,Align.center);
				addActor(buttonicon);
				addActor(pop);
				type = 4;
			} else if (name.equals("itemshop")) {
				// Spine-only kinds take their size from board_btnPop but add only the spine.
				shop = new ShopSpine();
				buttonicon = new Image(GameAssets.getInstance().board_btnPop);
				setBounds(0, 0, buttonicon.getWidth(), buttonicon.getHeight());
				shop.setSpinePosition(getWidth() / 2, getHeight() / 2);
				addActor(shop);
				type = 5;
			} else if (name.equals("itembox")) {
				bag = new BagSpine();
				buttonicon = new Image(GameAssets.getInstance().board_btnPop);
				setBounds(0, 0, buttonicon.getWidth(), buttonicon.getHeight());
				bag.setSpinePosition(getWidth() / 2, getHeight() / 2);
				addActor(bag);
				type = 6;
			} else if (name.equals("challenge")) {
				challenge = new ChallengeSpine();
				buttonicon = new Image(GameAssets.getInstance().board_btnPop);
				setBounds(0, 0, buttonicon.getWidth(), buttonicon.getHeight());
				challenge.setSpinePosition(getWidth() / 2, getHeight() / 2);
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2);
				addActor(challenge);
				type = 7;
			} else if (name.equals("handbook")) {
				// No bounds are set here, so the group keeps zero size and the icon is centred on
				// the group's origin. setPosition with Align.center then puts that origin at the
				// requested point.
				buttonicon = new Image(GameAssets.getInstance().btn_tujian);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				addActor(buttonicon);
				type = 8;
			}
		}

		/**
		 * Example: 15 of 30 on a 200 px texture gives a 100 px bar. The width is clamped to 0 up
		 * to the texture width. A zero imaxval gives Infinity, which is clamped to full width, or
		 * NaN for 0/0, which the int cast turns into 0.
		 */
		public void UpdateNum(int ival, int imaxval) {
			num.setText(ival + "/" + imaxval);
			// fill bar width proportional to ival / imaxval, kept within the texture
			float mid = (((float) ival / imaxval) * region.getTexture()
					.getWidth());
			if (mid > region.getTexture().getWidth()) {
				mid = region.getTexture().getWidth();
			} else if (mid < 0) {
				mid = 0;
			}
			switch (type) {
			case 0:
			case 2:
				region.setRegion(0, 0, (int) mid, region.getTexture()
						.getHeight());
				numboard.setSize(region.getRegionWidth(),
						region.getRegionHeight());
				break;
			}

		}

		public void UpdateNum(int ival) {
			num.setText("" + ival);
		}

		@Override
		public void act(float delta) {
			super.act(delta);

		}

		/**
		 * Disposes whichever spines this kind created.
		 */
		@Override
		public void dispose() {
			if (pop != null) {
				pop.dispose();
			}
			if (bag != null) {
				bag.dispose();
			}
			if (shop != null) {
				shop.dispose();
			}
			if (challenge != null) {
				challenge.dispose();
			}
		}
	}
	


}
