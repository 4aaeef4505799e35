// Stand-in for the app store's in-app billing helper: there is no store here, so every purchase ends unpaid.
package com.mimetra.billing.iab;

import android.app.Activity;
import android.content.Intent;

import com.mimetra.iap.IapCallback;
import com.mimetra.util.DebugLog;

import java.util.HashSet;
import java.util.Set;

/**
 * A launched purchase is answered at once: callback.onSkuEvent says it was not completed, then
 * callback.onFinished; nothing is granted. The request code of each launched purchase stays claimed
 * until its one activity result comes back through handleActivityResult.
 */
public class IabHelperWrapper {

	private static final String TAG = "IabHelperWrapper";

	/**
	 * Whether the store answers as for a bought item. False, and nothing in main or stubs code
	 * sets it: only test code in this package (src/test) may switch it on, to drive the paid path.
	 * When true, launchPurchase calls callback.restoreIfOwned(activity, sku) then onFinished, as
	 * the real store does for an item the player has bought.
	 */
	static boolean paid = false;

	private final Activity activity;
	private final IapCallback callback;
	private final Set<Integer> pendingRequestCodes = new HashSet<Integer>();
	private boolean setUp;
	private boolean disposed;

	public IabHelperWrapper(Activity activity, IapCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void setup() {
		if (disposed) {
			DebugLog.warn(TAG, "setup after dispose is ignored");
			return;
		}
		setUp = true;
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "setup done for " + activity.getClass().getSimpleName() + ": no app store here");
		}
	}

	public void launchPurchase(Activity activity, String sku, int requestCode) {
		if (disposed || !setUp) {
			DebugLog.warn(TAG, "launchPurchase(" + sku + ") while billing is not set up");
			callback.onSkuEvent("Purchase of " + sku + " was not completed: billing is not set up.");
			callback.onFinished();
			return;
		}
		pendingRequestCodes.add(requestCode);
		if (paid) {
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "purchase of " + sku + " answered as paid");
			}
			callback.restoreIfOwned(activity, sku);
		} else {
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "purchase of " + sku + " answered as not completed");
			}
			callback.onSkuEvent("Purchase of " + sku + " was not completed: no app store is available.");
		}
		callback.onFinished();
	}

	/**
	 * True only for the request code of a purchase launched here whose activity result has not yet
	 * come back; that code is then released.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (disposed || !pendingRequestCodes.remove(requestCode)) {
			return false;
		}
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "activity result for purchase request " + requestCode + " (result " + resultCode + ")");
		}
		return true;
	}

	public void dispose() {
		disposed = true;
		pendingRequestCodes.clear();
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "disposed");
		}
	}
}
