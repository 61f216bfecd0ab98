package com.ralrino.projectl9.screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.ralrino.projectl9.spine.BagSpine;
import com.ralrino.projectl9.spine.ChallengeSpine;
import com.ralrino.projectl9.spine.PopSpine;
import com.ralrino.projectl9.spine.ShopSpine;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.RalriNoScreen;
import com.ralrino.projectl9.tools.WidgetFactory;

public class StageSecScreen extends RalriNoScreen {

	/**
	 * A top bar button with an icon, an optional spine animation and, for
	 * some kinds, a counter board with a fill bar.
	 */
	public class ButtonGroup extends Group implements Disposable {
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

		private TextureRegion region;

		private int type;

		public ButtonGroup(String name) {
			buttonboard = new Image(GameAssets.getInstance().board_btnPop);
			num = WidgetFactory.getLabel(GameAssets.getInstance().fnt_worldmapnum,
					"");
			backboard = new Image(GameAssets.getInstance().nbd_normal);
			tbl.add(num);

			if (name.equals("vit")) {
				// Height stacks the button over the counter board with an 8 px overlap, which is
				// why the button parts sit 8 px above centre.
				setBounds(0, 0, buttonboard.getWidth(), buttonboard.getHeight()
						+ backboard.getHeight() - 8);
				pop = new PopSpine();
				pop.setSpinePosition(getWidth() / 2, getHeight() / 2 + 8);
				buttonicon = new Image(GameAssets.getInstance().icon_iconLife);

				// A separate region per button, so the cropping in UpdateNum changes only this
				// bar.
				region = new TextureRegion(GameAssets.getInstance().nbd_blue);
				numboard = new Image(region);
				
				backboard.setPosition(getWidth() / 2, backboard.getHeight() / 2,Align.center);
				tbl.setSize(backboard.getWidth(), backboard.getHeight());
				buttonboard.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				numboard.setPosition(-16, 11);
				// The counter text is centred 12 px left of and 10 px above the back board centre.
				tbl.setPosition(backboard.getX(Align.center)-12, backboard.getY(Align.center)+10,Align.center);

				add = new Image(GameAssets.getInstance().nbd_plus);
				// Puts the plus sign near the right end of the back board.
				add.setPosition(backboard.getWidth() - add.getWidth() * 2 - 4,
						backboard.getY() + 12);
				// Children draw in the order added: fill bar over the back board, label table last
				// so the text stays on top.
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
				// No counter board here, so the height and the spine and icon positions lack the 8
				// px offset.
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
				shop = new ShopSpine();
				// This image only supplies the size; the spine is the only child.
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
				buttonicon = new Image(GameAssets.getInstance().btn_tujian);
				buttonicon.setPosition(getWidth() / 2, getHeight() / 2 + 8,Align.center);
				addActor(buttonicon);
				type = 8;
			}
		}

		public void UpdateNum(int ival, int imaxval) {
			num.setText(ival + "/" + imaxval);
			// fill bar width proportional to ival / imaxval, kept within the texture
			float mid = (((float) ival / imaxval) * region.getTexture()
					.getWidth());
			// The clamp keeps the bar within 0 and the full texture width when ival is above
			// imaxval or negative. With imaxval 0 and ival above 0, mid is infinite and clamps to
			// full width. With 0/0, mid is NaN, passes both tests and casts to 0.
			if (mid > region.getTexture().getWidth()) {
				mid = region.getTexture().getWidth();
			} else if (mid < 0) {
				mid = 0;
			}
			// Types 0 and 2 are the kinds that own a numboard fill bar.
			switch (type) {
			case 0:
			case 2:
				// Crops from the left edge, so the bar grows left to right; the cast truncates, so
				// 75.9 becomes 75.
				region.setRegion(0, 0, (int) mid, region.getTexture()
						.getHeight());
				numboard.setSize(region.getRegionWidth(),
						region.getRegionHeight());
				break;
			}

		}

		/**
		 * num is created for every kind, but it is shown only where tbl is added.
		 */
		public void UpdateNum(int ival) {
			num.setText("" + ival);
		}

		@Override
		public void act(float delta) {
			super.act(delta);

		}

		@Override
		public void dispose() {
			// Each kind creates only some of the spines, so each is disposed only when present.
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
	
	public class MyScrollPane extends ScrollPane {
		public MyScrollPane(Actor widget) {
			super(widget);
			// Zero overscroll distance and speeds, so the pane does not bounce past its ends.
			setupOverscroll(0, 0, 0);
		}

		/** Jumps to the given scroll position without the smooth scroll. */
		public void setScrollYImd(int y){
			setScrollY(y);
			// Setting the visual position to the target as well skips the smooth scroll animation.
			visualScrollY(y);
			setForceScroll(false, false);
		}
	}

}
