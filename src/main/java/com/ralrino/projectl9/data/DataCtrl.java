/*
 * Keeps the game save in the libGDX Preferences store named .savedatal9. It holds stage states and
 * ranks, rank locks, item counts, coins, diamonds, enemy handbook flags, the top score and a
 * vitality timer. The constructor either builds a fresh save or loads an existing one. Most
 * getters then read the store directly, while the currency and vitality methods update fields and
 * write them back. GameTimeCheck recomputes vitality from wall-clock time, returning one point per
 * 120000 ms, and getVit and the display methods call it first.
 */
package com.ralrino.projectl9.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ralrino.projectl9.func.FuncTools;

import java.util.Calendar;

public class DataCtrl {
	//存档数据
	private long mstime ;
	private Preferences prefs;
	private int iMaxStageNum ;//最大关卡数
	private int maxRankLockNum;
	private int iVersionNum = VERSION;//版本号
	public  boolean bBGMFlag = true;
	public  boolean bPCMFlag = true;
	private int coinNum ;   //金币 
	private int diamondNum ;//钻石 
	/**
	 * All 128 slots are cleared on init, but getItemNum and setItemNum accept only indices below
	 * ITEM_MAX_TYPE (16).
	 */
	private int[] itemNum = new int[128];
	
	private float totalVit;
	private float maxVit;
	private long recovertime ;
	private float topScore;
	private int unlocknum;
	private boolean firstplay = true;
	private boolean unlockflag;
	
	public static final int RANKSTATE_LOCKED = 0;
	public static final int RANKSTATE_UNLOCKED = 1;
	public static final int RANKSTATE_CLEAR = 2;
	
	/**
	 * Stage states are ordered differently from the rank-lock states: here unlocked is 2 and clear
	 * is 1.
	 */
	public static final int STATE_LOCKED = 0;
	public static final int STATE_UNLOCKED = 2;
	public static final int STATE_CLEAR = 1;
	
	
	public static final int MAXSTAGENUM = 100;
	public static final int MAXRANKLOCKNUM = 9;
	
	public static final int VERSION = 10;
	
	
	public static final int ITEM_VIT_S = 0;
	public static final int ITEM_VIT_M = 1;
	public static final int ITEM_VIT_L = 2;
	
	public static final int ITEM_COIN_S = 3;
	public static final int ITEM_COIN_M = 4;
	public static final int ITEM_COIN_L = 5;
	
	public static final int ITEM_ST_DOUBLELIFE = 6;
	public static final int ITEM_ST_FIRE = 7;
	public static final int ITEM_ST_3COLOR =8;
	
	public static final int ITEM_ST_EATKDOWN = 9;
	
	public static final int ITEM_DIAMOND_S = 10;
	public static final int ITEM_DIAMOND_M = 11;
	public static final int ITEM_DIAMOND_L = 12;

	public static final int ITEM_RESORT = 13;
	
	
	public static final int ITEM_HAMMER = 14;
	public static final int ITEM_CHGCOLOR = 15;
	public static final int ITEM_MAX_TYPE = 16;
	

