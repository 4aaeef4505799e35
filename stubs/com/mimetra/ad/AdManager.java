// Stand-in for the ad library's manager: one instance holding the current ad configuration.
package com.mimetra.ad;

import com.mimetra.app.ad.config.AdConfig;

public class AdManager {

	private static AdManager instance;

	private final AdConfig config = new AdConfig();

	private AdManager() {
	}

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public AdConfig getConfig() {
		return config;
	}
}
