/*
 * Grants five hints at most once per calendar day. It compares today's date string from DateUtil
 * with the one stored under add_hint_day in the package-named private preferences, and returns
 * whether hints were added.
 */
package com.mimetra.logoquiz.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.util.DateUtil;

public class DailyHints {

    // add 5 hints only once a day
    public static boolean addDailyHintsOnce(Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        String last = prefs.getString("add_hint_day", "");
        String current = DateUtil.getToday();
        if (!last.equalsIgnoreCase(current)) {
            HintManager hintManager = new HintManager(activity);
            DataManager dmanager = DataManager.getInstance(activity);
            SQLiteDatabase db = dmanager.getDatabase();
            hintManager.addHints(db, 5);

            // The day is saved only after addHints returns, so if adding the hints throws, the
            // grant is tried again on the next call.
            prefs.edit().putString("add_hint_day", current).apply();
            return true;
        }
        return false;
    }
}
