package com.mimetra.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.RateAppHelper;

import java.util.ArrayList;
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
     * Pays the install reward for each app sent to the store that is now installed: isFirst the
     * first time that package is rewarded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isInstallRewardEnabled()) {
            return;
        }
        SharedPreferences prefs = PreferenceUtil.getPrefs(this);
        Set<String> pending = new HashSet<String>(prefs.getStringSet(RateAppHelper.KEY_PROMO_PENDING_PACKAGES, new HashSet<String>()));
        Set<String> rewarded = new HashSet<String>(prefs.getStringSet("promo_rewarded_packages", new HashSet<String>()));
        for (String packageName : new ArrayList<String>(pending)) {
            try {
                getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            pending.remove(packageName);
            boolean isFirst = rewarded.add(packageName);
            String appName = prefs.getString(RateAppHelper.KEY_PROMO_PENDING_NAME + packageName, packageName);
            prefs.edit().putStringSet(RateAppHelper.KEY_PROMO_PENDING_PACKAGES, pending)
                    .remove(RateAppHelper.KEY_PROMO_PENDING_NAME + packageName)
                    .putStringSet("promo_rewarded_packages", rewarded).apply();
            awardInstallHints(isFirst, appName, true);
        }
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
