/*
 * Builds the rows of a promoted-apps list offered as a way to earn hints. createHintViews fetches
 * promo apps from PromoAppManager, using the application context held by the base class. It sorts
 * them with PromoApp.OrderComparator and inflates one row per app, filled with the app's icon,
 * name and description. Each row's download button opens the app's store page and then reports the
 * click to RateAppHelper.
 */
package com.mimetra.logoquiz.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.app.promo.PromoAppLinkHandler;
import com.mimetra.app.promo.PromoAppManager;
import com.mimetra.app.promo.PromoIconCache;
import com.mimetra.app.promo.model.PromoApp;
import com.mimetra.logoquiz.R;
import com.mimetra.util.RateAppHelper;

import java.util.ArrayList;
import java.util.Collections;

public class ExtraHintManager extends HintManager {
	private com.mimetra.logoquiz.database.HintManager hintStore;

	public ExtraHintManager(Activity activity) {
		super(activity);
		hintStore = new com.mimetra.logoquiz.database.HintManager(activity);
	}

	/**
	 * A row per promoted app that is not installed yet, in promotion order. Install records the
	 * app for the install reward and opens its store page.
	 */
	@Override
	public ArrayList<View> createHintViews(final Activity activity) {
		ArrayList<View> views = new ArrayList<View>();
		ArrayList<PromoApp> apps = PromoAppManager.getPromoApps(context, false, false, 2, false);
		// The list is sorted in place before inflating, so row order follows the comparator rather
		// than the order PromoAppManager returned.
		Collections.sort(apps, new PromoApp.OrderComparator());
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (final PromoApp app : apps) {
			// Inflated with no parent, so the row is not attached to any view here.
			View row = inflater.inflate(R.layout.widget_moregames_list_item, null);
			((ImageView) row.findViewById(R.id.promo_app_icon))
					.setImageBitmap(PromoIconCache.getInstance().getIcon(activity, app, "ExtraHintManager.createHintViews"));
			((TextView) row.findViewById(R.id.promo_app_name)).setText(app.name);
			((TextView) row.findViewById(R.id.promo_app_words)).setText(app.description);
			row.findViewById(R.id.button_download).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PromoAppLinkHandler.openInStore(activity, app, 2);
					RateAppHelper.onPromoAppClicked(activity, 3, app);
				}
			});
			views.add(row);
		}
		return views;
	}
}
