// Stand-in for the billing library's callback: what the store tells the game about a purchase.
package com.mimetra.iap;

import android.app.Activity;

public interface IapCallback {

	void restoreIfOwned(Activity activity, String skuId);

	void onSkuEvent(String eventMessage);

	void onFinished();
}
