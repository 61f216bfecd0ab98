/*
 * Android entry point that starts the game, the billing SDK and analytics reporting. onCreate
 * stores the activity in static fields, sets up Purchase with one IAPListener backed by an
 * IAPHandler, and builds a RalriNoMain whose notify turns game event strings into YouMeng
 * analytics calls or billing orders. The exit dialog and orders are posted to the UI thread. order
 * records payItem before charging, and payNext later reads that field to grant goods through the
 * game's screens, so each grant depends on the order that came before it.
 */
package com.ralrino.projectl9.android;

import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ralrino.projectl9.RalriNoMain;
import com.ralrino.projectl9.RalriNoSystem;
import com.ralrino.projectl9.data.StageData;

import mm.purchasesdk.Purchase;

/** 安卓启动：计费与统计，接收游戏发给监听者的事件 */
public class AndroidLauncher extends AndroidApplication {
	/**
	 * Assigned in onCreate, so both stay null until the activity is created. order passes mContext
	 * to every billing call.
	 */
	public static AndroidLauncher instance;
	public static Context mContext;

	private static final String APPID = "300000000000";
	private static final String APPKEY = "0000000000000000";
	// 计费商品（礼包、钻石包、复活的生命包）与其计费点
	private static final List<String> PAYITEMS = Arrays.asList("gift1", "gift2", "gift3", "diamond1", "diamond2", "diamond3", "lifebag");
	/**
	 * Matches PAYITEMS by position, because order looks up the code at PAYITEMS.indexOf(item).
	 * Both lists must keep the same order and length: "lifebag" at index 6 uses the seventh code.
	 */
	private static final String[] PAYCODES = {"30000000000001", "30000000000002", "30000000000003",
			"30000000000004", "30000000000005", "30000000000006", "30000000000007"};

	private Purchase purchase;
	private IAPListener mListener;
	/**
	 * Holds one name only, so payNext grants whatever was ordered last.
	 */
	private String payItem;	// 最近订购的商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		mContext = this;
		// The same listener instance goes to init and to every order call.
		mListener = new IAPListener(this, new IAPHandler());
		purchase = Purchase.getInstance();
		purchase.setAppInfo(APPID, APPKEY);
		purchase.init(this, mListener);

		RalriNoMain game = new RalriNoMain() {
			// 渲染线程调用；界面操作转到 UI 线程
			@Override
			public void notify(Object source, String event) {
				// Exact event names map to one analytics call each. Stage events report stagenum +
				// 1, so an internal stagenum of 4 is reported as stage 5.
				switch (event) {
				case "SYSTEM_EXIT":
					// Inside the anonymous class, this is the game, which askExit needs for
					// gameExit and backCancelNotify.
					runOnUiThread(() -> askExit(this));
					break;
				case "stagesec":
					YouMeng.开始游戏();
					break;
				case "stagepointpressed":
					YouMeng.clickLevelIcon();
					break;
				case "stagepointclosed":
					YouMeng.closeStartBoard();
					break;
				case "stagestart":
					YouMeng.各关卡游戏次数(StageData.getInstance().stagenum + 1);
					break;
				case "gamecomplete":
					YouMeng.各关卡通关次数(StageData.getInstance().stagenum + 1);
					break;
				case "gameover":
					YouMeng.各关卡失败次数(StageData.getInstance().stagenum + 1);
					break;
				case "challengestart":
					YouMeng.challengestart();
					break;
				case "challengeclick":
					YouMeng.challengeclick();
					break;
				case "openshop":
					YouMeng.openshop();
					break;
				case "closeshop":
					YouMeng.closeshop();
					break;
				case "vitclick":
					YouMeng.vitclick();
					break;
				case "coinclick":
					YouMeng.coinclick();
					break;
				case "diamondclick":
					YouMeng.diamondclick();
					break;
				case "bagclick":
					YouMeng.bagclick();
					break;
				case "handbookclick":
					YouMeng.handbookclick();
					break;
				case "optionclick":
					YouMeng.optionclick();
					break;
				case "closemusic":
					YouMeng.closemusic();
					break;
				case "closesound":
					YouMeng.closesound();
					break;
				case "rescuepresent":
					// Orders the lifebag item. When payNext later runs for lifebag, it calls
					// mainScr.setResuceSuccess.
					runOnUiThread(() -> order("lifebag"));
					break;
				default:
					// Numbered events carry their number after the prefix: substring(7) skips
					// "buyitem" and substring(18) skips "challengeusestitem", so "buyitem13"
					// reports item 13. Other names found in PAYITEMS become orders, and anything
					// else is ignored.
					if (event.startsWith("buyitem"))
						YouMeng.buyItem(Integer.parseInt(event.substring(7)));
					else if (event.startsWith("challengeusestitem"))
						YouMeng.challengeusestitem(Integer.parseInt(event.substring(18)));
					else if (PAYITEMS.contains(event))
						runOnUiThread(() -> order(event));
					break;
				}
			}
		};
		initialize(game, new AndroidApplicationConfiguration());
		// The device's ANDROID_ID is the identifier handed to setNet.
		game.setNet(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	// 订购前记下商品：结果到 IAPListener，成功时调用 payNext
	private void order(String item) {
		// Every caller passes a name from PAYITEMS, so indexOf always finds a code.
		payItem = item;
		purchase.order(mContext, PAYCODES[PAYITEMS.indexOf(item)], mListener);
	}

	// 返回键：询问是否退出
	private void askExit(final RalriNoMain game) {
		// Not cancelable, so the player must choose. Exit calls gameExit, and Cancel calls
		// backCancelNotify so the game can carry on.
		new AlertDialog.Builder(this).setMessage("确定退出游戏吗？").setCancelable(false)
				.setPositiveButton("退出", (dialog, which) -> game.gameExit())
				.setNegativeButton("取消", (dialog, which) -> game.backCancelNotify())
				.show();
	}

	// 订购成功：发放所订的商品（在大厅商城订购），并统计付费
	public void payNext() {
		// The game comes from RalriNoSystem.game, and the case is chosen by the last ordered
		// payItem. Any other name grants nothing.
		RalriNoMain game = RalriNoSystem.game;
		switch (payItem) {
		case "gift1":
			game.secScreen.getGift(0);
			YouMeng.gift1();
			break;
		case "gift2":
			game.secScreen.getGift(1);
			YouMeng.gift2();
			break;
		case "gift3":
			game.secScreen.getGift(2);
			YouMeng.gift3();
			break;
		// 钻石数同背包里的小、中、大钻石包
		case "diamond1":
			game.secScreen.getDiamond(20);
			YouMeng.diamond1();
			break;
		case "diamond2":
			game.secScreen.getDiamond(120);
			YouMeng.diamond2();
			break;
		case "diamond3":
			game.secScreen.getDiamond(30);
			YouMeng.diamond3();
			break;
		case "lifebag":
			game.mainScr.setResuceSuccess();
			YouMeng.lifebag();
			break;
		}
	}
}
