package com.mimetra.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.RateAppHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of every screen: starts the app's BillingHelper, places the banner and the house ad, and
 * pays the install reward for a promoted app when the player comes back. Subclasses override the
 * hooks to switch parts off.
 */
public abstract class BaseAppActivity extends Activity {
    private boolean adViewsPlaced = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillingHelper.getInstance(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initAdViews();
    }

    /**
     * Puts the banner into the ad container when this screen shows ads and they are not removed,
     * and shows the house ad image unless it is hidden. Runs once per screen.
     */
    protected void initAdViews() {
        if (adViewsPlaced) {
            return;
        }
        adViewsPlaced = true;
        BillingHelper helper = BillingHelper.getInstance(this);
        View container = findViewById(getAdContainerId());
        if (container instanceof ViewGroup) {
            if (isAdEnabled() && isBannerAdEnabled() && AppSettings.get(this).showAds() && helper.isBannerEnabled()) {
                ((ViewGroup) container).addView(helper.getBannerAd().createView(this),
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                container.setVisibility(View.GONE);
            }
        }
        View houseAd = findViewById(getHouseAdViewId());
        if (houseAd != null) {
            houseAd.setVisibility(isHouseAdHidden() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Pays the install reward once an app sent to the store from the more-games screen is
     * installed: isFirst the first time that package is rewarded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences prefs = PreferenceUtil.getPrefs(this);
        String packageName = prefs.getString(RateAppHelper.KEY_PROMO_PENDING_PACKAGE, null);
        if (packageName == null || !isInstallRewardEnabled()) {
            return;
        }
        try {
            getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Set<String> rewarded = new HashSet<String>(prefs.getStringSet("promo_rewarded_packages", new HashSet<String>()));
        boolean isFirst = rewarded.add(packageName);
        String appName = prefs.getString(RateAppHelper.KEY_PROMO_PENDING_NAME, packageName);
        prefs.edit().remove(RateAppHelper.KEY_PROMO_PENDING_PACKAGE).remove(RateAppHelper.KEY_PROMO_PENDING_NAME)
                .putStringSet("promo_rewarded_packages", rewarded).apply();
        awardInstallHints(isFirst, appName, true);
    }

    protected void awardInstallHints(boolean isFirst, String app, boolean isPackaged) {
    }

    /**
     * Whether this screen pays the install reward on resume; a screen that pays nothing leaves it
     * for the next one.
     */
    protected boolean isInstallRewardEnabled() {
        return true;
    }

    protected boolean isAdEnabled() {
        return false;
    }

    protected boolean isBannerAdEnabled() {
        return true;
    }

    protected boolean isAdLayoutEnabled() {
        return true;
    }

    protected boolean isInterstitialAdEnabled() {
        return false;
    }

    protected boolean isPromoEnabled() {
        return false;
    }

    protected boolean isRewardEnabled() {
        return false;
    }

    protected boolean isBillingSupported() {
        return true;
    }

    protected boolean isHouseAdHidden() {
        return true;
    }

    protected void showFullScreenAd(boolean isOnCreate, String reason, boolean initiativeCall) {
    }

    protected int getAdContainerId() {
        return -1;
    }

    protected int getHouseAdViewId() {
        return -1;
    }

    protected int getBannerPosition() {
        return 0;
    }
}
