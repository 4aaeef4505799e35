/*
 * Checks the daily logon award: the first opening of the main screen adds five hints to the
 * starting two and shows a toast, and a second opening adds none and shows no toast.
 */
package com.mimetra.logoquiz;

import android.app.Activity;

import com.mimetra.logoquiz.database.DataManager;
import com.mimetra.logoquiz.database.HintManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MainActivityTest extends AppTest {

    private static int hints(Activity activity) {
        return new HintManager(activity).getHintCount(DataManager.getInstance(activity).getDatabase());
    }

    @Test
    public void firstLaunchOfTheDayAddsFiveHintsOnce() {
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(first.getString(R.string.award_hint_day_logon), ShadowToast.getTextOfLatestToast());
        // The 2 starting hints plus the 5 awarded give 7.
        assertEquals(2 + 5, hints(first));

        // Clears earlier toasts so the null check below sees only what the second launch shows.
        ShadowToast.reset();
        Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(7, hints(second));
    }
}
