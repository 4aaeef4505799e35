/*
 * Reads and updates the logos table through raw SQL on the inherited mDb. Each method that uses
 * mDb calls openDb, runs its statement and calls closeDb in a finally block, so the connection is
 * closed even when a query throws. getStages finds the highest enabled stage number, asks
 * getStageBy for each stage's counts and score, then marks each stage locked from the one before
 * it via Stage.isLocked. Rows become Logo objects in createLogo, which depends on the column order
 * written by helperCreateAllFieldsString.
 */
package com.mimetra.logoquiz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.database.BaseDb;
import com.mimetra.logoquiz.pojo.Logo;
import com.mimetra.logoquiz.pojo.Stage;
import com.mimetra.util.ALog;

import java.util.ArrayList;

public class LogoDbHelper extends BaseDb {
	public static final String TABLE = "logos";
	public static final String COL_ID = "_id";
	public static final String COL_NAME = "name";
	public static final String COL_GUESS = "guess";
	public static final String COL_LEVEL = "level";
	public static final String COL_ENABLE = "enable";
	public static final String COL_IMAGE = "image";
	public static final String COL_STAGE = "stage";
	
	
	/**
	 * COLS has seven names in an order that createLogo does not follow; createLogo reads the nine
	 * columns selected by helperCreateAllFieldsString.
	 */
	public static final String[] COLS = new String[]{
		COL_ID, 
		COL_IMAGE,
		COL_NAME,
		COL_GUESS,
		COL_LEVEL,
		COL_ENABLE, 
		COL_STAGE 
	};
	
	
	static final String TAG = "LogoDbHelper";

	public LogoDbHelper(Context context) {
		super(context);
	}
	
	@Override
	protected SQLiteOpenHelper getSQLiteOpenHelper(Context context) {
		return new DBHelper(context, 25);
	}
	
	/**
	 * Assumes stages are numbered 1 to max(stage) with no gaps, because the array has exactly
	 * maxStage slots and slot i - 1 holds stage i; with maxStage 0 the array is empty and no stage
	 * is loaded.
	 */
	public Stage[] getStages(){
		String queryString = "select max(stage) from logos where enable=1";
		ALog.d(TAG, "query sql: " + queryString);
		int maxStage = 0;
		openDb();
		try {
			Cursor c = mDb.rawQuery(queryString, null);
			int count = c.getCount();
			if (c != null && count > 0) {
				c.moveToFirst();
				maxStage = c.getInt(0);
			}
			c.close();
			Stage[] stages = new Stage[maxStage];
			for(int i = 1; i <= maxStage; i++){
				Stage s = getStageBy(i);
				stages[i - 1] = s;
			}
			
			// Lock state is set in order because each stage is judged by the guessed count of the
			// stage before it; stage 1 receives null, which isLocked never reads for stage 1.
			int stageCount = 0;
			Stage previousStage = null;
			for(Stage s : stages){
				s.mIsLocked = Stage.isLocked(s.mStage, previousStage);
				previousStage = s;
				stageCount++;
				ALog.d(TAG, "stage " + stageCount + ", win score: " + s.mWinScore + ", score: " + s.mScore + ", guessed logo: " + s.mGuessedLogos + ", logo: " + s.mLogos);
			}
			return stages;
		} finally {
			closeDb();
		}
	}
	
	/**
	 * mWinScore sums Logo.getScoreByLevel over the stage's guessed logos, mLogos counts all
	 * enabled logos in the stage, and mScore keeps its default. With three enabled logos of which
	 * two are guessed, scoring 10 and 20, the result has mLogos 3, mGuessedLogos 2 and mWinScore
	 * 30.
	 */
	public Stage getStageBy(int stage){
		Stage s = new Stage();
		String queryString = "select level,guess,_id from logos where enable=1 and stage=" + stage;
		ALog.d(TAG, "query sql: " + queryString);
		openDb();
		try {
			Cursor c = mDb.rawQuery(queryString, null);
			int count = c.getCount();
			int win = 0;
			int guessed = 0;
			if (c != null && count > 0) {
				c.moveToFirst();
				while(!c.isAfterLast()){
					int level = c.getInt(0);
					int guess = c.getInt(1);
					int score = Logo.getScoreByLevel(level);
					if(guess == 1){
						guessed++;
						
						win += score;
					}
					c.moveToNext();
				}
			}
			c.close();
			s.mStage = stage;
			s.mWinScore = win;
			s.mGuessedLogos = guessed;
			s.mLogos = count;
			return s;
		} finally {
			closeDb();
		}
	}
	
