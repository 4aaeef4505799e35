package com.mimetra.util;

import android.app.Activity;
import android.content.Intent;

public class AppLauncher {

    /**
     * Starts the installed app's launch activity. When it has none, only logs.
     */
    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            if (DebugLog.enabled)
                DebugLog.warn("AppLauncher", "no launch intent for " + packageName);
            return;
        }
        activity.startActivity(intent);
    }
}
