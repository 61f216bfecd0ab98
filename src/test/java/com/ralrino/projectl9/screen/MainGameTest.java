package com.ralrino.projectl9.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.group.Bullet;
import com.ralrino.projectl9.group.CoreGroup;
import com.ralrino.projectl9.group.Element;
import com.ralrino.projectl9.group.ElementManager;
import com.ralrino.projectl9.group.Enemy;
import com.ralrino.projectl9.group.GuideTextGroup;
import com.ralrino.projectl9.group.ItemGroup;
import com.ralrino.projectl9.group.MainGameUI;
import com.ralrino.projectl9.group.RingBoardGroup;
import com.ralrino.projectl9.spine.GuideArrow;
import com.ralrino.projectl9.spine.StunSpine;
import com.ralrino.projectl9.tools.TestGdx;
import com.ralrino.projectl9.tools.TestGdx.EventGame;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/** The main-game jobs, from the touches and clicks MainScreen takes to what the game records. */
public class MainGameTest {

	private EventGame game;
	private MainScreen main;
	private RingBoardGroup ring;
	private ElementManager em;
	private MainGameUI ui;
	private final int[] goal = StageData.getInstance().taskGoal;

	/** The game's clock (MainGameUI's stage time and distance) moves with the rendered steps. */
	private MockedStatic<Calendar> clock;
	private long now = 1_000_000_000L;

	@Before
	public void setUp() throws Exception {
		game = TestGdx.loadedGame();
		game.setSceneloader(new SceneLoader());
		Calendar calendar = mock(Calendar.class);
		when(calendar.getTimeInMillis()).thenAnswer(inv -> now);
		clock = mockStatic(Calendar.class);
		clock.when(Calendar::getInstance).thenReturn(calendar);
	}

	/** Opens the stage as the world map's "outcomplete" does, up to the mission board. */
	private void enter(int stagenum) {
		StageData.getInstance().getStageData(stagenum);
		main = game.mainScr = new MainScreen();
		main.Init(new int[3]);
		main.FadeIn();
		game.setScreen(main);
		bind();
		if (stagenum >= 0)
			assertTrue(step(() -> shown("boardMissionDetail"), 40));
	}

	private void bind() {
		main = game.mainScr;
		ring = all(TestGdx.stageOf(main).getRoot(), RingBoardGroup.class).get(0);
		em = all(ring, ElementManager.class).get(0);
		ui = all(ring, MainGameUI.class).get(0);
	}

	/** Enters and starts the stage: past the mission board, until the board is dealt and the
	 * core's skill board (opened at each start) has closed itself. */
	private void play(int stagenum) {
		enter(stagenum);
		if (stagenum >= 0)
			TestGdx.tap(board("boardMissionDetail"));
		waitReady();
	}

	private void waitReady() {
		assertTrue(step(() -> em.isReady() && !shown("skillBoard"), 400));
	}

	@After
	public void tearDown() {
		clock.close();
	}

	private boolean step(BooleanSupplier done, int steps) {
		return TestGdx.renderUntil(game, () -> {
			now += 50;
			return done.getAsBoolean();
		}, steps);
	}

	private CompositeItem board(String id) {
		return game.sceneloader.sceneActor.getCompositeById(id);
	}

	/** Whether the board has been put up: taken out of its scene onto a stage. */
	private boolean shown(String id) {
		CompositeItem scene = game.sceneloader.sceneActor;
		return scene != null && board(id).getStage() != null && board(id).getParent() != scene;
	}

	private void click(CompositeItem board, String button) {
		TestGdx.tap(board.getCompositeById(button));
		step(() -> false, 2);
	}

