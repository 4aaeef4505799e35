// Stand-in for the Facebook share library: reports itself unavailable and only logs.
package com.mimetra.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mimetra.util.DebugLog;

public class FacebookShare {

	private static final String TAG = "FacebookShare";

	public void init(Context context) {
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "init: no Facebook here");
		}
	}

	public boolean isAvailable() {
		return false;
	}

	public void shareToFacebook(Activity activity, ShareCallback callback, String source, String title,
			String description, String link, String imageUrl) {
		DebugLog.warn(TAG, "share from " + source + " not sent, Facebook is not available: " + title + " " + link);
	}

	public void handleResult(int requestCode, int resultCode, Intent data) {
		if (DebugLog.enabled) {
			DebugLog.log(TAG, "handleResult(" + requestCode + "," + resultCode + "): nothing was shared");
		}
	}
}
