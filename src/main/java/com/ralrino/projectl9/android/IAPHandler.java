/*
 * Main-looper Handler for billing SDK messages that only logs each one under the tag IAPHandler,
 * as the message code followed by its object.
 */
package com.ralrino.projectl9.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/** 计费 SDK 的消息：10000 初始化，10001 订购，10002 查询，msg.obj 为结果文字 */
public class IAPHandler extends Handler {

	public IAPHandler() {
		// Bound to the main looper, so messages are handled on the UI thread whichever thread
		// posts them.
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.d("IAPHandler", msg.what + " " + msg.obj);
	}
}
