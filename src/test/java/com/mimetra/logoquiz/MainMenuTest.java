/*
 * Robolectric tests of the main menu. They cover each button's target screen or intent, the
 * leaderboard dialog and the score it submits, the exit question on back, and the ad containers.
 * Each screen comes from main(), which runs a fresh MainActivity through setup(). The click and
 * assertFeedbackMail helpers are inherited from AppTest.
 */
package com.mimetra.logoquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetra.logoquiz.view.StoreDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTest {

    private static Activity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Reads the most recent alert dialog's message; it throws if no dialog has been shown.
     */
    private static String latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void menuButtonsOpenTheirScreensAndActions() throws Exception {
        Activity main = main();

        assertEquals(LogoStageActivity.class.getName(), click(main, R.id.btnStart).getComponent().getClassName());
        assertEquals(OptionActivity.class.getName(), click(main, R.id.btnOption).getComponent().getClassName());
        assertEquals(FreeHintActivity.class.getName(), click(main, R.id.btn_get_free_hint).getComponent().getClassName());

        main.findViewById(R.id.btnStore).performClick();
        // The store is started for a result, and request code 3 is what the menu uses for it.
        ShadowActivity.IntentForResult store = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(StoreDialogActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(3, store.requestCode);

        main.findViewById(R.id.btnInfo).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.getString(R.string.info_content), latestDialogMessage());

        assertFeedbackMail(main, click(main, R.id.btnMail));

        Intent share = click(main, R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.app_short_desc), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leaderboardSubmitsTheWholeGameScoreOnlyWhenBetter() {
        Activity main = main();
        TestData.logo(main, 1, "Alpha", 1, true);
        TestData.logo(main, 2, "Beta", 1, false);
        TestData.logo(main, 3, "Gamma", 2, true);
        TestData.logo(main, 4, "Delta", 2, true);
        // a lowered score counts as it is; a guessed but disabled logo does not count
        TestData.db(main).execSQL("update logos set score=40 where _id=3");
        TestData.db(main).execSQL("update logos set enable=0 where _id=4");

        main.findViewById(R.id.btnLeaderboard).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // "1. 140" is the board's single row: rank 1 with the whole-game score.
        assertEquals("1. 140", latestDialogMessage());
        first.dismiss();

        // Opening the board again, with the same score, still shows one row of 140, because a
        // score that is not better is not submitted again.
        main.findViewById(R.id.btnLeaderboard).performClick();
        assertEquals("1. 140", latestDialogMessage());

        // The game started again in the same process: the board shows on the new main menu.
        Activity again = main();
        again.findViewById(R.id.btnLeaderboard).performClick();
        // The dialog's context wraps the new main screen, so the board is shown on the screen that
        // opened it and not on the earlier one.
        assertSame(again, ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext());
        assertEquals("1. 140", latestDialogMessage());
    }

    @Test
    public void backAsksAndExitsOnlyOnYes() {
        Activity main = main();

        main.onBackPressed();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());
        // The negative answer is followed by an idle looper so that any posted finish would
        // already have run before isFinishing is checked.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    // Job 18: the banner stand-in goes into each ad-enabled screen's container once; the house ad
    // image shows on the main screen only.
    @Test
    public void bannerInAdScreensAndHouseAdOnMainOnly() {
        Activity main = main();
        Activity options = Robolectric.buildActivity(OptionActivity.class).setup().get();

        // Both ad-enabled screens must show a visible adsBottom container holding exactly one "Ad"
        // text view.
        for (Activity screen : new Activity[]{main, options}) {
            ViewGroup ads = screen.findViewById(R.id.adsBottom);
            assertEquals(View.VISIBLE, ads.getVisibility());
            assertEquals(1, ads.getChildCount());
            assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.houseAdImgView).getVisibility());
        // The options screen has a house ad view but hides it as GONE.
        assertEquals(View.GONE, options.findViewById(R.id.houseAdImgView).getVisibility());
    }
}
