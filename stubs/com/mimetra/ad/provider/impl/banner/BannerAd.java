// Stand-in for the ad network's banner: a plain placeholder view.
package com.mimetra.ad.provider.impl.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mimetra.ad.provider.BannerAdProvider;

public class BannerAd implements BannerAdProvider {

	private static final BannerAd INSTANCE = new BannerAd();

	private BannerAd() {
	}

	public static BannerAd get() {
		return INSTANCE;
	}

	/**
	 * A TextView reading "Ad", dark text centred on a light background, about 50dp high. The
	 * caller sets the layout params.
	 */
	@Override
	public View createView(Context context) {
		TextView view = new TextView(context);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		view.setHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
		return view;
	}
}
