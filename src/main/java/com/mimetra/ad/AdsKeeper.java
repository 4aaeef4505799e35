package com.mimetra.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdsKeeper {
	static final String TAG = "AdsKeeper";
	public static final int USE_ADMOB = 1;
	public static final int USE_ADWHIRL = 2;
	/**
	 * Single ad view shared by every activity. It is created once and moved from host to host
	 * until destroyAdView clears it.
	 */
	private static View ads;
	
	/**
	 * Put Ad on view
	 * @param adHostActivity Activity which will host the ad, should leave this null if use hostView
	 * @param hostView
	 * @param adViewId
	 * @param ad_mod Use USE_ADMOB or USE_ADWHIRL
	 * @param adUnitId This is the Admob unit id for different activity.
	 */
	public static void putAdsHere(Activity adHostActivity, View hostView, int adViewId, int ad_mod, String adUnitId){
		RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT );
        rll.addRule( RelativeLayout.CENTER_HORIZONTAL );
        
        // Only the first call builds the view. Later calls reuse it, so ad_mod and adUnitId count
        // only on that first call.
        if (ads == null ){ // should only execute once
        	if (ad_mod == USE_ADMOB) {
        		ads = new AdView(adHostActivity, AdSize.BANNER, adUnitId);
        		AdRequest ar = new AdRequest();
        		if (ApplicationMetaInfo.IsDebug){
        			ALog.d(TAG, "Is Debug = true, Ad is in test mode");
        			ar.addTestDevice("81A29A2CE63FAF97C8A602380B855ABA");
        		}
        		((AdView)ads).loadAd(ar);
            } else if (ad_mod == USE_ADWHIRL ){ // use Adwhirl
            	// AdWhirl's static settings are applied before the layout is constructed.
            	targetAds();
            	ads = new AdWhirlLayout(adHostActivity, ApplicationMetaInfo.AdWhirlKey);
            } else {
            	throw new IllegalArgumentException("ad_mod is error : " + ad_mod);
            }
        } 

        // A view can have only one parent, so it is detached from the previous host before
        // addView. This removes every child of that parent, not only the ad.
        ViewGroup adParentView = (ViewGroup) ads.getParent();
        if (adParentView != null)
        	adParentView.removeAllViews();
        
        // When adHostActivity is null, hostView must be non-null and contain adViewId.
        if (adHostActivity!=null){
        	ViewGroup vg = (ViewGroup)adHostActivity.findViewById(adViewId);
        	vg.addView( ads, rll );
        } else {
        	ViewGroup vg = (ViewGroup)hostView.findViewById(adViewId);
        	vg.addView( ads, rll);
        }
	}

	/**
	 * Action for onDestroy
	 * @param ad_mod
	 */
	public static void destroyAdView(int ad_mod){
		try {
			// Only an AdMob view is destroyed. The reference is cleared in either mode, so the
			// next putAdsHere builds a new view.
			if (ads != null && ad_mod == USE_ADMOB) {
				((AdView) ads).destroy();
			}
			ads = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Config expiry is 1000*60*5 = 300000 ms, five minutes. Test mode follows the debug flag.
	 */
	static void targetAds() {
		// This demonstrates setting earlier rotation timeout
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);

		if (ApplicationMetaInfo.IsDebug)
			AdWhirlTargeting.setTestMode(true);
		else
			AdWhirlTargeting.setTestMode(false);
	}
	
	/**
     * Forces a rotation if no ad is active yet.
     */
    void verifyAds() {
		// Only valid when ads was created with USE_ADWHIRL; an AdView here fails the cast.
		AdWhirlLayout localAdWhirlLayout = (AdWhirlLayout) ads;
		if ((localAdWhirlLayout != null)
				&& (localAdWhirlLayout.activeRation == null))
			localAdWhirlLayout.rotateThreadedNow();
	}

}
