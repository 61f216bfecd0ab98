// Stand-in for the billing SDK's Purchase, written from the game's callers only. Not the
// original SDK. It charges nothing and contacts nothing.
package mm.purchasesdk;

import java.util.HashMap;

import android.content.Context;

/**
 * Answers at once, on the calling thread, through the listener. init answers onInitFinish
 * with INIT_OK. order answers onBillingFinish with NOT_PAID, unless a test has called
 * setPaid(true): then it answers PAID with an info map holding "Paycode" and "OrderId".
 * Codes are this stand-in's own; PAID is one of the codes the game's listener treats as paid.
 */
public class Purchase {
	public static final String INIT_OK = "1010000";
	public static final String PAID = "1030000";
	public static final String NOT_PAID = "1030001";

	private static Purchase instance;
	private static boolean paid = false;
	private static int orders = 0;

	private String appId;
	private String appKey;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	/** For tests only: whether later orders are answered as paid. Main code never sets it. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isPaid() {
		return paid;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", paycode);
		if (paid) {
			info.put("OrderId", "standin-" + appId + "-" + (++orders));
			listener.onBillingFinish(PAID, info);
		} else {
			listener.onBillingFinish(NOT_PAID, info);
		}
	}

	/** A short text for a code. */
	public static String getReason(String code) {
		if (INIT_OK.equals(code))
			return "init ok";
		if ("1030000".equals(code) || "1020000".equals(code) || "1090003".equals(code))
			return "paid";
		if (NOT_PAID.equals(code))
			return "not paid (stand-in billing)";
		if ("1050000".equals(code))
			return "already ordered";
		return "unknown code " + code;
	}
}
