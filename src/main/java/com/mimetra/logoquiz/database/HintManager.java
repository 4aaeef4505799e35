/*
 * Tracks the player's hint balance across three pools: unlock_hint_count and buy_hint_count in
 * hints_info, plus hints held by AndroidIapWorker. getHintCount sums all three pools, and
 * consumeHint spends them in the order IAP, bought, then unlocked. addHints and grantHints add
 * only to the unlocked column. getTotalHintCount instead reads a count from shared preferences,
 * which DataManager uses to seed hints_info during an upgrade.
 */
package com.mimetra.logoquiz.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.database.BaseDbHelper;
import com.mimetra.util.DebugLog;
import com.mimetra.logoquiz.iap.AndroidIapWorker;

public class HintManager extends BaseDbHelper {
    private Activity activity;
    
    public HintManager(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    
    /**
     * Static and package-visible; it is the value resetHints writes and the fallback for
     * getTotalHintCount.
     */
    static int defaultHintCount = 2;

    public void resetHints(SQLiteDatabase db) {
        // The update has no WHERE, so every hints_info row is set; buy_hint_count is left as it
        // is.
        db.execSQL("update hints_info set unlock_hint_count=" + defaultHintCount);
    }

    public int getHintCount(SQLiteDatabase db) {
        int availableHints = 0;
        // Only the first row is read; with no row, the database part counts as 0.
        Cursor cursor = db.rawQuery("select unlock_hint_count, buy_hint_count from hints_info", null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                availableHints = cursor.getInt(0) + cursor.getInt(1);
            }
        }
        cursor.close();
        AndroidIapWorker iapWorker = AndroidIapWorker.getInstance(this.activity);
        availableHints = availableHints + iapWorker.getHintCount();
        return availableHints;
    }

    /**
     * Spends hints from the IAP pool first, then bought hints, then unlocked ones. For example, a
     * cost of 3 with 1 IAP, 1 bought and 5 unlocked hints leaves 0, 0 and 4 and returns true. A
     * false result means unlocked hints ran short, but IAP and bought hints already taken stay
     * spent. The activity argument, not the stored one, is used for the IAP worker.
     */
    public boolean consumeHint(SQLiteDatabase db, Activity activity, int hintNumber) {
        AndroidIapWorker iapWorker = AndroidIapWorker.getInstance(activity);
        if(iapWorker.getHintCount() > 0) {
            if(DebugLog.enabled)
                DebugLog.debug("HintDb", "to consume hint from iap first");
            // removeHints returns how many it removed, so the rest of the cost falls to the
            // database pools.
            int iapConsumedHints = iapWorker.removeHints(hintNumber);
            hintNumber = hintNumber - iapConsumedHints;
            if(hintNumber <= 0)
                return true;
        }
        // A missing hints_info row reads as null and is treated as zero.
        Integer buyHints = queryInteger("select buy_hint_count from hints_info", db);
        if(buyHints == null)
            buyHints = 0;
        if (buyHints != 0) {
            if (buyHints >= hintNumber) {
                db.execSQL("update hints_info set buy_hint_count="
                        + (buyHints - hintNumber));
                hintNumber = 0;
            } else if (buyHints < hintNumber) {
                hintNumber = hintNumber - buyHints;
                db.execSQL("update hints_info set buy_hint_count=0");
            } else {
                hintNumber = 0;
            }
        }
        // hintNumber is now the cost left after the IAP and bought pools.
        if (hintNumber > 0) {
            Integer availableHints = queryInteger("select unlock_hint_count from hints_info", db);
            if(availableHints == null)
                availableHints = 0;
            if (availableHints >= hintNumber) {
                db.execSQL("update hints_info set unlock_hint_count="
                        + (availableHints - hintNumber));
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public void addHints(SQLiteDatabase db, int hintNumber) {
        addHints(db, hintNumber, "unlock_hint_count");
    }
    
    /**
     * Grants hints only when the guessed count, the second element that loadStageStats returns, is
     * a multiple of 3, including 0. It returns the number granted: 9 guessed grants the hints,
     * while 10 returns 0.
     */
    public int grantHints(SQLiteDatabase db, int hintNumber) {
        LogoDbHelper logoDb = new LogoDbHelper(this.context);
        int guessedCount = logoDb.loadStageStats(db, -1, 1)[1];
        if (guessedCount % 3 == 0) {
            addHints(db, hintNumber, "unlock_hint_count");
        } else {
            hintNumber = 0;
        }
        return hintNumber;
    }

    /**
     * The column name is concatenated into the SQL; both callers pass unlock_hint_count. For
     * example, 4 stored plus 2 added writes 6, and a missing row counts as 0.
     */
    private void addHints(SQLiteDatabase db, int hintNumber, String columnName) {
        Integer beforeNum = queryInteger("select " + columnName + " from hints_info", db);
        if (beforeNum == null)
            beforeNum = new Integer(0);
        beforeNum = beforeNum + hintNumber;
        db.execSQL("update hints_info set " + columnName + " = " + beforeNum);
    }
    
    /**
     * Reads hint_count from the preferences named after the package, falling back to
     * defaultHintCount, and adds the IAP worker's count.
     */
    public static int getTotalHintCount(Context context) {
        int hintCount = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt("hint_count", defaultHintCount);
        if(DebugLog.enabled)
            DebugLog.debug("HintDb", "get user's hint count : " + hintCount);
        AndroidIapWorker iapWorker = AndroidIapWorker.getInstance(context);
        int iapHintCount = iapWorker.getHintCount();
        int totalHints = hintCount + iapHintCount;
        if(DebugLog.enabled)
            DebugLog.info("HintDb", "get iap hint count : " + iapHintCount);
        return totalHints;
    }

}
