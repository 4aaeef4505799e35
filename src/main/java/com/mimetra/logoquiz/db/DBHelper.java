/*
 * Creates and upgrades the quiz database: logos, hints, a version marker and two progress tables,
 * score and hint_record. A fresh database gets its rows from two bundled asset scripts, executed
 * line by line in one transaction. On a version bump, guessed logos and used hints are copied into
 * the progress tables, the content tables are dropped and rebuilt from the assets, and that
 * progress is written back.
 */
package com.mimetra.logoquiz.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.util.DebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DBHelper extends SQLiteOpenHelper {
	static final String TAG = "DBHelper";
	
	public final static String DB_NAME = "logoquiz";
	/**
	 * HintDb passes this value when it builds the helper; raising it makes the platform call
	 * onUpgrade on existing databases.
	 */
	public static final int DB_VERSION = 25;
	
	public final static String TABLE_LOGO = "logos";
	public final static String TABLE_VERSION = "version";
	public final static String TABLE_SCORE = "score";
	public final static String TABLE_HINTS = "hints";
	public final static String TABLE_HINT_RECORD = "hint_record";
	
	private final static String LOGO_DATA_FILE_PATH = "data/logo_data.sql";
	private final static String HINT_DATA_FILE_PATH = "data/hint_data.sql";
	
	/**
	 * This statement has no IF NOT EXISTS, so logos must be dropped before onCreate runs again,
	 * while score and hint_record use it and keep their rows.
	 */
	private final static String CREATE_TABLE_LOGOS =
						"CREATE TABLE logos (_id INTEGER PRIMARY KEY, image TEXT, image_full TEXT, name TEXT NOT NULL, " +
						"alternative_name TEXT, guess INTEGER, level INTEGER, enable INTEGER, stage INTEGER, from_app INTEGER);" ;
	private final static String CREATE_TABLE_SCORE = "CREATE TABLE IF NOT EXISTS score (logo_id INTEGER PRIMARY KEY, guess INTEGER);";
	private final static String CREATE_TABLE_VERSION = "CREATE TABLE version (number INTEGER);";
	private final static String CREATE_TABLE_HINTS = "CREATE TABLE IF NOT EXISTS hints (_id INTEGER PRIMARY KEY, logo_id INTEGER, tip_no INTEGER, tip TEXT, used INTEGER);";
	private final static String CREATE_TABLE_HINT_RECORD = "CREATE TABLE IF NOT EXISTS hint_record (tip_id INTEGER PRIMARY KEY, used INTEGER);";
	
	private Context mContext;

	public DBHelper(Context ctx, int v) {
		super(ctx, DB_NAME, null, v);
		if (ctx == null)
			throw new IllegalArgumentException("context passed in can NOT be NULL.");
		mContext = ctx;
	}
	/**
	 * Creates the tables and imports the bundled data.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(CREATE_TABLE_LOGOS);
			db.execSQL(CREATE_TABLE_SCORE);
			db.execSQL(CREATE_TABLE_VERSION);
			db.execSQL(CREATE_TABLE_HINTS);
			db.execSQL(CREATE_TABLE_HINT_RECORD);
			
			importData(db);
		} catch (SQLException e){
			DebugLog.error(TAG, e.getLocalizedMessage());
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion){
			DebugLog.debug(TAG, "start upgrading database");
			
				// Emptying score and then refilling it from logos.guess leaves an up-to-date
				// snapshot of progress before the content tables are dropped.
				String sql = "delete from score;";
				db.execSQL(sql);
				
				sql = "insert into score select _id, 1 from logos where guess=1;";
				db.execSQL(sql);
				
				// These are created if absent, so the two hint_record statements below run even on
				// a database that never had these tables.
				db.execSQL(CREATE_TABLE_HINTS);
				db.execSQL(CREATE_TABLE_HINT_RECORD);
				
				sql = "delete from hint_record;";
				db.execSQL(sql);
				
				sql = "insert into hint_record select _id, 1 from hints where used=1;";
				db.execSQL(sql);
				
				sql = "DROP TABLE IF EXISTS logos";
				db.execSQL(sql);
				sql = "DROP TABLE IF EXISTS version";
				db.execSQL(sql);
				sql = "DROP TABLE IF EXISTS hints";
				db.execSQL(sql);
				
	            onCreate(db);
	            
	            // Example: if logo 7 was guessed, score holds (7, 1) and logo 7 gets guess=1
	            // again, provided the new data still has id 7.
	            sql = "update logos set guess=1 where _id in (select logo_id from score where guess=1)";
	            db.execSQL(sql);
	            
	            sql = "update hints set used=1 where _id in (select tip_id from hint_record where used=1)";
	            db.execSQL(sql);
	            
			}
	}
	
	private void importData(SQLiteDatabase db){
		InputStream in = null;
		AssetManager assetManager = mContext.getAssets();
		try {
			db.beginTransaction();
			DebugLog.debug(TAG, "Start importing data to database");
			// start import logo data
			String line;
			in = assetManager.open(LOGO_DATA_FILE_PATH);
			BufferedReader buffRead = new BufferedReader(new InputStreamReader(in));
			// Each non-blank line of the asset must be one complete SQL statement, because execSQL
			// runs exactly what it is given.
			while ((line = buffRead.readLine()) != null) {
				if (line.trim().equals("")) // continue if it is empty line
					continue;
				db.execSQL(line);
			}
			
			// start import hint data
			in.close();
			in = assetManager.open(HINT_DATA_FILE_PATH);
			buffRead = new BufferedReader(new InputStreamReader(in));
			while ((line = buffRead.readLine()) != null){
				if (line.trim().equals("")) // continue if it is an empty line
					continue;
				db.execSQL(line);
			}
			
			DebugLog.debug(TAG, "Finish importing data to database");
			// Reached only when both files are read through; on an IOException the transaction
			// ends unmarked, so all imported rows roll back.
			db.setTransactionSuccessful();
		} catch (IOException e) {
			DebugLog.error(TAG, e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			if (in!=null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			db.endTransaction();
		}
	}
	
	/**
	 * Check if the db has imported data
	 * @return True if data are imported into DB, False if not.
	 */
	public boolean verifyIfDataImported(){
		boolean imported = false;
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = null;

		try {
			String sql = "SELECT number FROM version";
			c = db.rawQuery(sql, null);
			// Any row in version counts as imported and an empty table gives false; the database
			// is closed before returning.
			if (c != null && c.getCount() > 0 ){
				imported = true;
			}
		}finally{
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return imported;
	}
}