	public DataCtrl()
	{
		prefs = Gdx.app.getPreferences(".savedatal9");
		// getBoolean returns false for a missing key, so a first launch takes this branch, and
		// SaveData then stores empty as true. A loaded version other than VERSION rebuilds the
		// save from the values just loaded.
		if (!prefs.getBoolean("empty"))
		{
			initSaveData();
			SaveData();
		}
		else {
			ReadData();
			if(iVersionNum!=DataCtrl.VERSION)
			{
				initSaveData();
			}
		}
		unlockflag = false;
	}
	public void SaveData()
	{
		prefs.putBoolean("empty", true);
		prefs.putFloat("vit", totalVit);
		prefs.putFloat("topScore", topScore);
		prefs.flush();
	}
	/**
	 * unlocknum is recounted from the stage states rather than read from its stored key.
	 * maxRankLockNum and the audio flags are not loaded.
	 */
	public void ReadData() {
		iMaxStageNum = prefs.getInteger("maxstagenum");
		unlocknum = 0;
		iVersionNum = prefs.getInteger("version");
		diamondNum = prefs.getInteger("diamondNum");
		coinNum = prefs.getInteger("coinNum");
		totalVit = prefs.getFloat("vit");
		mstime = prefs.getLong("mstime");
		recovertime = prefs.getLong("recovertime");
		maxVit = prefs.getFloat("maxvit");
		topScore = prefs.getFloat("topScore");
		firstplay = true;
		for (int i = 0; i < MAXSTAGENUM; i++) {
			if (prefs.getInteger("stagestate" + i) != STATE_LOCKED) {
				unlocknum++;
			}
		}
	}
	public void initSaveData()
	{
		
		int i;
		unlocknum=0;
		topScore=0;
		// Resets only the stages from iMaxStageNum upward. On a first launch that field is 0, so
		// all 100 stages are written, stage 0 opens, and unlocknum counts 1. After a version
		// change, ReadData has already loaded 100, so stage progress is kept.
		for (i = iMaxStageNum; i < MAXSTAGENUM; i++)
		{
			if(i==0)
			{
				prefs.putInteger("stagestate" + i, STATE_UNLOCKED);
			}
			else
			{
				prefs.putInteger("stagestate" + i, STATE_LOCKED);
			}
			
			prefs.putInteger("stagerank" + i, 0);
		}
		
		for (i = 0; i < MAXSTAGENUM; i++) {
			if (prefs.getInteger("stagestate" + i) != STATE_LOCKED) {
				unlocknum++;
			}
		}
		// ranklock
		for (i = maxRankLockNum; i < MAXRANKLOCKNUM; i++) {
			prefs.putInteger("ranklock" + i, RANKSTATE_LOCKED);
		}
		// item
		for (i = 0; i < 128; i++) 
		{
			itemNum[i] = 0;
			prefs.putInteger("itemnum" + i, itemNum[i]);
		}
		//enemyHandBook
		for(i=0;i<14;i++)
		{
			prefs.putBoolean("enemystate"+i, false);
		}
		
	
		// vit
		totalVit = 30f;
		maxVit = 30;
		recovertime = 0;
		mstime = 0;

		iMaxStageNum = MAXSTAGENUM;
		maxRankLockNum = MAXRANKLOCKNUM;
		iVersionNum = VERSION;
		bBGMFlag = true;
		bPCMFlag = true;
		firstplay = true;

		prefs.putInteger("maxstagenum", iMaxStageNum);
		prefs.putInteger("version", iVersionNum);
		// These fields are 0 on a first launch but hold the loaded totals after a version change,
		// so coins and diamonds carry over.
		prefs.putInteger("diamondNum", diamondNum);
		prefs.putInteger("coinNum", coinNum);
		prefs.putInteger("unlocknum", unlocknum);
		prefs.putLong("mstime", mstime);
		prefs.putLong("recovertime", recovertime);
		prefs.putFloat("vit", totalVit);
		prefs.putFloat("maxvit", maxVit);
		prefs.putFloat("topScore", topScore);
		prefs.putBoolean("firstplay", firstplay);
		prefs.flush();
	}
	public boolean isRankUnLock(int idx)
	{
		// An index of -1 means there is no rank lock: it is never unlocked here, yet it always
		// counts as cleared in isRankLockClear.
		if(idx==-1)return false;
		int state = prefs.getInteger("ranklock"+idx);
		if(state==RANKSTATE_UNLOCKED) return true;
		else return false;
	}
	public boolean isRankLockClear(int idx)
	{
		if(idx==-1)return true;
		int state = prefs.getInteger("ranklock"+idx);
		if(state==RANKSTATE_CLEAR) return true;
		else return false;
	}
	public void setRankLockState(int idx,int state)
	{
		prefs.putInteger("ranklock"+idx, state);
		prefs.flush();
	}
	public boolean isFirstplay()
	{
		return prefs.getBoolean("firstplay");
	}
	public boolean isStageFirstplay(int stagenum)
	{
		if(prefs.getInteger("stagestate" + stagenum)==STATE_UNLOCKED) return true;
		else return false;
	}
	/**
	 * Returns the current StageData stage number while that stage is unlocked but not yet cleared;
	 * otherwise returns -1.
	 */
	public int getGuideStep()
	{
		int num = StageData.getInstance().stagenum;
		if(num==-1)return -1;
		if(isStageFirstplay(num))
		{
			return num;
		}
		return -1;
	}
	public void setFirstplayst()
	{
		firstplay = false;
		prefs.putBoolean("firstplay", firstplay);
		prefs.flush();
	}
	public boolean setTopScore(float score)
	{
		boolean nflag=false;
		float baseScore = prefs.getFloat("topScore");
		// Only a strictly higher score is stored, and the method returns true in that case.
		if (baseScore < score) {
			prefs.putFloat("topScore", score);
			prefs.flush();
			nflag = true;
		}
		return nflag;
	}
	public float getTopScore(){
		return prefs.getFloat("topScore");
	}
	public int getStageState(int istagenum) {
		if(istagenum>=MAXSTAGENUM)return -1;
		return prefs.getInteger("stagestate" + istagenum);
	}
	public int getStageRank(int istagenum) {
		if(istagenum>=MAXSTAGENUM)return -1;
		return prefs.getInteger("stagerank" + istagenum);
	}
	/**
	 * Marks the first play as done even when the index is out of range. Only a stage still in
	 * STATE_UNLOCKED becomes clear and returns true, so replaying a cleared stage returns false.
	 * The next stage then opens, unless FuncTools reports an uncleared rank lock for it; in that
	 * case the lock becomes unlocked instead. Stage 99 has no next stage.
	 */
	public boolean setStageState(int istagenum, boolean flag) {
		boolean nflag=false;
		this.setFirstplayst();
		if(istagenum>=MAXSTAGENUM)return false;
		if (flag==true) {
			if(prefs.getInteger("stagestate" + istagenum)==STATE_UNLOCKED)
			{
				prefs.putInteger("stagestate" + istagenum, STATE_CLEAR);
					
					nflag = true;
					//unlock next stage, unless a rank lock holds it
					if(istagenum<(MAXSTAGENUM-1)){
						if(FuncTools.isHaveRankLock(istagenum + 1))
						{
							if(this.isRankLockClear(FuncTools.getRankLockIdx(istagenum + 1))==false)
							{
								this.setRankLockState(FuncTools.getRankLockIdx(istagenum + 1), DataCtrl.RANKSTATE_UNLOCKED);
							}
							else
							{
								prefs.putInteger("stagestate" + (istagenum + 1), STATE_UNLOCKED);
								unlocknum +=1;
								prefs.putInteger("unlocknum", unlocknum);
								unlockflag = true;
							}
						}
						else {
						prefs.putInteger("stagestate" + (istagenum + 1), STATE_UNLOCKED);
						unlocknum +=1;
						prefs.putInteger("unlocknum", unlocknum);
						unlockflag = true;
						}
					}
					prefs.flush();
			}	
		}
		return nflag;
	}
	/**
	 * The current state is not checked, so reopening an already open stage still adds one to
	 * unlocknum.
	 */
	public void UnlockRankStage(int istage)
	{
		prefs.putInteger("stagestate" + (istage), STATE_UNLOCKED);
		unlocknum +=1;
		prefs.putInteger("unlocknum", unlocknum);
		prefs.flush();
		unlockflag = true;
	}
	/**
	 * The flag is set by every unlock and stays set until resetUnlocked is called; the constructor
	 * starts it false.
	 */
	public boolean isUnlocked()
	{
		return unlockflag;
	}
	public void resetUnlocked()
	{
		unlockflag=false;
	}
	public void setStageRank(int istagenum,int rank)
	{
		if(istagenum>=MAXSTAGENUM)return ;
		if(rank>prefs.getInteger("stagerank" + istagenum))
		{
			prefs.putInteger("stagerank" + istagenum, rank);
			prefs.flush();
		}
		
	}
	public int getUnlockNum() {
		return prefs.getInteger("unlocknum");
	}
	public int getItemNum(int iItemIdx) {
		if (iItemIdx >= ITEM_MAX_TYPE)
			return -1;
		else
			return prefs.getInteger("itemnum" + iItemIdx);
	}

