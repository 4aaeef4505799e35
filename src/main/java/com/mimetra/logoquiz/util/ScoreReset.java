/*
 * Sets total_score to 0 in the package-named private preferences, with the write applied
 * asynchronously.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;

public class ScoreReset {

    public static void resetTotalScore(Context ctx)
    {
        ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE)
                .edit().putInt("total_score", 0).apply();
    }
}
