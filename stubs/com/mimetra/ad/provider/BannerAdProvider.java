// Stand-in for the ad network's banner provider type: something that makes a banner view.
package com.mimetra.ad.provider;

import android.content.Context;
import android.view.View;

public interface BannerAdProvider {

	View createView(Context context);
}