	public int setItemNum(int iItemIdx, int num) {
		if (iItemIdx >= ITEM_MAX_TYPE)
			return -1;
		else {
			// num is a change, not a new total. For example, a stored 2 with num -5 clamps to 0,
			// and the new count is returned.
			int inum = prefs.getInteger("itemnum" + iItemIdx);
			inum +=num;
			if(inum<0)
			{
				inum=0;
			}
			prefs.putInteger("itemnum" + iItemIdx, inum);
			prefs.flush();
			return inum;
		}
	}
	public void setDiamondNum(int num)
	{
		// Adds num to the total without any lower bound and writes the result straight away;
		// setCoinNum works the same way.
		diamondNum = diamondNum + num;
		prefs.putInteger("diamondNum", diamondNum);
		prefs.flush();
	}
	public void setCoinNum(int num)
	{
		coinNum +=num;
		prefs.putInteger("coinNum", coinNum);
		prefs.flush();
	}
	public int getDiamondNum()
	{
		return prefs.getInteger("diamondNum");
	}
	public int getCoinNum()
	{
		return prefs.getInteger("coinNum");
	}
	public void GameTimeCheck()
	{
		long mscur,timedelta;
		mscur = Calendar.getInstance().getTimeInMillis();
		// mstime is the last check time and recovertime is the time still needed to refill.
		// Otherwise, one point is missing per started 120000 ms. For example, 300000 ms left gives
		// 30 - 2 - 1 = 27 when maxVit is 30.
		timedelta = mscur - mstime;
		if (timedelta >= recovertime) {
		    recovertime = 0l;
		    totalVit=maxVit;
		}
		else
		{
			 recovertime = recovertime - timedelta;
			 if(recovertime<=0)recovertime=0l;
			 if(recovertime%120000l>0)
			 {
				 totalVit = maxVit - ((int)(recovertime/120000L))-1;
			 }
			 else
			 {
				 totalVit = maxVit - ((int)(recovertime/120000L)); 
			 }
			 if(totalVit>maxVit)
				 totalVit = maxVit;
		}
		mstime = Calendar.getInstance().getTimeInMillis();
		prefs.putFloat("vit", totalVit);
		prefs.putLong("mstime", mstime);
		prefs.putLong("recovertime", recovertime);
		prefs.flush();
	}
	public void vitCost()
	{
		if(totalVit<=0)return ;
		// Starting from full, the clock restarts so that recovery is counted from this cost.
		if(totalVit==maxVit)
			{
				mstime = Calendar.getInstance().getTimeInMillis();
			}
		totalVit = totalVit - 5;
		if(totalVit<maxVit)
			{
			 // The 600000 ms added here is the 5 spent points at 120000 ms each.
			 recovertime = recovertime + 600000l;
			}
		else
			recovertime = 0L;
		prefs.putFloat("vit", totalVit);
		prefs.putLong("mstime", mstime);
		prefs.putLong("recovertime", recovertime);
		prefs.flush();
	}
	public float getVit()
	{
		GameTimeCheck();
		return totalVit;
	}
	public int getLeftVit()
	{
		return (int)maxVit - ((int)this.getVit());
	}
	public void setTotalVitRecover(int mode)
	{
		// isVitMax runs GameTimeCheck first, so recovery starts from current values. Modes 0 to 2
		// add 1, 5 or 15 points and remove the matching time; mode 3 refills fully. Nothing is
		// written to the store here. The next GameTimeCheck does that, and it also trims an
		// overshoot such as 28 + 5 = 33 down to 30, because mstime and recovertime were set to 0.
		if(isVitMax())return ;
		switch (mode) {
		case 0:
			 totalVit = totalVit + 1;
			 if(totalVit>=maxVit)
			 {
				 recovertime = 0L;
				 mstime = 0L;
			 }
			 else
			 {
				 recovertime = recovertime - 120000l;
			 }
			break;
		case 1:
			totalVit = totalVit + 5;
			 if(totalVit>=maxVit)
			 {
				 recovertime = 0L;
				 mstime = 0L;
			 }
			 else
			 {
				 recovertime = recovertime - 600000l;
			 }
			break;
		case 2:
			totalVit = totalVit + 15;
			 if(totalVit>=maxVit)
			 {
				 recovertime = 0L;
				 mstime = 0L;
			 }
			 else
			 {
				 recovertime = recovertime - 1800000l;
			 }
			break;
		case 3:
			totalVit = maxVit;
			recovertime = 0L;
			mstime = 0L;
			break;
		default:
			
			break;
		}
	}
	public String getVitInfor()
	{
		return ((int)this.getVit())+"/"+((int)maxVit);
	}
	public String getTimeInfo()
	{
		GameTimeCheck();
		// Formats the remaining time as two-digit minutes and seconds, e.g. 125000 ms gives 02:05.
		int minute = (int)(recovertime/60000L);
		int second =(((int)(recovertime/1000L))%60);
		return minute/10+""+minute%10+":"+second/10+""+second%10;
	}
	public boolean isVitMax()
	{
		if(this.getVit()<maxVit)return false;
		return true;
	}
	public int getMaxRank()
	{
		int i;
		int inum=0;
		// Counts 3 for every stage that is not locked, whereas getRank sums the stored ranks of
		// cleared stages only.
		for(i=0;i<MAXSTAGENUM;i++)
		{
			if(prefs.getInteger("stagestate" + i)!=STATE_LOCKED)
			{
				inum+=3;
			}
		}
		return inum;
	}
	public int getRank()
	{
		int i;
		int inum=0;
		for(i=0;i<MAXSTAGENUM;i++)
		{
			if(prefs.getInteger("stagestate" + i)==STATE_CLEAR)
			{
				inum+=prefs.getInteger("stagerank"+i);
			}
		}
		return inum;
	}
	
	
	public boolean getEnemyHandBookState(int idx)
	{
		return prefs.getBoolean("enemystate"+idx);
	}
	/**
	 * Handbook entries are only ever set to true here; initSaveData clears indices 0 to 13.
	 */
	public void setEnemyHandBookState(int idx)
	{
		prefs.putBoolean("enemystate"+idx, true);
		prefs.flush();
	}

}
