/*
 * Reads and updates the hints table, where each row is one tip for a logo. loadTips selects a
 * logo's tips in tip_no order and turns each row into a StageEntry through readTip. markTipUsed
 * sets the used flag on both the entry and its row, and resetTips clears that flag on every row.
 */
package com.mimetra.logoquiz.database;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.database.BaseDbHelper;
import com.mimetra.util.DebugLog;
import com.mimetra.logoquiz.stage.StageEntry;

import java.util.ArrayList;

public class TipDb extends BaseDbHelper {

    public TipDb(Activity context) {
        super(context);
    }

    public void resetTips(SQLiteDatabase db) {
        db.execSQL("update hints set used=0");
    }

    public void markTipUsed(SQLiteDatabase db, StageEntry stageEntry) {
        // The in-memory entry is updated as well as the row, so a caller holding this object sees
        // it as used without reloading.
        stageEntry.used = 1;
        String sql = "update hints set used=1 where _id=" + stageEntry.id;
        if (DebugLog.enabled) {
            DebugLog.log("TipDb", "sql=" + sql);
        }
        db.execSQL(sql);
    }

    /**
     * Unlike the logo loaders, this returns an empty list rather than null when the logo has no
     * tips.
     */
    public ArrayList<StageEntry> loadTips(SQLiteDatabase db, int logoId) {
        ArrayList<StageEntry> tips = new ArrayList<StageEntry>();

        String sql = "select _id, logo_id, tip_no, tip, used from hints where logo_id=" + logoId + " order by tip_no asc";

        Cursor cursor = db.rawQuery(sql, null);
        int rowCount = cursor.getCount();
        if (DebugLog.enabled) {
            DebugLog.log("TipDb", sql);
        }
        if (DebugLog.enabled) {
            DebugLog.log("TipDb", "query result:" + rowCount);
        }
        if (cursor != null && rowCount > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                StageEntry stageEntry = readTip(cursor);
                tips.add(stageEntry);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return tips;
    }

    /**
     * The positions match the column order of the select in loadTips.
     */
    public StageEntry readTip(Cursor cursor) {
        StageEntry stageEntry = new StageEntry();
        stageEntry.id = cursor.getInt(0);
        stageEntry.logoId = cursor.getInt(1);
        stageEntry.tipNo = cursor.getInt(2);
        stageEntry.tip = cursor.getString(3);
        stageEntry.used = cursor.getInt(4);

        return stageEntry;

    }

}
