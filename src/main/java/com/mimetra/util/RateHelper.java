package com.mimetra.util;

import android.content.Context;

import com.mimetra.app.AppSettings;

/**
 * Whether the user has rated the app, kept in the default preferences.
 */
public class RateHelper {
    static final String KEY_RATED = "app_rated";

    public static boolean isRated(Context ctx) {
        return PreferenceUtil.getPrefs(ctx).getBoolean(KEY_RATED, false);
    }

    public static void setRated(Context ctx, boolean rated) {
        PreferenceUtil.getPrefs(ctx).edit().putBoolean(KEY_RATED, rated).apply();
    }

    /**
     * True while the app is unrated and rating is turned on in the settings.
     */
    public static boolean shouldShowRate(Context ctx) {
        return !isRated(ctx) && AppSettings.get(ctx).rateEnabled;
    }
}
