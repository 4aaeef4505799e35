package com.mimetra.app;

import android.content.Context;
import android.content.res.Resources;

import com.mimetra.R;

/**
 * The build's settings, read once from res/values/settings.xml. Purchase states (adFree,
 * unlocked) come only from there.
 */
public class AppSettings {
    private static AppSettings instance;

    public boolean adFree;
    public boolean unlocked;
    public boolean isLite;
    public boolean kindle;
    public boolean rateEnabled;
    public boolean promoRewardEnabled;
    public boolean perUserStorage;
    public boolean easyStages;
    public boolean admobEnabled;
    public boolean unityAdEnabled;
    public boolean bannerEnabled;
    private boolean ads;

    public static synchronized AppSettings get(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getResources());
        }
        return instance;
    }

    private AppSettings(Resources res) {
        adFree = res.getBoolean(R.bool.settings_ad_free);
        unlocked = res.getBoolean(R.bool.settings_unlocked);
        isLite = res.getBoolean(R.bool.settings_lite);
        kindle = res.getBoolean(R.bool.settings_kindle);
        rateEnabled = res.getBoolean(R.bool.settings_rate_enabled);
        promoRewardEnabled = res.getBoolean(R.bool.settings_promo_reward_enabled);
        perUserStorage = res.getBoolean(R.bool.settings_per_user_storage);
        easyStages = res.getBoolean(R.bool.settings_easy_stages);
        admobEnabled = res.getBoolean(R.bool.settings_admob_enabled);
        unityAdEnabled = res.getBoolean(R.bool.settings_unity_ad_enabled);
        bannerEnabled = res.getBoolean(R.bool.settings_banner_enabled);
        ads = res.getBoolean(R.bool.settings_ads);
    }

    /**
     * Ads show while the build has them on and is not ad-free.
     */
    public boolean showAds() {
        return ads && !adFree;
    }
}
