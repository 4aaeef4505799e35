// Stand-in for the analytics service: events go to the debug log.
package com.mimetra.util;

import android.content.Context;

public class AnalyticsHelper {

	private static final String TAG = "Analytics";

	private AnalyticsHelper() {
	}

	public static void logEvent(String event) {
		if (DebugLog.enabled) {
			DebugLog.log(TAG, event);
		}
	}

	public static void logEventWithParam(Context context, String event, String param) {
		if (DebugLog.enabled) {
			DebugLog.log(TAG, event + ": " + param);
		}
	}
}
