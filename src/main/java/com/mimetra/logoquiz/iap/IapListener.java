/*
 * Handles billing callbacks. A restored SKU is granted through AndroidIapWorker.applyPurchase with
 * action 1 only if BillingHelper lists a SKU with the same id, compared case-insensitively. The
 * other two callbacks do nothing.
 */
package com.mimetra.logoquiz.iap;

import android.app.Activity;

import com.mimetra.app.BillingHelper;
import com.mimetra.iap.IapCallback;
import com.mimetra.iap.Sku;

public class IapListener implements IapCallback {

    @Override
    public void restoreIfOwned(Activity activity, String skuId) {
        BillingHelper helper = BillingHelper.getInstance(activity);
        boolean found = false;
        for (Sku sku : helper.getSkus(activity)) {
            if (skuId.equalsIgnoreCase(sku.id)) {
                found = true;
                break;
            }
        }
        if (found) {
            AndroidIapWorker.getInstance(activity).applyPurchase(skuId, 1);
        }
    }

    @Override
    public void onSkuEvent(String eventMessage) {

    }

    @Override
    public void onFinished() {

    }
}
