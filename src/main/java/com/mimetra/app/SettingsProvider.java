package com.mimetra.app;

import android.content.Context;

/**
 * Game settings that the app fills in applyDefaults; BillingHelper applies them once when it
 * starts.
 */
public abstract class SettingsProvider {
    public boolean optionOne, optionTwo, optionThree, optionFour, optionFive, optionSix, optionSeven,
            optionEight, optionNine, optionTen, optionEleven, optionTwelve, optionThirteen, optionFourteen,
            optionFifteen, optionSixteen, optionSeventeen, optionEighteen, optionNineteen, optionTwenty,
            optionTwentyOne, optionTwentyTwo, optionTwentyThree, optionTwentyFour, optionTwentyFive;

    public int durationSeconds;
    public int maxScore;
    public int startScore;
    public int startLevel;

    public String secretKey;

    public abstract void applyDefaults(Context ctx);
}
