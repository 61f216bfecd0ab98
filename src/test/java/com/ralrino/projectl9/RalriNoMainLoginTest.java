/*
 * Each test starts TestGdx and a new GameCenterStandIn, then points the client at that server
 * through gamecenter.url. The tests drive EventGame's setNet and setUserName and poll its telNum,
 * userName and events until the network threads deliver. login waits for telNum to leave its
 * default value, and rename waits for the name to change. tearDown stops the server and clears the
 * property, so no test sees another's accounts.
 */
package com.ralrino.projectl9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralrino.projectl9.tools.TestGdx;
import com.ralrino.projectl9.tools.TestGdx.EventGame;

import gamecenter.GameCenterStandIn;

/** The login chain through the real client against the game-centre stand-in; each test has its own server. */
public class RalriNoMainLoginTest {

	/**
	 * login treats a telNum different from this default as proof that login finished.
	 */
	private static final String DEFAULT_TEL = "13800000000";

	private GameCenterStandIn center;

	@Before
	public void setUp() throws IOException {
		TestGdx.start();
		center = new GameCenterStandIn();
		center.start(0);
		// initParam reads this property when it runs, so the property must be in place before the
		// client is initialised.
		System.setProperty("gamecenter.url", center.getBaseUrl());
	}

	@After
	public void tearDown() {
		center.stop();
		System.clearProperty("gamecenter.url");
	}

	/** Gdx.net answers on its own threads: waits up to 5 s. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Polls every 10 ms and fails with "timed out" once 5 s have passed.
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private static EventGame login(String imei) throws InterruptedException {
		EventGame game = new EventGame();
		game.setNet(imei);
		await(() -> !DEFAULT_TEL.equals(game.telNum));
		return game;
	}

	private static void rename(EventGame game, String name) throws InterruptedException {
		game.setUserName(name);
		await(() -> name.equals(game.userName));
	}

	@Test
	public void setNetGetsPhoneAndNicknameOfTheDevice() throws InterruptedException {
		EventGame first = login("imei-1");
		rename(first, "Alice");
		// Different devices get different phone numbers.
		assertNotEquals(login("imei-2").telNum, first.telNum);

		// Logging in with the same identifier again returns the same phone and the stored
		// nickname, and the phone number also arrives as an event string.
		EventGame again = login("imei-1");
		await(() -> "Alice".equals(again.userName));
		assertEquals(first.telNum, again.telNum);
		assertTrue(again.events.contains(first.telNum));
	}

	@Test
	public void takenNicknameSendsRankNameRepeatAndKeepsTheOldName() throws InterruptedException {
		rename(login("imei-1"), "Alice");
		EventGame other = login("imei-2");
		rename(other, "Bob");

		// "Alice" already belongs to imei-1, so the server refuses it. The game reports
		// RANK_NAME_REPEAT and keeps "Bob".
		other.setUserName("Alice");
		await(() -> other.events.contains("RANK_NAME_REPEAT"));
		assertEquals("Bob", other.userName);
	}

	@Test
	public void noServerSendsNetFailed() throws InterruptedException {
		// With the server stopped before login, the chain sends NET_FAILED and telNum keeps its
		// default.
		center.stop();
		EventGame game = new EventGame();
		game.setNet("imei-1");
		await(() -> game.events.contains("NET_FAILED"));
		assertEquals(DEFAULT_TEL, game.telNum);
	}
}