	private static <T> List<T> all(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Actor a : group.getChildren()) {
			if (type.isInstance(a))
				found.add(type.cast(a));
			if (a instanceof Group)
				found.addAll(all((Group) a, type));
		}
		return found;
	}

	/** The live element that is on (or bound for) this line and direction. */
	private Element at(int line, int deg) {
		for (Element e : all(em, Element.class))
			if (e.isAlive() && e.getDegreeType() == deg
					&& (e.getState() == Element.ACT_MOVE ? e.getToIdx() : e.getStIdx()) - 1 == line)
				return e;
		return null;
	}

	/** Drags on the ring board at radius r from one angle to another (degrees). */
	private void turn(float r, float from, float to) {
		TestGdx.drag(ring, 320 + r * MathUtils.cosDeg(from), 560 + r * MathUtils.sinDeg(from),
				320 + r * MathUtils.cosDeg(to), 560 + r * MathUtils.sinDeg(to));
	}

	private List<Enemy> enemies() {
		List<Enemy> list = new ArrayList<Enemy>();
		for (Enemy e : all(ring, Enemy.class))
			if (e.isAlivePlus())
				list.add(e);
		return list;
	}

	private Actor item(int idx) {
		ItemGroup panel = all(TestGdx.stageOf(main).getRoot(), ItemGroup.class).get(0);
		for (Group g : all(panel, Group.class))
			if (g.getChildren().size == 4) // the board and its three items
				return g.getChildren().get(idx + 1);
		return null;
	}

	private static String text(Actor a) {
		return (a instanceof Label ? (Label) a : all((Group) a, Label.class).get(0)).getText().toString();
	}

	/** The HP bar of the game UI: a tap on it asks for a refill. */
	private Actor hpBar() {
		for (Actor a : ui.getChildren())
			if (a instanceof Image && a.getListeners().size > 0 && !(a.getListeners().first() instanceof ClickListener))
				return a;
		return null;
	}

	private int count(String event) {
		return Collections.frequency(game.events, event);
	}

	@Test
	public void aTurnLiningUpElementsClearsThemFiresAtTheEnemiesAndTheyHitBack() {
		game.MainData.setFirstplayst();
		play(2); // stage 3: two weak enemies, element type 1 is black (a four-run deals 150)
		// Column 0 waits only for line 1's element at 315 degrees, a black fire element.
		at(0, 0).setType(1);
		at(1, 0).setType(0);
		at(2, 0).setType(1);
		at(3, 0).setType(1);
		Element fire = at(1, 7);
		fire.setType(1);
		fire.setFireMode();
		turn(150, 22.5f, 67.5f); // between elements: only line 1 turns, by 45 degrees
		assertTrue(step(() -> em.state == ElementManager.STATE_APPEAR, 200));
		assertTrue(goal[StageData.TASKTYPE_CLEARTIMES_FOURFOLD] >= 1);
		assertTrue(goal[StageData.TASKTYPE_FIREGETTIMES] >= 1);
		assertTrue(goal[StageData.TASKTYPE_CLEARNUM] >= 12); // column 0 and the two the fire cleared
		assertTrue(ring.getScore() >= 1200); // the fire's own column scores double (800), two more 200 each
		// While the board refills, lines 1 to 3 of column 4 are made alike: the refill clears them
		// again by itself, a combo.
		for (int line = 1; line < 4; line++)
			at(line, 4).setType(2);
		assertTrue(step(() -> goal[StageData.TASKTYPE_CLEARTIMES_AUTO] == 1, 100));
		// The shots hit: an enemy falls, and every shot that has hit is put away for reuse.
		assertTrue(step(() -> goal[StageData.TASKTYPE_ENEMY_ALL] >= 1, 200));
		assertTrue(step(() -> {
			for (Bullet b : all(ring, Bullet.class))
				if (b.isVisible())
					return false;
			return true;
		}, 200));
		assertTrue(step(() -> ring.getHPRate() < 1, 400));
	}

	@Test
	public void hammerBrushAndResortEachSpendOneFromTheBagAndActOnTheBoard() {
		DataCtrl data = game.MainData;
		data.setFirstplayst();
		data.setItemNum(DataCtrl.ITEM_HAMMER, 3);
		data.setItemNum(DataCtrl.ITEM_CHGCOLOR, 1);
		data.setItemNum(DataCtrl.ITEM_RESORT, 1);
		play(9); // stage 10: two enemies, then a boss
		Group panel = all(TestGdx.stageOf(main).getRoot(), ItemGroup.class).get(0);
		TestGdx.tap(all(panel, ImageButton.class).get(0));
		assertTrue(item(1).isVisible() && item(1).getParent().isVisible());
		Actor badge = ((Group) item(1)).getChildren().get(1), num = ((Group) item(1)).getChildren().get(2);
		assertTrue(num.getX() > badge.getX() && num.getX() < badge.getRight()); // the count sits on its badge
		for (int i = 0; i < 2; i++) { // the hammer kills a common enemy outright
			Enemy e = enemies().get(0);
			TestGdx.tap(item(1));
			TestGdx.tap(e);
			assertFalse(e.isAlivePlus());
		}
		assertEquals(2, goal[StageData.TASKTYPE_ENEMY_ALL]);
		assertTrue(step(() -> enemies().size() == 1, 200));
		Enemy boss = enemies().get(0);
		assertEquals(10, boss.getType());
		TestGdx.tap(item(1));
		TestGdx.tap(boss); // a boss is only stunned
		assertTrue(boss.isAlivePlus());
		assertTrue(all(ring, StunSpine.class).get(0).isVisible());
		assertEquals(0, data.getItemNum(DataCtrl.ITEM_HAMMER));
		step(() -> false, 2);
		TestGdx.press(item(1)); // none left: the item takes no press
		TestGdx.tap(boss);
		assertEquals(3, count("usehammer"));

		// The brush paints a touched element's whole column its colour: four alike clear and
		// their shot hits the boss.
		Actor bar = boss.getChildren().peek();
		float full = bar.getWidth();
		int fours = goal[StageData.TASKTYPE_CLEARTIMES_FOURFOLD];
		TestGdx.tap(item(0));
		TestGdx.tap(at(2, 2));
		turn(150, 22.5f, 22.5f); // a touch between candies while the column is recoloured
		assertEquals(0, data.getItemNum(DataCtrl.ITEM_CHGCOLOR));
		assertEquals(1, count("usechgcolor"));
		assertTrue(step(() -> goal[StageData.TASKTYPE_CLEARTIMES_FOURFOLD] > fours, 100));
		assertTrue(step(() -> bar.getWidth() < full, 200));

		assertTrue(step(() -> em.isReady(), 200));
		TestGdx.tap(item(2)); // resort: the board is swept off and dealt again
		assertEquals(0, data.getItemNum(DataCtrl.ITEM_RESORT));
		assertEquals(1, count("useresort"));
		assertEquals(ElementManager.STATE_RETRY, em.state);
		waitReady();
		assertEquals(32, all(em, Element.class).stream().filter(Element::isAlive).count());
	}

	@Test
	public void winningShowsTheStarsSavesClearAndRankOpensTheNextStageAndRewards() {
		DataCtrl data = game.MainData;
		data.setFirstplayst();
		data.UnlockRankStage(4);
		data.setItemNum(DataCtrl.ITEM_HAMMER, 5);
		play(4); // stage 5: the goal is five enemies, in waves of two and three
		for (int i = 0; i < 5; i++) {
			assertTrue(step(() -> !enemies().isEmpty(), 200));
			TestGdx.tap(item(1));
			TestGdx.tap(enemies().get(0));
		}
		assertTrue(step(() -> shown("boardMissionCompleted"), 100));
		assertTrue(game.events.contains("gamecomplete"));
		assertEquals(DataCtrl.STATE_CLEAR, data.getStageState(4));
		assertEquals(DataCtrl.STATE_UNLOCKED, data.getStageState(5));
		assertEquals(ring.getRank(), data.getStageRank(4));
		assertTrue(data.getCoinNum() >= 50);
		assertTrue(data.getItemNum(StageData.getInstance().bonusitem) >= 1);
		click(board("boardMissionCompleted"), "btnNextStage");
		assertTrue(step(() -> game.getScreen() == game.secScreen, 100));

		// Before a rank lock, winning opens the lock instead of the next stage.
		data.UnlockRankStage(9);
		play(9);
		StageData sd = StageData.getInstance();
		goal[sd.goalType[0]] = sd.goalNum[0];
		assertTrue(step(() -> shown("boardMissionCompleted"), 100));
		assertTrue(data.isRankUnLock(0));
		assertEquals(DataCtrl.STATE_LOCKED, data.getStageState(10));
	}

	@Test
	public void losingOffersTheRescueThenGameOverAndTheMap() {
		DataCtrl data = game.MainData;
		data.setFirstplayst();
		play(2);
		ui.setHp(-400); // under 35%: the core is warned and offers its skills
		assertTrue(shown("skillBoard"));
		TestGdx.tap(hpBar()); // a refill without 2 diamonds: the diamond offer
		assertTrue(shown("buyJewelBoard"));
		click(board("buyJewelBoard"), "btnBuy");
		assertTrue(game.events.contains("diamond1"));
		assertTrue(step(() -> !shown("buyJewelBoard"), 20));
		data.setDiamondNum(2);
		TestGdx.tap(hpBar());
		assertEquals(1, ring.getHPRate(), 0);
		assertEquals(0, data.getDiamondNum());

		ui.setHp(-600);
		assertTrue(shown("boardRescue"));
		assertTrue(game.events.contains("gameover"));
		CompositeItem rescue = board("boardRescue");
		step(() -> false, 30);
		assertEquals("8", text(rescue.getLabelById("countDown")));
		step(() -> false, 80); // the skill offer's countdown stops at death and closes no board
		assertTrue(shown("boardRescue"));
		click(rescue, "btnContinue"); // the paid continue is ordered from the game's listener
		assertTrue(game.events.contains("rescuepresent"));
		assertEquals("", text(rescue.getLabelById("countDown")));
		main.setResuceSuccess(); // as the launcher does once paid
		assertEquals(1, ring.getHPRate(), 0);
		assertTrue(step(() -> !shown("boardRescue"), 20));

		ui.setHp(-600);
		click(board("boardRescue"), "btnClose");
		assertTrue(shown("boardGameFaild"));
		assertEquals(3, count("gameover")); // at each rescue board and at the game-over board
		click(board("boardGameFaild"), "btnClose");
		assertTrue(step(() -> game.getScreen() == game.secScreen, 100));
	}

	@Test
	public void pauseBoardSwitchesSoundResumesRetriesAndLeaves() {
		DataCtrl data = game.MainData;
		data.setFirstplayst();
		play(2);
		ImageButton pause = all(ui, ImageButton.class).get(0);
		// a touch at the button's centre goes to whatever lies on top there
		Vector2 centre = pause.localToStageCoordinates(new Vector2(pause.getWidth() / 2, pause.getHeight() / 2));
		TestGdx.tap(TestGdx.stageOf(main).hit(centre.x, centre.y, true));
		CompositeItem board = board("boardIngameSetting");
		assertTrue(shown("boardIngameSetting"));
		StageData sd = StageData.getInstance();
		float time = sd.time;
		step(() -> false, 20);
		assertEquals(time, sd.time, 0); // paused: the stage clock stands
		click(board, "btnMusic");
		click(board, "btnVoice");
		assertFalse(data.bBGMFlag || data.bPCMFlag);
		assertTrue(board.getCompositeById("btnMusic").getImageById("clip").isVisible());
		assertTrue(game.events.contains("closemusic") && game.events.contains("closesound"));
		click(board, "btnMusic");
		assertTrue(data.bBGMFlag);
		click(board, "btnClose");
		assertTrue(sd.time - time < 0.5f); // the time paused is not counted on resuming
		assertTrue(step(() -> !shown("boardIngameSetting") && sd.time > time, 200));

		TestGdx.tap(pause);
		click(board("boardIngameSetting"), "btnReplayGame");
		assertTrue(shown("boardBoostUp"));
		click(board("boardBoostUp"), "btnStart");
		assertTrue(game.events.contains("stagestart"));
		assertEquals(25, (int) data.getVit());
		assertEquals(ElementManager.STATE_RETRY, em.state);
		waitReady(); // the stage runs as after a fresh start: the skill board closes by itself

		TestGdx.tap(pause);
		click(board("boardIngameSetting"), "btnQuitGame");
		assertTrue(step(() -> game.getScreen() == game.secScreen, 100));
	}

	@Test
	public void eachCoreSkillIsBoughtOnTheSkillBoardAtAStart() {
		DataCtrl data = game.MainData;
		data.setFirstplayst();
		data.setDiamondNum(16);
		enter(2);
		TestGdx.tap(board("boardMissionDetail"));
		CoreGroup core = all(ring, CoreGroup.class).get(0);
		for (int i = 0; i < 3; i++) {
			if (i > 0) { // each start from the pause board's retry offers the skills again
				TestGdx.tap(all(ui, ImageButton.class).get(0));
				click(board("boardIngameSetting"), "btnReplayGame");
				click(board("boardBoostUp"), "btnStart");
			}
			assertTrue(step(() -> shown("skillBoard") && board("skillBoard").getScaleX() == 1, 400));
			click(board("skillBoard"), "btnBuy" + (i + 1));
			assertTrue(step(() -> !shown("skillBoard"), 10));
			assertEquals(i, core.getType());
		}
		assertEquals(0, data.getDiamondNum()); // 3, 8 and 5
	}

	@Test
	public void challengeCountsDistanceAndScoreAndKeepsTheBestScore() {
		DataCtrl data = game.MainData;
		data.setFirstplayst();
		play(-1);
		at(2, 0).setType(0);
		at(3, 0).setType(0);
		at(1, 0).setType(1);
		at(1, 7).setType(0);
		turn(150, 22.5f, 67.5f);
		assertTrue(step(() -> ring.getScore() > 0 && ring.getDistance() > 0, 100));
		float score = ring.getScore();
		ui.setHp(-600);
		CompositeItem end = board("boardChallengeFinished");
		assertTrue(shown("boardChallengeFinished"));
		assertEquals("" + (int) score, text(end.getLabelById("numScore")));
		assertTrue(end.getImageById("tipNewHigh").isVisible());
		assertEquals(score, data.getTopScore(), 0);
		assertEquals((int) score / 100, data.getCoinNum());
		assertEquals((int) score / 100000, data.getDiamondNum());

		click(end, "btnRetry");
		click(board("boardChallengeBoostUp"), "btnStart");
		assertTrue(game.events.contains("challengestart"));
		waitReady();
		assertEquals(0, ring.getScore(), 0);
		ui.setHp(-600);
		end = board("boardChallengeFinished");
		assertFalse(end.getImageById("tipNewHigh").isVisible());
		assertEquals("" + (int) score, text(end.getLabelById("numTop")));
	}

	@Test
	public void firstPlayGuidesTheFirstTurnAndANewMonsterIsShown() {
		StageSecScreen map = game.secScreen = new StageSecScreen();
		game.setScreen(map);
		step(() -> false, 20);
		TestGdx.tap(game.sceneloader.sceneActor.getCompositeById("mapFront").getCompositeById("mission1"));
		step(() -> false, 20);
		click(board("boardBoostUp"), "btnStart");
		assertTrue(step(() -> game.getScreen() == game.mainScr, 400));
		bind();
		assertTrue(step(() -> shown("boardMissionDetail"), 40));
		TestGdx.tap(board("boardMissionDetail"));
		GuideTextGroup guide = all(TestGdx.stageOf(main).getRoot(), GuideTextGroup.class).get(0);
		assertTrue(step(() -> em.isReady() && text(guide).equals("点击任务区域可以查看详细通关目标和评星目标。"), 400));
		assertFalse(all(TestGdx.stageOf(main).getRoot(), ItemGroup.class).get(0).isVisible());
		// The scripted board: line 2's red candy, one step on, completes column 4's red triple.
		assertEquals(0, at(2, 3).getType());
		turn(204, 135, 180);
		assertTrue(step(() -> text(guide).startsWith("拖动红色糖块"), 40));
		assertTrue(all(ring, GuideArrow.class).get(0).isVisible());
		assertTrue(step(() -> text(guide).equals("四连消除将触发颜色特效！让我们来试一下。（小技巧：相邻两个同色可以一起转动）"), 200));
		assertEquals(1, goal[StageData.TASKTYPE_CLEARTIMES_TRIPLE]);

		enter(2); // stage 3 brings the first new monster
		CompositeItem monster = board("boardMissionDetail").getCompositeById("newMonsterBoard");
		assertTrue(monster.isVisible() && monster.getImageById("tipNew").isVisible());
		assertEquals(FuncTools.getEnemyAtt(0, 0), text(monster.getLabelById("textMonName")));
	}
}
