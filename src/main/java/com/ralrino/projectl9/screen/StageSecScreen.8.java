package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.group.LoadingGroup;
import com.ralrino.projectl9.spine.VitSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.ParticlePoolHelper;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.IBaseItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * 副本地图
 */
public class StageSecScreen extends RalriNoScreen {
	
	private int unlockDis;
	
	private Stage flowstage = null;
	private CompositeItem cmItem = null;

	private Table[] tbl = new Table[3];
	private MyScrollPane[] sp = new MyScrollPane[3];
	
	private TweenManager manager = new TweenManager();
	
	private ButtonGroup[] menuButton = new ButtonGroup[9];
	
	/**
	 * Shop page index, 0 to 2, matching scroll offsets 0, 544 and 1088.
	 */
	public int shopMode;
	private ScrollPane shopPane = null;
	
	private VitSpine vitSpine = null;
	
	private LoadingGroup ldgroup = null;
	
	private Image back = null;

	private ParticlePoolHelper unlockptl = null;
	
	
	private SceneLoader scld = null;
	private CompositeItem itemhandle = null;
	
	private float vitfreshtime = 0;
	
	private boolean flowflag,chgflg,newflag,lockflag,timeflag,bShopping;
	private String sceneString;
	private int buyCost;
	public void setVitRecoverInput(){
		// Touches go to the overlay stage so the board takes input instead of the map underneath.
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
			if(RalriNoSystem.game.MainData.getItemNum(i+0)>0){
				bItem.getCompositeById("btnBuy"+(i+1)).setVisible(false);
				bItem.getCompositeById("btnUse"+(i+1)).setVisible(true);
				bItem.getImageById("lifeItemBottom"+(i+1)).setVisible(true);
				bItem.getLabelById("numLeft"+(i+1)).setVisible(true);
				bItem.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
				bItem.getLabelById("numLeft"+(i+1)).setStyle(numstyle);
				bItem.getLabelById("numLeft"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i+0));
			}else{
				bItem.getCompositeById("btnBuy"+(i+1)).setVisible(true);
				bItem.getCompositeById("btnUse"+(i+1)).setVisible(false);
				bItem.getImageById("lifeItemBottom"+(i+1)).setVisible(false);
				bItem.getLabelById("numLeft"+(i+1)).setVisible(false);
				bItem.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
				bItem.getLabelById("numLeft"+(i+1)).setStyle(numstyle);
			}
		}
		
		// Slots 0 to 2 hold the buy handlers and slots 3 to 5 the use handlers, one pair per item.
		SimpleButtonScript[] TestButton = new SimpleButtonScript[6];
		for(i=0;i<3;i++){
			TestButton[i] = new SimpleButtonScript();
			TestButton[i].addListener(new ClickListener()
			{
	  		    @Override
	  		    public void clicked(InputEvent event, float x, float y) 
	  		    {
	  		        super.clicked(event, x, y);
	  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
	  						RalriNoSystem.game.MainData.bPCMFlag,
							"button", 1.0f);
	  		        int type = Integer.valueOf(event.getListenerActor().getName().toString());
	  		        sceneString = "boardMyStamina";
	  		        ItemBuySetUp(type+0,event.getListenerActor().getName().toString());
	  		    }
	  		});
			
			TestButton[i+3] = new SimpleButtonScript();
			TestButton[i+3].addListener(new ClickListener()
			{
	  		    @Override
	  		    public void clicked(InputEvent event, float x, float y) 
	  		    {
	  		        super.clicked(event, x, y);
	  		        // A use only goes through while stamina is below its maximum.
	  		        if(!RalriNoSystem.game.MainData.isVitMax()){
		  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
		  						RalriNoSystem.game.MainData.bPCMFlag,
								"button", 1.0f);
		  		        int type = Integer.valueOf(event.getListenerActor().getName().toString());
		  		        RalriNoSystem.game.MainData.setTotalVitRecover(type);
		  		      int inum = RalriNoSystem.game.MainData.setItemNum(type+0,-1);
		  		      CompositeItem bItem = scld.sceneActor.getCompositeById("boardMyStamina");
		  		      // Once the returned count reaches 0, the slot falls back to its buy state.
		  		      if(inum>0){
		  		    bItem.getLabelById("numLeft"+(type+1)).setText(""+inum);
		  		    }else{
		  		   bItem.getCompositeById("btnBuy"+(type+1)).setVisible(true);
			  	   bItem.getCompositeById("btnUse"+(type+1)).setVisible(false);
				   bItem.getImageById("lifeItemBottom"+(type+1)).setVisible(false);
			       bItem.getLabelById("numLeft"+(type+1)).setVisible(false);
		  		    }
		  		    // Stamina may now be full, so the recovery and continue buttons are swapped to
		  		    // match.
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
			
			bItem.getCompositeById("btnBuy"+(i+1)).addScript(TestButton[i]);
			// Scene ids count from 1 but the name holds the 0-based index the handlers parse back,
			// e.g. btnUse2 is named "1".
			bItem.getCompositeById("btnBuy"+(i+1)).setName(""+(i+0));
			bItem.getCompositeById("btnUse"+(i+1)).addScript(TestButton[i+3]);
			bItem.getCompositeById("btnUse"+(i+1)).setName(""+(i+0));
		}
		
		SimpleButtonScript backbutton = new SimpleButtonScript();
		backbutton.addListener(new ClickListener(){

  		    @Override
  		    public void clicked(InputEvent event, float x, float y) 
  		    { 
  		        super.clicked(event, x, y);
  		        // Clearing timeflag stops render from updating the hidden board.
  		        ItemHide(scld.sceneActor.getCompositeById("boardMyStamina"));
  		        timeflag = false;

  		    }
  		});
		bItem.getCompositeById("btnClose").addScript(backbutton);
		
		SimpleButtonScript backbuttonx = new SimpleButtonScript();
		backbuttonx.addListener(new ClickListener(){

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
		bItem.getCompositeById("btnContinue").addScript(backbuttonx);
		
		
		SimpleButtonScript recoverbutton = new SimpleButtonScript();
		recoverbutton.addListener(new ClickListener(){

  		    @Override
  		    public void clicked(InputEvent event, float x, float y) 
  		    { 
  		        super.clicked(event, x, y);
  		        // The cost comes from the button name, which render keeps equal to getLeftVit().
  		        int cost = Integer.valueOf(event.getListenerActor().getName().toString());
  		        if(RalriNoSystem.game.MainData.getDiamondNum()>=cost){
  		        	// With enough diamonds but full stamina, the click does nothing.
  		        	if(!RalriNoSystem.game.MainData.isVitMax()){
  	  		        GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag,
  	  						RalriNoSystem.game.MainData.bPCMFlag,
  							"button", 1.0f);
  	  		        RalriNoSystem.game.MainData.setTotalVitRecover(3);
  	  		      RalriNoSystem.game.MainData.setDiamondNum(-cost);
  	  		    scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnBuyRecovery").setVisible(false);
   		        scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnContinue").setVisible(true);
	  		        }
  		        }else{
  		           // not enough diamonds: switch to the shop
  	 		       buyCost = 0;
  	 		       // The board is removed and disposed before the shop scene is loaded in its
  	 		       // place.
  	 		       flowstage.clear();
  	 		       CompositeItem item = scld.sceneActor.getCompositeById("boardMyStamina");
  		           scld.sceneActor.removeActor(item);
  		           item.dispose();
  		       scld.loadScene("shop");
  		       setUpShopInputProcess(2);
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
		// Turns on the per-frame refresh of the board in render; the close and continue buttons
		// turn it off again.
		timeflag = true;

	}
	

	
	
	public void show(){
        super.show();
        // Input starts on the base stage; the overlay stage takes it only while a board is open.
        Gdx.input.setInputProcessor(stage);
	}
	
	public void render(float delta){
		// Drawing and updates happen only while this is the active screen.
		if((RalriNoSystem.game.getScreen()!=this)||(this==null))return;
		super.render(delta);
		
		if(flowflag){
		if((flowstage!=null)){
			flowstage.act();
			flowstage.draw();
			// While the stamina board is open, its texts are refreshed every frame so the timer
			// and price stay current.
			if(timeflag){
		if(scld.sceneActor.getCompositeById("boardMyStamina")!=null){
		scld.sceneActor.getCompositeById("boardMyStamina").getLabelById("textLifeStatus").setText(RalriNoSystem.game.MainData.getVitInfor());
		scld.sceneActor.getCompositeById("boardMyStamina").getLabelById("textLeftTime").setText("后恢复满体力");
		scld.sceneActor.getCompositeById("boardMyStamina").getLabelById("textLeftTimeNum").setText(RalriNoSystem.game.MainData.getTimeInfo());
        scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnBuyRecovery").getLabelById("text").setText(""+RalriNoSystem.game.MainData.getLeftVit());
        // The button name must track the price, because the recover click handler reads its cost
        // back from this name.
        scld.sceneActor.getCompositeById("boardMyStamina").getCompositeById("btnBuyRecovery").setName(""+RalriNoSystem.game.MainData.getLeftVit());
		}
		}
		}
		}
		manager.update( delta);
		// One-shot: the map list is scrolled to unlockDis on the first frame after newflag is set.
		if(newflag){
			newflag = false;
			sp[0].setScrollY(unlockDis);
		}
		if(bShopping){
		    scld.sceneActor.getCompositeById("shopBoard").getLabelById("numJewel").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
		    // Fling is turned off every frame so a released drag stops where it is and the
		    // snapping below decides the page.
		    shopPane.setFlingTime(0);
		    if(chgflg){
		    	// While chgflg is set, the pane is held on the page for shopMode each frame; the
		    	// flag is dropped only once the pane is not being panned.
		    	switch(shopMode){
		    	case 0:
		        shopPane.setScrollX(0f);
		    	break;
		    	case 1:
		        shopPane.setScrollX(544f);
		        break;
		    	case 2:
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
		    	if(x<272){
		    		shopPane.setScrollX(0f);
		    		shopMode = 0;
		    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
		    	}else if(x>816){
		    		shopPane.setScrollX(1088f);
		    		shopMode = 2;
		    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
		    	}else{
		    		shopPane.setScrollX(544f);
		    		shopMode = 1;
		    		setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
		    	}
		    	}
		    }
		    }
			}
		
		
		if(vitfreshtime>0){
			vitfreshtime -= delta;
		}else{
			vitfreshtime = 30f;
			menuButton[0].UpdateNum((int)RalriNoSystem.game.MainData.getVit(), 30);
		}
		
		menuButton[0].UpdateNum((int)RalriNoSystem.game.MainData.getVit(), 30);
		// Coins are shown less buyCost; buyCost is reset to 0 when the screen is rebuilt or the
		// shop is opened for recovery.
		menuButton[1].UpdateNum(RalriNoSystem.game.MainData.getCoinNum()-buyCost);
		menuButton[2].UpdateNum(RalriNoSystem.game.MainData.getRank(), RalriNoSystem.game.MainData.getMaxRank());
		menuButton[3].UpdateNum(RalriNoSystem.game.MainData.getDiamondNum());
	}
	
	
	@Override
	public void dispose() {
// back, sp[0], vitSpine, ldgroup and flowstage must exist by now; only shopPane and unlockptl are
// checked for null.
back.clear();
if(shopPane!=null)shopPane.clear();
sp[0].clear();
vitSpine.dispose();

ldgroup.dispose();
		
		for(int i=0;i<7;i++){
			menuButton[i].dispose();
		}
		if(unlockptl!=null)unlockptl.dispose();
		manager.killAll();
		flowstage.clear();
		super.dispose();
	}
	
	/**
	 * Removes every scene item, hands input back to the base stage and hides the stamina spine.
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
	 * Loads the world map again and resets the board, shop and pending-cost state before the map
	 * is refreshed.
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
	// Actors draw in the order they are added, so the menu buttons added after the loading group
	// draw on top of it.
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
}
