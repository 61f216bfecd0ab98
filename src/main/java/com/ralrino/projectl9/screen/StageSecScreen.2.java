package com.ralrino.projectl9.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.ParticlePoolHelper;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;

/**
 * Screen that shows the rank-lock popups on flowstage and plays the unlock particles on stage.
 */
public class StageSecScreen extends RalriNoScreen {
	
	private Stage flowstage = null;

	private CompositeItem cmItem = null;
	private ScrollPane shopPane = null;
	public int shopMode;
	private ParticlePoolHelper unlockptl = null;
	private float maplength;
	
	private SceneLoader scld = null;

	private boolean flowflag;
	
	private boolean lockflag;
	private String sceneString;
	private int unlockDis;
	private int unx;
	private int uny;
	private int buyCost;
	
	public void setRankUnlockInput(int idx){
		int iranknum = RalriNoSystem.game.MainData.getRank();
		int ilocknum = FuncTools.getRankLockNum(idx);

    	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"window",1.0f);
		// Popup buttons live on flowstage, so it must take input while the popup is open.
		Gdx.input.setInputProcessor(flowstage);
		TextureRegion region = new TextureRegion(GameAssets.getInstance().map_rankstep);
		int tlength = GameAssets.getInstance().map_rankstep.getWidth();
		
