// Stand-in for the analytics SDK's game agent, written from the game's callers (YouMeng) only.
// Not the original SDK. It sends nothing; it keeps each event so a test or a run can read them.
package com.umeng.analytics.game;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * Each call is kept as one string, "kind:name": "onEvent:openshop", "pay:pay_diamond1",
 * "startLevel:level_3", "finishLevel:level_3", "failLevel:level_3". The context may be null.
 */
public class UMGameAgent {
	private static final List<String> events = new ArrayList<String>();

	private static synchronized void keep(String event) {
		events.add(event);
	}

	/** The events kept so far, oldest first (a copy). */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}

	/** Forgets the kept events (for tests). */
	public static synchronized void clear() {
		events.clear();
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		keep("onEvent:" + eventId);
	}

	/** Kept as "pay:" + item; the amounts are not kept. */
	public static void pay(double money, String item, int number, double price, int source) {
		keep("pay:" + item);
	}

	public static void startLevel(String level) {
		keep("startLevel:" + level);
	}

	public static void finishLevel(String level) {
		keep("finishLevel:" + level);
	}

	public static void failLevel(String level) {
		keep("failLevel:" + level);
	}
}
