/*
 * Builds the in-game item panel: a toggle button that opens a board with three item slots, each
 * showing its stock. Opening or closing the board resizes the group so its top stays at the same
 * height, and tells the owner "show" or "hide". Tapping a slot sends "chgcolor", "hammer" or
 * "resort" to the owner through notify. The first two leave only that slot selectable and mark it
 * with a particle effect until resetUsable or HideItem. act re-reads visibility and stock every
 * frame.
 */
package com.ralrino.projectl9.group;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.accessor.ActorAccessor;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.IBsuEventListener;
import com.ralrino.projectl9.tools.ParticlePoolHelper;
import com.ralrino.projectl9.tools.WidgetFactory;

public class ItemGroup extends Group implements Disposable,IBsuEventListener{
	//道具组件
	
	private ImageButton stbton = null;
	/**
	 * Slots 0, 1 and 2 hold the colour change, hammer and resort items.
	 */
	private Item[] item = new Item[3];
	private Group itemgroup = null;
	private Image bgimg = null;  
	
	private Image arrup = null;
	private Image arrdn = null;
	
	private TweenManager manager = new TweenManager();
	private ParticlePoolHelper point;
	
	/**
	 * True while the board is open; the button's touchUp toggles on it.
	 */
	private boolean showflag;
	
	
	public ItemGroup(){
		Tween.registerAccessor(Group.class, new ActorAccessor());
		point = new ParticlePoolHelper("particle/guide/elementPosition.p", "particle/guide/");
		addActor(point);
		addActor(point);
		
		itemgroup = new Group();

		// Selecting slot 0 makes the other slots refuse touches, marks slot 0 with the effect and
		// asks the owner for the colour change. Slot 0's own secflag stays set, so a second tap is
		// refused until clearUseable.
		item[0] = new Item(0,FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, "16")){
			public void notify(Object object,String s){
				super.notify(object,s);
				if (s.equals("useitem")) {
					item[0].useable = true;
					item[1].useable = false;
					item[2].useable = false;
					point.playAllEffect(getX(Align.center),getY(Align.center));
					point.toFront();
					ItemGroup.this.notify(null,"chgcolor");
				}
			}
		};
		item[1] = new Item(0,FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, "15")){
			public void notify(Object object,String s){
				super.notify(object,s);
				if (s.equals("useitem")) {
					item[0].useable = false;
					item[1].useable = true;
					item[2].useable = false;
					point.playAllEffect(getX(Align.center),getY(Align.center));
					point.toFront();
					ItemGroup.this.notify(null,"hammer");
				}
			}
		};
		// The resort slot keeps no selection: its clearUseable resets only this slot, so it can be
		// tapped again at once.
		item[2] = new Item(0,FuncTools.getTextureRegion(GameAssets.getInstance().icon_item, "14")){
			public void notify(Object object,String s){
				super.notify(object,s);
				if (s.equals("useitem")) {
					clearUseable();
					ItemGroup.this.notify(null,"resort");
				}
			}
		};
		
		arrup = new Image(GameAssets.getInstance().i_iarrup);
		arrdn = new Image(GameAssets.getInstance().i_iarrdown);
		bgimg = new Image(GameAssets.getInstance().i_iboard);
		stbton = WidgetFactory.getImageButton(GameAssets.getInstance().i_ibutton);
		
		// Collapsed, the group is only as big as the button.
		setSize(stbton.getWidth(),stbton.getHeight());
		itemgroup.setSize(bgimg.getWidth(),bgimg.getHeight());
		itemgroup.setOrigin(itemgroup.getWidth()/2,itemgroup.getHeight());
		item[0].setPosition(itemgroup.getWidth()/2, 224,Align.center);
		item[1].setPosition(itemgroup.getWidth()/2, 144,Align.center);
		item[2].setPosition(itemgroup.getWidth()/2, 54,Align.center);
		itemgroup.addActor(bgimg);
		itemgroup.addActor(item[0]);
		itemgroup.addActor(item[1]);
		itemgroup.addActor(item[2]);
		
		// y = 736 - (height - button height) keeps the top edge fixed: with a 100-high button and
		// a 300-high board, collapsed y = 736 and top 836, open y = 536 and top still 836.
		setPosition(8, (stbton.getHeight()-getHeight())+736);
		stbton.setPosition(getWidth()/2, getHeight()-stbton.getHeight()/2,Align.center);
		// Both arrows share one spot; only one of them is visible at a time.
		arrup.setPosition(getWidth()/2, stbton.getY()+arrup.getHeight()/2,Align.center);
		arrdn.setPosition(getWidth()/2, stbton.getY()+arrup.getHeight()/2,Align.center);
		itemgroup.setPosition(getWidth()/2, getHeight()-itemgroup.getHeight()/2,Align.center);
		
		addActor(itemgroup);
		addActor(stbton);
		addActor(arrup);
		addActor(arrdn);
		
		stbton.addListener(new InputListener(){
			// Returning true is needed to receive touchUp; the button shrinks while held.
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				event.getListenerActor().setScale(0.9f);
				return true;
			}
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button){
				super.touchUp(event, x, y, pointer, button);
				event.getListenerActor().setScale(1);
				// Only a release inside the button toggles; releasing outside just restores the
				// scale.
				if (x > 0 && x<event.getListenerActor().getWidth() && y>0 && y<event.getListenerActor().getHeight()) {
					if (showflag == false) {
						ShowItem();
						ItemGroup.this.notify(null,"show");
					}else {
						HideItem();
						ItemGroup.this.notify(null,"hide");
					}
				}
				
			}
		});
		
		showflag = false;
		itemgroup.setVisible(false);
		arrup.setVisible(false);
		arrdn.setVisible(true);
	}
	
	
	
	/**
	 * Makes every slot selectable again and removes the selection marker.
	 */
	public void resetUsable(){
		item[0].clearUseable();
		item[1].clearUseable();
		item[2].clearUseable();
		point.stopEffect();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		manager.update(delta);
		// In the normal mode the panel is hidden on first play and at guide step 1. Other modes
		// always show it.
		if (StageData.getInstance().gameType == StageData.GAMEMODE_NORMAL) {
			//首次游玩或引导第一步时隐藏
			if (RalriNoSystem.game.MainData.isFirstplay() == false && RalriNoSystem.game.MainData.getGuideStep() != 1) {
				setVisible(true);
			}else {
				setVisible(false);
			}
		}else {
			setVisible(true);
		}
		// During guide steps 1 and 2 only slot 0 is shown.
		if (RalriNoSystem.game.MainData.getGuideStep() > 0 && RalriNoSystem.game.MainData.getGuideStep() < 3) {
			item[1].setVisible(false);
			item[2].setVisible(false);
		}else {
			item[1].setVisible(true);
			item[2].setVisible(true);
		}
		
		// Counts are re-read every frame. Slots 0, 1 and 2 show the colour change, hammer and resort counts.
		item[0].Update(RalriNoSystem.game.MainData.getItemNum(DataCtrl.ITEM_CHGCOLOR));
		item[1].Update(RalriNoSystem.game.MainData.getItemNum(DataCtrl.ITEM_HAMMER));
		item[2].Update(RalriNoSystem.game.MainData.getItemNum(DataCtrl.ITEM_RESORT));
	}

	public void ShowItem(){
		showflag = true;
		// Grows to the board's height and lays out again from the new size, so the board and
		// button both sit at the group's top edge.
		setSize(stbton.getWidth(),itemgroup.getHeight());
		setPosition(8, (stbton.getHeight()-getHeight())+736);
		stbton.setPosition(getWidth()/2, getHeight()-stbton.getHeight()/2,Align.center);
		arrup.setPosition(getWidth()/2, stbton.getY()+arrup.getHeight()/2,Align.center);
		arrdn.setPosition(getWidth()/2, stbton.getY()+arrup.getHeight()/2,Align.center);
		itemgroup.setPosition(getWidth()/2, getHeight()-itemgroup.getHeight()/2,Align.center);
		arrdn.setVisible(false);
		arrup.setVisible(true);
		itemgroup.setScale(1, 1);
				itemgroup.setVisible(true);
	}
	
	
	public void HideItem(){
		showflag = false;
		point.stopEffect();

		setSize(stbton.getWidth(),stbton.getHeight());
		// Closing drops any pending selection.
		resetUsable();
		itemgroup.setVisible(false);
		arrdn.setVisible(true);
		arrup.setVisible(false);
		setPosition(8, (stbton.getHeight()-getHeight())+736);
		stbton.setPosition(getWidth()/2, getHeight()-stbton.getHeight()/2,Align.center);
		arrup.setPosition(getWidth()/2, stbton.getY()+arrup.getHeight()/2,Align.center);
		arrdn.setPosition(getWidth()/2, stbton.getY()+arrup.getHeight()/2,Align.center);
		itemgroup.setPosition(getWidth()/2, getHeight()-itemgroup.getHeight()/2,Align.center);
	}
	
	public void notify(Object object, String s) {
		
	}

	@Override
	public void dispose() {
		clear();
		manager.killAll();
	}

	/**
	 * One slot: icon, count badge and count label. useable says whether it accepts touches;
	 * secflag marks a tap already taken and blocks further taps until clearUseable.
	 */
	class Item extends Group implements Disposable,IBsuEventListener{
		private Image icon = null;
		private Image lbboard = null;
		private Label num = null;
		private boolean useable;
		private boolean secflag;
		
		
		public Item(int itype,TextureRegion tx){
			icon = new Image(tx);
			addActor(icon);
			setSize(icon.getWidth(),icon.getHeight());
			lbboard = new Image(GameAssets.getInstance().bd_itemnumboard);
			addActor(lbboard);
			lbboard.setPosition(getWidth()-lbboard.getWidth(), getHeight()-lbboard.getHeight());
			num = WidgetFactory.getLabel(GameAssets.getInstance().fnt_ingameitemnum, "");
			addActor(num);
			addListener(new InputListener(){
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
					boolean accepted=true;
					// Refusing the touch also means no touchUp follows, so a blocked slot cannot
					// send "useitem".
					if (useable == true && secflag == false) {
						secflag = true;
						event.getListenerActor().setScale(0.9f);
					}else {
						accepted = false;
					}
					return accepted;
				}
				
				

				public void touchUp(InputEvent event, float x, float y, int pointer, int button){
					super.touchUp(event, x, y, pointer, button);
					event.getListenerActor().setScale(1);
					// A release inside the slot sends "useitem"; a release outside cancels by
					// clearing secflag, so the slot can be tapped again.
					if (x > 0 && x<event.getListenerActor().getWidth() && y>0 && y<event.getListenerActor().getHeight()) {
						Item.this.notify(null,"useitem");
					}else {
						secflag = false;
					}
				}
			});
			
			useable = true;
			secflag = false;
		}
		
		
		public void setUseable(boolean flag){
			useable = flag;
			if (useable == true && secflag == false) {
				secflag = true;
			}
		}
		
		public void clearUseable(){
			useable = true;
			secflag = false;
		}
		
	
		/**
		 * A stock of 0 blocks the slot and shows "0"; counts over 99 show "99". Two-digit labels
		 * sit 4 units further left (+18 instead of +22). For example, 150 shows "99" at +18 and 5
		 * shows "5" at +22. Update only sets useable to false; clearUseable or a slot handler sets
		 * it true again.
		 */
		public void Update(int inum){
			if (inum <= 0) {
				useable = false;
				num.setText("0");
				num.setPosition(getWidth()/2+22, getHeight()-10);
			}else {
				if (inum > 99) {
					num.setText("99");
				}else {
					num.setText(""+inum);
				}
				if (inum > 9) {
					num.setPosition(getWidth()/2+18, getHeight()-10);
				}else {
					num.setPosition(getWidth()/2+22, getHeight()-10);
				}
				
			}
			
			// Unusable slots, whether empty or locked by another selection, draw at half alpha.
			if (useable) {
				setColor(1, 1, 1, 1);
			}else {
				setColor(1, 1, 1, 0.5f);
			}
			
		}

		@Override
		public void act(float delta) {
			super.act(delta);
		}
		

		public void notify(Object object, String s) {
			
		}
		
		@Override
		public void dispose() {
			clear();
		}
	}
}
