/*
 * Drives the world-map screen with TestGdx taps and fixed-length frame steps, then checks the
 * boards that come up and what DataCtrl and StageData hold afterwards. Each test takes its game
 * from TestGdx.loadedGame() in setUp, and most set coins, diamonds, items, vitality or stage
 * states before opening the map, so the boards are built from those values. Boards are found by id
 * in the scene loader's current scene, and scene names tell which page is showing. game.events
 * gathers the event names the game emits, which the tests check for purchases, starts, sound
 * switches and exit.
 */
package com.ralrino.projectl9.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.group.GuideTextGroup;
import com.ralrino.projectl9.tools.GameAssets;
import com.ralrino.projectl9.tools.TestGdx;
import com.ralrino.projectl9.tools.TestGdx.EventGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/** The world-map jobs, each from a tap on the map to its result. */
public class WorldMapTest {

	/**
	 * Holds MainData, the scene loader, the screens and the recorded events that every helper
	 * reads.
	 */
	private EventGame game;
	/**
	 * The map screen under test; each openMap call replaces it.
	 */
	private StageSecScreen map;
	/**
	 * Re-read by openMap, since it is taken from whatever scene is current at that moment; the
	 * stage points and rank-lock buttons are looked up under it.
	 */
	private CompositeItem front;

	@Before
	public void setUp() throws Exception {
		game = TestGdx.loadedGame();
	}

	private DataCtrl data() {
		return game.MainData;
	}

	/**
	 * Sets the new StageSecScreen both as game.secScreen and as the current screen, so code that
	 * returns to the map finds this instance; the 20 frames run before any tap.
	 */
	private void openMap() {
		map = game.secScreen = new StageSecScreen();
		game.setScreen(map);
		front = game.sceneloader.sceneActor.getCompositeById("mapFront");
		step(20);
	}

	/**
	 * Renders whichever screen is current at 0.05 s per frame, so n frames move animations on by n
	 * × 0.05 s; 20 frames are one second.
	 */
	private void step(int n) {
		for (int i = 0; i < n; i++)
			game.getScreen().render(0.05f);
	}

	/**
	 * The scene the loader holds now; tests compare its name to tell the world map, shop and
	 * stamina pages apart.
	 */
	private CompositeItem scene() {
		return game.sceneloader.sceneActor;
	}

	private CompositeItem board(String id) {
		return scene().getCompositeById(id);
	}

	/**
	 * Menu buttons are named by their index as a string, so menu(5) taps the actor named "5" on
	 * the map's stage; 5 is the shop, 6 the bag, 0 stamina, 4 settings and 8 the handbook.
	 */
	private void menu(int idx) {
		TestGdx.tap(TestGdx.stageOf(map).getRoot().findActor("" + idx));
		step(20);
	}

	/**
	 * Gives the screen two frames to act on the tap before the test asserts.
	 */
	private void tap(Actor a) {
		TestGdx.tap(a);
		step(2);
	}

	private static String text(CompositeItem c, String label) {
		return c.getLabelById(label).getText().toString();
	}

	/**
	 * Reads StageSecScreen's private flowstage field by reflection; the shop guide is put on that
	 * stage.
	 */
	private Stage flowstage() throws Exception {
		Field f = StageSecScreen.class.getDeclaredField("flowstage");
		f.setAccessible(true);
		return (Stage) f.get(map);
	}

	/**
	 * Stage points are numbered from one, so index 0 taps mission1; the start board is returned by
	 * id either way, so callers check its stage or visibility.
	 */
	private CompositeItem openStage(int idx) {
		TestGdx.tap(front.getCompositeById("mission" + (idx + 1)));
		step(20);
		return board("boardBoostUp");
	}

	@Test
	public void openPointShowsStartBoardAndStartEntersTheStage() {
		openMap();
		TestGdx.tap(front.getCompositeById("mission2"));
		step(20);
		// mission2 is not yet open on this save, so the tap leaves the scene on the world map.
		assertEquals("a locked point opens nothing", "worldMap", scene().getName());

		CompositeItem b = openStage(0);
		assertNotNull(b.getStage());
		assertEquals("1", text(b, "numStage"));
		StageData sd = StageData.getInstance();
		// Each of the stage's taskNum goals shows its icon and its number from goalNum.
		for (int i = 0; i < sd.taskNum; i++) {
			assertTrue(b.getImageById("purpose" + (i + 1)).isVisible());
			assertEquals("" + sd.goalNum[i], text(b, "mission" + (i + 1)));
		}
		for (int i = 0; i < sd.stItemNum; i++)
			assertTrue(b.getCompositeById("btnNormal" + (i + 1)).isVisible());

		tap(b.getCompositeById("btnStart"));
		// Up to 400 frames are allowed for the switch to the main screen; by then the start has
		// taken vitality down to 25 and emitted stagestart.
		assertTrue(TestGdx.renderUntil(game, () -> game.getScreen() == game.mainScr, 400));
		assertEquals(0, StageData.getInstance().stagenum);
		assertEquals(25, (int) data().getVit());
		assertTrue(game.events.contains("stagestart"));
	}

