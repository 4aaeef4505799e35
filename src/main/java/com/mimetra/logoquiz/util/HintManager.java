/*
 * Base for hint sources that supply rows of views. It keeps the application context rather than
 * the activity, and its default createHintViews returns an empty list for subclasses to override.
 */
package com.mimetra.logoquiz.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public abstract class HintManager {
    protected Context context;
    private static String TAG = "DownloadApp4HintsManager";

    protected HintManager(Activity activity) {
        context = activity.getApplicationContext();
    }

    public ArrayList<View> createHintViews(Activity activity) {
        return new ArrayList<View>();
    }
}
