/*
 * Screen listing promoted apps in a grid. onCreate fetches the list from PromoAppManager and
 * finishes at once if it is null. Otherwise it sorts the list with PromoApp's order comparator and
 * hands it to the inner adapter, which inflates and binds one tile per app. The overrides return
 * false or neutral values for the promo, install reward, banner, ad layout and interstitial hooks
 * of the base activity, and showFullScreenAd does nothing. Each tile's button launches the app if
 * installed, or else opens its store page. A coin badge appears for uninstalled apps when promo
 * rewards are enabled.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.app.AppSettings;
import com.mimetra.app.BaseAppActivity;
import com.mimetra.app.promo.PromoAppLinkHandler;
import com.mimetra.app.promo.PromoAppManager;
import com.mimetra.app.promo.PromoIconCache;
import com.mimetra.app.promo.model.PromoApp;
import com.mimetra.layout.LayoutAdjuster;
import com.mimetra.util.AnalyticsHelper;
import com.mimetra.util.AppLauncher;
import com.mimetra.util.DebugLog;
import com.mimetra.util.RateAppHelper;

import java.util.ArrayList;
import java.util.Collections;

public class MoreGamesActivity extends BaseAppActivity {

	/**
	 * Adapter over the list given to setAds. getView reads ads directly by position instead of
	 * going through getItem.
	 */
	private class MoreGamesGridAdapter extends BaseAdapter {
		private Activity activity;
		private LayoutInflater inflater;
		ArrayList<PromoApp> ads;

		MoreGamesGridAdapter(Activity activity) {
			this.activity = activity;
			this.inflater = LayoutInflater.from(this.activity);
		}

		void setAds(ArrayList<PromoApp> ads) {
			this.ads = ads;
		}

		@Override
		public int getCount() {
			// ads is null until setAds runs, so setAds must be called before the grid asks for a
			// count.
			return this.ads.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (DebugLog.enabled)
				DebugLog.log("MoreGamesGridAdapter", "MoreGamesGridAdapter.getView(), position - "
						+ position);
			// Fresh views are inflated and size-adjusted once; recycled views skip the adjustment
			// so it is not applied twice.
			if (convertView == null) {
				v = this.inflater.inflate(R.layout.widget_moregames_list_item, null);
				LayoutAdjuster.getInstance(this.activity).adjust(v);
			} else {
				v = convertView;
			}
			// Recycled views are rebound fully, so every field they show is reset for the new
			// position.
			return bindView(this.activity, this.ads.get(position), v);
		}

		private View bindView(final Activity activity, final PromoApp app, View view) {
			View iconView = view.findViewById(R.id.promo_app_icon);
			// Each lookup is null-checked, so the item layout may leave out any of these views.
			if (iconView != null) {
				((ImageView) iconView)
						.setImageBitmap(PromoIconCache.getInstance().getIcon(activity, app, "MoreGamesActivity.createListItemView"));
			}
			View nameView = view.findViewById(R.id.promo_app_name);
			if (nameView != null) {
				((TextView) nameView).setText(app.name);
			}
			View wordsView = view.findViewById(R.id.promo_app_words);
			if (wordsView != null) {
				((TextView) wordsView).setText(app.description);
			}
			Button downloadButton = (Button) view.findViewById(R.id.button_download);
			if (downloadButton != null) {
				// The label reflects install state when the tile is bound; the click handler
				// checks again, since the app may be installed after binding.
				if (app.isInstalled(activity.getApplicationContext())) {
					downloadButton.setText(R.string.play__capital);
				} else {
					downloadButton.setText(R.string.install__capital);
				}
				downloadButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Open the app if it is installed, otherwise go to its store page
						if (app.isInstalled(activity.getApplicationContext())) {
							AnalyticsHelper.logEvent("HsAdMoreListPlay");
							AppLauncher.launchApp(activity, app.packageName);
						} else {
							onDownloadClick(activity, app);
						}
					}
				});
			}
			View awardCoinsLayout = view.findViewById(R.id.layout_award_coins);
			if (awardCoinsLayout != null) {
				// The badge shows only when promo rewards are enabled and the app is not
				// installed.
				if (AppSettings.get(activity).promoRewardEnabled && !app.isInstalled(activity.getApplicationContext())) {
					awardCoinsLayout.setVisibility(View.VISIBLE);
					TextView plusText = (TextView) view.findViewById(R.id.text_plus_xx);
					// A high-reward app shows 400 coins and any other shows 250, e.g. "+250"
					// formatted through plus_xx.
					int coins = app.isHighReward() ? 400 : 250;
					plusText.setText(String.format(activity.getString(R.string.plus_xx), String.valueOf(coins)));
				} else {
					// Hiding is required because a recycled view may still have the badge visible
					// from an earlier app.
					awardCoinsLayout.setVisibility(View.GONE);
				}
			}
			return view;
		}

		/**
		 * The click is logged first, then the store page is opened, then the rate helper is told
		 * about the click.
		 */
		private void onDownloadClick(Activity activity, PromoApp app) {
			AnalyticsHelper.logEventWithParam(activity, "HsAdMoreListClick", app.getId());
			PromoAppLinkHandler.openInStore(activity, app, 1);
			RateAppHelper.onPromoAppClicked(activity, 2, app);
		}

	}

	@Override
	protected boolean isPromoEnabled() {
		return false;
	}

	@Override
	protected void showFullScreenAd(boolean isOnCreate, String reason, boolean initiativeCall) {
	}

	@Override
	protected boolean isInstallRewardEnabled() {
		return false;
	}

	@Override
	protected boolean isBannerAdEnabled() {
		return false;
	}

	@Override
	protected boolean isAdLayoutEnabled() {
		return false;
	}

	@Override
	protected boolean isInterstitialAdEnabled() {
		return false;
	}

	@Override
	protected int getAdContainerId() {
		return -1;
	}

	@Override
	protected int getBannerPosition() {
		return 0;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.more_games_2017);

    	// Create the list of promoted apps
    	ArrayList<PromoApp> ads = PromoAppManager.getPromoApps(this.getApplicationContext(), true, false, 1, true);
    	// A null list closes the screen, and the return stops the grid setup below from running on
    	// null; an empty list is not null and just shows an empty grid.
    	if (ads == null) {
    		this.finish();
    		return;
    	}

    	// Sort the list
		Collections.sort(ads, new PromoApp.OrderComparator());

    	MoreGamesGridAdapter adapter = new MoreGamesGridAdapter(this);
    	adapter.setAds(ads);

        GridView gridView = (GridView) findViewById(R.id.more_games_grid);
        gridView.setAdapter(adapter);
    	// The whole window is adjusted after the grid is attached, in addition to the per-tile
    	// adjustment in getView.
    	LayoutAdjuster.getInstance(this).adjust(this.getWindow().getDecorView());

    	AnalyticsHelper.logEvent("HsAdMoreListShow");
    }

	/**
	 * Does the same as pressing the back key.
	 */
	public void onBackButtonClick(View view) {
        onBackPressed();
    }
}
