/*
 * Reads and writes the game's persisted flags and counters as typed getter and setter pairs over
 * Android SharedPreferences. Each call fetches the preferences again, and each write uses apply,
 * which updates the in-memory values at once and saves to disk in the background. A read right
 * after a write therefore sees the new value. SoundPlayer and VibrationUtil query the sound and
 * vibrate flags before every play, so toggling them takes effect immediately. Several getters and
 * setters log their value when DebugLog is enabled.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mimetra.util.DebugLog;
import com.mimetra.util.PreferenceUtil;

/**
 * Most settings use the package-named private file. The guessed count and rate index use the store
 * from PreferenceUtil.getPrefs instead.
 */
public class SettingsUtil {

	public static boolean isVibrateEnabled(Context ctx) {
		// Vibration stays off until it is set.
		boolean defaultValue = false;
		SharedPreferences prefs = ctx.getSharedPreferences(
                ctx.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("vibrate_enable", defaultValue);
	}
	
	public static void setVibrateEnabled(Context ctx,
                                         boolean prefValue) {
		SharedPreferences prefs = ctx.getSharedPreferences(
                ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("vibrate_enable", prefValue).apply();
	}
	
	public static boolean isSoundEnabled(Context ctx) {
		// Sound stays on until it is turned off.
		boolean defaultValue = true;
		SharedPreferences prefs = ctx.getSharedPreferences(
                ctx.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("sound_enable", defaultValue);
	}
	
	public static void setSoundEnabled(Context ctx,
                                       boolean prefValue) {
		SharedPreferences prefs = ctx.getSharedPreferences(
                ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("sound_enable", prefValue).apply();
	}

	public static int getMaxStageCount(Context ctx) {
		// Reads 0 until a stage count has been saved.
		int defaultValue = 0;
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		int ret = prefs.getInt("max_stage_count", defaultValue);
		if (DebugLog.enabled) {
			DebugLog.debug("SettingsUtil", "get max_stage_count : " + ret);
		}

		return ret;
	}

	public static void setMaxStageCount(Context ctx, int value) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putInt("max_stage_count", value).apply();

        if (DebugLog.enabled) {
            DebugLog.debug("SettingsUtil", "set max_stage_count: " + value);
        }
	}

	public static String getActivationType(Context ctx) {

		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		// Returns null when no type has ever been stored, but an empty string after
		// resetActivation.
		String ret = prefs.getString("activation_type", null);
		if (DebugLog.enabled) {
			DebugLog.debug("SettingsUtil", "get activation_type : " + ret);
		}

		return ret;
	}

	public static void setActivationType(Context ctx, String type) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putString("activation_type", type).apply();

        if (DebugLog.enabled) {
            DebugLog.debug("SettingsUtil", "set activation_type: " + type);
        }
	}

	public static long getActivationTime(Context ctx) {

		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		// Reads 0 when no time has been stored, which is also the value resetActivation writes.
		long ret = prefs.getLong("activation_time", 0);
		if (DebugLog.enabled) {
			DebugLog.debug("SettingsUtil", "get activation_time : " + ret);
		}
		return ret;
	}

	public static void setActivationTime(Context ctx, long milliseconds) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putLong("activation_time", milliseconds).apply();

        if (DebugLog.enabled) {
            DebugLog.debug("SettingsUtil", "set activation_time: " + milliseconds);
        }
	}

	public static void resetActivation(Context ctx) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		// These are two separate edits, each applied on its own; the type becomes an empty string
		// rather than being removed.
		prefs.edit().putLong("activation_time", 0).apply();
		prefs.edit().putString("activation_type", "").apply();
	}

	/**
	 * Each rating, follow, share and download flag reads false until its setter stores true.
	 */
	public static boolean isGameRated(Context ctx) {
		boolean defaultValue = false;
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("game_rated", defaultValue);
	}

	public static void setGameRated(Context ctx,
                                    boolean prefValue) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("game_rated", prefValue).apply();
	}

	public static boolean isTwitterFollowed(Context ctx) {
		boolean defaultValue = false;
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("twitter_followed", defaultValue);
	}

	public static void setTwitterFollowed(Context ctx,
                                          boolean prefValue) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("twitter_followed", prefValue).apply();
	}

	public static boolean isFbShared(Context ctx) {
		boolean defaultValue = false;
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		// fb_shared and fb_shared_real are independent keys, so setting one does not change the
		// other.
		return prefs.getBoolean("fb_shared", defaultValue);
	}
	
	public static void setFbShared(Context ctx, boolean prefValue) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("fb_shared", prefValue).apply();
	}
	
	public static boolean isFbSharedReal(Context ctx) {
		boolean defaultValue = false;
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("fb_shared_real", defaultValue);
	}
	
	public static void setFbSharedReal(Context ctx,
                                       boolean prefValue) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("fb_shared_real", prefValue).apply();
	}


	public static boolean isGameDownloaded(Context ctx) {
		boolean defaultValue = false;
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		return prefs.getBoolean("game_downloaded", defaultValue);
	}

	public static void setGameDownloaded(Context ctx,
                                         boolean flag) {
		final SharedPreferences prefs = ctx.getSharedPreferences(
				ctx.getPackageName(), Context.MODE_PRIVATE);
		prefs.edit().putBoolean("game_downloaded", flag).apply();
	}


	/**
	 * Reads the count, adds one and writes it back. Because apply updates memory at once, calls
	 * made one after another each see the previous increment.
	 */
	public static void incrementGuessedLogoCount(Context ctx) {
		SharedPreferences prefs = getPreferences(ctx);
		int count = prefs.getInt("guessed_logo_count", 0);
		++count;
		prefs.edit().putInt("guessed_logo_count", count).apply();
	}

	public static int getGuessedLogoCount(Context ctx) {
		int count = getPreferences(ctx)
                .getInt("guessed_logo_count", 0);
		if (DebugLog.enabled) {
			DebugLog.debug("SettingsUtil", "Guessed logo count: " + count);
		}
		return count;
	}

	/**
	 * Overwrites the counter outright; passing 0, for example, restarts the count.
	 */
	public static void setGuessedLogoCount(Context ctx, int count) {
		SharedPreferences prefs = getPreferences(ctx);
		prefs.edit().putInt("guessed_logo_count", count).apply();
	}

	/**
	 * Stores the current guessed count under request_rate_logo_index. Nothing in this class reads
	 * that key back.
	 */
	public static void saveRequestRateLogoIndex(Context ctx) {
		SharedPreferences prefs = getPreferences(ctx);
		int count = prefs.getInt("guessed_logo_count", 0);
		prefs.edit().putInt("request_rate_logo_index", count).apply();
	}

	/**
	 * Every guessed-count and rate-index method goes through this method, so changing the store
	 * here moves all of them together.
	 */
	public static SharedPreferences getPreferences(Context ctx) {
		return PreferenceUtil.getPrefs(ctx);
	}

	
	
}
