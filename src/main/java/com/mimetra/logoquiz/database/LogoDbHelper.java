/*
 * Reads quiz logos and per-stage progress from the logos SQLite table and writes guess and score
 * changes back to it. Every method takes an already open database from the caller and closes each
 * cursor it opens. Row queries are plain SQL strings built from selectLogoSql plus buildWhere, and
 * readLogo maps the result columns by position. loadStages first asks for the highest enabled
 * stage number, then calls loadStage once per stage and adds each stage's lock state.
 */
package com.mimetra.logoquiz.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mimetra.database.BaseDbHelper;
import com.mimetra.util.DebugLog;
import com.mimetra.logoquiz.stage.Logo;
import com.mimetra.logoquiz.stage.StageProgress;

import java.util.ArrayList;

public class LogoDbHelper extends BaseDbHelper {

    public static final String[] columns = new String[]{"_id", "image", "name", "guess", "level", "enable", "stage"};

    public LogoDbHelper(Context context) {
        super(context);
    }

    /**
     * Stage numbers are taken to run from 1 to max(stage), and slot i-1 holds stage i. For
     * example, a maximum of 3 gives stages[0..2] for stages 1, 2 and 3. A row count of 0 leaves
     * maxStageIndex at 0, which yields an empty array.
     */
    public StageProgress[] loadStages(SQLiteDatabase db) {
        String sql = "select max(stage) from logos where enable=1";
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "query sql: " + sql);
        }
        Cursor cursor = db.rawQuery(sql, null);
        int maxStageIndex = 0;
        int rowCount = cursor.getCount();

        if (cursor != null && rowCount > 0) {
            cursor.moveToFirst();
            maxStageIndex = cursor.getInt(0);
        }
        StageProgress[] stages = new StageProgress[maxStageIndex];
        for (int i = 1; i <= maxStageIndex; i++) {
            stages[i - 1] = loadStage(db, i);
        }

        int i = 0;
        for (StageProgress progress : stages) {
            // The lock state does not come from the database. It is read through
            // StageProgress.isStageLocked using the context held by BaseDbHelper.
            progress.locked = StageProgress.isStageLocked(context, progress.stageNo);
            if (DebugLog.enabled) {
                DebugLog.log("LogoDbHelper", "stage " + (++i) + ", win score: " + progress.winScore
                        + ", score: " + progress.score
                        + ", guessed logo: " + progress.guessedLogoCount
                        + ", logo: " + progress.totalLogoCount);
            }
        }

        cursor.close();


        return stages;
    }

    /**
     * totalLogoCount counts every enabled row in the stage. Only rows whose guess equals
     * Logo.GUESS_YES add to guessedLogoCount and to the summed winScore. For example, four rows
     * where two are guessed with scores 100 and 70 give total 4, guessed 2 and winScore 170.
     */
    public StageProgress loadStage(SQLiteDatabase db, int stageIndex) {
        int score = 0;
        int guessedLogoCount = 0;
        int totalLogoCount = 0;

        StageProgress stage = new StageProgress();

        String sql = "select level, guess, score, _id from logos where enable=1 and stage=" + stageIndex;
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "query sql: " + sql);
        }
        Cursor cursor = db.rawQuery(sql, null);

        totalLogoCount = cursor.getCount();
        if (cursor != null && totalLogoCount > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int guess = cursor.getInt(1);
                int thisLogoScore = cursor.getInt(2);
                if (guess == Logo.GUESS_YES) {
                    guessedLogoCount++;
                    score += thisLogoScore;
                }

                cursor.moveToNext();
            }
        }
        cursor.close();
        stage.stageNo = stageIndex;
        stage.winScore = score;
        stage.guessedLogoCount = guessedLogoCount;
        stage.totalLogoCount = totalLogoCount;

        return stage;
    }

    /**
     * Returns null rather than an empty list when the stage has no enabled logos, so callers must
     * check for null.
     */
    public ArrayList<Logo> loadLogosByStage(SQLiteDatabase db, int stage) {
        ArrayList<Logo> logos = null;
        String sql = selectLogoSql() + " where " + buildWhere(1, stage, -1, -1);
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "query sql: " + sql);
        }
        Cursor cursor = db.rawQuery(sql, null);
        int rowCount = cursor.getCount();

        if (cursor != null && rowCount > 0) {
            // The list is sized to the row count, since every row becomes one Logo.
            logos = new ArrayList<Logo>(rowCount);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Logo logo = readLogo(cursor);
                logos.add(logo);
                cursor.moveToNext();
            }
            if (DebugLog.enabled) {
                DebugLog.log("LogoDbHelper", "query result count: " + logos.size());
            }
        } else {
            if (DebugLog.enabled) {
                DebugLog.log("LogoDbHelper", "query result " + logos);
            }
        }
        cursor.close();
        return logos;
    }

    /**
     * Only the first matching row is read. The result is null when no enabled logo has this id.
     */
    public Logo loadLogo(SQLiteDatabase db, int logoId) {
        Logo logo = null;
        String sql = selectLogoSql() + " where " + buildWhere(1, -1, logoId, -1);
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "query sql: " + sql);
        }
        Cursor cursor = db.rawQuery(sql, null);
        int rowCount = cursor.getCount();

        if (cursor != null && rowCount > 0) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                logo = readLogo(cursor);
            }
        }
        cursor.close();
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "query result  " + logo);
        }
        return logo;
    }

    /**
     * Returns {sum of score, sum of guess, count of enabled logos} for the stage. The first two
     * use the guess filter, where -1 means every guess value. Aggregates that come back as null,
     * such as a sum over no rows, are replaced with 0.
     */
    public int[] loadStageStats(SQLiteDatabase db, int stage, int guess) {
        Integer score = queryInteger("select sum(score) from logos where " + buildWhere(1, stage, -1, guess), db);
        if (score == null) {
            score = 0;
        }
        Integer finishedLogo = queryInteger("select sum(guess) from logos where " + buildWhere(1, stage, -1, guess), db);
        if (finishedLogo == null) {
            finishedLogo = 0;
        }

        Integer allLogoInStage = queryInteger("select count(_id) from logos where " + buildWhere(1, stage, -1, -1), db);
        if (allLogoInStage == null) {
            allLogoInStage = 0;
        }

        return new int[]{score, finishedLogo, allLogoInStage};
    }

    /**
     * The column order here must match the indices used in readLogo. Adding or moving a column
     * means updating both.
     */
    private String selectLogoSql() {
        return "select _id, image, image_full, name, alternative_name, guess, level, enable, stage, score, wiki_url from logos ";
    }

    // A value of -1 leaves the corresponding column out of the filter.
    private String buildWhere(int enable, int stage, int _id, int guess) {
        // Each clause adds " and " only when an earlier clause is already present. For example,
        // buildWhere(1, 3, -1, -1) gives "logos.enable=1 and logos.stage=3".
        String where = "";
        if (enable != -1) {
            if (!where.equals("")) {
                where += " and ";
            }
            where += "logos.enable=" + enable;
        }
        if (stage != -1) {
            if (!where.equals("")) {
                where += " and ";
            }
            where += "logos.stage=" + stage;
        }
        if (_id != -1) {
            if (!where.equals("")) {
                where += " and ";
            }
            where += "logos._id=" + _id;
        }
        if (guess != -1) {
            if (!where.equals("")) {
                where += " and ";
            }
            where += "logos.guess=" + guess;
        }
        return where;
    }

    public void setLogoGuessed(SQLiteDatabase db, int _id, boolean guessed) {
        // Stores Logo.GUESS_YES or Logo.GUESS_NO for the given row id.
        String sql = "update logos set guess=" + (guessed ? Logo.GUESS_YES : Logo.GUESS_NO) + " where _id=" + _id;
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "update sql=" + sql);
        }
        db.execSQL(sql);
    }

    public int queryScore(SQLiteDatabase db, int logoId) {
        return queryInteger("select score from logos where _id=" + logoId, db);
    }

    /**
     * The score has a floor of 10. A logo already at 10 or below is left alone and no update runs.
     * Otherwise the reduced value is clamped and written to both the Logo object and its row. For
     * example, 15 reduced by 20 gives -5, which is stored as 10.
     */
    public void reduceScore(SQLiteDatabase db, int scoreToReduce, Logo l) {
        if (l.score > 10) {

            if (l.score > 10) {
                l.score -= scoreToReduce;
            }
            if (l.score <= 10) {
                l.score = 10;
            }
            String sql = "update logos set score=" + l.score + " where _id=" + l.id;
            if (DebugLog.enabled) {
                DebugLog.log("LogoDbHelper", "update sql=" + sql);
            }
            db.execSQL(sql);
        }
    }

    public void resetLogos(SQLiteDatabase db) {
        // Applies to every row, whatever its stage or enable flag. It clears all guesses and sets
        // each score back to 100.
        String sql = "update logos set guess=0, score=100";
        if (DebugLog.enabled) {
            DebugLog.log("LogoDbHelper", "update sql=" + sql);
        }
        db.execSQL(sql);
    }

    /**
     * The cursor must sit on a row from selectLogoSql, because the fields are read by position 0
     * to 10.
     */
    public Logo readLogo(Cursor cursor) {
        Logo l = new Logo();
        l.id = cursor.getInt(0);
        l.image = cursor.getString(1);
        l.imageFull = cursor.getString(2);
        l.name = cursor.getString(3);
        l.alternativeName = cursor.getString(4);
        l.guessed = cursor.getInt(5) == Logo.GUESS_YES;
        l.level = cursor.getInt(6);
        l.enable = cursor.getInt(7) == Logo.ENABLE_YES;
        l.stage = cursor.getInt(8);
        l.score = cursor.getInt(9);
        l.wikiUrl = cursor.getString(10);

        return l;
    }

}
