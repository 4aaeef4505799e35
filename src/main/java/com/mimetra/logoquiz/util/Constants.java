/*
 * Holds static identifiers and keys for outside services, plus a leaderboard id.
 */
package com.mimetra.logoquiz.util;

public class Constants {
	public static final int SWARM_APP_ID = 0;
	public static final String SWARM_APP_KEY = "YOUR_SWARM_APP_KEY";
	public static final String ADMOB_ID = "YOUR_ADMOB_ID";
	public static final int LEADERBOARD_ID = 1309;
}
