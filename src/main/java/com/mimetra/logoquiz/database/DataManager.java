/*
 * Opens the app's SQLite database through one process-wide SQLiteOpenHelper. Before that helper is
 * built, resolveDbName picks which database file to use. When both candidate files exist it merges
 * progress from one into the other, and it stores its choice in preferences so later launches skip
 * the check. On first creation the tables are built, filled from decrypted asset lines and given a
 * hints row. On a version increase, onUpgrade saves guess, score and used-hint data, drops and
 * rebuilds the tables, and copies that data back. getDatabase hands out one cached writable
 * handle, which closeDatabase releases.
 */
package com.mimetra.logoquiz.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.crypto.Decryptor;
import com.mimetra.util.DebugLog;
import com.mimetra.util.FeedbackMailer;
import com.mimetra.util.PreferenceUtil;
import com.mimetra.logoquiz.util.CodeLookup;
import com.mimetra.logoquiz.util.SettingsUtil;
import com.mimetra.logoquiz.util.SqlCodes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class DataManager extends SQLiteOpenHelper {
    /**
     * The single writable handle shared by getDatabase and closeDatabase; it is null until first
     * requested and again after closing.
     */
    private SQLiteDatabase writableDb;
    private Context context;
    /**
     * Set only by getInstance; create() builds a separate helper on each call and does not touch
     * this field.
     */
    private static DataManager instance;

    /**
     * The one helper of the process, built on the application context at the first call.
     */
    public static synchronized DataManager getInstance(Context context) {
        // Later calls return the first helper and ignore the context they pass.
        if (instance == null) {
            instance = create(context.getApplicationContext());
        }
        return instance;
    }

    public static DataManager create(Context context) {
        // 72 is the schema version given to the helper; a database file holding a lower version
        // runs onUpgrade, and a new file runs onCreate.
        return new DataManager(context, resolveDbName(context), 72);
    }

    /**
     * Picks the database name once and remembers it; when both logoquiz and logoquiz.category
     * exist, the guessed logos and hints of logoquiz.category are merged into logoquiz.
     * @param context the app context
     * @return the database name
     */
    private static String resolveDbName(Context context) {
        final SharedPreferences prefs = PreferenceUtil.getPrefs(context);
        // Once the flag is true, the stored name is returned at once and no database file is
        // opened or merged.
        final boolean checked = prefs.getBoolean("if_checked_which_db_to_use", false);
        String dbName = "logoquiz";
        if (checked) {
            dbName = prefs.getString("db_to_use", dbName);
            if (DebugLog.enabled) {
                DebugLog.debug("sqlite database -", "sqlite database - 1 - db checked is [" + checked + "], db name is [" + dbName + "]");
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.debug("sqlite database -", "sqlite database - 2 - db checked is [" + checked + "], db name is [logoquiz]");
            }
            boolean logoquizDbExist;
            try {
                // Existence probe: open read-only and close at once; any SQLiteException counts as
                // the file being absent.
                SQLiteDatabase.openDatabase(context.getApplicationInfo().dataDir
                    + "/databases/logoquiz", null,
                        SQLiteDatabase.OPEN_READONLY).close();
                logoquizDbExist = true;
            } catch (SQLiteException e) {
                if (DebugLog.enabled) {
                    DebugLog.debug("sqlite database -", "sqlite database - logoquiz does not exist.");
                }
                logoquizDbExist = false;
            }
            boolean logoquizCategoryDbExist;
            try {
                SQLiteDatabase.openDatabase(context.getApplicationInfo().dataDir
                    + "/databases/logoquiz.category", null,
                    SQLiteDatabase.OPEN_READONLY).close();
                logoquizCategoryDbExist = true;
            } catch (SQLiteException e) {
                if (DebugLog.enabled) {
                    DebugLog.debug("sqlite database -", "sqlite database - logoquiz.category does not exist.");
                }
                logoquizCategoryDbExist = false;
            }
            // The four branches cover every combination of the two flags: only logoquiz.category
            // alone gives that name, and every other case uses logoquiz.
            if (logoquizDbExist && !logoquizCategoryDbExist) {
                if (DebugLog.enabled) {
                    DebugLog.debug("sqlite database -", "sqlite database - only logoquiz db exist, use logoquiz as db name");
                }
                dbName = "logoquiz";
            } else if (!logoquizDbExist && logoquizCategoryDbExist) {
                if (DebugLog.enabled) {
                    DebugLog.debug("sqlite database -", "sqlite database - only logoquiz.category db exist, use logoquiz.category as db name");
                }
                dbName = "logoquiz.category";
            } else if (!logoquizDbExist && !logoquizCategoryDbExist) {
                if (DebugLog.enabled) {
                    DebugLog.debug("sqlite database -", "sqlite database - no any db exist, use logoquiz as db name");
                }
                dbName = "logoquiz";
            } else if (logoquizDbExist && logoquizCategoryDbExist) {
                final ArrayList<Integer> guessLogoIds = new ArrayList<Integer>();
                // Stays -1 if hints_info has no rows, so after subtracting 7 it is negative and no
                // hints are merged.
                int totalUnlockedHints = -1;
                final SQLiteDatabase sqlDb = SQLiteDatabase.openDatabase(context.getApplicationInfo().dataDir
                        + "/databases/logoquiz.category", null, SQLiteDatabase.OPEN_READONLY);
                Cursor cursor = sqlDb.rawQuery("select _id from logos where guess=1 and enable=1", null);
                if (cursor != null) {
                    if (DebugLog.enabled) {
                        DebugLog.debug("sqlite database -", "sqlite database - logoquiz.category guessed logo count: "
                                + cursor.getCount());
                    }
                    // Collects the ids of every enabled, guessed logo so the same ids can be
                    // marked guessed in logoquiz.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        guessLogoIds.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                cursor = sqlDb.rawQuery("select unlock_hint_count from hints_info", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // With several rows, the value from the last row read wins.
                        totalUnlockedHints = cursor.getInt(0);
                        cursor.moveToNext();
                    }
                    if (DebugLog.enabled) {
                        DebugLog.debug("sqlite database -", "sqlite database - logoquiz.category available hints count: "
                                + totalUnlockedHints);
                    }
                }
                cursor.close();
                sqlDb.close();
                SQLiteDatabase targetDb = null;
                try {
                    targetDb = SQLiteDatabase.openDatabase(context.getApplicationInfo().dataDir
                            + "/databases/logoquiz", null, SQLiteDatabase.OPEN_READWRITE);
                    if (guessLogoIds.size() > 0) {
                        for (final Iterator<Integer> iterator = guessLogoIds.iterator(); iterator.hasNext();) {
                            final int id = iterator.next();
                            // An id that has no row in logoquiz changes nothing.
                            targetDb.execSQL("update logos set guess=1 where _id=" + id);
                        }
                    }
                    // Only hints above 7 carry over: for example, 12 in logoquiz.category adds 5
                    // to logoquiz, while 7 or fewer adds none.
                    totalUnlockedHints = totalUnlockedHints - 7;
                    if (totalUnlockedHints > 0) {
                        int availableOldDb = 0;
                        cursor = targetDb.rawQuery("select unlock_hint_count from hints_info", null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                availableOldDb = cursor.getInt(0);
                                cursor.moveToNext();
                            }
                            cursor.close();
                            if (DebugLog.enabled) {
                                DebugLog.debug("sqlite database -", "sqlite database - logoquiz available hints count: "
                                        + availableOldDb);
                            }
                        }
                        // The new count is logoquiz's own count plus the carried hints, e.g. 3 + 5
                        // = 8. It falls back to 0 + carried when logoquiz has no row, and the
                        // update has no WHERE, so every row gets the same value.
                        targetDb.execSQL("update hints_info set unlock_hint_count=" + (availableOldDb + totalUnlockedHints));
                    }
                    targetDb.close();
                    if (DebugLog.enabled) {
                        DebugLog.debug("sqlite database -", "sqlite database - both logoquiz db and logoquiz.category exist, merge them, use logoquiz as db name");
                    }
                    dbName = "logoquiz";
                } catch (final Exception e) {
                    DebugLog.error("sqlite database -", "sqlite database - Exception happens on merging logoquiz.category to logoquiz, error msg:" + e.getMessage());
                    e.printStackTrace();
                    dbName = "logoquiz";
                } finally {
                    if (targetDb != null) {
                        targetDb.close();
                    }
                }
            }
            // Reached by all four branches, so the file check and merge run once and then the
            // stored name is reused.
            prefs.edit().putBoolean("if_checked_which_db_to_use", true).apply();
            prefs.edit().putString("db_to_use", dbName).apply();
        }
        return dbName;
    }

    private DataManager(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        if (context == null) {
            throw new IllegalArgumentException("context passed in can NOT be NULL.");
        }
        this.context = context;
        if (DebugLog.enabled) {
            DebugLog.debug("DBHelper", "sqlite database - db name is " + dbName);
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        if (DebugLog.enabled) {
            DebugLog.debug("DBHelper", "onCreate()");
        }
        // Tables come first so the default hints row has a table to go into.
        createTables(db);
        insertDefaultHints(db);
    }

    private void createTables(final SQLiteDatabase db) {
        // logos and version are created without IF NOT EXISTS, so this only succeeds when they are
        // absent, as in onCreate or after onUpgrade drops them. Any SQLException, including one
        // from the import, is logged and swallowed.
        try {
            // _id, image, image_full, name, alternative_name, guess, score, level, enable, stage, country, category, wiki_url
            db.execSQL(
                    "CREATE TABLE logos (_id INTEGER PRIMARY KEY, image TEXT, image_full TEXT, name TEXT NOT NULL, alternative_name TEXT, guess INTEGER, score INTEGER, level INTEGER, enable INTEGER, stage INTEGER, country TEXT, category TEXT, wiki_url TEXT);");
            
            db.execSQL("CREATE TABLE IF NOT EXISTS score (logo_id INTEGER PRIMARY KEY, guess INTEGER, score INTEGER);");
            db.execSQL("CREATE TABLE version (number INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS hints (_id INTEGER PRIMARY KEY, logo_id INTEGER, tip_no INTEGER, tip TEXT, used INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS hint_record_2 (logo_id INTEGER, tip_no INTEGER, used INTEGER);");
            db.execSQL("CREATE TABLE IF NOT EXISTS hints_info (unlock_hint_count INTEGER, buy_hint_count INTEGER, used_unlock_hint_count INTEGER, used_buy_hint_count INTEGER);");

            importData(db);
        } catch (final SQLException e) {
            DebugLog.error("DBHelper", e.getLocalizedMessage());
        }
    }

    private void insertDefaultHints(final SQLiteDatabase db) {
        try {
            // Seeds one row: 2 unlocked hints, no bought hints and nothing used.
            db.execSQL("insert into hints_info values(2,0,0,0)");
        } catch (final SQLException e) {
            DebugLog.error("DBHelper", e.getLocalizedMessage());
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        if (DebugLog.enabled) {
            DebugLog.debug("DBHelper", "onUpgrade()");
        }

        // add score column
        if (newVersion > oldVersion) {
            if (DebugLog.enabled) {
                DebugLog.debug("DBHelper", "start upgrading database");
            }
            // score is rebuilt as a backup of each logo's guess and score before logos is dropped
            // and reimported below.
            db.execSQL("DROP TABLE IF EXISTS score");
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS score (logo_id INTEGER PRIMARY KEY, guess INTEGER, score INTEGER);");
            try {
                db.execSQL("insert into score select _id, guess, score from logos");
                // Unguessed logos and missing or zero scores are reset to 100.
                db.execSQL("update logos set score=100 where score is null or score=0 or guess=0");
                db.execSQL("update score set score=100 where score is null or score=0 or guess=0");
            } catch (final SQLiteException e) {
                // Handles an older logos table that has no score column: the column is added with
                // default 100 and the same copy runs. Any other SQLiteException is dropped, and
                // the upgrade continues.
                if (e.getMessage().toLowerCase().indexOf("no such column: score") != -1) {
                    if (DebugLog.enabled) {
                        DebugLog.debug("DBHelper", "catch this error");
                    }
                    db.execSQL("alter table logos add column score INTEGER DEFAULT 100");
                    db.execSQL("update logos set score=100 where score is null or score=0 or guess=0");
                    db.execSQL("insert into score select _id, guess, score from logos");
                    db.execSQL("update score set score=100 where score is null or score=0 or guess=0");
                }
            }

            // add hints table
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS hints (_id INTEGER PRIMARY KEY, logo_id INTEGER, tip_no INTEGER, tip TEXT, used INTEGER);");

            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS hint_record_2 (logo_id INTEGER, tip_no INTEGER, used INTEGER);");
            // Emptied first so that only the current used hints are snapshotted; this table
            // survives the drops below.
            db.execSQL("delete from hint_record_2;");
            db.execSQL("insert into hint_record_2 select logo_id, tip_no, 1 from hints where used=1;");

            // Runs only after scores and used hints are saved; createTables then recreates and
            // reimports these tables, and the two copy steps restore the saved progress.
            db.execSQL("DROP TABLE IF EXISTS logos");
            db.execSQL("DROP TABLE IF EXISTS version");
            db.execSQL("DROP TABLE IF EXISTS hints");

            createTables(db);
            copyScores(db);
            copyHintRecords(db);

            // hints_info is never dropped, so existing hint counts survive the upgrade.
            Cursor cursor = db.rawQuery("select * from hints_info", null);
            if (cursor.getCount() == 0) {
                // no hint row yet: seed it with the hint count kept in the preferences
                String sql = "insert into hints_info(unlock_hint_count, buy_hint_count, used_unlock_hint_count, used_buy_hint_count) values ("
                        + HintManager.getTotalHintCount(context) + ",0,0,0)";
                db.execSQL(sql);
                if (DebugLog.enabled) {
                    DebugLog.debug("DBHelper", "update data, no data in hints_info");
                }
            } else {
                if (DebugLog.enabled) {
                    DebugLog.debug("DBHelper", "update data, has data in hints_info");
                }
            }
            cursor.close();

            // update guessed logo count
            cursor = db.rawQuery("select count(*) from logos where enable=1 and guess=1", null);
            // count(*) returns one row, so the guessed count always reaches the settings, even
            // when it is 0.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                int guessedLogos = cursor.getInt(0);
                SettingsUtil.setGuessedLogoCount(context, guessedLogos);
                if (DebugLog.enabled) {
                    DebugLog.debug("DBHelper", "updating data, unlock logo count:" + guessedLogos);
                }
            }
            cursor.close();
        }
    }

    private void importData(final SQLiteDatabase db) {
        BufferedReader reader = null;
        InputStream input = null;
        final AssetManager am = this.context.getAssets();
        try {
            // A key containing "nocode" stops the import with an IllegalStateException, which is
            // neither caught here nor by createTables.
            String key = FeedbackMailer.getPart(1) + CodeLookup.getCode(2) + SqlCodes.getSqlMarker(3);
            if (key.contains("nocode")) {
                throw new IllegalStateException(
                        "The passcode for decrypt sql file is not correct! It's " + key);
            }
            final Decryptor decryptor = new Decryptor(key);
            // Both files load inside one transaction. setTransactionSuccessful is reached only
            // after every line of both files has run, so an IOException or a failing statement
            // makes endTransaction roll back the whole import.
            db.beginTransaction();
            if (DebugLog.enabled) {
                DebugLog.debug("DBHelper", "Start importing data to database");
            }
            input = am.open("dsin/lg.sc.en");
            reader = new BufferedReader(new InputStreamReader(input));
            String line;
            while (null != (line = reader.readLine())) {
                // Blank lines are skipped; each other line is decrypted on its own and run as one
                // SQL statement.
                if (!line.trim().equals("")) {
                    db.execSQL(decryptor.decrypt(line));
                }
            }
            // The first stream is closed before the variable is reused; the second one is closed
            // in finally.
            input.close();
            input = am.open("dsin/hnt.sc.en");
            reader = new BufferedReader(new InputStreamReader(input));
            while (null != (line = reader.readLine())) {
                if (!line.trim().equals("")) {
                    db.execSQL(decryptor.decrypt(line));
                }
            }
            if (DebugLog.enabled) {
                DebugLog.debug("DBHelper", "Finish importing data to database");
            }
            db.setTransactionSuccessful();
        } catch (final IOException e) {
            if (DebugLog.enabled) {
                DebugLog.error("DBHelper", e.getLocalizedMessage());
            }
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            // Always ends the transaction, committing only if it was marked successful.
            db.endTransaction();
        }
    }

    /**
     * Restores guess and score from the score backup into the freshly imported logos, one update
     * per saved row; ids no longer in logos change nothing.
     */
    private void copyScores(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery("select logo_id, guess, score from score", null);
        final int cnt = cursor.getCount();
        if (cursor != null && cnt > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int id = cursor.getInt(0);
                db.execSQL("update logos set guess=" + cursor.getInt(1) + ", score="
                        + cursor.getInt(2) + " where _id=" + id);
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Reapplies used hints by matching the logo_id and tip_no pair, since the hints table has just
     * been reimported.
     */
    private void copyHintRecords(final SQLiteDatabase db) {
        final Cursor cursor = db.rawQuery(
                "select logo_id, tip_no from hint_record_2 where used=1", null);
        final int cnt = cursor.getCount();
        if (cursor != null && cnt > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int logoId = cursor.getInt(0);
                int tipNo = cursor.getInt(1);
                String sql = "update hints set used=1 where logo_id=" + logoId + " and tip_no="
                        + tipNo;
                db.execSQL(sql);
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Reopens when the cached handle is missing or closed; the first open also runs onCreate or
     * onUpgrade.
     */
    public SQLiteDatabase getDatabase() {
        if (this.writableDb == null || !this.writableDb.isOpen()) {
            this.writableDb = this.getWritableDatabase();
        }
        return this.writableDb;
    }

    /**
     * Resets the field to null so the next getDatabase call opens a new handle.
     */
    public void closeDatabase() {
        if (this.writableDb != null && this.writableDb.isOpen()) {
            this.writableDb.close();
            this.writableDb = null;
        }
    }
}
