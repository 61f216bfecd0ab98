/*
 * Checks that DataCtrl persists: each test writes through one instance and reads back through a
 * new one. They cover currencies, items, stage states and ranks, rank locks, and vitality recovery
 * against a clock pinned by mocking Calendar.getInstance.
 */
package com.ralrino.projectl9.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;

import com.ralrino.projectl9.func.FuncTools;
import com.ralrino.projectl9.tools.TestGdx;

public class DataCtrlTest {

	@Before
	public void setUp() {
		TestGdx.start();
	}

	@Test
	public void saveDataIsReadBackByANewDataCtrl() {
		DataCtrl first = new DataCtrl();
		first.setDiamondNum(12);
		first.setCoinNum(300);
		first.setItemNum(DataCtrl.ITEM_HAMMER, 2);
		// Clearing stage 0 also unlocks stage 1, as the later assertion shows.
		first.setStageState(0, true);
		first.setStageRank(0, 3);
		// One vitCost takes 5, so the new instance reads 25.
		first.vitCost();

		// A new instance sees only what the first one saved.
		DataCtrl second = new DataCtrl();
		assertEquals(12, second.getDiamondNum());
		assertEquals(300, second.getCoinNum());
		assertEquals(2, second.getItemNum(DataCtrl.ITEM_HAMMER));
		assertEquals(DataCtrl.STATE_CLEAR, second.getStageState(0));
		assertEquals(DataCtrl.STATE_UNLOCKED, second.getStageState(1));
		assertEquals(3, second.getRank());
		assertEquals(25, (int) second.getVit());
	}

	@Test
	public void rankLocksAreReadBackByANewDataCtrl() {
		DataCtrl first = new DataCtrl();
		// Stage 10 onward stays locked behind lock 0, so this loop's calls for stages 10 to 19 do
		// not clear them.
		for (int i = 0; i < 20; i++)
			first.setStageState(i, true);
		// clearing stage 9 makes lock 0 openable; lock 1 holds stage 20 until it is cleared
		assertEquals(DataCtrl.STATE_LOCKED, first.getStageState(10));
		first.setRankLockState(0, DataCtrl.RANKSTATE_CLEAR);
		// getRankLockStage(0) is 10, the first stage behind lock 0.
		first.UnlockRankStage(FuncTools.getRankLockStage(0));
		// With stage 10 open, stages 10 to 19 can now be cleared.
		for (int i = 10; i < 20; i++)
			first.setStageState(i, true);

		DataCtrl second = new DataCtrl();
		assertTrue(second.isRankLockClear(0));
		assertTrue(second.isRankUnLock(1));
		assertFalse(second.isRankUnLock(2) || second.isRankLockClear(2));
		assertEquals(DataCtrl.STATE_LOCKED, second.getStageState(20));
		assertEquals(20, second.getUnlockNum());
	}

	@Test
	public void vitalityRecoversOneEveryTwoMinutes() {
		// The static mock lives only inside the try, so Calendar is back to normal afterwards.
		try (MockedStatic<Calendar> clock = mockStatic(Calendar.class)) {
			Calendar now = mock(Calendar.class);
			clock.when(Calendar::getInstance).thenReturn(now);
			when(now.getTimeInMillis()).thenReturn(1000000L);
			DataCtrl data = new DataCtrl();
			data.vitCost();
			data.vitCost();
			// Two costs take 30 down to 20. The 10 points short of full at 2 minutes each give
			// 20:00.
			assertEquals(20, (int) data.getVit());
			assertEquals("20:00", data.getTimeInfo());
			when(now.getTimeInMillis()).thenReturn(1240000L);
			// 240,000 ms is 4 minutes, so 2 points return: 22, with 8 short of full giving 16:00.
			assertEquals(22, (int) data.getVit());
			assertEquals("16:00", data.getTimeInfo());
			// Item type 0 adds 1 point, giving 23.
			data.setTotalVitRecover(0);
			assertEquals(23, (int) data.getVit());
			when(now.getTimeInMillis()).thenReturn(3000000L);
			DataCtrl later = new DataCtrl();
			// 2,000,000 ms after the start is over 33 minutes, enough to refill, and vitality
			// stops at 30.
			assertEquals(30, (int) later.getVit());
			// the large vitality item adds 15, short of a full refill
			for (int i = 0; i < 4; i++)
				later.vitCost();
			// Four costs of 5 leave 10, so adding 15 gives 25.
			later.setTotalVitRecover(DataCtrl.ITEM_VIT_L);
			assertEquals(25, (int) later.getVit());
		}
	}
}
