// Stand-in for the promotion library's link handler: opens the app's store page.
package com.mimetra.app.promo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.mimetra.app.promo.model.PromoApp;
import com.mimetra.util.DebugLog;

public class PromoAppLinkHandler {

	private PromoAppLinkHandler() {
	}

	public static void openInStore(Activity activity, PromoApp app, int source) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			DebugLog.warn("PromoAppLinkHandler", "no store app to open " + app.packageName + " (source " + source + ")");
		}
	}
}