	@Test
	public void startItemsAreBoughtWithCoinsWithinTheBalance() {
		data().setCoinNum(600);
		openMap();
		CompositeItem b = openStage(0);
		// What one start item of the first kind costs in coins; it is the only charge the final
		// balance should show.
		int price = FuncTools.getItemCoinCost(StageData.getInstance().stItemType[0]);
		// a price above what is left after the items already chosen opens the shop instead
		tap(b.getCompositeById("btnNormal1"));
		tap(b.getCompositeById("btnNormal3"));
		assertEquals("shop", scene().getName());
		assertEquals(1, map.shopMode);
		// Choosing items does not take coins yet; the balance only drops when the stage starts, as
		// the second half checks.
		assertEquals(600, data().getCoinNum());

		// A new map and start board drop the earlier choices; only slot 1 is picked this time.
		openMap();
		b = openStage(0);
		tap(b.getCompositeById("btnNormal1"));
		tap(b.getCompositeById("btnStart"));
		assertTrue(TestGdx.renderUntil(game, () -> game.getScreen() == game.mainScr, 400));
		assertEquals(600 - price, data().getCoinNum());
	}

	@Test
	public void shopTabsBuyingAndPurchaseEvents() {
		// 12 diamonds cover two items at 5 each and leave 2, too few for a third.
		data().setDiamondNum(12);
		openMap();
		// The shop opens on the gift tab; field 2 switches to items, with shopMode 1, and field 3
		// to gold.
		menu(5);
		CompositeItem shop = board("shopBoard");
		assertTrue(shop.getImageById("bigGift").isVisible());
		tap(shop.getImageById("btnField2"));
		assertTrue(shop.getImageById("bigItem").isVisible());
		assertEquals(1, map.shopMode);
		tap(shop.getImageById("btnField3"));
		assertTrue(shop.getImageById("bigGold").isVisible());

		// These two taps are checked only by the events they emit, gift1 and diamond3.
		tap(board("giftBoxList").getCompositeById("giftItem1"));
		tap(board("goldList").getCompositeById("btnBuy3"));
		assertTrue(game.events.contains("gift1"));
		assertTrue(game.events.contains("diamond3"));

		// itemImg1 sells item 3 for 5 diamonds; two of them cost 10
		tap(shop.getImageById("btnField2"));
		tap(board("itemList").getImageById("itemImg1"));
		CompositeItem buy = board("boardBuyItem");
		// One press of plus raises the count to two, so the buy button reads 2 × 5 = 10.
		tap(buy.getCompositeById("btnPlus"));
		assertEquals("10", text(buy.getCompositeById("btnBuy"), "text"));
		tap(buy.getCompositeById("btnBuy"));
		// 12 − 10 leaves 2 diamonds, and the bag holds two of item 3.
		assertEquals(2, data().getDiamondNum());
		assertEquals(2, data().getItemNum(3));
		assertTrue(game.events.contains("buyitem3"));
		CompositeItem box = board("jewelGiftBoxBoard");
		assertTrue(box.isVisible());
		// Fifty frames are 2.5 s, long enough for the success box to finish and hide.
		step(50);
		assertFalse("the success box goes once its animation ends", box.isVisible());

		// too few diamonds: nothing is taken and the shop turns to the diamond page
		tap(board("itemList").getImageById("itemImg1"));
		tap(buy.getCompositeById("btnBuy"));
		step(5);
		assertEquals(2, data().getDiamondNum());
		assertEquals(2, data().getItemNum(3));
		assertEquals(2, map.shopMode);
	}

