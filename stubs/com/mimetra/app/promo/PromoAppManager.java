// Stand-in for the promotion server's app list: read from a local file, promo_apps.json in the app's files dir.
package com.mimetra.app.promo;

import android.content.Context;

import com.mimetra.app.promo.model.PromoApp;
import com.mimetra.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PromoAppManager {

	private static final String TAG = "PromoAppManager";

	/** The file standing in for the server's answer: a JSON array of {name, description, packageName, order, highReward}. */
	static final String FILE_NAME = "promo_apps.json";

	private PromoAppManager() {
	}

	/**
	 * The promoted apps, never null: empty when the file is missing or malformed.
	 *
	 * @param includeInstalled keep apps that are already installed on this device
	 * @param highRewardOnly   keep only high-reward apps
	 * @param source           where the list is shown (1 is the more-games screen); only logged
	 * @param refresh          ask the server for a fresh list; no server here, so only logged
	 */
	public static ArrayList<PromoApp> getPromoApps(Context context, boolean includeInstalled,
			boolean highRewardOnly, int source, boolean refresh) {
		ArrayList<PromoApp> result = new ArrayList<PromoApp>();
		File file = new File(context.getFilesDir(), FILE_NAME);
		if (!file.isFile()) {
			if (DebugLog.enabled) {
				DebugLog.log(TAG, "no " + FILE_NAME + ", no promoted apps (source " + source + ")");
			}
			return result;
		}
		JSONArray array;
		try {
			array = new JSONArray(readUtf8(file));
		} catch (IOException e) {
			DebugLog.error(TAG, "cannot read " + file + ": " + e);
			return result;
		} catch (JSONException e) {
			DebugLog.error(TAG, "malformed " + file + ": " + e.getMessage());
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null || item.optString("packageName", "").length() == 0) {
				DebugLog.warn(TAG, "entry " + i + " of " + FILE_NAME + " has no packageName, skipped");
				continue;
			}
			PromoApp app = new PromoApp();
			app.name = item.optString("name", "");
			app.description = item.optString("description", "");
			app.packageName = item.optString("packageName");
			app.order = item.optInt("order", 0);
			app.highReward = item.optBoolean("highReward", false);
			if (!includeInstalled && app.isInstalled(context)) {
				continue;
			}
			if (highRewardOnly && !app.highReward) {
				continue;
			}
			result.add(app);
		}
		if (DebugLog.enabled) {
			DebugLog.log(TAG, result.size() + " promoted apps for source " + source + (refresh ? " (no server to refresh from)" : ""));
		}
		return result;
	}

	private static String readUtf8(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