		// At or past the requirement the bar is full; at zero or below it is empty.
		if(iranknum >= ilocknum){
			region.setRegion(0, 0, GameAssets.getInstance().map_rankstep.getWidth(),GameAssets.getInstance().map_rankstep.getHeight());
		}else if(iranknum <= 0){
			region.setRegion(0, 0, 0,GameAssets.getInstance().map_rankstep.getHeight());
		}else{
			float length = GameAssets.getInstance().map_rankstep.getWidth();
			// Only reached when 0 < iranknum < ilocknum, so the divisor is positive. The bar is
			// cropped in proportion, e.g. width 200 with rank 3 of 12 gives 200 * 0.25 = 50 px.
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
	
			// Puts the bar under the count label; toFront below then raises the star and label
			// above it.
			img.setZIndex(stItem.getLabelById("starNumStatus").getZIndex() - 1);
			stItem.addActor(img);
			stItem.setVisible(true);
			stItem.setPosition(320, 640-64, Align.center);
			img.setPosition((stItem.getWidth()/2)-(tlength/2), ((stItem.getHeight()/2)-24 - img.getHeight()/2));
			stItem.getImageById("unlockStar").toFront();
			stItem.getLabelById("starNumStatus").toFront();
			
			SimpleButtonScript unlockbutton = new SimpleButtonScript();
			unlockbutton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Clicks are ignored while lockflag is set; setRankUnlock clears it before
					// opening the popup.
					if(!lockflag){
						buyCost = 0;
						sceneString = "stageUnlockLess";
				    	GameAssets.getInstance().SoundPlay(RalriNoSystem.game.MainData.bBGMFlag, RalriNoSystem.game.MainData.bPCMFlag,"button",1.0f);
						ItemHide(scld.sceneActor.getCompositeById("stageUnlockLess"));
						RalriNoSystem.game.MainData.setRankLockState(Integer.valueOf(event.getListenerActor().getName().toString()), 2);
						RalriNoSystem.game.MainData.setDiamondNum(-20);
						RalriNoSystem.game.MainData.UnlockRankStage(FuncTools.getRankLockStage(Integer.valueOf(event.getListenerActor().getName().toString())));
						setStagePointInputProcess();
						
						if(RalriNoSystem.game.MainData.isUnlocked()){
							// 添加粒子组
							if(unlockptl == null){
								// Built once and kept on stage, so later unlocks reuse the same
								// emitter.
								unlockptl = new ParticlePoolHelper("particle/unlock/stageUnlock.p","particle/unlock/");
								stage.addActor(unlockptl);
							}
							
							// 每组粒子的位移计算，点位与地图位置与计算
							if(unlockDis > maplength - 960){
								unlockDis = (int)maplength - 960;
							}else if(unlockDis < 0){
								unlockDis = 0;	
								}
							
							// unlockDis is first clamped to [0, maplength - 960]. Then y is
							// shifted by maplength - 960 - unlockDis, e.g. maplength 3000 and
							// unlockDis 500 give uny - 1540.
							unlockptl.playAllEffect(unx, uny - (maplength - 960 - unlockDis));
							unlockptl.toFront();
						}
						
						// 刷新页面键值
						boardNumFresh(sceneString);
					}
				}
			});
			stItem.getCompositeById("btnUnlock").addScript(unlockbutton);
			// The click handler reads idx back with Integer.valueOf(name), so the name must stay a
			// plain integer.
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
			img.setPosition((stItem.getWidth()/2)-(tlength/2), ((stItem.getHeight()/2)+40 - img.getHeight()/2));
			stItem.getImageById("unlockStar").toFront();
			stItem.getLabelById("starNumStatus").toFront();
			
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
						// Unlock costs 20 diamonds, the same amount shown on the button label.
						if(RalriNoSystem.game.MainData.getDiamondNum() >= 20){
							ItemHide(scld.sceneActor.getCompositeById("stageUnlockLess"));
							// The lock state must be written before setRankUnlock, which reads it
							// to choose the button's visibility.
							RalriNoSystem.game.MainData.setRankLockState(Integer.valueOf(event.getListenerActor().getName().toString()), 2);
							setRankUnlock(Integer.valueOf(event.getListenerActor().getName().toString()));
							RalriNoSystem.game.MainData.setDiamondNum(-20);
							RalriNoSystem.game.MainData.UnlockRankStage(FuncTools.getRankLockStage(Integer.valueOf(event.getListenerActor().getName().toString())));
							setStagePointInputProcess();
							
							if(RalriNoSystem.game.MainData.isUnlocked()){
								// 添加粒子组
								if(unlockptl == null){
									unlockptl = new ParticlePoolHelper("particle/unlock/stageUnlock.p","particle/unlock/");
									stage.addActor(unlockptl);
								}
								
								// 每组粒子的位移计算，点位与地图位置与计算
								if(unlockDis > maplength - 960){
									unlockDis = (int)maplength - 960;
								}else if(unlockDis < 0){
									unlockDis = 0;	
									}
								
								// Same clamp and offset as the ready popup.
								unlockptl.playAllEffect(unx, uny - (maplength - 960 - unlockDis));
								unlockptl.toFront();
							}
							
							// 刷新页面键值
							boardNumFresh(sceneString);
						}else{
				        	// Too few diamonds: the popup closes and the shop opens in mode 2
				        	// instead.
				        	scld.sceneActor.getCompositeById("stageUnlockLess").setVisible(false);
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
						// Cleared after every handled click; each handler sets it again before
						// use.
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
	
	public void setRankUnlock(int idx){
		CompositeItem map = cmItem.getCompositeById("mapFront");
		// Button ids count from 1 while idx counts from 0, so idx 0 maps to btnLock1.
		CompositeItem ranklock = map.getCompositeById("btnLock"+(idx+1));
		if(RalriNoSystem.game.MainData.isRankUnLock(idx)){
			ranklock.setVisible(true);
			// Removes earlier handlers so repeated calls do not stack several popups on one click.
			ranklock.clearListeners();
			ranklock.setName(""+idx);
			ranklock.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					lockflag = false;
					flowflag = true;
					// The old popup is cleared and the lock scene reloaded before the new popup is
					// built from it.
					flowstage.clear();
					scld.loadScene("stageLock");
					setRankUnlockInput(Integer.valueOf(event.getListenerActor().getName().toString()));
				}
			});
		}else if(RalriNoSystem.game.MainData.isRankLockClear(idx)){
			// Cleared locks are hidden; a lock neither unlockable nor cleared stays visible with
			// no new handler.
			ranklock.setVisible(false);
		}else{
			ranklock.setVisible(true);
		}
	}

}
