// Stand-in for the promotion server's icon cache: a plain one-colour placeholder icon per app.
package com.mimetra.app.promo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mimetra.app.promo.model.PromoApp;

import java.util.HashMap;
import java.util.Map;

public class PromoIconCache {

	private static final int ICON_SIZE = 96;

	private static PromoIconCache instance;

	private final Map<String, Bitmap> icons = new HashMap<String, Bitmap>();

	private PromoIconCache() {
	}

	public static synchronized PromoIconCache getInstance() {
		if (instance == null) {
			instance = new PromoIconCache();
		}
		return instance;
	}

	/** A 96x96 solid-colour placeholder, made once per package. */
	public synchronized Bitmap getIcon(Activity activity, PromoApp app, String source) {
		Bitmap icon = icons.get(app.packageName);
		if (icon == null) {
			icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
			icon.eraseColor(Color.rgb(0xB0, 0xBE, 0xC5));
			icons.put(app.packageName, icon);
		}
		return icon;
	}
}
