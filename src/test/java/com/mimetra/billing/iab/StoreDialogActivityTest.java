/*
 * Drives the store screen under Robolectric and checks what its buttons do to the hint count and
 * the remove-ads entitlement held by AndroidIapWorker. Each test builds a fresh
 * StoreDialogActivity, clicks buttons, and reads the results back through that worker's singleton,
 * which AppTest drops after every test. Setting IabHelperWrapper.paid before building decides
 * whether a click completes a purchase. The After method resets it, so a paid test cannot leak
 * purchases into the next one.
 */
package com.mimetra.billing.iab;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mimetra.logoquiz.AppTest;
import com.mimetra.logoquiz.LogoStageActivity;
import com.mimetra.logoquiz.MainActivity;
import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.iap.AndroidIapWorker;
import com.mimetra.logoquiz.iap.SkuRegistry;
import com.mimetra.logoquiz.view.StoreDialogActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store (job 12). In this package so that the test alone may switch the billing stand-in
 * IabHelperWrapper to answer paid.
 */
public class StoreDialogActivityTest extends AppTest {

    /**
     * Application context used for the AndroidIapWorker and SkuRegistry lookups; Robolectric gives
     * each test a new application.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // paid is static, so it outlives the test unless reset here; a leftover true would make
        // the unpaid test see purchases.
        IabHelperWrapper.paid = false;
    }

    private static Activity store() {
        // setup() runs create, start and resume, so the buttons are laid out and wired before any
        // click.
        return Robolectric.buildActivity(StoreDialogActivity.class).setup().get();
    }

    private int purchased() {
        // Hints bought so far; this starts at 0 in each test because the worker's singleton is
        // dropped between tests.
        return AndroidIapWorker.getInstance(app).getHintCount();
    }

    @Test
    public void packButtonsGoToTheUnpaidStoreAndCloseReturnsOne() {
        Activity store = store();
        // Every pack button and remove-ads must be visible, and clicking each of them while unpaid
        // must buy nothing.
        int[] shown = {R.id.btn_remove_ad, R.id.btn_1_dollar, R.id.btn_2_dollar, R.id.btn_4_dollar,
                R.id.btn_6_dollar, R.id.btn_16_dollar, R.id.btn_iap_hints_level_6};
        for (int id : shown) {
            assertEquals(View.VISIBLE, store.findViewById(id).getVisibility());
            store.findViewById(id).performClick();
        }
        // The 9800 pack is offered only in an unlocked build.
        assertEquals(View.GONE, store.findViewById(R.id.btn_iap_hints_level_7).getVisibility());
        assertEquals(0, purchased());
        assertFalse(AndroidIapWorker.getInstance(app).isEntitled(SkuRegistry.getInstance(app).removeAd.id));

        // Closing reports result code 1 to the caller and finishes the screen;
        // LogoListActivityTest uses a result of 1 from the store to refresh its hint label.
        store.findViewById(R.id.btnClose1).performClick();
        assertEquals(1, shadowOf(store).getResultCode());
        assertTrue(store.isFinishing());
    }

    @Test
    public void eachBoughtPackAddsItsHintsToThePurchasedPool() {
        IabHelperWrapper.paid = true;
        Activity store = store();
        int[] buttons = {R.id.btn_1_dollar, R.id.btn_2_dollar, R.id.btn_4_dollar, R.id.btn_6_dollar,
                R.id.btn_16_dollar, R.id.btn_iap_hints_level_6};
        // Hints per pack, in button order; the running total after each click is 120, 370, 880,
        // 1980, 4280 and then 9080.
        int[] packs = {120, 250, 510, 1100, 2300, 4800};
        int expected = 0;
        for (int i = 0; i < buttons.length; i++) {
            store.findViewById(buttons[i]).performClick();
            expected += packs[i];
            assertEquals("after buying the " + packs[i] + " pack", expected, purchased());
        }
    }

    @Test
    public void boughtRemoveAdsIsEntitledWithItsHintsAndHiddenOnTheNextVisit() {
        IabHelperWrapper.paid = true;
        store().findViewById(R.id.btn_remove_ad).performClick();
        // Buying remove-ads both entitles its sku and adds 50 hints to the purchased pool.
        assertTrue(AndroidIapWorker.getInstance(app).isEntitled(SkuRegistry.getInstance(app).removeAd.id));
        assertEquals(50, purchased());

        // A second store visit hides the bought button, and neither screen puts a banner in its
        // adsBottom container.
        assertEquals(View.GONE, store().findViewById(R.id.btn_remove_ad).getVisibility());
        assertBanners(0);

        // The banner check runs again after the entitlement changes through applyPurchase, because
        // each screen reads the state when it is built.
        AndroidIapWorker.getInstance(app).applyPurchase(SkuRegistry.getInstance(app).removeAd.id, 2);
        assertBanners(1);
    }

    /** The banners in the main menu and the stage screen. */
    private static void assertBanners(int count) {
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, LogoStageActivity.class)) {
            // Each screen is built fresh, so its banner container reflects the entitlement at
            // build time; count is the number of children in adsBottom.
            ViewGroup ads = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adsBottom);
            assertEquals(screen.getSimpleName(), count, ads.getChildCount());
        }
    }
}
