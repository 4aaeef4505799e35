/*
 * Checks the reward for installing a promoted app that was started from the more-games screen; the
 * reward is paid when MainActivity resumes. setUp writes two promoted apps and starts the main
 * screen. sendToStore stops the main screen, opens MoreGamesActivity and taps Install on the given
 * grid rows, and each tapped app stays pending until the package manager reports it installed. A
 * first install pays 6 hints, a reinstall after removal pays 1, and a return with nothing newly
 * installed pays none; the count starts at 7.
 */
package com.mimetra.logoquiz;

import android.content.Context;
import android.widget.GridView;

import com.mimetra.ad.view.MoreGamesActivity;
import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InstallRewardTest extends AppTest {

    private static final String APP = "com.example.alpha";
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Sorted by order, Alpha fills grid row 0 and Beta fills row 1.
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "promo_apps.json"))) {
            out.write("[{'name':'Alpha Game','description':'d','packageName':'" + APP + "','order':1},"
                    + "{'name':'Beta Game','description':'d','packageName':'com.example.beta','order':2}]");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private int hints() {
        return new HintManager(main.get()).getHintCount(DataManager.getInstance(context).getDatabase());
    }

    /** From the game to the more-games screen, Install tapped on the given rows: their store pages open. */
    private ActivityController<MoreGamesActivity> sendToStore(int... rows) {
        main.pause().stop();
        ActivityController<MoreGamesActivity> games = Robolectric.buildActivity(MoreGamesActivity.class).setup();
        // Runs queued main-thread work so the grid has rows to tap.
        ShadowLooper.idleMainLooper();
        for (int row : rows) {
            ((GridView) games.get().findViewById(com.mimetra.R.id.more_games_grid)).getChildAt(row)
                    .findViewById(com.mimetra.R.id.button_download).performClick();
        }
        // The more-games screen is stopped, as it would be while the store page covers it.
        games.pause().stop();
        return games;
    }

    /** Install tapped on the first row, and the app installs. */
    private ActivityController<MoreGamesActivity> installFromMoreGames() {
        ActivityController<MoreGamesActivity> games = sendToStore(0);
        install(APP);
        return games;
    }

    @Test
    public void installedPromotedAppPaysSixHintsThenOne() {
        // 7 is the count before any reward.
        assertEquals(7, hints());

        installFromMoreGames();
        main.restart().resume();
        assertEquals(13, hints());
        assertEquals("You have been awarded 6 hints for installing Alpha Game", ShadowToast.getTextOfLatestToast());

        // Coming back again pays nothing more.
        ShadowToast.reset();
        // A plain stop and resume with no new install must neither pay nor toast.
        main.pause().stop().restart().resume();
        assertEquals(13, hints());
        assertEquals(0, ShadowToast.shownToastCount());

        // Removed, then installed again from the more-games screen: 1 hint.
        shadowOf(context.getPackageManager()).removePackage(APP);
        installFromMoreGames();
        main.restart().resume();
        assertEquals(14, hints());
        assertEquals("You have been awarded only 1 hints, since it's not the first time installing Alpha Game",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardIsPaidWhenThePlayerComesBackThroughTheMoreGamesScreen() {
        ActivityController<MoreGamesActivity> games = installFromMoreGames();
        // Back from the store the more-games screen shows first, then the game behind it.
        games.restart().resume().pause().stop().destroy();
        main.restart().resume();
        // 13 = 7 + 6: the reward is still paid on the main screen's resume, even though the
        // more-games screen resumed and was destroyed first.
        assertEquals(13, hints());
    }

    @Test
    public void everyAppSentToTheStoreStaysPendingUntilItIsInstalled() {
        // Both rows are sent to the store, but only Alpha installs before the first return, so
        // only 6 is paid and Beta stays pending.
        sendToStore(0, 1);
        install(APP);
        main.restart().resume();
        assertEquals(13, hints());

        main.pause().stop();
        install("com.example.beta");
        main.restart().resume();
        // 19 = 13 + 6, paid on a later return once Beta installs.
        assertEquals(19, hints());
        assertEquals("You have been awarded 6 hints for installing Beta Game", ShadowToast.getTextOfLatestToast());
    }
}
