/*
 * Checks how HintManager spends and grants hints against the TestData database, drawing on three
 * pools: the purchased pool kept by AndroidIapWorker, and the buy_hint_count and unlock_hint_count
 * columns of hints_info, which column reads back.
 */
package com.mimetra.logoquiz.database;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.logoquiz.AppTest;
import com.mimetra.logoquiz.TestData;
import com.mimetra.logoquiz.iap.AndroidIapWorker;
import com.mimetra.logoquiz.iap.SkuRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class HintManagerTest extends AppTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    private final HintManager hints = new HintManager(activity);
    private final SQLiteDatabase db = TestData.db(activity);

    private int column(String name) {
        return (int) DatabaseUtils.longForQuery(db, "select " + name + " from hints_info", null);
    }

    @Test
    public void spendsPurchasedThenBoughtThenUnlockedHints() {
        AndroidIapWorker.getInstance(activity).applyPurchase(SkuRegistry.getInstance(activity).hint120.id, 1);
        db.execSQL("update hints_info set buy_hint_count=2");
        // The pools are purchased 120, bought 2, and an unlock count of 2, which the test data
        // starts with as the assertions below show.
        assertEquals(120 + 2 + 2, hints.getHintCount(db));

        // Spending 121 empties the purchased pool first, then takes the last one from
        // buy_hint_count, and leaves unlocked hints untouched.
        assertTrue(hints.consumeHint(db, activity, 121));
        assertEquals(0, AndroidIapWorker.getInstance(activity).getHintCount());
        assertEquals(1, column("buy_hint_count"));
        assertEquals(2, column("unlock_hint_count"));

        assertTrue(hints.consumeHint(db, activity, 2));
        assertEquals(0, column("buy_hint_count"));
        assertEquals(1, column("unlock_hint_count"));

        // Only one hint is left, so asking for 2 is refused and nothing is taken.
        assertFalse(hints.consumeHint(db, activity, 2));
        assertEquals(1, column("unlock_hint_count"));
    }

    @Test
    public void givesHintsOnlyWhenTheWholeGamesGuessedCountIsAMultipleOfThree() {
        TestData.logo(activity, 1, "One", 1, true);
        TestData.logo(activity, 2, "Two", 2, true);
        TestData.logo(activity, 3, "Three", 2, true);
        TestData.logo(activity, 4, "Four", 1, false);
        // Three of the four logos are guessed, a multiple of three, so one hint is granted and
        // unlock_hint_count rises from 2 to 3.
        assertEquals(1, hints.grantHints(db, 1));
        assertEquals(3, column("unlock_hint_count"));

        TestData.logo(activity, 5, "Five", 1, true);
        TestData.logo(activity, 6, "Six", 1, true);
        // Now five are guessed, which is not a multiple of three, so nothing is granted.
        assertEquals(0, hints.grantHints(db, 1));
        assertEquals(3, column("unlock_hint_count"));
    }
}