	@Test
	public void bagListsOwnedItemsAndUsesThem() {
		// Four item kinds are owned; vitCost lowers vitality so that the vitality item has room to
		// raise it.
		data().setItemNum(DataCtrl.ITEM_VIT_S, 1);
		data().setItemNum(DataCtrl.ITEM_COIN_M, 1);
		data().setItemNum(DataCtrl.ITEM_DIAMOND_M, 2);
		data().setItemNum(DataCtrl.ITEM_HAMMER, 3);
		data().vitCost();
		openMap();
		menu(6);
		CompositeItem bag = board("boardBag");
		// Listed here in rising id order: each image is named by the item id and each count label
		// shows how many are held.
		String[] names = { "0", "4", "11", "14" }, counts = { "1", "1", "2", "3" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], bag.getImageById("itemImg" + (i + 1)).getName());
			assertEquals(counts[i], text(bag, "itemNum" + (i + 1)));
		}
		// Only four kinds are owned, so the fifth slot stays hidden.
		assertFalse(bag.getImageById("itemImg5").isVisible());

		CompositeItem detail = board("boardItemDetail");
		tap(bag.getImageById("itemImg2"));
		assertEquals("中金币堆", text(detail, "textItemName"));
		tap(detail.getCompositeById("btnUse"));
		// The coin item was the only one of its kind, so its slot empties and the list closes up:
		// slot 2 now holds item 11 and slot 4 is hidden.
		assertEquals(30000, data().getCoinNum());
		assertEquals("11", bag.getImageById("itemImg2").getName());
		assertFalse(bag.getImageById("itemImg4").isVisible());

		// Slot 2 is now the diamond item; one use adds diamonds and leaves one of the two.
		tap(bag.getImageById("itemImg2"));
		tap(detail.getCompositeById("btnUse"));
		assertEquals(120, data().getDiamondNum());
		assertEquals(1, data().getItemNum(DataCtrl.ITEM_DIAMOND_M));

		tap(bag.getImageById("itemImg1"));
		tap(detail.getCompositeById("btnUse"));
		// The vitality item raises the 25 left by vitCost to 26.
		assertEquals(26, (int) data().getVit());

		// the hammer is used in battle only
		tap(bag.getImageById("itemImg2"));
		// With the vitality item used up the list shifts again, so slot 2 is now the hammer, whose
		// detail board hides the use button.
		assertEquals("锤子", text(detail, "textItemName"));
		assertFalse(detail.getCompositeById("btnUse").isVisible());
	}

	@Test
	public void vitalityBoardBuysAndUsesVitalityItems() {
		// One vitCost leaves 25 of 30, so the board shows 25/30 and a timer of ten minutes or just
		// under.
		data().setDiamondNum(10);
		data().vitCost();
		openMap();
		menu(0);
		CompositeItem life = board("boardMyStamina");
		assertEquals("25/30", text(life, "textLifeStatus"));
		// The pattern allows 10:00 or 09:5x, since the clock may tick while the board opens.
		assertTrue(text(life, "textLeftTimeNum").matches("10:00|09:5\\d"));
		assertTrue(life.getCompositeById("btnBuyRecovery").isVisible());

		// Buying the small vitality item costs one diamond, 10 → 9, and turns its buy button into
		// a use button with a count of 1.
		tap(life.getCompositeById("btnBuy1"));
		tap(board("boardBuyItem").getCompositeById("btnBuy"));
		assertEquals(9, data().getDiamondNum());
		assertTrue(life.getCompositeById("btnUse1").isVisible());
		assertEquals("1", text(life, "numLeft1"));

		tap(life.getCompositeById("btnUse1"));
		assertEquals(26, (int) data().getVit());
		assertEquals(0, data().getItemNum(DataCtrl.ITEM_VIT_S));
		// Once that item is used up, its slot shows the buy button again.
		assertTrue(life.getCompositeById("btnBuy1").isVisible());

		// a full refill costs one diamond per missing point
		assertEquals("4", text(life.getCompositeById("btnBuyRecovery"), "text"));
		// 30 − 26 = 4 points are missing, so the refill takes 9 − 4 and leaves 5 diamonds, with
		// vitality full at 30.
		tap(life.getCompositeById("btnBuyRecovery"));
		assertEquals(5, data().getDiamondNum());
		assertEquals(30, (int) data().getVit());
		assertTrue(life.getCompositeById("btnContinue").isVisible());
	}

	@Test
	public void startWithTooLittleVitalityShowsTheNoVitalityBoard() {
		data().setCoinNum(1000);
		// Six costs bring vitality down to 0, and a start is refused at that level.
		for (int i = 0; i < 6; i++)
			data().vitCost();
		openMap();
		CompositeItem b = openStage(0);
		tap(b.getCompositeById("btnNormal1")); // a start item bought with coins
		tap(b.getCompositeById("btnStart"));
		step(40);
		CompositeItem confirm = board("boardConfirm");
		assertTrue(confirm.isVisible());
		assertNotNull(confirm.getStage());
		assertFalse(game.events.contains("stagestart"));
		assertEquals(0, (int) data().getVit());
		// The confirm board's purchase button emits gift0 and moves to the myLife page.
		tap(confirm.getCompositeById("btnPurchage"));
		assertTrue(game.events.contains("gift0"));
		assertEquals("myLife", scene().getName());

		// the refused start charges nothing, and neither does a later start with nothing picked
		tap(board("boardMyStamina").getCompositeById("btnClose"));
		step(20);
		// setTotalVitRecover(3) is set before the second start, which the test expects to reach
		// the main screen.
		data().setTotalVitRecover(3);
		tap(openStage(0).getCompositeById("btnStart"));
		assertTrue(TestGdx.renderUntil(game, () -> game.getScreen() == game.mainScr, 400));
		// The new board has nothing picked and the refused start took nothing, so all 1000 coins
		// remain.
		assertEquals(1000, data().getCoinNum());
	}

	@Test
	public void settingSwitchesChangeFlagsAndSoundPlayObeysThem() {
		// GameAssets is a shared instance, so the real track and button sound are kept here and
		// put back in finally, leaving later tests their real assets.
		GameAssets a = GameAssets.getInstance();
		Music bgm = a.bgm_CJ;
		Sound button = a.pcm_button;
		a.bgm_CJ = mock(Music.class);
		// The mocked track reports itself as playing while the switches are pressed.
		when(a.bgm_CJ.isPlaying()).thenReturn(true);
		a.pcm_button = mock(Sound.class);
		try {
			openMap();
			menu(4);
			CompositeItem set = board("boardMapSetting");
			CompositeItem music = set.getCompositeById("btnMusic"), voice = set.getCompositeById("btnVoice");
			// The clip image is hidden while a sound kind is on and shown once it has been
			// switched off.
			assertFalse(music.getImageById("clip").isVisible());
			tap(music);
			assertFalse(data().bBGMFlag);
			assertTrue(music.getImageById("clip").isVisible());
			verify(a.bgm_CJ, atLeastOnce()).setVolume(0f);
			tap(voice);
			assertFalse(data().bPCMFlag);
			assertTrue(voice.getImageById("clip").isVisible());
			// Cleared so that the next checks see only the button sound from the third tap.
			clearInvocations(a.pcm_button);
			tap(music);
			assertTrue(data().bBGMFlag);
			// Sound effects are off by now, so that tap's button sound plays at volume 0 and never
			// at 1.
			verify(a.pcm_button).play(0f);
			verify(a.pcm_button, never()).play(1f);
			assertTrue(game.events.contains("closemusic"));
			assertTrue(game.events.contains("closesound"));
		} finally {
			a.bgm_CJ = bgm;
			a.pcm_button = button;
		}
	}

	/**
	 * Marks stages 0 to 9 cleared with the same star count, so the ten stages give 10 × stars
	 * toward the first rank lock.
	 */
	private void clearTenStages(int stars) {
		for (int i = 0; i < 10; i++) {
			data().setStageState(i, true);
			data().setStageRank(i, stars);
		}
	}

	@Test
	public void rankLockOpensWithEnoughStars() {
		// Two stars on each of ten stages make 20, which meets the lock's 20.
		clearTenStages(2);
		openMap();
		TestGdx.tap(front.getCompositeById("btnLock2"));
		step(5);
		assertEquals("a lock not yet reached opens nothing", "worldMap", scene().getName());

		TestGdx.tap(front.getCompositeById("btnLock1"));
		step(20);
		CompositeItem ready = board("stageUnlockReady");
		assertEquals("20/20", text(ready, "starNumStatus"));
		tap(ready.getCompositeById("btnUnlock"));
		// Just after the tap the board has begun to shrink; ten frames later it has left the
		// stage.
		assertTrue("the board shrinks away", ready.getScaleX() < 1);
		step(10);
		assertNull(ready.getStage());
		assertTrue(data().isRankLockClear(0));
		assertEquals(DataCtrl.STATE_UNLOCKED, data().getStageState(10));
		// Stage 10 opens, which makes 11 unlocked stages, 0 to 10.
		assertEquals(11, data().getUnlockNum());
		assertEquals("stars cost no diamonds", 0, data().getDiamondNum());
		assertFalse(front.getCompositeById("btnLock1").isVisible());
	}

	@Test
	public void rankLockWithTooFewStarsOpensFor20Diamonds() {
		// One star on each stage gives 10 of 20, so the board asks for 10 more.
		clearTenStages(1);
		openMap();
		TestGdx.tap(front.getCompositeById("btnLock1"));
		step(20);
		CompositeItem less = board("stageUnlockLess");
		assertEquals("还需要10颗星星解锁", text(less, "needStarText"));
		// With no diamonds the unlock leads to the shop's diamond page, mode 2; the lock is marked
		// as reached, but stage 10 stays locked.
		tap(less.getCompositeById("btnUnlock"));
		assertEquals("shop", scene().getName());
		assertEquals(2, map.shopMode);
		assertTrue(data().isRankUnLock(0));
		assertEquals(DataCtrl.STATE_LOCKED, data().getStageState(10));
		tap(board("shopBoard").getCompositeById("btnClose"));
		step(10);

		// With 25 diamonds the same button pays 20 and opens the lock, leaving 5.
		data().setDiamondNum(25);
		TestGdx.tap(front.getCompositeById("btnLock1"));
		step(20);
		tap(board("stageUnlockLess").getCompositeById("btnUnlock"));
		assertEquals(5, data().getDiamondNum());
		assertTrue(data().isRankLockClear(0));
		assertEquals(DataCtrl.STATE_UNLOCKED, data().getStageState(10));
	}

	@Test
	public void handbookListsMetMonstersWithDescriptions() {
		// Set before the map opens, so the manual builds its locks from it.
		data().setEnemyHandBookState(2);
		openMap();
		menu(8);
		CompositeItem book = board("monsterManualBoard");
		assertEquals("红色糖果", text(book, "textMonName"));
		tap(book.getCompositeById("btnMonster"));
		CompositeItem mons = book.getCompositeById("mosterBoard");
		assertTrue(mons.isVisible());
		assertTrue(mons.getImageById("monlock1").isVisible());
		assertFalse(mons.getImageById("monlock3").isVisible());
		assertEquals("---", text(book, "textMonAttack"));

		// Tapping the third icon fills in that monster's name, kind, description, attack and life.
		tap(mons.getImageById("monIcon3"));
		assertEquals("软糖小兵", text(book, "textMonName"));
		assertEquals("普通怪物", text(book, "textMonDescription"));
		assertEquals("软糖做成的小兵，攻击比较频繁。", text(book, "textMonDetailDescription"));
		assertEquals("5", text(book, "textMonAttack"));
		assertEquals("120", text(book, "textMonLife"));
	}

	@Test
	public void firstPlayOfStage2GuidesThroughAStartItem() {
		// Only stage 0 is cleared, so stage 1 is the next one, and its first play runs a guide.
		data().setStageState(0, true);
		openMap();
		CompositeItem b = openStage(1);
		// During the guide the close button is hidden and one free item 7 is given.
		assertFalse(b.getCompositeById("btnClose").isVisible());
		assertEquals(1, data().getItemNum(7));
		boolean guide = false;
		for (Actor a : b.getStage().getActors())
			guide |= a instanceof GuideTextGroup && a.isVisible();
		assertTrue(guide);

		// The start-item slot that holds item 7: 2 if it is the second type, 1 if it is the first,
		// otherwise 3.
		int slot = StageData.getInstance().stItemType[1] == 7 ? 2 : StageData.getInstance().stItemType[0] == 7 ? 1 : 3;
		tap(b.getCompositeById("btnStart"));
		// The first tap on start is held back until the guided item has been taken.
		assertFalse("start waits for the guide", game.events.contains("stagestart"));
		TestGdx.tap(b.getImageById("item" + slot));
		tap(b.getCompositeById("btnHave" + slot));
		tap(b.getCompositeById("btnStart"));
		assertTrue(game.events.contains("stagestart"));
		// The guided start spends the free item 7.
		assertEquals(0, data().getItemNum(7));
	}

	@Test
	public void shopGuideShowsOnceWhenStage4Opens() throws Exception {
		// Stages 0 to 2 are cleared, so opening the map shows the shop guide on flowstage.
		for (int i = 0; i < 3; i++)
			data().setStageState(i, true);
		openMap();
		Stage flow = flowstage();
		Actor last = flow.getActors().peek();
		boolean guide = false;
		for (Actor a : flow.getActors())
			guide |= a instanceof GuideTextGroup && a.isVisible();
		assertTrue(guide);
		// Tapping the topmost actor on flowstage dismisses the guide and empties that stage.
		TestGdx.tap(last);
		assertEquals(0, flow.getActors().size);

		// Running FadeIn again does not bring the guide back.
		map.FadeIn();
		step(20);
		assertEquals("no guide on the next return to the map", 0, flow.getActors().size);
	}

	@Test
	public void backKeyAsksTheGameToExit() {
		openMap();
		// A BACK key-down on the map's stage records SYSTEM_EXIT.
		TestGdx.stageOf(map).keyDown(Keys.BACK);
		assertTrue(game.events.contains("SYSTEM_EXIT"));
	}
}
