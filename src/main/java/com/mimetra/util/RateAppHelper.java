package com.mimetra.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.mimetra.app.promo.model.PromoApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Store links, the share chooser and the record of a promoted app sent to the store.
 */
public class RateAppHelper {
    static final String TAG = "RateAppHelper";

    public static final String KEY_PROMO_PENDING_PACKAGES = "promo_pending_packages";
    /** Followed by the package name: the app's name, for the reward's toast. */
    public static final String KEY_PROMO_PENDING_NAME = "promo_pending_name_";

    /**
     * Opens the store page of packageName, or its web page when no store app is installed.
     * source only tells where the call came from.
     */
    public static void openStoreLink(Activity activity, int source, String packageName) {
        if (DebugLog.enabled)
            DebugLog.debug(TAG, "open store link from " + source + " for " + packageName);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Shows a plain text share chooser. imagePath and withImage are not used.
     */
    public static void showShareDialog(Activity activity, String subject, String text, String chooserTitle,
                                       String imagePath, boolean withImage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /**
     * Records the promoted app being sent to the store, for the install reward. Every app sent
     * stays pending until it is installed and paid.
     */
    public static void onPromoAppClicked(Activity activity, int source, PromoApp app) {
        if (DebugLog.enabled)
            DebugLog.debug(TAG, "promo app clicked from " + source + ": " + app.packageName);
        SharedPreferences prefs = PreferenceUtil.getPrefs(activity);
        Set<String> pending = new HashSet<String>(prefs.getStringSet(KEY_PROMO_PENDING_PACKAGES, new HashSet<String>()));
        pending.add(app.packageName);
        prefs.edit()
                .putStringSet(KEY_PROMO_PENDING_PACKAGES, pending)
                .putString(KEY_PROMO_PENDING_NAME + app.packageName, app.name)
                .apply();
    }
}
