/*
 * Drives applyPurchase on the AndroidIapWorker singleton with SKU ids from SkuRegistry, then reads
 * back the purchased hint count and the entitlements.
 */
package com.mimetra.logoquiz.iap;

import android.content.Context;

import com.mimetra.logoquiz.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Purchases (job 13): what the store's grant (1) and revoke (2) do to the purchased pool. */
public class AndroidIapWorkerTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final AndroidIapWorker worker = AndroidIapWorker.getInstance(app);
    private final SkuRegistry skus = SkuRegistry.getInstance(app);

    @Test
    public void hintPacksAddAndARefundTakesBackNoMoreThanIsThere() {
        worker.applyPurchase(skus.hint120.id, 1);
        worker.applyPurchase(skus.hint250.id, 1);
        assertEquals(370, worker.getHintCount());

        // Revoking hint120 takes its 120 from 370, leaving 250.
        worker.applyPurchase(skus.hint120.id, 2);
        assertEquals(250, worker.getHintCount());
        // hint510 was never granted, so revoking it would take 510 from 250, but the pool stops at
        // 0 instead of going negative.
        worker.applyPurchase(skus.hint510.id, 2);
        assertEquals(0, worker.getHintCount());
    }

    @Test
    public void removeAdsIsEntitledWithFiftyHintsAndRevoked() {
        String removeAd = skus.removeAd.id;
        // Remove-ads grants both the entitlement and 50 hints to the purchased pool, and its
        // revoke takes back both.
        worker.applyPurchase(removeAd, 1);
        assertTrue(worker.isEntitled(removeAd));
        assertEquals(50, worker.getHintCount());

        worker.applyPurchase(removeAd, 2);
        assertFalse(worker.isEntitled(removeAd));
        assertEquals(0, worker.getHintCount());
    }
}
