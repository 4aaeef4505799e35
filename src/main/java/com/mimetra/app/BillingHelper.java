package com.mimetra.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mimetra.ad.provider.BannerAdProvider;
import com.mimetra.ad.provider.ExitAdProvider;
import com.mimetra.ad.provider.HouseAdProvider;
import com.mimetra.ad.provider.InterstitialAdProvider;
import com.mimetra.ad.provider.NativeAdProvider;
import com.mimetra.ad.provider.PromoAdProvider;
import com.mimetra.ad.provider.RewardAdProvider;
import com.mimetra.ad.slot.AdSlot;
import com.mimetra.app.ad.config.AdConfig;
import com.mimetra.iap.Sku;
import com.mimetra.logoquiz.AppMetaContext;
import com.mimetra.share.FacebookShare;
import com.mimetra.util.DebugLog;

import java.util.ArrayList;

/**
 * The app's one meta context: its settings, ad providers and slots, store items and startup
 * tasks. getInstance creates the app's AppMetaContext and starts it once.
 */
public abstract class BillingHelper {
    private static BillingHelper instance;
    protected Context context;

    public static synchronized BillingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppMetaContext();
            instance.init(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Applies the settings, sets up the ad slots and runs the startup tasks, in that order.
     */
    public void init(Context context) {
        this.context = context;
        try {
            AppInfo.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.warn("BillingHelper", "no package info: " + e.getMessage());
        }
        getSettings().applyDefaults(context);
        onSetup(context);
        initAdSlots(context);
        for (Runnable task : getStartupTasks(context)) {
            task.run();
        }
    }

    public boolean isAdmobEnabled() {
        return AppSettings.get(context).admobEnabled;
    }

    public boolean isUnityAdEnabled(Context context) {
        return AppSettings.get(context).unityAdEnabled;
    }

    public boolean isBannerEnabled() {
        return AppSettings.get(context).bannerEnabled;
    }

    public abstract SettingsProvider getSettings();

    public abstract NativeAdProvider getNativeAd();

    public abstract BannerAdProvider getBannerAd();

    public abstract RewardAdProvider getRewardAd();

    public abstract FacebookShare getFacebookShare(Context context);

    public abstract InterstitialAdProvider getInterstitialAd();

    public abstract HouseAdProvider getHouseAd(Context context);

    public abstract ExitAdProvider getExitAd();

    public abstract PromoAdProvider getPromoAd();

    public abstract Runnable[] getStartupTasks(Context context);

    public abstract ArrayList<Sku> getSkus(Context context);

    public abstract AdConfig getAdConfig(Context context);

    public abstract boolean isTestMode();

    protected abstract void onSetup(Context context);

    protected abstract void initAdSlots(Context context);

    protected abstract AdSlot[] getAllAdSlots();

    protected abstract AdSlot[] getPrimarySlots();

    protected abstract AdSlot[] getOptionalSlots();

    protected abstract AdSlot[] getHouseSlots(Context context);

    protected abstract AdSlot[] getPromoSlots(Context context);

    protected abstract AdSlot[] getBannerSlots();
}
