package com.ralrino.projectl9.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class StageSecScreen extends RalriNoScreen {
	// Visual layer
	private Stage flowstage = null;
	private TweenManager manager = new TweenManager();
	
	private ScrollPane shopPane = null;
	private Image back = null;
	
	public int shopMode;
	
	private SceneLoader scld = null;  
	private String sceneString;
	
	/**
	 * 发放赠品道具，itype 为 0、1、2 选择对应的赠品包
	 */
	public void getGift(int itype){
		// Any itype other than 0, 1 or 2 grants nothing.
		switch(itype){
		case 0:
			RalriNoSystem.game.MainData.setItemNum(0, 15);
			RalriNoSystem.game.MainData.setItemNum(1, 5);
			RalriNoSystem.game.MainData.setItemNum(14, 3);
			RalriNoSystem.game.MainData.setItemNum(15, 9);
			break;
		case 1:
			RalriNoSystem.game.MainData.setItemNum(1, 20);
			RalriNoSystem.game.MainData.setItemNum(2, 5);
			RalriNoSystem.game.MainData.setItemNum(8, 10);
			RalriNoSystem.game.MainData.setItemNum(13, 30);
			break;
		case 2:
			RalriNoSystem.game.MainData.setItemNum(2, 15);
			RalriNoSystem.game.MainData.setItemNum(15, 20);
			RalriNoSystem.game.MainData.setItemNum(14, 20);
			RalriNoSystem.game.MainData.setItemNum(1, 30);
			break;
		}
	}
	
	/**
	 * Adds diamonds and plays the button sound.
	 */
	public void getDiamond(int num){
		// The amount is passed straight through; the buy handler passes a negative value here to
		// spend diamonds.
		RalriNoSystem.game.MainData.setDiamondNum(num);
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1);
	}
	
	/**
	 * 设置目标购买商品的位置
	 */
	public void setShopMode(CompositeItem gItem){
		// Hide all six tab images first so that each mode shows exactly one big image and two
		// small ones. An unknown shopMode leaves all six hidden.
		gItem.getImageById("smallGift").setVisible(false);
		gItem.getImageById("bigGift").setVisible(false);
		gItem.getImageById("smallItem").setVisible(false);
		gItem.getImageById("bigItem").setVisible(false);
		gItem.getImageById("smallGold").setVisible(false);
		gItem.getImageById("bigGold").setVisible(false);
		
		float x;
		switch(shopMode){
		case 0:
			gItem.getImageById("bigGift").setVisible(true);
			gItem.getImageById("smallItem").setVisible(true);
			gItem.getImageById("smallGold").setVisible(true);
			// Centre the arrow under the field button: the field's centre x minus half the arrow's
			// width.
			x = gItem.getImageById("btnField1").getX(Align.center) - gItem.getImageById("arrow").getWidth()/2;
			gItem.getImageById("arrow").setX(x);
			// Clearing the fling time stops leftover fling motion from moving the pane away from
			// the scroll position set next.
			shopPane.setFlingTime(0);
			shopPane.setScrollX(0);
			
			gItem.getCompositeById("btnAddJewel").setVisible(true);
			
			break;
		case 1:
			gItem.getImageById("smallGift").setVisible(true);
			gItem.getImageById("bigItem").setVisible(true);
			gItem.getImageById("smallGold").setVisible(true);
			x = gItem.getImageById("btnField2").getX(Align.center) - gItem.getImageById("arrow").getWidth()/2;
			gItem.getImageById("arrow").setX(x);
			shopPane.setFlingTime(0);
			// Each page is 544 wide, so the scroll offset is shopMode * 544: 0, 544 or 1088.
			shopPane.setScrollX(544);
			
			gItem.getCompositeById("btnAddJewel").setVisible(true);
			
			break;
		case 2:
			gItem.getImageById("smallGift").setVisible(true);
			gItem.getImageById("smallItem").setVisible(true);
			gItem.getImageById("bigGold").setVisible(true);
			x = gItem.getImageById("btnField3").getX(Align.center) - gItem.getImageById("arrow").getWidth()/2;
			gItem.getImageById("arrow").setX(x);
			shopPane.setFlingTime(0);
			shopPane.setScrollX(1088);
			
			// The add-jewel button is shown on pages 0 and 1 and hidden on page 2.
			gItem.getCompositeById("btnAddJewel").setVisible(false);
			
			break;
		}
	}
	
	/**
	 * 设置缓存物品购买的面板，传入目标物品和弹出名称
	 * @param itemType
	 */
	public void ItemBuySetUp(int itemType, String name){
		GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "window", 1);
		
		CompositeItem bItem = scld.sceneActor.getCompositeById("boardBuyItem");
		// The board is reused on every open. The 640x960 backdrop sits behind it at alpha 0, so it
		// cannot be seen but still spans the screen under the board.
		bItem.addActor(back);
		back.toBack();
		back.setColor(1,1,1,0);
		back.setSize(640, 960);
		back.setOrigin(Align.center);
		
		bItem.setPosition(320, 480, Align.center);
        // This is the offset relative to the board that puts the backdrop at the screen origin.
        // For a 400x600 board centred at (320, 480), the board starts at (120, 180), so the
        // backdrop goes at (200-320, 300-480) = (-120, -180).
        back.setPosition(bItem.getWidth()/2 - 320, bItem.getHeight()/2 - 480);
		bItem.setVisible(true);
		bItem.toFront();
		bItem.setPosition(320, 480, Align.center);
		bItem.setVisible(true);
		flowstage.addActor(bItem);
		
		// Icon regions are named from 1, so itemType 0 uses region "1".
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
		// The quantity resets to 1 on every open. The click handlers read it back from this name
		// with Integer.valueOf, so it must stay a decimal integer string.
		bItem.getLabelById("textBuyNum").setName("1"); //记录Name为购买数量
		bItem.getLabelById("textBuyNum").setText(bItem.getLabelById("textBuyNum").getName());
		
		LabelStyle gstyle = new LabelStyle();
		gstyle.font = GameAssets.getInstance().fnt_missionstatussmall;
		bItem.getLabelById("textMyGold").setStyle(gstyle);
		bItem.getLabelById("textMyGold").setText(""+RalriNoSystem.game.MainData.getDiamondNum());
		
		// Listeners are attached only on the first open, because the board is reused. The handlers
		// do not capture itemType. They re-read the item type and quantity from actor names on
		// each click, so later opens with other items still work.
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
					String string = scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName().toString();
					int a = Integer.valueOf(string);
					// The quantity never drops below 1.
					if (a>1){
						a--;
					}else{
						a = 1;
					}
					
					String buy = scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName().toString();
					int type = Integer.valueOf(buy);
					
					// The shown price is the unit price times the quantity, e.g. a unit price of
					// 30 with quantity 3 shows 90.
					int price = FuncTools.getItemPrice(type)*a;
					
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setName(""+a);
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
					String string = scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName().toString();
					int a = Integer.valueOf(string);
					a++;
					
					String buy = scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName().toString();
					int type = Integer.valueOf(buy);
					
					int price = FuncTools.getItemPrice(type)*a;
					
					scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").setName(""+a);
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
					scld.sceneActor.getCompositeById("boardBuyItem").setVisible(false);
					String string = scld.sceneActor.getCompositeById("boardBuyItem").getLabelById("textBuyNum").getName().toString();
					int a = Integer.valueOf(string);
					
					String buy = scld.sceneActor.getCompositeById("boardBuyItem").getCompositeById("btnBuy").getName().toString();
					int type = Integer.valueOf(buy);
					
					// The purchase only goes through when the diamond balance covers unit price
					// times quantity. Otherwise the player is sent to shop page 2.
					if(RalriNoSystem.game.MainData.getDiamondNum()>=FuncTools.getItemPrice(type)*a){
						RalriNoSystem.game.MainData.setDiamondNum(-a*FuncTools.getItemPrice(type));
						RalriNoSystem.game.MainData.setItemNum(type, a);
						// sceneString must be set before the buy button is clicked. It is cleared
						// at the end of every click, so each buy needs it set again.
						boardNumFresh(sceneString);
						
						getNewItem(); //购物成功动画
						
						RalriNoSystem.game.notify(null, "buyitem"+type);
						
					}else{
						// When the shop is already open, only switch its page. Otherwise tear down
						// the current board and load the shop scene on page 2.
						if(sceneString.equals("shopBoard")){
							shopPane.setScrollX(1088);
							shopMode = 2;
							setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
						}else{
							scld.sceneActor.getCompositeById(sceneString).setVisible(false);
							flowstage.clear();
							
							scld.loadScene("shop");
							setUpShopInputProcess(2);
						}
					}
					sceneString = null;
				}});
			bItem.getCompositeById("btnBuy").addScript(buybutton);
			
			LabelStyle pstyle = new LabelStyle();
			pstyle.font = GameAssets.getInstance().fnt_itemprice2;
			bItem.getCompositeById("btnBuy").getLabelById("text").setStyle(pstyle);
		}
		
		// This is set on every open, after the one-time listener setup, so the shared handlers see
		// the current item.
		bItem.getCompositeById("btnBuy").setName(""+itemType);
		// The price starts as the unit price because the quantity starts at 1.
		bItem.getCompositeById("btnBuy").getLabelById("text").setText(""+FuncTools.getItemPrice(itemType));
	}
	
	/**
	 * 显示购物成功后的新获得道具
	 */
	public void getNewItem(){
		final CompositeItem getItem = scld.sceneActor.getCompositeById("jewelGiftBoxBoard");
		getItem.toFront();
		getItem.setPosition(320, 544, Align.center); //开始从中心自动缩放
		// The box starts at scale 0 and is centred, so it grows from its middle.
		getItem.setScale(0);
		getItem.setVisible(true);
		flowstage.addActor(getItem);
		
		// The box bounces with shrinking overshoot (0.75, 0.9, 0.95, 0.99, each back to 1) for 0.9
		// s, holds for 1 s, then shrinks to 0 over 0.2 s. The whole sequence takes 2.1 s.
		Timeline.createSequence()
		.push(Tween.to(getItem, 2, 0.1f).target(1f))
		.push(Tween.to(getItem, 2, 0.1f).target(0.75f))
		.push(Tween.to(getItem, 2, 0.1f).target(1f))
		.push(Tween.to(getItem, 2, 0.1f).target(0.90f))
		.push(Tween.to(getItem, 2, 0.1f).target(1f))
		.push(Tween.to(getItem, 2, 0.1f).target(0.95f))
		.push(Tween.to(getItem, 2, 0.1f).target(1f))
		.push(Tween.to(getItem, 2, 0.1f).target(0.99f))
		.push(Tween.to(getItem, 2, 0.1f).target(1f))
		.pushPause(1f) //暂停1秒
		.push(Tween.to(getItem, 2,0.2f).target(0f))
		.push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int arg0, BaseTween<?> arg1) {
				CompositeItem item = scld.sceneActor.getCompositeById("tipBuySuccess");
				item.setVisible(false);
				scld.sceneActor.removeActor(item);
				item.dispose();
			}
		}))
		.start(manager);
	}
	
	/**
	 * 购物后，提示框中item的数目刷新
	 */
	public void boardNumFresh(String name){
		// Only "boardBoostUp" and "boardMyStamina" are refreshed; any other name changes nothing.
		// A null name throws.
		CompositeItem item=scld.sceneActor.getCompositeById(name);
		if(name.equals("boardBoostUp")){
			for(int i=0;i<3;i++){
				// Slots beyond stItemNum have every part hidden. Filled slots show the "have"
				// button and count when the player owns at least one, and the normal button
				// otherwise.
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
				
					item.getImageById("item"+(i+1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_task,FuncTools.getTaskName(StageData.getInstance().goalType[i])))));
				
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
				// Item ids 0 to 2 map to slots 1 to 3.
				if(RalriNoSystem.game.MainData.getItemNum(i+0)>0){
					item.getCompositeById("btnBuy"+(i+1)).setVisible(false);
					item.getCompositeById("btnUse"+(i+1)).setVisible(true);
					item.getImageById("lifeItemBottom"+(i+1)).setVisible(true);
					item.getLabelById("numLeft"+(i+1)).setVisible(true);
					item.getLabelById("numLeft"+(i+1)).setColor(Color.WHITE);
					
					item.getLabelById("numLeft"+(i+1)).setText(""+RalriNoSystem.game.MainData.getItemNum(i+0));
				}else{
					item.getCompositeById("btnBuy"+(i+1)).setVisible(true);
					item.getCompositeById("btnUse"+(i+1)).setVisible(false);
					item.getImageById("lifeItemBottom"+(i+1)).setVisible(false);
					item.getLabelById("numLeft"+(i+1)).setVisible(false);
				}
			}
		}
	}
}
