/*
 * Supplies the app-specific hooks of BillingHelper: which ad providers exist, how ad slots are
 * created and grouped, the startup work, the settings object and the purchasable SKUs. initAdSlots
 * fills the slot fields, and the get*Slots methods then hand out those same objects in groups. The
 * groups therefore depend on initAdSlots having run, since every slot field is null before that.
 * Native, reward, interstitial, exit, promo and Facebook-share providers are returned as null
 * here.
 */
package com.mimetra.logoquiz;

import android.content.Context;

import com.mimetra.ad.provider.BannerAdProvider;
import com.mimetra.ad.provider.ExitAdProvider;
import com.mimetra.ad.provider.HouseAdProvider;
import com.mimetra.ad.provider.InterstitialAdProvider;
import com.mimetra.ad.provider.NativeAdProvider;
import com.mimetra.ad.provider.PromoAdProvider;
import com.mimetra.ad.provider.RewardAdProvider;
import com.mimetra.ad.provider.impl.banner.BannerAd;
import com.mimetra.ad.provider.impl.house.HouseAd;
import com.mimetra.ad.slot.AdSlot;
import com.mimetra.app.AppSettings;
import com.mimetra.app.BillingHelper;
import com.mimetra.app.SettingsProvider;
import com.mimetra.app.ad.config.AdConfig;
import com.mimetra.share.FacebookShare;
import com.mimetra.iap.Sku;
import com.mimetra.logoquiz.iap.SkuRegistry;
import com.mimetra.logoquiz.util.GameDefaults;
import com.mimetra.logoquiz.util.SqlCodes;
import com.mimetra.logoquiz.util.SoundPlayer;

import java.util.ArrayList;

public class AppMetaContext extends BillingHelper{

	/**
	 * Filled by initAdSlots; unitySlot stays null when Unity ads are disabled, and getAllAdSlots
	 * and getHouseSlots still return it as it is.
	 */
	private AdSlot admobSlot1;
	private AdSlot admobSlot2;
	private AdSlot admobSlot3;

	private AdSlot unitySlot;
	private AdSlot admobBarSlot;

	private GameDefaults gameDefaults;
	
	@Override
	public void init(Context context) {
		super.init(context);
	}

	/**
	 * Lazily creates the game defaults.
	 */
	@Override
	public SettingsProvider getSettings() {
		if (gameDefaults == null)
			gameDefaults = new GameDefaults();
		return gameDefaults;
	}

	@Override
	public NativeAdProvider getNativeAd() {
		return null;
	}

	@Override
	public BannerAdProvider getBannerAd() {
		return BannerAd.get();
	}

	@Override
	public RewardAdProvider getRewardAd() {
		return null;
	}

	@Override
	public FacebookShare getFacebookShare(Context context) {
		return null;
	}

	@Override
	public InterstitialAdProvider getInterstitialAd() {
		return null;
	}
	
	@Override
	public HouseAdProvider getHouseAd(Context context) {
		return HouseAd.get(context);
	}

	@Override
	protected void onSetup(Context context) {

	}

	@Override
	public Runnable[] getStartupTasks(final Context context) {
		// Returns a single task that prepares the SQL data, loads the sounds and initialises the
		// Facebook share object only when one exists. getFacebookShare here always returns null,
		// so that last step never runs.
		return new Runnable[] { new Runnable() {

			@Override
			public void run() {

				SqlCodes.prepare(context);
				
				SoundPlayer.loadSounds(context);

				if (getFacebookShare(context) != null)
					getFacebookShare(context).init(context);
				
			}
		}};
	}

	@Override
	public ExitAdProvider getExitAd() {
		return null;
	}
	
	@Override
	protected AdSlot[] getAllAdSlots() {
		return new AdSlot[] { admobSlot1, admobSlot2, admobSlot3, unitySlot, admobBarSlot };
	}

	@Override
	protected void initAdSlots(final Context context) {
		admobSlot1 = AdSlot.create(context, "admob_1").withPriority(25);
		admobSlot2 = AdSlot.create(context, "admob_2").withPriority(15);
		admobSlot3 = AdSlot.create(context, "admob_3").withPriority(9);
		admobBarSlot = AdSlot.create(context, "admob_bar_3").withPriority(9);
		
		if (isAdmobEnabled()){
		}
		
		if (isUnityAdEnabled(context)) {
			unitySlot = AdSlot.create(context, "unityva_1").withPriority(33);
		}
	}
	
	@Override
	protected AdSlot[] getPrimarySlots() {
		// Always the three AdMob slots, in descending priority, whether or not isAdmobEnabled
		// holds.
		ArrayList<AdSlot> result = new ArrayList<AdSlot>(3);
			result.add(admobSlot1);
			result.add(admobSlot2);
			result.add(admobSlot3);
		return result.toArray(new AdSlot[result.size()]);
	}

	@Override
	protected AdSlot[] getOptionalSlots() {
		ArrayList<AdSlot> result = new ArrayList<AdSlot>(3);

			if (isAdmobEnabled()) {
			}

		// Always an empty array here.
		return result.toArray(new AdSlot[result.size()]);
	}
	
	@Override
	protected AdSlot[] getHouseSlots(Context context) {
		// With house ads enabled, this is a one-element array holding unitySlot, which is null if
		// Unity ads are off; otherwise the array itself is null, not empty.
		return getHouseAd(context).isEnabled() ? new AdSlot[] { unitySlot } : null;
	}

	@Override
	protected AdSlot[] getPromoSlots(Context context) {
		ArrayList<AdSlot> result = new ArrayList<AdSlot>(2);
		// Always an empty array.
		return result.toArray(new AdSlot[result.size()]);
	}
	

	@Override
	protected AdSlot[] getBannerSlots() {
		ArrayList<AdSlot> result = new ArrayList<AdSlot>(2);
		// The bar slot is offered only while banners are enabled.
		if (isBannerEnabled()){
			result.add(admobBarSlot);
		}
		return result.toArray(new AdSlot[result.size()]);
	}
	
	@Override
	public ArrayList<Sku> getSkus(Context context) {
		// The SKU list comes from the registry singleton for this context.
		return SkuRegistry.getInstance(context).getSkus();
	}
	
	@Override
	public PromoAdProvider getPromoAd() {
		return null;
	}
	
	@Override
	public AdConfig getAdConfig(Context context) {
		AdConfig adConfig = new AdConfig();
		// Builds a new config on each call: mode 2 when the settings mark the app ad-free, 0
		// otherwise.
		if (AppSettings.get(context).adFree) {
			adConfig.mode = 2;
		}
		else {
			adConfig.mode = 0;
		}
		
		return adConfig;
	}
	
	@Override
	public boolean isTestMode() {
		return false;
	}
}