	/**
	 * Query all enable={@link Logo#ENABLE_YES} logos by stage.
	 * @return null if there is no such logo
	 */
	public ArrayList<Logo> queryAllEnableLogosByStage(int stage){
		String queryString = helperCreateAllFieldsString();
		// Passing -1 for id leaves it out, so for stage 3 the clause becomes logos.enable=
		// followed by ENABLE_YES, then and logos.stage=3.
		String criteriaString = helperCreateCriteriaString(Logo.ENABLE_YES, stage, -1);
		queryString += (" where " + criteriaString);
		ALog.d(TAG, "query sql: " + queryString);
		ArrayList<Logo> logos = null;
		openDb();
		try {
			Cursor c = mDb.rawQuery(queryString, null);
			int count = c.getCount();
			if (c != null && count > 0) {
				logos = new ArrayList<Logo>(count);
				c.moveToFirst();
				while (!c.isAfterLast()) {
					Logo logo = createLogo(c);
					logos.add(logo);
					c.moveToNext();
				}
				ALog.d(TAG, "query result count: " + logos.size());
			}else{
				ALog.d(TAG, "query result " + logos);
			}
			c.close();
			return logos;
		} finally {
			closeDb();
		}
	}
	
	/**
	 * Query the enable={@link Logo#ENABLE_YES} logo with the specific logo's id.
	 * @return null if there is no such logo
	 */
	public Logo queryLogoById(int logoId){
		Logo logo = null;
		openDb();
		try {
			String queryString = helperCreateAllFieldsString();
			// Stage is -1 so any stage matches, but the enable filter makes a disabled logo return
			// null even when its id exists.
			String criteriaString = helperCreateCriteriaString(Logo.ENABLE_YES, -1, logoId);
			queryString += (" where " + criteriaString);
			ALog.d(TAG, "query sql: " + queryString);
			Cursor c = mDb.rawQuery(queryString, null);
			int count = c.getCount();
			if (c != null && count > 0) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					logo = createLogo(c);
				}
			}
			c.close();
			ALog.d(TAG, "query result  " + logo);
		} finally {
			closeDb();
		}
		return logo;
	}
	
	/**
	 * Retrive total point of the user's guessed logos and all enable logos. <br>
	 * [0] : scores of guessed logos 
	 * [1] : scores of all enable logos
	 * [2] : guessed logos 
	 * [3] : all enable logos
	 */
	public int[] getScoreAndTotalPoint() {
		// With two enabled logos scoring 10 and 20 and only the first guessed, the array is [10,
		// 30, 1, 2].
		int[] scores = new int[4];
		openDb();
		try {
			int person = 0;
			int total = 0;
			int guessedLogo = 0;
			int logos = 0;
			String queryString = "select level, guess from logos where logos.enable=" + Logo.ENABLE_YES;
			Cursor c = mDb.rawQuery(queryString, null);
			int count = c.getCount();
			if (c != null && count > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					int level = c.getInt(0);
					int guess = c.getInt(1);
					if(guess == Logo.GUESS_YES){
						person += Logo.getScoreByLevel(level);
						guessedLogo++;
					}
					total += Logo.getScoreByLevel(level);
					logos++;
					c.moveToNext();
				}
			}
			c.close();
			scores[0] = person;
			scores[1] = total;
			scores[2] = guessedLogo;
			scores[3] = logos;
			ALog.d(TAG, "scores: " + person + ", points: " + total + ", guessed logos: " + guessedLogo + ", total logos: " + logos);
		} finally{
			closeDb();
		}
		return scores;
	}
	
	public int getTotalEnableLogos(){
		int ret = 0;
		openDb();
		try {
			// count() yields one row, so ret is the number of enabled logos and is 0 when there
			// are none.
			String queryString = "select count(_id) from logos where logos.enable=" + Logo.ENABLE_YES;
			Cursor c = mDb.rawQuery(queryString, null);
			int count = c.getCount();
			if (c != null && count > 0) {
				c.moveToFirst();
				ret = c.getInt(0);
			}
			c.close();
			ALog.d(TAG, "logoCount: " + ret);
		} finally{
			closeDb();
		}
		return ret;
	}

	/**
	 * The trailing space lets callers append " where ..." directly; createLogo reads these nine
	 * columns by position, so reordering or adding a column here needs the same change there.
	 */
	private String helperCreateAllFieldsString(){
		StringBuilder selectString = new StringBuilder();
		return selectString.append("select _id, image, image_full, name, alternative_name, guess, level, enable, stage from logos ").toString();
	}
	
	/**
	 * Builds the where clause; a value of -1 leaves that column out.
	 */
	private String helperCreateCriteriaString(int enable, int stage, int id){
		// " and " is inserted only when a filter already precedes it; because -1 means leave out,
		// no column can be filtered on the value -1.
		String str = "";
		if(enable != -1){
			if(!str.equals("")){
				str += " and ";
			}
			str += TABLE + "." + COL_ENABLE + "=" + enable;
		}
		if(stage != -1){
			if(!str.equals("")){
				str += " and ";
			}
			str += TABLE + "." + COL_STAGE + "=" + stage;
		}
		if(id != -1){
			if(!str.equals("")){
				str += " and ";
			}
			str += TABLE + "." + COL_ID + "=" + id;
		}
		return str;
	}
	
	/**
	 * Update the guess status of a Logo.
	 */
	public void saveGuess(int id, boolean guess){
		openDb();
		int guessint = guess ? 1 : 0;
		try {
			// Matches by id alone, so a disabled row is updated too; with guess true and id 7 the
			// statement is update logos set guess=1 where _id=7.
			String sql = "update " + LogoDbHelper.TABLE + " set " + LogoDbHelper.COL_GUESS +"=" + guessint + " where " + LogoDbHelper.COL_ID + "=" + id;
			ALog.d(TAG, "update sql=" + sql);
			mDb.execSQL(sql);
		} finally {
			closeDb();
		}
	}
	
	/**
	 * Clear all the guess status of logos.
	 */
	public void clearScore(){
		openDb();
		try {
			// No where clause, so every row, enabled or not, gets guess 0, and
			// getScoreAndTotalPoint and getStageBy then report nothing guessed.
			String sql = "update " + LogoDbHelper.TABLE + " set " + LogoDbHelper.COL_GUESS +"=0";
			ALog.d(TAG, "update sql=" + sql);
			mDb.execSQL(sql);
		} finally {
			closeDb();
		}
	}
	
	/**
	 * Create a Logo from the cursor's current row.
	 */
	public Logo createLogo(Cursor c) {
		// The cursor must already point at a row from the select built by
		// helperCreateAllFieldsString; index climbs from 0 to 8 in that column order, and guess
		// and enable become true only for the value 1.
		Logo logo = new Logo();
		int index = 0;
		logo.mId = c.getInt(index++);
		logo.mImage = c.getString(index++);
		logo.mImageFull = c.getString(index++);
		logo.mName = c.getString(index++);
		logo.mAlterName = c.getString(index++);
		logo.mGuess = c.getInt(index++) == 1;
		logo.mLevel = c.getInt(index++);
		logo.mEnable = c.getInt(index++)==1;
		logo.mStage = c.getInt(index++);
		return logo;
	}
}
