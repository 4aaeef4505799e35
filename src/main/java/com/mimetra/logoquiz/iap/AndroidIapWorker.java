/*
 * Keeps in-app purchase state, meaning hint balances and SKU entitlement flags, in
 * SharedPreferences through one shared instance. currentPrefs picks the file. With per-user
 * storage on, it is a file named after the current user id, which is itself stored in the
 * amazon_iap_setting file. Otherwise it is one fixed Google Play file. applyPurchase routes a
 * purchase by SKU. The remove-ad SKU toggles an entitlement flag, and any other SKU adds or
 * removes its hint count. Every accessor falls back to 0, false or -1 when per-user storage is on
 * and no user id is stored.
 */
package com.mimetra.logoquiz.iap;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.app.AppSettings;
import com.mimetra.util.DebugLog;

public class AndroidIapWorker {

    public SharedPreferences prefs;
    static AndroidIapWorker instance;
    private Context context;
    private SkuRegistry registry;

    public static synchronized AndroidIapWorker getInstance(Context context) {
        if (instance == null) {
            instance = new AndroidIapWorker(context);
        } else {
            // Later calls replace the stored context, so preference lookups use the most recent
            // caller's context.
            instance.context = context;
        }
        return instance;
    }

    private AndroidIapWorker(Context context) {
        this.context = context;
        // This file holds only the current_user_id key, which getCurrentUserId reads. Purchase
        // data lives in the files chosen by currentPrefs.
        prefs = this.context.getSharedPreferences("amazon_iap_setting", Context.MODE_PRIVATE);
        registry = SkuRegistry.getInstance(this.context);
    }

    public String getCurrentUserId() {
        if (DebugLog.enabled) {
            DebugLog.log("AndroidIapWorker", String.format("get current user: %s", prefs.getString("current_user_id", null)));
        }
        return prefs.getString("current_user_id", null);
    }

    // Per-user preferences when enabled, otherwise the shared Google Play preferences.
    private SharedPreferences currentPrefs() {
        return AppSettings.get(context).perUserStorage ? getUserPrefs() : getGooglePrefs();
    }

    /**
     * Returns null when no user id is stored. Every caller that goes through currentPrefs checks
     * for this null.
     */
    public SharedPreferences getUserPrefs() {
        SharedPreferences result = null;
        if (getCurrentUserId() == null) {
            DebugLog.warn("AndroidIapWorker", "current user is NULL.");
        } else {
            result = context.getSharedPreferences(getCurrentUserId(), Context.MODE_PRIVATE);
        }
        return result;
    }

    private SharedPreferences getGooglePrefs() {
        return context.getSharedPreferences("google_play_iap_setting", Context.MODE_PRIVATE);
    }

    // action 1 grants the purchase, action 2 revokes it.
    public void applyPurchase(String sku, int action) {
        if (sku == null) {
            DebugLog.warn("AndroidIapWorker", "when doIapPerSku, sku is NULL");
            return;
        }

        if (sku.equals(registry.removeAd.id)) {
            if (action == 1) {
                entitleSku(sku);
            } else if (action == 2) {
                revokeSku(sku);
            }

        } else {
            Integer hints = registry.findSku(sku).hintCount;
            // A SKU with no hint count makes no change.
            if (hints != null) {
                if (action == 1) {
                    addHints(hints);
                } else if (action == 2) {
                    removeHints(hints);
                }
            }
        }
    }

    /**
     * Returns the new total, or 0 when there are no preferences. For example, 40 stored plus 120
     * gives 160.
     */
    private int addHints(int hints) {
        int addTo = 0;
        SharedPreferences prefs = currentPrefs();
        if (prefs == null) {
            DebugLog.warn("AndroidIapWorker", "no add hints, since current user is NULL.");
        } else {
            int currentHints = prefs.getInt("purchase_hint_count", 0);
            addTo = currentHints + hints;
            prefs.edit().putInt("purchase_hint_count", addTo).apply();
            if (DebugLog.enabled) {
                DebugLog.log("AndroidIapWorker", "addHintsForCurrentUser - " + addTo);
            }

        }

        return addTo;
    }

    // Returns the number of hints actually removed, or -1 when there is no current user.
    public int removeHints(int hints) {
        int removed;
        SharedPreferences prefs = currentPrefs();
        if (prefs == null) {
            DebugLog.warn("AndroidIapWorker", "no remove hints, since current user is NULL.");
            removed = -1;
        } else {
            int currentHints = prefs.getInt("purchase_hint_count", 0);

            // removed is capped at the current balance, and the stored balance never goes below 0.
            // For example, 30 stored minus 50 gives removed 30 and a stored 0. With 80 stored,
            // removing 50 gives removed 50 and a stored 30.
            if (currentHints >= hints) {
                removed = hints;
            } else {
                removed = currentHints;
            }
            int removeTo = currentHints - hints;
            if (removeTo <= 0) {
                removeTo = 0;
            }
            prefs.edit().putInt("purchase_hint_count", removeTo).apply();
            if (DebugLog.enabled) {
                DebugLog.log("AndroidIapWorker", " removeHintsForCurrentUser - " + hints + ", real removed:" + removed);
            }
        }
        return removed;
    }

    public int getHintCount() {
        int hints = 0;
        SharedPreferences prefs = currentPrefs();
        if (prefs == null) {
            DebugLog.warn("AndroidIapWorker", "no get hints, since current user is NULL.");
        } else {
            hints = prefs.getInt("purchase_hint_count", 0);
        }
        return hints;
    }

    /**
     * The flag is stored under the SKU id itself as the key.
     */
    public boolean isEntitled(String sku) {
        boolean b = false;
        SharedPreferences prefs = currentPrefs();
        if (prefs == null) {
            DebugLog.warn("AndroidIapWorker", String.format("no check if sku %s entitled, since current user is NULL.", sku));
        } else {
            b = prefs.getBoolean(sku, false);
        }

        return b;
    }

    public void entitleSku(String sku) {
        SharedPreferences prefs = currentPrefs();
        if (prefs == null) {
            DebugLog.warn("AndroidIapWorker", String.format("no entitle sku : %s, since current user is NULL.", sku));
        } else {
            prefs.edit().putBoolean(sku, true).apply();
            // Entitling the remove-ad SKU also grants its hintCount in hints, and revokeSku takes
            // the same amount back.
            if (sku.equals(registry.removeAd.id)) {
                addHints(registry.removeAd.hintCount);
            }

        }
    }

    public void revokeSku(String sku) {
        SharedPreferences prefs = currentPrefs();
        if (prefs == null) {
            DebugLog.warn("AndroidIapWorker", String.format("no revoke sku : %s, since current user is NULL.", sku));
        } else {
            prefs.edit().putBoolean(sku, false).apply();
            if (sku.equals(registry.removeAd.id)) {
                removeHints(registry.removeAd.hintCount);
            }
        }
    }
}
