package com.mimetra.setup;

import android.app.Activity;
import android.media.AudioManager;
import android.view.WindowManager;

public class ActivityTheme {

    /**
     * Full-screen window, volume keys on the music stream. Safe after setContentView; it
     * requests no window features.
     */
    public static void apply(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
