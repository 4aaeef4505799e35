/*
 * Drives the guess screen for one logo at a time and checks how an answer, a tip purchase or
 * leaving changes the database, the SettingsUtil counters and the dialogs shown. Each test seeds
 * logos and tips through TestData, opens the screen, types into the answer field and clicks, then
 * reads results back with SQL on the same database. The back button finishes the screen with a
 * result code that depends on the logo's state. Hints start at 2 in these tests.
 */
package com.mimetra.logoquiz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimetra.logoquiz.database.HintManager;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.view.StoreDialogActivity;
import com.mimetra.logoquiz.view.UnlockLevelDialog;
import com.mimetra.util.RateHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LogoPreviewActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each open call; the helpers act on the latest screen.
     */
    private LogoPreviewActivity activity;

    private void open(int logoId) {
        Intent intent = new Intent(app, LogoPreviewActivity.class).putExtra("_id", logoId).putExtra("stage", 1);
        activity = Robolectric.buildActivity(LogoPreviewActivity.class, intent).setup().get();
    }

    private void guess(String answer) {
        ((EditText) activity.findViewById(R.id.editTextLogo)).setText(answer);
        click(R.id.btn_check_guess);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private String text(int id) {
        return text(activity.findViewById(id));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String toast() {
        // Answer feedback uses a custom toast view, so its text is read from the tvToast child.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast));
    }

    private long query(String sql) {
        // Reads one number straight from the database the screen writes to.
        return DatabaseUtils.longForQuery(TestData.db(app), sql, null);
    }

    private int back() {
        // Asserts that the screen finishes on back, and returns its result code.
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultCode();
    }

    @Test
    public void anExactAnswerIsStoredCountedAndScoredWithAGiftOnEveryThirdLogo() {
        // The typed "coca-cola" is accepted for "Coca Cola", so neither case nor the hyphen in
        // place of a space is held against the answer.
        TestData.logo(app, 1, "Coca Cola|Coke", 1, false);
        TestData.logo(app, 2, "Two", 2, true);
        TestData.logo(app, 3, "Three", 2, true);
        open(1);
        guess("coca-cola");

        assertEquals(1, query("select guess from logos where _id=1"));
        assertEquals(1, SettingsUtil.getGuessedLogoCount(app));
        assertEquals(View.VISIBLE, visibility(R.id.correct_result_view));
        assertEquals("Score +100   Hints+1", text(R.id.tv_add_score_hint));
        assertEquals(2 + 1, new HintManager(activity).getHintCount(TestData.db(app)));
        // This first solve reaches neither threshold, so no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // Back after a solve returns 1.
        assertEquals(1, back());
    }

    @Test
    public void aThresholdUnlocksTheNextStageWith3HintsAndEvery26thAsksForARatingWhileUnrated() {
        TestData.logo(app, 1, "Nike", 1, false);
        TestData.logo(app, 2, "Puma", 1, false);
        TestData.logo(app, 3, "Fila", 1, false);
        SettingsUtil.setMaxStageCount(app, 3);
        // With 9 already solved this is the 10th solve, which unlocks stage 2 and adds 3 hints: 2
        // + 3 = 5.
        SettingsUtil.setGuessedLogoCount(app, 9);
        open(1);
        guess("Nike");
        assertEquals(2 + 3, new HintManager(activity).getHintCount(TestData.db(app)));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockLevelDialog && unlock.isShowing());
        assertEquals("Level 2 unlocked!", text(unlock.findViewById(R.id.unlock_level_title)));

        // The 26th solve while unrated shows the same dialog type in its rating form: the title is
        // hidden, and the rate prompt and button are shown.
        SettingsUtil.setGuessedLogoCount(app, 25);
        open(2);
        guess("puma");
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof UnlockLevelDialog && rate.isShowing());
        assertEquals(View.GONE, rate.findViewById(R.id.unlock_level_title).getVisibility());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.tv_rate_when_unlock_level).getVisibility());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.view_btn_to_rate).getVisibility());

        RateHelper.setRated(app, true);
        // Once the game is rated, the 52nd solve opens no new dialog, so the latest dialog is
        // still the rating one.
        SettingsUtil.setGuessedLogoCount(app, 51);
        open(3);
        guess("fila");
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongOrEmptyAnswerSaysSoAndLowersTheScoreDownTo10AndBackTellsTheState() {
        TestData.logo(app, 1, "Nike", 1, false);
        TestData.logo(app, 2, "Puma", 1, true);
        // The score starts at 12, so the floor of 10 is reached after two wrong guesses.
        TestData.db(app).execSQL("update logos set score=12 where _id=1");
        open(1);

        // "nikw" is one letter off; it gets the "Very close!" toast and still costs a point.
        guess("nikw");
        assertEquals("Very close!", toast());
        assertEquals(11, query("select score from logos where _id=1"));
        guess("zzzzzz");
        // A third wrong guess at 10 leaves the score at 10.
        guess("zzzzzz");
        assertEquals(10, query("select score from logos where _id=1"));
        // A blank answer is refused before it is checked, and the logo stays unsolved.
        guess(" ");
        assertEquals("Please type a name first.", toast());
        assertEquals(0, query("select guess from logos where _id=1"));
        // Back returns 2 on an unsolved logo and 3 on a logo that was already solved.
        assertEquals(2, back());

        open(2);
        assertEquals(3, back());
    }

    @Test
    public void buyingTheNextTipSpendsOneHintAndShowsItUntilAllAreBought() {
        TestData.logo(app, 1, "Nike", 1, false);
        TestData.tip(app, 11, 1, 1, "Sports");
        TestData.tip(app, 12, 1, 2, "Swoosh");
        TestData.db(app).execSQL("update hints set used=1 where _id=11");
        // Tip 11 is already used and one bought hint is recorded, so the panel opens showing tip
        // 1, with one of two tips unlocked.
        TestData.db(app).execSQL("update hints_info set buy_hint_count=1");
        open(1);

        click(R.id.btn_hints_count);
        assertEquals("Tip 1: Sports", text(R.id.text_hint_1));
        assertEquals(View.VISIBLE, visibility(R.id.text_hint_1));
        assertEquals(View.INVISIBLE, visibility(R.id.text_hint_2));
        assertEquals("Get hint (1 / 2)", text(R.id.btn_get_hint));

        // Buying tip 2 marks it used and is paid from buy_hint_count (1 to 0), while
        // unlock_hint_count stays at 2.
        click(R.id.btn_get_hint);
        assertEquals(View.VISIBLE, visibility(R.id.text_hint_2));
        assertEquals(1, query("select used from hints where _id=12"));
        assertEquals(0, query("select buy_hint_count from hints_info"));
        assertEquals(2, query("select unlock_hint_count from hints_info"));
        assertEquals("2 Hints", text(R.id.btn_hints_count));
        // Captured now and checked last, so the later assertions still run if the panel label is
        // what fails.
        String panelCount = text(R.id.text_total_hint);

        // With both tips used, a further purchase only toasts and spends nothing.
        click(R.id.btn_get_hint);
        assertEquals(app.getString(R.string.used_up_hint_this_logo), ShadowToast.getTextOfLatestToast());
        assertEquals(2, query("select unlock_hint_count from hints_info"));
        assertEquals("the panel's count after buying a tip", "Hints: 2", panelCount);
    }

    @Test
    public void aLogoWithoutTipsGetsTheToastAndSpendsNoHint() {
        TestData.logo(app, 1, "Nike", 1, false);
        open(1);
        click(R.id.btn_hints_count);
        click(R.id.btn_get_hint);
        assertEquals(app.getString(R.string.used_up_hint_this_logo), ShadowToast.getTextOfLatestToast());
        // The count stays at its starting 2.
        assertEquals(2, query("select unlock_hint_count from hints_info"));
    }

    @Test
    public void withNoHintsLeftBuyingATipOpensTheStore() {
        TestData.logo(app, 1, "Nike", 1, false);
        TestData.tip(app, 11, 1, 1, "Sports");
        // With no hints left, a purchase toasts, opens the store with request code 3, and leaves
        // the tip unused.
        TestData.db(app).execSQL("update hints_info set unlock_hint_count=0");
        open(1);
        click(R.id.btn_hints_count);
        click(R.id.btn_get_hint);

        assertEquals(app.getString(R.string.no_avaliable_hints_for_you), ShadowToast.getTextOfLatestToast());
        IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, store.requestCode);
        assertEquals(StoreDialogActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(0, query("select used from hints where _id=11"));
    }
}
