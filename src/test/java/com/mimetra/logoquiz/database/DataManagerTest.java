/*
 * Tests how DataManager opens the game database. It builds a fresh schema at version 72, merges
 * two files left by an earlier install into "logoquiz", keeps the chosen file name once it is
 * fixed, and upgrades a version 71 file. oldDb() writes such a file with raw SQL and a version
 * before DataManager is asked for its database. rows() turns a query into comma-separated columns
 * with ";" after each row, so whole tables compare as one string.
 */
package com.mimetra.logoquiz.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.logoquiz.AppTest;
import com.mimetra.logoquiz.util.SettingsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;

public class DataManagerTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A database file left by an earlier install, before the game opens one. */
    private void oldDb(String name, int version, String... sql) {
        // Creates the databases directory, which may not exist yet, before opening the file inside
        // it.
        context.getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        for (String statement : sql) {
            db.execSQL(statement);
        }
        // The version stored here decides whether DataManager treats the file as current (72) or
        // upgrades it (71).
        db.setVersion(version);
        db.close();
    }

    private static String rows(SQLiteDatabase db, String sql) {
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // A NULL column is appended as the text "null".
                    out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
                }
            }
        }
        return out.toString();
    }

    /**
     * Minimal schemas holding only the columns these tests fill.
     */
    private static final String LOGOS = "create table logos (_id INTEGER PRIMARY KEY, guess, enable)";
    private static final String HINTS_INFO = "create table hints_info (unlock_hint_count, buy_hint_count, used_unlock_hint_count, used_buy_hint_count)";

    @Test
    public void firstOpenBuildsTheSchemaWithTwoHints() {
        SQLiteDatabase db = DataManager.getInstance(context).getDatabase();

        assertEquals("hint_record_2;hints;hints_info;logos;score;version;",
                rows(db, "select name from sqlite_master where type='table' and name not in ('android_metadata', 'sqlite_sequence') order by name"));
        assertEquals(72, db.getVersion());
        // A fresh database starts with 2 unlock hints and every other count at 0.
        assertEquals("2,0,0,0;", rows(db, "select * from hints_info"));
        assertEquals("logoquiz", new File(db.getPath()).getName());
    }

    @Test
    public void bothFilesAreMergedIntoLogoquiz() {
        // The guessed, enabled logos of logoquiz.category are marked; only its hints above 7 added.
        oldDb("logoquiz", 72, LOGOS, HINTS_INFO,
                "insert into logos values (1, 0, 1), (2, 0, 1), (3, 0, 1)",
                "insert into hints_info values (3, 0, 0, 0)");
        oldDb("logoquiz.category", 72, LOGOS, HINTS_INFO,
                "insert into logos values (1, 1, 1), (2, 1, 0), (3, 0, 1), (4, 1, 1)",
                "insert into hints_info values (12, 0, 0, 0)");

        // Logo 1 is guessed and enabled in the category file, so it is marked; logo 2 is guessed
        // there but disabled, so it stays 0; logo 3 is unguessed; logo 4 exists only in the
        // category file and is not added. Hints become 3 + (12 - 7) = 8.
        SQLiteDatabase db = DataManager.getInstance(context).getDatabase();
        assertEquals("logoquiz", new File(db.getPath()).getName());
        assertEquals("1,1;2,0;3,0;", rows(db, "select _id, guess from logos order by _id"));
        assertEquals("8;", rows(db, "select unlock_hint_count from hints_info"));
    }

    @Test
    public void theNameIsChosenOnce() {
        oldDb("logoquiz.category", 72, LOGOS, HINTS_INFO, "insert into hints_info values (9, 0, 0, 0)");
        // create() only picks the name here; with only the category file present, it chooses
        // "logoquiz.category".
        assertEquals("logoquiz.category", DataManager.create(context).getDatabaseName());

        // A later start neither probes nor merges again.
        oldDb("logoquiz", 72, LOGOS, HINTS_INFO, "insert into hints_info values (3, 0, 0, 0)");
        // Even now that a "logoquiz" file exists as well, the start keeps the category file and
        // its 9 hints, instead of 3 or a merged value.
        SQLiteDatabase db = DataManager.getInstance(context).getDatabase();
        assertEquals("logoquiz.category", new File(db.getPath()).getName());
        assertEquals("9;", rows(db, "select unlock_hint_count from hints_info"));
    }

    @Test
    public void olderVersionIsUpgradedKeepingHintsInfoAndCarryingProgressById() {
        oldDb("logoquiz", 71,
                "create table logos (_id INTEGER PRIMARY KEY, guess, score, enable)",
                "create table hints (_id INTEGER PRIMARY KEY, logo_id, tip_no, tip, used)",
                HINTS_INFO,
                "insert into logos values (1, 1, 80, 1), (2, 0, 0, 1), (3, 1, 0, 1)",
                "insert into hints values (10, 1, 1, 't', 1), (11, 1, 2, 't', 0), (12, 2, 1, 't', 1)",
                "insert into hints_info values (9, 3, 1, 0)");
        // The guessed count is set to 5 beforehand to show that the upgrade recomputes it.
        SettingsUtil.setGuessedLogoCount(context, 5);

        SQLiteDatabase db = DataManager.getInstance(context).getDatabase();

        assertEquals(72, db.getVersion());
        assertEquals("9,3,1,0;", rows(db, "select * from hints_info"));
        // Guesses and scores kept per logo id (a zero score reset to 100), used tips per logo id
        // and tip number, for the re-imported content.
        assertEquals("1,1,80;2,0,100;3,1,100;", rows(db, "select logo_id, guess, score from score order by logo_id"));
        // Only used tips are recorded: tip 10 (logo 1, tip 1) and tip 12 (logo 2, tip 1), while
        // the unused tip 11 is dropped. In the score table, logos 2 and 3 had score 0, so both
        // become 100.
        assertEquals("1,1,1;2,1,1;", rows(db, "select logo_id, tip_no, used from hint_record_2 order by logo_id"));
        // The guessed count follows the rebuilt logos (the content ships empty here).
        assertEquals(0, SettingsUtil.getGuessedLogoCount(context));
    }
}
