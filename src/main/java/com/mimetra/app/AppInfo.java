package com.mimetra.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the running app. versionName is filled when BillingHelper starts.
 */
public class AppInfo {
    public static String versionName = "";

    public static boolean isDebugMode(Context ctx) {
        return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean useEasyStages(Context ctx) {
        return AppSettings.get(ctx).easyStages;
    }

    public static boolean isTestMode(Context ctx) {
        return BillingHelper.getInstance(ctx).isTestMode();
    }

    /**
     * Mail subject: the app name and its version, e.g. "Logo Quiz v1.0".
     */
    public static String buildSubject(Context ctx, String appName) {
        return appName + " v" + versionName;
    }
}
