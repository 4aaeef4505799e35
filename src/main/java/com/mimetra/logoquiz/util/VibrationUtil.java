/*
 * Vibrates the device, for a single duration in milliseconds or with a pattern, only while the
 * vibrate setting is on.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrationUtil {

	public static void vibratePattern(Context ctx, long[] pattern, int repeat) {
		if (SettingsUtil.isVibrateEnabled(ctx)) {
			Vibrator vibrator = (Vibrator) ctx
					.getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat of -1 plays the pattern once; any other value is the index in the pattern
			// to loop from.
			vibrator.vibrate(pattern, repeat);
		}
	}
	
	public static void vibrate(Context ctx, long milliseconds) {
		if (SettingsUtil.isVibrateEnabled(ctx)) {
			Vibrator vibrator = (Vibrator) ctx
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);		
		}				
	}
}
