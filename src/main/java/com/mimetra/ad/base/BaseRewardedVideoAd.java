/*
 * Base class for rewarded video ads. It always reports itself as rewarded to the parent ad class.
 * Subclasses report how playback ended through three final notify methods. Each one writes a debug
 * log line when logging is on and forwards the result to the single optional listener. Only the
 * completed path also records an analytics event.
 */
package com.mimetra.ad.base;

import android.content.Context;

import com.mimetra.ad.BaseAd;
import com.mimetra.ad.config.AdSlot;
import com.mimetra.util.AnalyticsHelper;
import com.mimetra.util.DebugLog;

public abstract class BaseRewardedVideoAd extends BaseAd implements RewardedVideoCallback {
	/**
	 * May stay null, so every notify method checks it before calling.
	 */
	private RewardedVideoListener listener;

	/**
	 * Constructor.
	 * @param context The Context
	 * @param slot The extra information for ad
	 */
	public BaseRewardedVideoAd(Context context, AdSlot slot) {
		// Only the application context is passed up, so the ad does not keep the caller's context,
		// which may be an Activity.
		super(context.getApplicationContext(), slot);
	}

	public void setListener(RewardedVideoListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean isRewarded() {
		return true;
	}

	protected final void notifyFinishCompleted() {
		if (DebugLog.enabled) DebugLog.log("BaseRewardedVideoAd", "onRewardedVideoAdFinishCompleted() -----------------{"+getAdName()+adSlot+"}");
		if (listener != null) {
			listener.onCompleted();
		}
		// Logged even when no listener is set, so watched counts do not depend on a listener being
		// attached.
		AnalyticsHelper.logEvent("RewardVideoAdWatched");
	}

	protected final void notifyFinishSkipped() {
		if (DebugLog.enabled) DebugLog.log("BaseRewardedVideoAd", "onRewardedVideoAdFinishSkipped() -----------------{"+getAdName()+adSlot+"}");
		if (listener != null) {
			listener.onSkipped();
		}
	}

	protected final void notifyFinishError() {
		if (DebugLog.enabled) DebugLog.log("BaseRewardedVideoAd", "onRewardedVideoAdFinishError() -----------------{"+getAdName()+adSlot+"}");
		if (listener != null) {
			listener.onError();
		}
	}

}
