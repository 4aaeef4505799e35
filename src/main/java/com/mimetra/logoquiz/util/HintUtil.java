/*
 * Grants a fixed number of hints at most once per value of DateUtil.getTodayDateString, storing
 * the last grant day as a string in the SharedPreferences file named after the package.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.logoquiz.db.HintDb;
import com.mimetra.util.DateUtil;

public class HintUtil {
	static final String TAG = HintUtil.class.getSimpleName();
	static final String ADD_HINT_DAY = "add_hint_day";
	static final int ADD_HINT_COUNT_EVERYDAY = 5;
	
	/**
	 * @return true means today add hints SUCCESS, false means already add today.
	 */
	public static boolean addHintsForEveryday(Context context){
		boolean success = false;
		SharedPreferences share = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String todayString = DateUtil.getTodayDateString();
		String dayStr = share.getString(ADD_HINT_DAY, "");
		// Runs when no day is stored or the stored one differs, ignoring case, from today's; hints
		// are added before the day is saved, so if addHintCount throws, the next call tries again.
		if(!dayStr.equalsIgnoreCase(todayString)){
			//today never add any hints
			HintDb.addHintCount(context, ADD_HINT_COUNT_EVERYDAY);
			share.edit().putString(ADD_HINT_DAY, todayString).commit();
			success = true;
		}
		return success;
	}
}
