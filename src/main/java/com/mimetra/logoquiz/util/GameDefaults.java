/*
 * When applyDefaults is called, fills the option flags, timing, score limits and key inherited
 * from SettingsProvider with this game's fixed defaults. The context argument is not used.
 */
package com.mimetra.logoquiz.util;

import android.content.Context;

import com.mimetra.app.SettingsProvider;

public class GameDefaults extends SettingsProvider {

    @Override
    public void applyDefaults(Context ctx)
    {
        optionOne = false;
        optionTwo = false;
        optionThree = false;
        optionFour = false;
        optionFive = false;
        optionSix = false;
        optionSeven = true;
        optionEight = true;
        optionNine = true;
        optionTen = true;
        optionEleven = false;
        optionTwelve = true;
        optionThirteen = true;
        optionFourteen = false;
        optionFifteen = true;
        optionSixteen = false;
        optionSeventeen = false;
        optionEighteen = false;
        optionNineteen = false;
        optionTwenty = false;
        optionTwentyOne = false;
        optionTwentyTwo = false;
        optionTwentyThree = false;
        optionTwentyFour = false;
        optionTwentyFive = true;

        // A round lasts 120 seconds, which is two minutes. Play starts at score 0 and level 0, and
        // the score ceiling is 100000.
        durationSeconds = 120;
        maxScore = 100000;
        startScore = 0;
        startLevel = 0;

        secretKey = "LqFun_1";
    }
}
