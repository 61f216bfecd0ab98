package com.ralrino.projectl9.data;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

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
		first.setStageState(0, true);
		first.setStageRank(0, 3);
		first.vitCost();

		DataCtrl second = new DataCtrl();
		assertEquals(12, second.getDiamondNum());
		assertEquals(300, second.getCoinNum());
		assertEquals(2, second.getItemNum(DataCtrl.ITEM_HAMMER));
		assertEquals(DataCtrl.STATE_CLEAR, second.getStageState(0));
		assertEquals(DataCtrl.STATE_UNLOCKED, second.getStageState(1));
		assertEquals(3, second.getRank());
		assertEquals(25, (int) second.getVit());
	}
}
