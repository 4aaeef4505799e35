// Stand-in for the house-ad provider: always off, since there is no house-ad server here.
package com.mimetra.ad.provider.impl.house;

import android.content.Context;

import com.mimetra.ad.provider.HouseAdProvider;

public class HouseAd implements HouseAdProvider {

	private static final HouseAd INSTANCE = new HouseAd();

	private HouseAd() {
	}

	public static HouseAd get(Context context) {
		return INSTANCE;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
