package com.ralrino.projectl9.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.spine.VitSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

public class StageSecScreen extends RalriNoScreen {

	public	int					shopMode;
	private	Stage				flowstage = null;
	private	int[]				stagedata = new int[3];
	//select item pane
	private	ScrollPane			shopPane = null;
	private	VitSpine			vitSpine = null;
	private	int[]				itemCost = new int[3];
	private	Image				back = null;
	//item setup 
	private SceneLoader 		scld = null;
	private CompositeItem 		itemhandle = null;
	private	boolean				chgflg;
	private	boolean				lockflag;
	private	boolean				bShopping;
	private	String				sceneString;
	private	int					buyCost;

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
		// vitSpine is added after the board and brought to front so it draws above it.
		flowstage.addActor(vitSpine);
		vitSpine.setSpinePosition(320.0f, 480.0f);
		vitSpine.toFront();
		itemhandle = gItem;
		
		Label.LabelStyle gstyle = new Label.LabelStyle();
		gstyle.font = GameAssets.getInstance().fnt_mubiaozi;
		gItem.getLabelById("textChallengePurpose").setStyle(gstyle);
		gItem.getLabelById("textChallengePurpose").setText("挑战模式中生存时间越长，击杀怪物越多将赢得更多奖励。");
		
		// Selections start cleared every time the board opens.
		stagedata[0] = 0;
		stagedata[1] = 0;
		stagedata[2] = 0;
		SimpleButtonScript[] TestButton;
		TestButton = new SimpleButtonScript[6];
		for(i = 0; i < 6; i++)
		{
			TestButton[i] = new SimpleButtonScript();
			TestButton[i].addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					if(lockflag == true)
						return;
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
					// Each slot's two buttons, btnNormal and btnHave, are named with the same slot
					// index (0 to 2), so either one toggles the same stagedata entry.
					int idx = Integer.valueOf(event.getListenerActor().getName().toString()).intValue();
					CompositeItem gItem;
					gItem = scld.sceneActor.getCompositeById("boardChallengeBoostUp");
					// Flips the slot's selection between 0 (off) and 1 (on).
					stagedata[idx] = (stagedata[idx] + 1) % 2;
					if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]) == 0)
					{
						if(stagedata[idx] == 1)
						{
							// not enough coins: open the shop instead
							if(FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]) > buyCost + RalriNoSystem.game.MainData.getCoinNum())
							{
								buyCost = 0;
								// Order matters here: clear the stage, detach and dispose the
								// board, then load the shop scene and build it.
								flowstage.clear();
								scld.sceneActor.removeActor(gItem);
								gItem.dispose();
								scld.loadScene("shop");
								setUpShopInputProcess(1);
							}
							else
							{
								// buyCost totals the coin price of every unowned item that is
								// switched on. Switching it off subtracts the same price again.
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
						// An owned item costs no coins. itemCost marks whether one will be used at
						// start, and the label previews the count after that use, e.g. 3 owned
						// shows 2 while selected.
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
		// Both buttons of a slot share one index name, for example "0" for slot 1.
		gItem.getCompositeById("btnNormal1").addScript(TestButton[0]);
		gItem.getCompositeById("btnNormal1").setName("0");
		gItem.getCompositeById("btnHave1").addScript(TestButton[1]);
		gItem.getCompositeById("btnHave1").setName("0");
		gItem.getCompositeById("btnNormal2").addScript(TestButton[2]);
		gItem.getCompositeById("btnNormal2").setName("1");
		gItem.getCompositeById("btnHave2").addScript(TestButton[3]);
		gItem.getCompositeById("btnHave2").setName("1");
		gItem.getCompositeById("btnNormal3").addScript(TestButton[4]);
		gItem.getCompositeById("btnNormal3").setName("2");
		gItem.getCompositeById("btnHave3").addScript(TestButton[5]);
		gItem.getCompositeById("btnHave3").setName("2");
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_missionstatussmall;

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
				// The icon region name is the item type plus one, e.g. type 0 uses region "1".
				gItem.getImageById("item" + (i + 1)).setDrawable(new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, ("" + (StageData.getInstance().stItemType[i] + 1))))));
				gItem.getLabelById("itemNum" + (i + 1)).setText("" + RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
				// The image's name carries the item type so the touch handler can open its detail
				// board.
				gItem.getImageById("item" + (i + 1)).setName("" + StageData.getInstance().stItemType[i]);
				gItem.getImageById("item" + (i + 1)).addListener(new InputListener() {
					public boolean touchDown(InputEvent event, float x, float y,
											 int pointer, int button) {
						setDetailBoard(Integer.valueOf(event.getListenerActor().getName().toString()), false);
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
				// Starting needs at least 5 vit. Otherwise the gift box offer is shown.
				if(RalriNoSystem.game.MainData.getVit() >= 5.0f)
				{
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
					// The accumulated coin total is handed over once at start and then reset, so
					// it is never applied twice.
					RalriNoSystem.game.MainData.setCoinNum(buyCost);
					buyCost = 0;
					vitSpine.setMove();

					itemhandle = scld.sceneActor.getCompositeById("boardBoostUp");
					
					// Locks every board button so no selection or close can change costs once the
					// start is committed.
					lockflag = true;
					for(int i = 0; i < StageData.getInstance().stItemNum; i++)
					{
						// Subtracts one of each selected owned item. Slots with itemCost 0
						// subtract nothing and send no notice.
						RalriNoSystem.game.MainData.setItemNum(StageData.getInstance().stItemType[i], -itemCost[i]);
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
				// Closing drops any pending coin total, so nothing is charged.
				buyCost = 0;
				ItemHide(scld.sceneActor.getCompositeById("boardChallengeBoostUp"));
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
			}
		});
		gItem.getCompositeById("btnClose").addScript(closeButton);
		
		// The origin is centered before the scale is set to 0, so any scale change pivots on the
		// board's middle.
		gItem.setOrigin(Align.center);
		gItem.setScale(0);
		ItemShow(gItem);
	}
	
	public void setNoVitBoard()
	{
		CompositeItem gItem;
		gItem = scld.sceneActor.getCompositeById("boardConfirm");
		gItem.addActor(back);
		back.toBack();
		// A translucent backdrop spans the whole screen behind the confirm board.
		back.setColor(1.0f, 1.0f, 1.0f, 0.2f);
		back.setSize(640.0f, 960.0f);
		back.setOrigin(Align.center);
		gItem.setPosition(320.0f, 480.0f, Align.center);
		// This puts the 640x960 backdrop at stage (0,0) behind the centered board. For example, a
		// board 400 wide sits at stage x 120, and the backdrop's local x of -120 cancels that.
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
	
	public void setUpShopInputProcess(int imode)
	{
		int i;

		RalriNoSystem.game.notify(null, "openshop");
		Table tbl = new Table();
		tbl.setSize(640.0f, 576.0f);
		// The input processor is pointed at flowstage so the shop board receives touches.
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
				// Cleared on close. It is set again only when the shop is next built.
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
				// Mode 2 is the third page, goldList.
				shopMode = 2;
				setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
				GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
			}
		});
		gItem.getCompositeById("btnAddJewel").addScript(addbutton);

		Label.LabelStyle jstyle = new Label.LabelStyle();
		jstyle.font = GameAssets.getInstance().fnt_myjewelnum;
		gItem.getLabelById("numJewel").setStyle(jstyle);
		gItem.getLabelById("numJewel").setText("" + RalriNoSystem.game.MainData.getDiamondNum());

		shopMode = imode;
		chgflg = true;

		setShopMode(gItem);
		
		for(i = 0; i < 3; i++)
		{
			// The tab hit areas are fully transparent but still take touches. Their names hold the
			// page index 0 to 2.
			gItem.getImageById("btnField" + (i + 1)).setColor(1.0f, 1.0f, 1.0f, 0.0f);
			gItem.getImageById("btnField" + (i + 1)).setName("" + i);
			gItem.getImageById("btnField" + (i + 1)).addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y,
										 int pointer, int button) {
					shopMode = Integer.valueOf(event.getListenerActor().getName().toString()).intValue();
					setShopMode(scld.sceneActor.getCompositeById("shopBoard"));
					// Scrolls to the page's left edge, e.g. mode 2 gives 1088. Zero fling time
					// keeps a leftover fling from moving the pane off that page.
					shopPane.setScrollX(shopMode * 544);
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
			// The image name holds the shop item type, which the click handler parses back as the
			// item to buy.
			itemBox.getImageById("itemImg" + (i + 1)).setName("" + FuncTools.getShopItemType(i));
			itemBox.getImageById("itemImg" + (i + 1)).addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Records which board opened the buy dialog.
					sceneString = "shopBoard";
					ItemBuySetUp(Integer.valueOf(event.getListenerActor().getName().toString()).intValue(), event.getListenerActor().getName());
				}
			});
		}
		
		for(i = 0; i < 3; i++)
		{
			giftBox.getCompositeById("giftItem" + (i + 1)).setName("" + i);
			giftBox.getCompositeById("giftItem" + (i + 1)).addListener(new ClickListener(){
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Page names 0 to 2 become the events "gift1" to "gift3".
					RalriNoSystem.game.notify(null, "gift" + (Integer.valueOf(event.getListenerActor().getName().toString()).intValue() + 1));
					System.out.println("gift" + (Integer.valueOf(event.getListenerActor().getName().toString()).intValue() + 1));
				}
			});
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
					// Button names 0 to 2 become the events "diamond1" to "diamond3".
					RalriNoSystem.game.notify(null, "diamond" + (Integer.valueOf(event.getListenerActor().getName().toString()).intValue() + 1));
					GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag, "button", 1.0f);
				}
			});
			goldBox.getCompositeById("btnBuy" + (i + 1)).addScript(buybutton[i]);
		}

		ItemShow(gItem);
		bShopping = true;
	}
}
