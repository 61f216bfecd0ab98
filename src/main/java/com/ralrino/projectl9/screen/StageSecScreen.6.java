package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.group.Element;
import com.ralrino.projectl9.spine.ElementSpine;
import com.ralrino.projectl9.spine.EnemySpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.IBaseItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * Screen that shows popups (handbook, gift box, purchase confirm) on flowstage, a second stage
 * that takes input while a popup is open. ItemHide hands input back to stage.
 */
public class StageSecScreen extends RalriNoScreen{
	private Stage flowstage =null;
	private TweenManager manager = new TweenManager();
	
	/**
	 * One spine per handbook monster, indices 0..13, built on first view and kept, so showing an
	 * entry again reuses it.
	 */
	private EnemySpine enemyspine[]=new EnemySpine[14];
	private ElementSpine elementspine=null;
	private SceneLoader scld = null;
	
	private CompositeItem itemhandle=null;
	
	/**
	 * While lockflag is true, the handbook's tab and close buttons ignore clicks. ItemHide resets
	 * flowflag to false.
	 */
	private boolean flowflag,lockflag;
	
	/**
	 * Opens the handbook on the candy page at entry 0, wires a selection listener per slot, then
	 * plays the scale-in.
	 */
	public void setHandBookProcess(){
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
		Gdx.input.setInputProcessor(flowstage);

		final CompositeItem stItem = scld.sceneActor.getCompositeById("monsterManualBoard");
		stItem.setVisible(true);
		stItem.setPosition(320, 480, Align.center);
		
		final CompositeItem mItem = stItem.getCompositeById("mosterBoard");
		final CompositeItem cItem = stItem.getCompositeById("candyBoard");
		final ImageItem secimg1 = (ImageItem)mItem.getImageById("selectFrame");
		final ImageItem secimg2 = (ImageItem)cItem.getImageById("selectFrame");
		// The candy page is shown first, to match setHandBookData(1,0) below.
		cItem.setVisible(true);
		mItem.setVisible(false);
		
		flowstage.addActor(stItem);
		// Each selectFrame's name holds the selected index as text, starting at the first entry.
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
		
		// There are 14 monster slots, and only the first 8 indices also have a candy slot.
		for (int i=0;i<14;i++){
			// A locked monster keeps its lock image on top. The lock gets its own listener, so
			// tapping a locked slot still selects it.
			if (!RalriNoSystem.game.MainData.getEnemyHandBookState(i)){
				// The actor name carries the zero-based index, which the listener reads back with
				// Integer.valueOf. For example, "monlock3" is named "2".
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
						((ImageItem)monItem.getImageById("selectFrame")).setName(event.getListenerActor().getName());
						fx = (float) event.getListenerActor().getX(Align.center);
						fy = (float) event.getListenerActor().getY(Align.center);
						((ImageItem)monItem.getImageById("selectFrame")).setPosition(fx, fy, Align.center);
						GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "carselect", 1);
						setHandBookData(0,Integer.valueOf(event.getListenerActor().getName().toString()));
						// InputListener.touchDown returns false by default, so this listener gets
						// no touchUp or drag for the touch.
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
					((ImageItem)monItem.getImageById("selectFrame")).setName(event.getListenerActor().getName());
					fx = (float) event.getListenerActor().getX(Align.center);
					fy = (float) event.getListenerActor().getY(Align.center);
					((ImageItem)monItem.getImageById("selectFrame")).setPosition(fx,fy,Align.center);
					setHandBookData(0,Integer.valueOf(event.getListenerActor().getName().toString()));
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "carselect", 1);
					return super.touchDown(event, x, y, pointer, button);
				}
			});

			// Candy slots exist only for indices 0..7, and each index feeds Element.carSkin in
			// setHandBookData.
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
						((ImageItem)candyItem.getImageById("selectFrame")).setName(event.getListenerActor().getName());
						fx = (float) event.getListenerActor().getX(Align.center);
						fy = (float) event.getListenerActor().getY(Align.center);
						((ImageItem)candyItem.getImageById("selectFrame")).setPosition(fx, fy, Align.center);
						setHandBookData(1,Integer.valueOf(event.getListenerActor().getName().toString()));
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
				// Clicks are ignored while lockflag is set.
				if (lockflag==false){
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					CompositeItem mainItem = scld.sceneActor.getCompositeById("monsterManualBoard");
					CompositeItem monItem = mainItem.getCompositeById("mosterBoard");
					CompositeItem candyItem = mainItem.getCompositeById("candyBoard");
					
					((ImageItem)mainItem.getImageById("monsterManualTitle")).setVisible(true);
					((ImageItem)mainItem.getImageById("candyManualTitle")).setVisible(false);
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
					
					((ImageItem)mainItem.getImageById("monsterManualTitle")).setVisible(false);
					((ImageItem)mainItem.getImageById("candyManualTitle")).setVisible(true);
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
		// The board starts at scale 0, so it stays unseen until ItemShow's sequence grows it.
		stItem.setScale( 0);
		
		setHandBookData(1,0);
		ItemShow(stItem);	
	}
	
	/**
	 * type 0 shows monster idx (0..13). Any other type shows candy idx, which indexes
	 * Element.carSkin. Both types share the same name and description labels. The stat rows are
	 * hidden for candy.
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

			// Hides every built spine, so only the selected one is visible.
			for (int i=0;i<14;i++){
				if (enemyspine[i]!=null) enemyspine[i].setVisible(false);
			}	
			// Indices 10 and up are built at half scale and placed without the -32 vertical offset
			// used for 0..9.
			if (enemyspine[idx]==null)
				if (idx<10)
					enemyspine[idx]=new EnemySpine(idx,1f);
				else enemyspine[idx]=new EnemySpine(idx,0.5f);
			// In libGDX, adding an actor that is already on the stage moves it to the top, so the
			// spine draws above the board.
			flowstage.addActor(enemyspine[idx]);
			enemyspine[idx].setVisible(true);
			// An unlocked monster shows its stats. A locked one shows "---" in each stat label.
			if (RalriNoSystem.game.MainData.getEnemyHandBookState(idx)){
				mainItem.getLabelById("textMonAttack").setText(FuncTools.getEnemyAtt(idx,1));
				mainItem.getLabelById("textMonSpeed").setText(FuncTools.getEnemyAtt(idx,2));
				mainItem.getLabelById("textMonLife").setText(FuncTools.getEnemyAtt(idx,3));
				enemyspine[idx].setIdle();
				if (idx<10) enemyspine[idx].setSpinePosition(((ImageItem)mainItem.getImageById("monImg")).getX(Align.center),((ImageItem)mainItem.getImageById("monImg")).getY(Align.center)-32);
				else enemyspine[idx].setSpinePosition(((ImageItem)mainItem.getImageById("monImg")).getX(Align.center),((ImageItem)mainItem.getImageById("monImg")).getY(Align.center));
			}else {
				mainItem.getLabelById("textMonAttack").setText("---");
				mainItem.getLabelById("textMonSpeed").setText("---");
				mainItem.getLabelById("textMonLife").setText("---");
				enemyspine[idx].setUnVisible();
				if (idx<10) enemyspine[idx].setSpinePosition(((ImageItem)mainItem.getImageById("monImg")).getX(Align.center),((ImageItem)mainItem.getImageById("monImg")).getY(Align.center)-32);
				else enemyspine[idx].setSpinePosition(((ImageItem)mainItem.getImageById("monImg")).getX(Align.center),((ImageItem)mainItem.getImageById("monImg")).getY(Align.center));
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
			// One element spine is shared by all candies, and setType switches its skin.
			if (elementspine==null) elementspine=new ElementSpine();
			flowstage.addActor(elementspine);
			elementspine.setType(Element.carSkin[idx]);
			for (int i=0;i<14;i++){
				if (enemyspine[i]!=null) enemyspine[i].setVisible(false);
			}
			
			elementspine.setVisible(true);
			elementspine.setSpinePosition(((ImageItem)mainItem.getImageById("monImg")).getX(Align.center),((ImageItem)mainItem.getImageById("monImg")).getY(Align.center));
		}
	}
	
	/**
	 * Loads the giftBox scene and shows it. Its buttons close it through ItemHide.
	 */
	public void GiftBoxSetup(){
		// The scene must be loaded before giftBox can be looked up in sceneActor.
		scld.loadScene("giftBox");

		// Clears any earlier popup and backdrops from flowstage before building this one.
		flowstage.clear();
		Gdx.input.setInputProcessor(flowstage);
		
		CompositeItem opItem = scld.sceneActor.getCompositeById("giftBox");
		opItem.setPosition(320, 544, Align.center);
		opItem.setVisible(true);
		flowstage.addActor(opItem);
			
		Image backc = new Image( GameAssets.getInstance().blackback);
		// ItemShow adds a second backdrop at 0.75 alpha, and both end up behind the box.
		backc.setColor(1,1,1,0.3f);
		backc.setPosition(0,0);
		flowstage.addActor(backc);
		backc.toBack();

		CompositeItem mItem = (CompositeItem)opItem.getCompositeById("btnBuy");
		
		SimpleButtonScript mbutton = new SimpleButtonScript();
		mbutton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
				// Sends the "gift2" notice before the box starts its hide animation.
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
	 * itemhandle, so ItemHide must have stored it before either is clicked.
	 */
	public void GiftBoxSetupPlus(){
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

			CompositeItem mItem = (CompositeItem)opItem.getCompositeById("btnPurchage");
			// Drops listeners left on the purchase button from an earlier opening before a new
			// script is added.
			mItem.clearListeners();
			SimpleButtonScript mbutton = new SimpleButtonScript();
			mbutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
					scld.sceneActor.getCompositeById("boardConfirm").setVisible(false);
					// This handler clears flowstage and restores menu input itself, rather than
					// going through ItemHide.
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
					scld.sceneActor.removeActor(itemhandle);
					itemhandle.dispose();
					flowstage.clear();
					setMenuButtonInput(0);
				}			
			});
			opItem.getCompositeById("btnConfirm").addScript(backbutton);
	}
	
	/**
	 * Puts a 0.75-alpha backdrop behind the popup, then runs nine 0.1s steps (0.9s in all). The
	 * steps return to 1 after each dip, and the dips shrink: 0.75, 0.9, 0.95, 0.99.
	 */
	public void ItemShow(final CompositeItem item){
		Image backc = new Image(GameAssets.getInstance().blackback);
		backc.setColor(1, 1, 1,0.75f);
		backc.setPosition(0, 0);
		flowstage.addActor(backc);
		// toBack puts the backdrop behind everything on flowstage, so the popup added earlier
		// draws over it.
		backc.toBack();
		
		// bouncing scale-in animation
		Timeline.createSequence()
		.push(Tween.to(item,2,0.1f).target(1))
		.push(Tween.to(item,2,0.1f).target(0.75f))
		.push(Tween.to(item,2,0.1f).target(1))
		.push(Tween.to(item,2,0.1f).target(0.9f))
		.push(Tween.to(item,2,0.1f).target(1))
		.push(Tween.to(item,2,0.1f).target(0.95f))
		.push(Tween.to(item,2,0.1f).target(1))
		.push(Tween.to(item,2,0.1f).target(0.99f))
		.push(Tween.to(item,2,0.1f).target(1))
		.start(manager);
	}
	
	/**
	 * Shrinks the item to 0 over 0.2s, then tears down flowstage and the scene's items and returns
	 * input to stage.
	 */
	public void ItemHide(final CompositeItem item){
		// Listeners are cleared first, so taps during the shrink cannot fire the popup's buttons
		// again.
		item.clearListeners();
    	// The callback disposes whatever itemhandle holds when it fires, not the item passed here.
    	itemhandle=item;
    	Timeline.createSequence()
    	.push(Tween.to(item,2,0.2f).target(0))
    	.push(Tween.call(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				flowflag = false;
				flowstage.clear();	
				scld.sceneActor.removeActor(itemhandle);
				itemhandle.dispose();
				// Every remaining scene item is also removed and disposed, so popups must be
				// rebuilt from the loader before they are shown again.
				for (IBaseItem bitem:scld.sceneActor.getItems()){
					if (bitem!=null){
						scld.sceneActor.removeActor((Actor)bitem);
						bitem.dispose();
					}
				}
				// Input goes back to the main stage only after the animation and teardown finish.
				Gdx.input.setInputProcessor(stage);
			}
    	}))
		.start(manager);
	}
}
