/*
 * Robolectric tests of the options screen. They cover the sound and vibration toggles with their
 * stored settings, the buttons that open the store, browser, mail, free hints and info, and the
 * reset question. playSome() lays down progress in the database, the shared preferences and the
 * settings. progress() renders all of that as one string, so one string comparison checks every
 * item. answerReset() opens the reset dialog and presses the given button.
 */
package com.mimetra.logoquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.RateHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OptionActivityTest extends AppTest {

    private static Activity options() {
        return Robolectric.buildActivity(OptionActivity.class).setup().get();
    }

    private static String label(Activity activity, int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void soundAndVibrationTogglesSwitchLabelAndSetting() {
        Activity options = options();
        // A fresh install starts with sound on and vibration off.
        assertEquals(options.getString(R.string.sound_on), label(options, R.id.btn_sound));
        assertEquals(options.getString(R.string.vibrate_off), label(options, R.id.btn_vibrate));

        options.findViewById(R.id.btn_sound).performClick();
        options.findViewById(R.id.btn_vibrate).performClick();
        assertEquals(options.getString(R.string.sound_off), label(options, R.id.btn_sound));
        assertFalse(SettingsUtil.isSoundEnabled(options));
        assertEquals(options.getString(R.string.vibrate_on), label(options, R.id.btn_vibrate));
        assertTrue(SettingsUtil.isVibrateEnabled(options));

        // a new options screen shows the stored settings
        Activity again = options();
        // A newly built screen takes its labels from the stored settings, not from the first
        // screen.
        assertEquals(options.getString(R.string.sound_off), label(again, R.id.btn_sound));
        assertEquals(options.getString(R.string.vibrate_on), label(again, R.id.btn_vibrate));

        // Toggling both once more returns the labels and the settings to their defaults.
        again.findViewById(R.id.btn_sound).performClick();
        again.findViewById(R.id.btn_vibrate).performClick();
        assertEquals(options.getString(R.string.sound_on), label(again, R.id.btn_sound));
        assertTrue(SettingsUtil.isSoundEnabled(again));
        assertEquals(options.getString(R.string.vibrate_off), label(again, R.id.btn_vibrate));
        assertFalse(SettingsUtil.isVibrateEnabled(again));
    }

    @Test
    public void buttonsOpenStoreBrowserMailFreeHintsAndInfo() throws Exception {
        Activity options = options();

        // The rate button marks the game as rated at the moment it opens the store page.
        assertFalse(RateHelper.isRated(options));
        Intent rate = click(options, R.id.btn_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.mimetra.logoquiz", rate.getDataString());
        assertTrue(RateHelper.isRated(options));

        Intent privacy = click(options, R.id.btn_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(options.getString(R.string.privacy_policy_url), privacy.getDataString());

        assertFeedbackMail(options, click(options, R.id.btn_feedback));

        assertEquals(FreeHintActivity.class.getName(), click(options, R.id.btn_free_hint).getComponent().getClassName());

        options.findViewById(R.id.btn_info).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals(options.getString(R.string.info_content), shadowOf(info).getMessage().toString());
    }

    /** Progress that a reset takes back: a guessed logo with a lowered score, a used tip, hints, flags. */
    private static void playSome(Activity activity) {
        TestData.logo(activity, 1, "Alpha", 1, true);
        TestData.logo(activity, 2, "Beta", 2, true);
        // With no where clause, both guessed logos drop to a score of 40.
        TestData.db(activity).execSQL("update logos set score=40");
        // Adds tip number 1, with id 1, for logo 1.
        TestData.tip(activity, 1, 1, 1, "first tip");
        TestData.db(activity).execSQL("update hints set used=1");
        TestData.db(activity).execSQL("update hints_info set unlock_hint_count=9");
        // The total score lives in the preferences file named after the package; commit writes
        // synchronously, so progress() reads the new value.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE)
                .edit().putInt("total_score", 80).commit();
        SettingsUtil.setFbShared(activity, true);
        SettingsUtil.setFbSharedReal(activity, true);
        SettingsUtil.setGameDownloaded(activity, true);
        SettingsUtil.setGameRated(activity, true);
        SettingsUtil.setTwitterFollowed(activity, true);
        SettingsUtil.setActivationType(activity, "promo");
        SettingsUtil.setActivationTime(activity, 1234L);
        RateHelper.setRated(activity, true);
        SettingsUtil.setGuessedLogoCount(activity, 2);
    }

    /**
     * Logos are ordered by _id so the string is stable, and each logo renders as "logo id guess
     * score; ".
     */
    private static String progress(Activity a) {
        StringBuilder s = new StringBuilder();
        try (Cursor c = TestData.db(a).rawQuery("select _id, guess, score from logos order by _id", null)) {
            while (c.moveToNext()) {
                s.append("logo ").append(c.getInt(0)).append(' ').append(c.getInt(1)).append(' ').append(c.getInt(2)).append("; ");
            }
        }
        try (Cursor c = TestData.db(a).rawQuery("select used from hints", null)) {
            while (c.moveToNext()) {
                s.append("tip used ").append(c.getInt(0)).append("; ");
            }
        }
        try (Cursor c = TestData.db(a).rawQuery("select unlock_hint_count from hints_info", null)) {
            // Reads only the first hints_info row, so the table must hold at least one row.
            c.moveToFirst();
            s.append("hints ").append(c.getInt(0)).append("; ");
        }
        s.append("total ").append(a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE).getInt("total_score", 0))
                .append("; flags ").append(SettingsUtil.isFbShared(a)).append(SettingsUtil.isFbSharedReal(a))
                .append(SettingsUtil.isGameDownloaded(a)).append(SettingsUtil.isGameRated(a))
                .append(SettingsUtil.isTwitterFollowed(a)).append(RateHelper.isRated(a))
                .append(" activation ").append(SettingsUtil.getActivationType(a)).append(' ').append(SettingsUtil.getActivationTime(a))
                .append("; guessed ").append(SettingsUtil.getGuessedLogoCount(a))
                .append("; prefs ").append(PreferenceUtil.getPrefs(a).getAll().keySet());
        return s.toString();
    }

    private static void answerReset(Activity options, int button) {
        options.findViewById(R.id.btn_reset).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(options.getString(R.string.reset_dialog_content), shadowOf(question).getMessage().toString());
        // Idles the looper so the work started by the answer has finished before progress is read.
        question.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resetOnNoKeepsEverything() {
        Activity options = options();
        playSome(options);
        String before = progress(options);

        answerReset(options, AlertDialog.BUTTON_NEGATIVE);
        // On No, every logo, tip, hint count, score, flag and preference stays the same as before.
        assertEquals(before, progress(options));
    }

    @Test
    public void resetOnYesPutsProgressBack() {
        Activity options = options();
        playSome(options);

        answerReset(options, AlertDialog.BUTTON_POSITIVE);
        // Yes undoes everything that playSome set: both logos return to unguessed at score 100,
        // the tip to unused, the hints to 2, the total to 0, all six flags to false, the
        // activation time to 0, the guessed count to 0, and PreferenceUtil's preferences to empty.
        assertEquals("logo 1 0 100; logo 2 0 100; tip used 0; hints 2; total 0; "
                + "flags falsefalsefalsefalsefalsefalse activation  0; guessed 0; prefs []", progress(options));
    }
}
