// Stand-in for the billing SDK's purchase listener interface, written from the game's listener
// (IAPListener) only. Not the original SDK.
package mm.purchasesdk;

import java.util.HashMap;

/** The calls through which Purchase reports results. */
public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	/** Result of Purchase.order: a code and the order details. */
	void onBillingFinish(String code, HashMap info);

	/** Result of Purchase.init. */
	void onInitFinish(String code);

	void onQueryFinish(String code, HashMap info);

	void onUnsubscribeFinish(String code);
}
