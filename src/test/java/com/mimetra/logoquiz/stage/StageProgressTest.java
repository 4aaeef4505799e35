/*
 * Sets the guessed-logo count through SettingsUtil and checks both StageProgress queries against
 * it: isStageLocked compares the count with a stage's threshold, and findStageForCount names a
 * stage only when the count equals a threshold exactly.
 */
package com.mimetra.logoquiz.stage;

import android.content.Context;

import com.mimetra.logoquiz.AppTest;
import com.mimetra.logoquiz.util.SettingsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class StageProgressTest extends AppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void guessed(int count) {
        SettingsUtil.setGuessedLogoCount(ctx, count);
    }

    @Test
    public void aStageIsLockedWhileFewerLogosAreGuessedThanItsThreshold() {
        guessed(0);
        assertFalse(StageProgress.isStageLocked(ctx, 1));
        assertTrue(StageProgress.isStageLocked(ctx, 2));
        guessed(19);
        assertFalse(StageProgress.isStageLocked(ctx, 2));
        assertTrue(StageProgress.isStageLocked(ctx, 3));
        guessed(20);
        assertFalse(StageProgress.isStageLocked(ctx, 3));
    }

    @Test
    public void onlyACountEqualToAThresholdNamesTheStageItOpens() {
        // Each pair is a count and its expected stage; 31 and 0 match no threshold and give -1,
        // even though stage 1 is open at 0.
        int[][] countAndStage = {{10, 1}, {30, 3}, {31, -1}, {0, -1}, {560, 27}};
        for (int[] c : countAndStage) {
            guessed(c[0]);
            assertEquals("count " + c[0], c[1], StageProgress.findStageForCount(ctx));
        }
    }
}
