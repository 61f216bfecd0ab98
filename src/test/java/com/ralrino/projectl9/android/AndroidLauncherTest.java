/*
 * Robolectric tests that build the real AndroidLauncher activity and drive its game's notify with
 * event strings. They check the analytics records from UMGameAgent.getEvents, the billing grants
 * in DataCtrl, the billing handler's log and the exit dialog. setUp clears the recorded events and
 * gives the game, also set as RalriNoSystem.game, a fresh DataCtrl. tearDown resets the static
 * Purchase paid flag so one test's paid state does not carry into the next.
 */
package com.ralrino.projectl9.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.ralrino.projectl9.RalriNoMain;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.DataCtrl;
import com.ralrino.projectl9.data.StageData;
import com.ralrino.projectl9.screen.StageSecScreen;
import com.ralrino.projectl9.tools.GameAssets;
import com.umeng.analytics.game.UMGameAgent;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	private AndroidLauncher launcher;
	private RalriNoMain game;

	@Before
	public void setUp() {
		// Stops libGDX from loading native libraries inside the JVM test.
		GdxNativesLoader.disableNativesLoading = true;
		// Clears earlier tests' records so get(0) sees this test's first event.
		UMGameAgent.clear();
		// setup() takes the activity through creation, so onCreate runs and builds the game.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		// create() never runs here: set up only what payNext touches
		game = (RalriNoMain) launcher.getApplicationListener();
		// payNext reads RalriNoSystem.game, so it must point at this launcher's game.
		RalriNoSystem.game = game;
		game.MainData = new DataCtrl();
	}

	@After
	public void tearDown() {
		Purchase.setPaid(false);
	}

	@Test
	public void launcherStartsAndHandlerTakesInitMessage() {
		assertSame(launcher, AndroidLauncher.instance);
		// Running the main looper delivers the queued init message. handleMessage logs what and
		// obj, so the first line starts with 10000 and the init result text.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("IAPHandler").get(0).msg.startsWith("10000 初始化结果"));
	}

	@Test
	public void shopEventReachesAnalytics() {
		game.notify(null, "openshop");
		assertEquals("onEvent:openshop", UMGameAgent.getEvents().get(0));
	}

	@Test
	public void numberedEventsPassTheShownStageAndItem() {
		StageData.getInstance().stagenum = 4;
		// stagenum 4 is reported as level 5, and "buyitem13" reports item 13 from its suffix.
		game.notify(null, "gameover");
		game.notify(null, "buyitem13");
		assertTrue(UMGameAgent.getEvents().contains("failLevel:level_5"));
		assertTrue(UMGameAgent.getEvents().contains("onEvent:buyItem13"));
	}

	@Test
	public void unpaidOrderGrantsNothing() {
		// The paid flag is off, so the order grants nothing: diamonds stay 0 and no pay event is
		// recorded.
		game.notify(null, "diamond1");
		assertEquals(0, game.MainData.getDiamondNum());
		assertFalse(UMGameAgent.getEvents().contains("pay:pay_diamond1"));
	}

	@Test
	public void paidOrdersGrantWhatWasOrdered() {
		// A partial mock runs the real getGift and getDiamond without building the screen. The
		// audio assets are mocks so the grant code has objects to call without loading real audio.
		game.secScreen = mock(StageSecScreen.class, CALLS_REAL_METHODS);
		GameAssets.getInstance().bgm_CJ = mock(Music.class);
		GameAssets.getInstance().bgm_Main = mock(Music.class);
		GameAssets.getInstance().pcm_button = mock(Sound.class);
		// The results are asserted straight after notify, so on the main thread each order and its
		// grant finish inside the call.
		Purchase.setPaid(true);
		game.notify(null, "gift3");
		game.notify(null, "diamond2");
		// "gift3" ends in getGift(2), which must hold 20 hammers, and "diamond2" ends in
		// getDiamond(120).
		assertEquals(20, game.MainData.getItemNum(DataCtrl.ITEM_HAMMER));
		assertEquals(120, game.MainData.getDiamondNum());
		assertTrue(UMGameAgent.getEvents().containsAll(Arrays.asList("pay:pay_gift3", "pay:pay_diamond2")));
	}

	@Test
	public void backKeyAsksAndYesLeaves() {
		game.notify(null, "SYSTEM_EXIT");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's Exit button calls gameExit, and running the looper lets the finish take
		// effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launcher.isFinishing());
	}
}
