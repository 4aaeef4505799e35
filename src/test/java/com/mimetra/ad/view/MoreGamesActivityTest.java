package com.mimetra.ad.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.logoquiz.AppTest;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.util.RateAppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MoreGamesActivityTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String row(View item) {
        assertNotNull(((ImageView) item.findViewById(R.id.promo_app_icon)).getDrawable());
        return ((TextView) item.findViewById(R.id.promo_app_name)).getText() + "/"
                + ((TextView) item.findViewById(R.id.promo_app_words)).getText() + "/"
                + ((TextView) item.findViewById(R.id.button_download)).getText() + "/"
                + (item.findViewById(R.id.layout_award_coins).getVisibility() == View.VISIBLE ? "coins" : "no coins");
    }

    @Test
    public void showsThePromotedAppsInOrderInstallsAndPlays() throws Exception {
        // The promotion server's answer, as the stand-in reads it, out of order.
        try (FileWriter out = new FileWriter(new File(context.getFilesDir(), "promo_apps.json"))) {
            out.write("[{'name':'Beta Game','description':'Second one','packageName':'com.example.beta','order':2},"
                    + "{'name':'Alpha Game','description':'First one','packageName':'com.example.alpha','order':1,'highReward':true}]");
        }
        // Beta is installed, with a launcher activity.
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.beta";
        pm.installPackage(info);
        ComponentName beta = new ComponentName("com.example.beta", "com.example.beta.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(beta);
        pm.addIntentFilterForActivity(beta, launcher);

        Activity games = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = games.findViewById(R.id.more_games_grid);
        assertEquals(2, grid.getChildCount());
        // Promo rewards are off in this build: no coin badge, not even on the high-reward app.
        assertEquals("Alpha Game/First one/INSTALL/no coins", row(grid.getChildAt(0)));
        assertEquals("Beta Game/Second one/PLAY/no coins", row(grid.getChildAt(1)));

        grid.getChildAt(0).findViewById(R.id.button_download).performClick();
        Intent store = shadowOf(games).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.alpha", store.getAction() + " " + store.getDataString());
        assertEquals(Collections.singleton("com.example.alpha"),
                PreferenceUtil.getPrefs(games).getStringSet(RateAppHelper.KEY_PROMO_PENDING_PACKAGES, null));

        grid.getChildAt(1).findViewById(R.id.button_download).performClick();
        assertEquals(beta, shadowOf(games).getNextStartedActivity().getComponent());
    }
}
