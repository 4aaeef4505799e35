/*
 * Exercises the free-hints screen, where each outside action (rate, like, share, follow, free
 * game, installing a promoted app) starts a page and pays hints when the player returns. One
 * controller per test drives the lifecycle: a click starts a page, awayFor pauses, advances the
 * main looper clock and resumes, and the reward is decided on that resume. Hint totals are read
 * straight from the database through HintManager, starting at 2 in these tests. An offline click
 * toasts and drops the pending reward, and a paid action's button stays hidden on later visits.
 */
package com.mimetra.logoquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Free hints (job 10): each action pays once when the player comes back after more than 7 s. */
public class FreeHintActivityTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built with setup(), so the screen is already resumed when each test starts clicking.
     */
    private final ActivityController<FreeHintActivity> controller =
            Robolectric.buildActivity(FreeHintActivity.class).setup();
    private final Activity screen = controller.get();

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * The player leaves for the started page and comes back after the given time. (Under
     * Robolectric the clock also moves about 15 ms inside onResume, so times keep clear of 7 s.)
     */
    private void awayFor(long millis) {
        controller.pause().stop();
        // Advancing the looper clock is what the screen sees as time away; pause and stop before
        // it, and restart and resume after it, mirror leaving and coming back.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        controller.restart().resume();
    }

    private int hints() {
        // A new HintManager over the shared database reads the stored count rather than any value
        // shown on the screen.
        return new HintManager(screen).getHintCount(DataManager.getInstance(app).getDatabase());
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void actionsStartTheirPagesAndTheInfoDialogExplainsHints() {
        click(R.id.btn_rate_get_hint);
        // Both rate and free game open the app's own store page.
        assertEquals("market://details?id=com.mimetra.logoquiz", shadowOf(screen).getNextStartedActivity().getDataString());
        click(R.id.btn_fb_get_hint);
        assertEquals(app.getString(R.string.like_facebook_url), shadowOf(screen).getNextStartedActivity().getDataString());
        click(R.id.btn_share_fb_get_hint);
        // Share starts a chooser around an ACTION_SEND whose text is the share string followed by
        // the package name.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_content) + "com.mimetra.logoquiz", share.getStringExtra(Intent.EXTRA_TEXT));
        click(R.id.btn_twitter_get_hint);
        assertEquals(app.getString(R.string.follow_twitter_url), shadowOf(screen).getNextStartedActivity().getDataString());
        click(R.id.btn_game_get_hint);
        assertEquals("market://details?id=com.mimetra.logoquiz", shadowOf(screen).getNextStartedActivity().getDataString());

        click(R.id.btn_hint_info);
        ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.hint_info), info.getMessage().toString());
        assertEquals(app.getString(R.string.how_to_get_hint), info.getTitle().toString());
        // No apps to download here: the list's heading is hidden.
        assertEquals(View.GONE, visibility(R.id.text_download_app));
    }

    @Test
    public void rateIsPaidTenOnlyAfterMoreThanSevenSecondsAndOnlyOnce() {
        click(R.id.btn_rate_get_hint);
        // 6500 ms plus the roughly 15 ms spent in resume stays under 7 s, so nothing is paid and
        // the button remains.
        awayFor(6500);
        assertEquals(2, hints());
        assertEquals(View.VISIBLE, visibility(R.id.btn_rate_get_hint));

        click(R.id.btn_rate_get_hint);
        // 7500 ms passes the threshold: 2 + 10 = 12, the button hides and the label shows the new
        // count.
        awayFor(7500);
        assertEquals(12, hints());
        assertEquals(View.GONE, visibility(R.id.btn_rate_get_hint));
        assertEquals(app.getString(R.string.your_hints) + "12",
                ((TextView) screen.findViewById(R.id.text_your_hints)).getText().toString());

        // A further return with no new click pays nothing, because the reward was cleared once it
        // was paid.
        awayFor(10000);
        assertEquals(12, hints());
        // A later visit keeps the paid button hidden.
        Activity again = Robolectric.buildActivity(FreeHintActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.btn_rate_get_hint).getVisibility());
    }

    @Test
    public void likeShareFollowAndFreeGameEachPayFiveAndHideTheirButton() {
        int[] buttons = {R.id.btn_fb_get_hint, R.id.btn_share_fb_get_hint, R.id.btn_twitter_get_hint, R.id.btn_game_get_hint};
        // Starting from 2, each action adds 5, giving 7, 12, 17 and 22; rate is never clicked and
        // stays visible.
        int expected = 2;
        for (int id : buttons) {
            click(id);
            awayFor(8000);
            expected += 5;
            assertEquals(expected, hints());
            assertEquals(View.GONE, visibility(id));
        }
        assertEquals(View.VISIBLE, visibility(R.id.btn_rate_get_hint));
    }

    @Test
    public void offlineActionSaysSoStartsNothingAndDropsThePendingReward() {
        click(R.id.btn_rate_get_hint);
        // Drains the rate page's intent, so the later null check sees only what the offline click
        // started.
        shadowOf(screen).getNextStartedActivity();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        click(R.id.btn_twitter_get_hint);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The rate click made before going offline no longer pays, because the offline click
        // dropped that pending reward.
        awayFor(8000);
        assertEquals(2, hints());
        assertEquals(View.VISIBLE, visibility(R.id.btn_rate_get_hint));
    }

    @Test
    public void listsThePromotedAppsNotInstalledInOrderAndInstallPaysOnReturn() throws Exception {
        // Promoted apps are read from promo_apps.json in the files directory; they are written out
        // of order to check sorting by the order field.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), "promo_apps.json"))) {
            out.write("[{'name':'Gamma','packageName':'com.example.gamma','order':3},"
                    + "{'name':'Beta','packageName':'com.example.beta','order':2},"
                    + "{'name':'Alpha','description':'First','packageName':'com.example.alpha','order':1}]");
        }
        // Beta is installed before the screen opens, so it is left out of the list.
        install("com.example.beta");
        ActivityController<FreeHintActivity> free = Robolectric.buildActivity(FreeHintActivity.class).setup();
        ViewGroup list = free.get().findViewById(R.id.lyt_list_app_2_download);
        assertEquals(View.VISIBLE, free.get().findViewById(R.id.text_download_app).getVisibility());
        assertEquals(2, list.getChildCount());
        // Alpha (order 1) comes first and shows its description; Gamma has no description, so its
        // name is checked instead.
        assertEquals("First", ((TextView) list.getChildAt(0).findViewById(R.id.promo_app_words)).getText().toString());
        assertEquals("Gamma", ((TextView) list.getChildAt(1).findViewById(R.id.promo_app_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.button_download).performClick();
        assertEquals("market://details?id=com.example.alpha", shadowOf(free.get()).getNextStartedActivity().getDataString());
        // Installing Alpha while the screen is stopped makes the next resume pay 6 hints and
        // remove Alpha's row, leaving only Gamma.
        free.pause().stop();
        install("com.example.alpha");
        free.restart().resume();
        assertEquals(2 + 6, hints());
        assertEquals("You have been awarded 6 hints for installing Alpha", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getChildCount());
    }
}
