package com.mimetra.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base for the table helpers. They work on a database handed in by the caller.
 */
public class BaseDbHelper {
    protected Context context;

    public BaseDbHelper(Context context) {
        this.context = context;
    }

    /**
     * First column of the first row, or null when there is no row or the value is NULL.
     */
    protected Integer queryInteger(String sql, SQLiteDatabase db) {
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getInt(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
