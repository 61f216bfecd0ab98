/*
 * Receives the purchase SDK's callbacks and turns each status code into a result text. Only
 * onBillingFinish acts on the game: it calls AndroidLauncher.instance.payNext() when the code is
 * one of three accepted values. onInitFinish is the only callback that passes its text on, as
 * message 10000 to the IAPHandler given at construction. The query, billing and unsubscribe texts
 * are only printed, and the four download and apply hooks are empty.
 */
package com.ralrino.projectl9.android;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {

	private final String TAG = "IAPListener";
	private AndroidLauncher context;
	private IAPHandler iapHandler;

	/**
	 * The context must be an AndroidLauncher, or the cast fails at construction.
	 */
	public IAPListener(Context context, IAPHandler iapHandler) {
		this.context = (AndroidLauncher)context;
		this.iapHandler = iapHandler;
	}
	
	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onBillingFinish(String code, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + code);
		String result = "订购结果：订购成功";
		iapHandler.obtainMessage(10001);
		// Any of these three codes counts as a successful order, and every other code is described
		// through Purchase.getReason. payNext runs before info is examined, so it fires even when
		// info is null.
		if ("1030000".equalsIgnoreCase(code) || "1020000".equalsIgnoreCase(code) || "1090003".equalsIgnoreCase(code)) {
		    //订购成功
		    	AndroidLauncher.instance.payNext();
		    if(info!=null)
		    {	     
		        // Each optional field is appended only when it is present and not blank. For
		        // example, an OrderId of A1 adds ",OrderID ： A1" to the text.
		        String leftday = (String) info.get("LeftDay");
		        if(leftday!=null&&leftday.trim().length()!=0)
		        {
		         result = result + "," +"剩余时间 ： " +leftday;
		        }
		        String orderid = (String) info.get("OrderId");
		        if(orderid!=null&&orderid.trim().length()!=0)
		        {
		         result = result + "," +"OrderID ： " +orderid;
		        }
		        String paycode = (String) info.get("Paycode");
		        if(paycode!=null&&paycode.trim().length()!=0)
		        {
		         result = result + "," +"Paycode:" +paycode;
		        }
		        String tradeID = (String) info.get("TradeID");
		        if(tradeID!=null&&tradeID.trim().length()!=0)
		        {
		         result = result + "," +"tradeID:" +tradeID;
		        }
		        String ordertype = (String) info.get("OrderType");
		        if(ordertype!=null&&ordertype.trim().length()!=0)
		        {
		         result = result + "," +"ORDERTYPE:" +ordertype;
		        }
		    }
		} else {
    	    //订购失败
    	    result = "订购结果：" + Purchase.getReason(code);
		}
		System.out.println(result);
	}
	@Override
	public void onInitFinish(String code) {
	    Log.d(TAG, "Init finish, status code = " + code);
	    // Here the text is attached as msg.obj and handed to the handler, so it is delivered on
	    // that handler's looper thread.
	    Message msg = iapHandler.obtainMessage(10000);
	    String result = "初始化结果：" + Purchase.getReason(code);
	    msg.obj = result;
	    msg.sendToTarget();
	}

	@Override
	public void onQueryFinish(String code, HashMap info) {

		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";
		// Only code 1050000 takes the owned branch, and that branch reads info without checking it
		// for null.
		if(code.compareTo("1050000") != 0){
	    	    //未订购
	    	    result = "查询结果：" + Purchase.getReason(code);
	    	}else{//已订购
	    	        String leftday = (String) info.get("LeftDay");
	    	        if(leftday!=null&&leftday.trim().length()!=0)
	    	        {
	    	         result = result + "," +"剩余时间 ： " +leftday;
	    	        }
	    	        String orderid = (String) info.get("OrderId");
	    	        if(orderid!=null&&orderid.trim().length()!=0)
	    	        {
	    	         result = result + "," +"OrderID ： " +orderid;
	    	        }
	    	        String paycode = (String) info.get("Paycode");
	    	        if(paycode!=null&&paycode.trim().length()!=0)
	    	        {
	    	         result = result + "," +"Paycode:" +paycode;
	    	        }
	    	}
		System.out.println(result);

	}

	@Override
	public void onUnsubscribeFinish(String code) {
	    String result = "退订结果：" + Purchase.getReason(code);
	    System.out.println(result);
	}

}
