/*
 * Checks a stage's logo list: the header texts, a grid of only that stage's logos with a check
 * mark on solved ones, and the two results the list handles. Picking a logo starts the guess
 * screen for a result with request code 1. When that result carries the logo id and the database
 * marks the logo solved, the list refreshes the mark and the solved count. The hints button starts
 * the store with request code 3, and the store's result refreshes the hint label from the
 * database.
 */
package com.mimetra.logoquiz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.view.StoreDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LogoListActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static String text(LogoListActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View check(GridView grid, int position) {
        return grid.getChildAt(position).findViewById(R.id.logo_check_view);
    }

    @Test
    public void aStagesLogosOpenTheGuessScreenAndASolvedResultMarksThem() {
        // Three logos are in stage 2, one of them solved; logo 4 is in stage 1 and must not
        // appear.
        TestData.logo(app, 1, "One", 2, true);
        TestData.logo(app, 2, "Two", 2, false);
        TestData.logo(app, 3, "Three", 2, false);
        TestData.logo(app, 4, "Four", 1, true);
        Intent start = new Intent(app, LogoListActivity.class).putExtra("stage", 2);
        LogoListActivity activity = Robolectric.buildActivity(LogoListActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals("Stage 2", text(activity, R.id.text_stage_no));
        assertEquals("100", text(activity, R.id.win_score));
        assertEquals("1/3", text(activity, R.id.total_logos));
        assertEquals("2 Hints", text(activity, R.id.btn_show_hints_store));
        GridView grid = activity.findViewById(R.id.logo_list_grid);
        assertEquals(3, grid.getChildCount());
        // Grid order is taken from activity.logos rather than assumed, and unsolved ends as the
        // last unsolved position.
        int unsolved = -1;
        for (int i = 0; i < 3; i++) {
            int id = activity.logos.get(i).id;
            assertEquals(id == 1 ? View.VISIBLE : View.GONE, check(grid, i).getVisibility());
            unsolved = id == 1 ? unsolved : i;
        }

        grid.performItemClick(grid.getChildAt(unsolved), unsolved, 0);
        IntentForResult guess = shadow.getNextStartedActivityForResult();
        assertEquals(1, guess.requestCode);
        assertEquals(LogoPreviewActivity.class.getName(), guess.intent.getComponent().getClassName());
        int logoId = guess.intent.getIntExtra("_id", -1);
        assertEquals(activity.logos.get(unsolved).id, logoId);

        // The test marks the logo solved itself; the list only re-reads the database when the
        // result arrives.
        TestData.db(activity).execSQL("update logos set guess=1 where _id=" + logoId);
        shadow.receiveResult(guess.intent, 1, new Intent().putExtra("_id", logoId));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, check(grid, unsolved).getVisibility());
        assertEquals("2/3", text(activity, R.id.total_logos));

        activity.findViewById(R.id.btn_show_hints_store).performClick();
        IntentForResult store = shadow.getNextStartedActivityForResult();
        assertEquals(3, store.requestCode);
        assertEquals(StoreDialogActivity.class.getName(), store.intent.getComponent().getClassName());
        // Hints are added directly to the database before the store returns, so 2 + 3 shows as "5
        // Hints" once the result arrives.
        new HintManager(activity).addHints(TestData.db(activity), 3);
        shadow.receiveResult(store.intent, 1, null);
        assertEquals("5 Hints", text(activity, R.id.btn_show_hints_store));
    }
}
