// Stand-in for the promotion server's app record: one promoted app as the server would describe it.
package com.mimetra.app.promo.model;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Comparator;

public class PromoApp {

	public String name;
	public String description;
	public String packageName;
	public int order;
	public boolean highReward;

	public String getId() {
		return packageName;
	}

	public boolean isInstalled(Context ctx) {
		if (packageName == null) {
			return false;
		}
		try {
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isHighReward() {
		return highReward;
	}

	/** Ascending order. */
	public static class OrderComparator implements Comparator<PromoApp> {
		@Override
		public int compare(PromoApp a, PromoApp b) {
			return a.order < b.order ? -1 : (a.order == b.order ? 0 : 1);
		}
	}
}
