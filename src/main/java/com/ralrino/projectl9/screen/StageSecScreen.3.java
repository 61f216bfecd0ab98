package com.ralrino.projectl9.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.group.GuideTextGroup;
import com.ralrino.projectl9.spine.GuideHandSpine;
import com.ralrino.projectl9.spine.VitSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * Pre-stage boost-up board. guidestep is 255 outside the tutorial; item toggles accept taps only
 * below 2 or at 255, and Start only at 2 or 255.
 */
public class StageSecScreen extends RalriNoScreen{
	
	//===========================================================
	private int guidestep;	
	private Stage flowstage 			= null;
	private int[] stagedata = new int[3];
	private GuideHandSpine hand 		= null;
	private VitSpine vitSpine = null;
	private int[] itemCost = new int[3];
	
	private SceneLoader scld = null;
	
	private CompositeItem itemhandle = null;
	
	private GuideTextGroup guidegroup;
	
	private boolean lockflag;
	private int buyCost;
	//===========================================================	
	// Sets up the boost-up board shown before a stage starts.
	public void setBoostUpInputProcess(int istagenum) {
		
		//----------------------------------------------------//
		
		GameAssets.getInstance().SoundPlay(
				RalriNoSystem.game.MainData.bBGMFlag,
				RalriNoSystem.game.MainData.bPCMFlag,
				"window",1.0F);

		Gdx.input.setInputProcessor(flowstage);
		// Loads the stage's goals and item slots, which every StageData read below relies on.
		StageData.getInstance().getStageData(istagenum);
		
		CompositeItem stItem = scld.sceneActor.getCompositeById("boardBoostUp");
		stItem.setVisible(true);
		stItem.setPosition(320, 576, Align.center);
		flowstage.addActor(stItem);

		// Tutorial step 1 hides Close so the player cannot leave the board, and grants one of item
		// 7 if none is owned.
		if(RalriNoSystem.game.MainData.getGuideStep()==1){
			stItem.getCompositeById("btnClose").setVisible(false);
			setGuideInput(istagenum,0);
			
			if(RalriNoSystem.game.MainData.getItemNum(7)==0){
				RalriNoSystem.game.MainData.setItemNum(7, 1);
			}
			
		}else if(RalriNoSystem.game.MainData.getGuideStep()==2){
			if(RalriNoSystem.game.MainData.getItemNum(15)==0){
				RalriNoSystem.game.MainData.setItemNum(15, 1);
			}
			guidestep = 255;
		}else{
			guidestep = 255;
		}
		itemhandle = stItem;
		
		flowstage.addActor(vitSpine);
		vitSpine.setSpinePosition(320, 512);
		vitSpine.toFront();
		
		// Selections are cleared on each opening. itemCost is cleared only for unlocked slots
		// further down.
		stagedata[0] = 0; stagedata[1] = 0; stagedata[2] = 0;
		SimpleButtonScript[] TestButton = new SimpleButtonScript[6];
		int i;
		for(i = 0; i<6; i++){
			TestButton[i] = new SimpleButtonScript();
			TestButton[i].addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					if(!lockflag){
						if(guidestep < 2 || guidestep == 255){
							GameAssets.getInstance().SoundPlay(
									RalriNoSystem.game.MainData.bBGMFlag,
									RalriNoSystem.game.MainData.bPCMFlag,
									"button",1.0F);
							
							// Both buttons of a slot are named with the slot index (0 to 2), so
							// the name is parsed back to find stagedata, itemCost and the label.
							int idx = Integer.valueOf(event.getListenerActor().getName().toString());
							CompositeItem item = scld.sceneActor.getCompositeById("boardBoostUp");
							// Each tap flips the slot between 0 (off) and 1 (selected).
							stagedata[idx] = (stagedata[idx] + 1) % 2;
							// An item with none owned is bought with coins. Selecting it adds its
							// price to buyCost, and deselecting it subtracts the price again.
							if(RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[idx]) == 0){
								if(stagedata[idx] == 1){
									// If the price exceeds getCoinNum() + buyCost, the board is
									// removed and disposed and the shop scene is loaded instead.
									if(FuncTools.getItemCoinCost(StageData.getInstance().stItemType[idx]) 
											> RalriNoSystem.game.MainData.getCoinNum() + buyCost){
										buyCost=0;
										flowstage.clear();
										scld.sceneActor.removeActor(item);
										item.dispose();
										scld.loadScene("shop");
										setUpShopInputProcess(1);						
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
							
							if(guidestep<2){
								guidestep=1;
								// During the tutorial the tapped button loses its listeners, so
								// further taps cannot untoggle the item.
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
		stItem.getCompositeById("btnNormal1").addScript(TestButton[0]);
		stItem.getCompositeById("btnNormal1").setName("0");
		stItem.getCompositeById("btnHave1").addScript(TestButton[1]);
		stItem.getCompositeById("btnHave1").setName("0");
		stItem.getCompositeById("btnNormal2").addScript(TestButton[2]);
		stItem.getCompositeById("btnNormal2").setName("1");
		stItem.getCompositeById("btnHave2").addScript(TestButton[3]);
		stItem.getCompositeById("btnHave2").setName("1");
		stItem.getCompositeById("btnNormal3").addScript(TestButton[4]);
		stItem.getCompositeById("btnNormal3").setName("2");
		stItem.getCompositeById("btnHave3").addScript(TestButton[5]);
		stItem.getCompositeById("btnHave3").setName("2");
		
		Label.LabelStyle sstyle = new Label.LabelStyle();
		sstyle.font = GameAssets.getInstance().fnt_stagenum;
		
		stItem.getLabelById("numStage").setStyle(sstyle);
		stItem.getLabelById("numStage").setColor(Color.WHITE);
		stItem.getLabelById("numStage").setText(""+(istagenum+1));
		// Raises the label 12 units from wherever it currently sits.
		stItem.getLabelById("numStage").setPosition(stItem.getLabelById("numStage").getX(), stItem.getLabelById("numStage").getY()+12);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = GameAssets.getInstance().fnt_missionstatussmall;
		
		// Shows up to four goal slots. Slots at or beyond taskNum are hidden.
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
		
		// Shows up to three item slots. Slots at or beyond stItemNum show the lock image and hide
		// their buttons.
		for(i=0; i<3;i++){ 
			if(i < StageData.getInstance().stItemNum){
				stItem.getImageById("lock"+(i+1)).setVisible(false);
				stItem.getImageById("item"+(i+1)).setVisible(true);
				// An owned item shows its count and the btnHave button. Otherwise the btnNormal
				// button shows the coin price.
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
				// Icon regions are named by item type plus one; for example, type 0 uses region
				// "1".
				stItem.getImageById("item"+(i+1)).setDrawable(
						new TextureRegionDrawable(new TextureRegion(FuncTools.getTextureRegion(
								GameAssets.getInstance().icon_item, 
								""+(StageData.getInstance().stItemType[i]+1)))));
				stItem.getLabelById("itemNum"+(i+1)).
				setText(""+RalriNoSystem.game.MainData.getItemNum(StageData.getInstance().stItemType[i]));
				// Unlike the buttons, the image is named with the item type, which the touch
				// handler passes to setDetailBoard.
				stItem.getImageById("item"+(i+1)).setName(""+StageData.getInstance().stItemType[i]);
				stItem.getImageById("item"+(i+1)).addListener(new InputListener(){
					@Override
					public boolean touchDown(InputEvent event, float x, float y,
							int pointer, int button) {
						setDetailBoard(Integer.valueOf(event.getListenerActor().getName().toString()),false);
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
		int iMonsterIdx = FuncTools.getNewMonster(istagenum);
		// -1 means the stage introduces no new monster, so the panel is hidden.
		if(iMonsterIdx != -1){
			nItem.setVisible(true);
			// Stage state 1 hides the "new" tip.
			if(RalriNoSystem.game.MainData.getStageState(istagenum)==1){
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
			
			// Monster portraits share the task icon atlas at task index 41 plus the monster index;
			// for example, monster 2 uses task 43.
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
					if(guidestep == 2 || guidestep == 255){
						// Starting needs at least 5 vit. Otherwise the gift box is shown and
						// nothing is spent.
						if(RalriNoSystem.game.MainData.getVit() >= 5.0F){
							GameAssets.getInstance().SoundPlay(
									RalriNoSystem.game.MainData.bBGMFlag,
									RalriNoSystem.game.MainData.bPCMFlag,
									"button",1.0F);
							// buyCost is handed to setCoinNum and then zeroed, so it is passed on
							// only once.
							RalriNoSystem.game.MainData.setCoinNum(buyCost);
							buyCost=0;
							vitSpine.setMove();
							itemhandle = scld.sceneActor.getCompositeById("boardBoostUp");
							// From here every button on the board ignores taps.
							lockflag = true;
							for(int i=0;i<StageData.getInstance().stItemNum;i++){
								// Passes -itemCost[i] for each unlocked slot: -1 for a selected
								// owned item, 0 otherwise.
								RalriNoSystem.game.MainData.setItemNum(StageData.getInstance().stItemType[i], -itemCost[i]); 
							}
							RalriNoSystem.game.notify(null, "stagestart");
						}else{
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
					RalriNoSystem.game.notify(null, "stagepointclosed");
					// Closing discards any pending purchase total.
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
		// The board starts collapsed at scale 0 around its center before ItemShow is called.
		stItem.setScale(0);
		ItemShow(stItem);
		//----------------------------------------------------//

	}
	
}
