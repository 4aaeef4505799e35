/*
 * Fills the database with 14 logos over three stages, opens the stage picker, and checks the
 * totals, each stage cell, and what tapping a locked or an unlocked stage does.
 */
package com.mimetra.logoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LogoStageActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Casts the found view, so a wrong id fails with a ClassCastException or a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void stagesShowTheirProgressAndOpenOnlyWhenUnlocked() {
        // 10 of 14 guessed in the whole game, 2 of them in stage 2: stage 2 opens, stage 3 does not
        for (int id = 1; id <= 10; id++) {
            // Ids 1 to 10 go into stage 1, and ids 1 to 8 are guessed, giving 8 of 10.
            TestData.logo(app, id, "Brand " + id, 1, id <= 8);
        }
        for (int id = 11; id <= 13; id++) {
            // Ids 11 to 13 go into stage 2, and 11 and 12 are guessed, giving 2 of 3; the game
            // total is 8 + 2 = 10 guessed.
            TestData.logo(app, id, "Brand " + id, 2, id <= 12);
        }
        TestData.logo(app, 14, "Brand 14", 3, false);

        Activity activity = Robolectric.buildActivity(LogoStageActivity.class).setup().get();
        // Runs posted main-thread work so the texts are final before they are read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // Each logo scores 100, so 10 guessed give 1000; the stage scores of 800 and 200 come out
        // the same way.
        assertEquals("1000", text(root, R.id.win_score));
        assertEquals("10/14", text(root, R.id.total_logos));
        assertEquals("10/14", text(root, R.id.text_logo_states));

        GridView grid = activity.findViewById(R.id.logo_stage_grid);
        assertEquals(3, grid.getChildCount());
        // Unlock conditions count guessed logos over the whole game: 10 meets stage 2's threshold
        // of 10 but not stage 3's threshold of 20.
        String[] expected = {"Stage 1|Score 800|Logos 8 / 10|Open from the start|open",
                "Stage 2|Score 200|Logos 2 / 3|Guess 10 logos to unlock|open",
                "Stage 3|Score 0|Logos 0 / 1|Guess 20 logos to unlock|locked"};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(expected[i], text(cell, R.id.stage_textview) + "|" + text(cell, R.id.stage_score_text) + "|"
                    + text(cell, R.id.stage_logo_text) + "|" + text(cell, R.id.stage_condition_text) + "|"
                    + (cell.findViewById(R.id.stage_lock_image).getVisibility() == View.VISIBLE ? "locked" : "open"));
        }

        // Tapping the locked stage 3 only shows its condition as a toast and starts nothing.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertEquals("Guess 20 logos to unlock", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogoListActivity.class.getName(), started.getComponent().getClassName());
        // The stage number reaches the logo list through the "stage" extra.
        assertEquals(2, started.getIntExtra("stage", -1));
    }
}
