// Stand-in for the ad library's configuration: holds the ad mode, promo link and the session's frequency numbers.
package com.mimetra.app.ad.config;

import android.app.Activity;

import com.mimetra.util.DebugLog;

public class AdConfig {

	public int mode;
	public String promoLink;

	// Kept for the session only; nothing here shows ads, so nothing reads them back.
	private static int interstitialInterval;
	private static int interstitialDailyLimit;
	private static int promoInterval;
	private static int promoDailyLimit;
	private static boolean showOnFirstLaunch;

	public static void configure(Activity activity, int interstitialInterval, int interstitialDailyLimit,
			int promoInterval, int promoDailyLimit, boolean showOnFirstLaunch) {
		AdConfig.interstitialInterval = interstitialInterval;
		AdConfig.interstitialDailyLimit = interstitialDailyLimit;
		AdConfig.promoInterval = promoInterval;
		AdConfig.promoDailyLimit = promoDailyLimit;
		AdConfig.showOnFirstLaunch = showOnFirstLaunch;
		if (DebugLog.enabled) {
			DebugLog.log("AdConfig", "configure: interstitial every " + interstitialInterval + ", at most "
					+ interstitialDailyLimit + " a day; promo every " + promoInterval + ", at most " + promoDailyLimit
					+ " a day; on first launch " + showOnFirstLaunch);
		}
	}
}
