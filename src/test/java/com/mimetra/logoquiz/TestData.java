/*
 * Static helpers that write rows straight into the game's own database through DataManager's
 * shared instance; insertOrThrow makes a duplicate _id fail the test at once.
 */
package com.mimetra.logoquiz;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.logoquiz.database.DataManager;

/**
 * Puts test logos and tips into the database that the program created, as input. Every logo's
 * image is the test asset logo_images/test_logo.png.
 */
public class TestData {

    public static SQLiteDatabase db(Context context) {
        return DataManager.getInstance(context).getDatabase();
    }

    public static void logo(Context context, int id, String name, int stage, boolean guessed) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("image", "test_logo.png");
        v.put("name", name);
        v.put("guess", guessed ? 1 : 0);
        // Every logo starts at score 100, level 1 and enabled; tests lower scores or disable logos
        // with SQL afterwards.
        v.put("score", 100);
        v.put("level", 1);
        v.put("enable", 1);
        v.put("stage", stage);
        v.put("wiki_url", "https://wiki.example/" + id);
        db(context).insertOrThrow("logos", null, v);
    }

    public static void tip(Context context, int id, int logoId, int tipNo, String tip) {
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("logo_id", logoId);
        v.put("tip_no", tipNo);
        v.put("tip", tip);
        // Each tip starts unused.
        v.put("used", 0);
        db(context).insertOrThrow("hints", null, v);
    }
}
