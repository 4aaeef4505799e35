/*
 * Base for full-screen, title-less activities whose volume keys control music volume. On every
 * resume it either places the shared AdMob banner into the container named by getAdViewId or, when
 * ads are disabled app-wide, hides that container.
 */
package com.mimetra.app;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mimetra.ad.AdsKeeper;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;

public abstract class SimpleBaseActivity extends Activity {
	static final String TAG = "SimpleBaseActivity";
	View mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set, so subclasses call
		// super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	/*
	 * Override to hide the ad, default true
	 */
	protected boolean displayAd(){
		return true;
	}
	protected void placeAd(){
		AdsKeeper.putAdsHere(this, null, getAdViewId(), AdsKeeper.USE_ADMOB, getAdUniqueId());
	}
	
	private void handleAd(){
		boolean adEnable = ApplicationMetaInfo.isAdEnable();
		ALog.d(TAG, "adEnable is "+adEnable);
		// When ads are enabled but displayAd returns false, nothing is done and the container
		// keeps the visibility its layout gives it.
		if (displayAd() && adEnable){
			ALog.d(TAG, "place ad for this activity");
			placeAd();
		}else if (!adEnable){
			mAdView = findViewById(getAdViewId());
			if (mAdView!=null) {
				ALog.d(TAG, "mAdView is here and need to be gone.");
				mAdView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		handleAd();
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	protected abstract int getAdViewId();
	protected abstract String getAdUniqueId();
}
