/*
 * Reports gameplay, shop and purchase events to Umeng game analytics through static methods that
 * share one pattern. Each sends an event id with AndroidLauncher.mContext via UMGameAgent.onEvent,
 * then prints the id to the console when isPrtLog is set. The level methods also call startLevel,
 * failLevel or finishLevel with the name level_ plus the stage number. The purchase methods record
 * UMGameAgent.pay before their event. Nothing is stored here, so the methods can be called in any
 * order.
 */
package com.ralrino.projectl9.android;

import com.umeng.analytics.game.UMGameAgent;

public class YouMeng{
	/**
	 * This console echo switch is shared by every method; it starts true and nothing here changes
	 * it.
	 */
	private static boolean isPrtLog = true;
	public static void 开始游戏()
	{
	   // The context is read from AndroidLauncher.mContext on every call rather than kept here, so
	   // each call uses whatever value that field holds at the time.
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "levelStart");
	   if(isPrtLog)System.out.println("levelStart");
	}
	public static void challengestart()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "challengestart");
	   if(isPrtLog)System.out.println("challengestart");
	}
	public static void openshop()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "openshop");
	   if(isPrtLog)System.out.println("openshop");
	}
	public static void closeshop()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "closeshop");
	   if(isPrtLog)System.out.println("closeshop");
	}
	/**
	 * The index is appended to the id, so buyItem(3) sends buyItem3 and each index becomes a
	 * separate event id.
	 */
	public static void buyItem(int istage)
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "buyItem"+istage);
	   if(isPrtLog)System.out.println("buyItem"+istage);
	}
	public static void challengeclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "challengeclick");
	   if(isPrtLog)System.out.println("challengeclick");
	}
	public static void vitclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "vitclick");
	   if(isPrtLog)System.out.println("vitclick");
	}
	public static void coinclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "coinclick");
	   if(isPrtLog)System.out.println("coinclick");
	}
	public static void diamondclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "diamondclick");
	   if(isPrtLog)System.out.println("diamondclick");
	}
	public static void handbookclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "handbookclick");
	   if(isPrtLog)System.out.println("handbookclick");
	}
	public static void bagclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "bagclick");
	   if(isPrtLog)System.out.println("bagclick");
	}
	public static void optionclick()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "optionclick");
	   if(isPrtLog)System.out.println("optionclick");
	}
	public static void closemusic()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "closemusic");
	   if(isPrtLog)System.out.println("closemusic");
	}
	public static void closesound()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "closesound");
	   if(isPrtLog)System.out.println("closesound");
	}
	/**
	 * The same suffix rule applies here, e.g. item 2 sends challengeusestitem2.
	 */
	public static void challengeusestitem(int item)
	{
		  UMGameAgent.onEvent(AndroidLauncher.mContext, "challengeusestitem"+item);
		  if(isPrtLog)System.out.println("challengeusestitem"+item);
	}
	public static void clickLevelIcon()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "clicklevelicon");
	   if(isPrtLog)System.out.println("clicklevelicon");
	}
	public static void closeStartBoard()
	{
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "closestartboard");
	   if(isPrtLog)System.out.println("closestartboard");
	}
	/**
	 * Records Umeng's level failure and a custom event for the same stage. For example, i = 4
	 * sends failLevel("level_4") and the event failed_level_4.
	 */
	public static void 各关卡失败次数(int i)
	{
		UMGameAgent.failLevel( "level_"+i );
		UMGameAgent.onEvent(AndroidLauncher.mContext, "failed_level_"+i);
		if(isPrtLog)System.out.println("failed_level_"+i);
	}
	/**
	 * Uses the same level_ name as the failure and finish methods, so all three calls for one
	 * stage share a level name. For example, i = 4 gives level_4 and LevelStart_level_4.
	 */
	public static void 各关卡游戏次数(int i)
	{
		UMGameAgent.startLevel( "level_"+i );
		UMGameAgent.onEvent(AndroidLauncher.mContext, "LevelStart_level_"+i);
		if(isPrtLog)System.out.println("LevelStart_level_"+i);
	}
	/**
	 * The finishLevel name matches the startLevel name used by 各关卡游戏次数 for the same i.
	 */
	public static void 各关卡通关次数(int i)
	{
		UMGameAgent.finishLevel( "level_"+i );
		UMGameAgent.onEvent(AndroidLauncher.mContext, "LevelEnd_level_"+i);
		if(isPrtLog)System.out.println("LevelEnd_level_"+i);
	}
	/**
	 * Each purchase method passes its own first amount (2, 8, 20, 6, 10, 20 and 1 across the
	 * seven), the same trailing 0, 0, 5, and an item name equal to its event id.
	 */
	public static void diamond1()
	{
	   UMGameAgent.pay( 2,   "pay_diamond1",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_diamond1");
	   if(isPrtLog)System.out.println("pay_diamond1");
	}
	public static void diamond2()
	{
	   UMGameAgent.pay( 8,   "pay_diamond2",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_diamond2");
	   if(isPrtLog)System.out.println("pay_diamond2");
	}
	public static void diamond3()
	{
	   UMGameAgent.pay( 20,   "pay_diamond3",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_diamond3");
	   if(isPrtLog)System.out.println("pay_diamond3");
	}
	public static void gift1()
	{
	   UMGameAgent.pay( 6,   "pay_gift1",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_gift1");
	   if(isPrtLog)System.out.println("pay_gift1");
	}
	public static void gift2()
	{
	   UMGameAgent.pay( 10,   "pay_gift2",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_gift2");
	   if(isPrtLog)System.out.println("pay_gift2");
	}
	public static void gift3()
	{
	   UMGameAgent.pay( 20,   "pay_gift3",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_gift3");
	   if(isPrtLog)System.out.println("pay_gift3");
	}
	public static void lifebag()
	{
	   UMGameAgent.pay( 1,   "pay_lifebag",   0,  0,  5);
	   UMGameAgent.onEvent(AndroidLauncher.mContext, "pay_lifebag");
	   if(isPrtLog)System.out.println("pay_lifebag");
	}
}
