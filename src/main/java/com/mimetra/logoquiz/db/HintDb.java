/*
 * Keeps the player's spendable hint count in SharedPreferences named after the package, and reads
 * and marks rows of the hints table through DBHelper. The count is seeded on construction, raised
 * by addHintCount, lowered by consumeOneHint and reset by clearHintCount. Each database method
 * opens the connection, runs one statement and closes it in finally.
 */
package com.mimetra.logoquiz.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.database.BaseDb;
import com.mimetra.logoquiz.pojo.Hint;
import com.mimetra.util.ALog;

import java.util.ArrayList;

public class HintDb extends BaseDb {
	static final String TAG = "HintDb";
	/**
	 * Two starting hints, or 10 when ApplicationMetaInfo.IsDebug is set at class load.
	 */
	static int DEFAULT_HINT_COUNT;
	Context mContext;
	
	static {
		DEFAULT_HINT_COUNT = 2;
		if (ApplicationMetaInfo.IsDebug)
			DEFAULT_HINT_COUNT = 10;
	}
	
	public HintDb(Context context) {
		super(context);
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// The count is seeded only when the key is absent, so building another HintDb never resets
		// an existing balance.
		if (!sp.contains(HINT_COUNT)){
			sp.edit().putInt(HINT_COUNT, DEFAULT_HINT_COUNT).commit();
		}
	}

	@Override
	protected SQLiteOpenHelper getSQLiteOpenHelper(Context ctx) {
		return new DBHelper(ctx, DBHelper.DB_VERSION);
	}

	final static String HINT_COUNT = "hint_count";

	final static String select_cols = "select _id, logo_id, tip_no, tip, used from hints";
	
	public static void addHintCount(Context context, int hc){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// An absent key counts as 0 here, not as the default. Example: a stored 2 plus hc 3 stores
		// 5, and a negative hc lowers the count without any check.
		int currentCount = sp.getInt(HINT_COUNT, 0); 
		int newCount = currentCount = currentCount + hc;
		
		sp.edit().putInt(HINT_COUNT, newCount).commit();
		ALog.d(TAG, "add hint count:"+hc+", now hint count:"+newCount);
	}
	
	public static int getTotalHintCount(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		int hc = sp.getInt(HINT_COUNT, DEFAULT_HINT_COUNT);
		ALog.d(TAG, "get user's hint count : "+hc);
		return hc;
	}
	
	/**
	 * 
	 * @param context
	 * @return true if a hint can be consumed, false if can't
	 */
	public static boolean consumeOneHint(Context context){
		boolean ret = false;
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// An absent key reads as 0, so no hint can be consumed before seeding, and this method
		// never takes the count below zero.
		int currentCount = sp.getInt(HINT_COUNT, 0); 
		if (currentCount > 0 ){
			currentCount--;
			sp.edit().putInt(HINT_COUNT, currentCount).commit();
			ALog.d(TAG, "consume a hint, now hint count:"+currentCount);
			ret = true;
		}else {
			ALog.d(TAG, "hint count is:"+currentCount+", can not be consumed");
		}
		return ret;
	}
	
	public static void clearHintCount(Context context){
		SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// Resets to the starting default, not to zero.
		sp.edit().putInt(HINT_COUNT, DEFAULT_HINT_COUNT).commit();
		ALog.d(TAG, "clear hint count");
	}
	
	/**
	 * Marks every hint as unused.
	 */
	public void clearHintRecord() {
		openDb();
		String sql = "update hints set used=0";
		try {
			mDb.execSQL(sql);
		} finally {
			closeDb();
		}
	}
	
	public void markHintUsed(Hint hint) {
		// The in-memory flag is set before the update, so it stays 1 even if the update throws.
		hint.mUsed = 1;
		openDb();
		String sql = "update hints set used=1 where _id="+hint.mId;
		ALog.d(TAG, "sql="+sql);
		try {
			mDb.execSQL(sql);
		} finally {
			closeDb();
		}
	}
	
	public ArrayList<Hint> getHintsByLogoIdOrderByTipNo(int logoId) {
		openDb();
		ArrayList<Hint> hints = new ArrayList<Hint>();
		// Gives an empty list when the logo has no hints; rows come in ascending tip_no.
		String sql = select_cols + " where logo_id="+logoId+" order by tip_no asc";
		try {
			Cursor c = mDb.rawQuery(sql, null);
			int count = c.getCount();
			ALog.d(TAG, sql);
			ALog.d(TAG, "query result:"+count);
			if (c != null && count > 0) {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					hints.add(createHint(c));
					c.moveToNext();
				}
			}
			c.close();
			
		} finally {
			closeDb();
		}
		
		return hints;
	}

	public Hint createHint(Cursor c) {
		Hint hint = new Hint();
		// Columns are read by position, so this depends on select_cols listing _id, logo_id,
		// tip_no, tip and used in that order.
		int index  = 0;
		hint.mId = c.getInt(index++);
		hint.mLogoId = c.getInt(index++);
		hint.mTipNo = c.getInt(index++);
		hint.mTip = c.getString(index++);
		hint.mUsed = c.getInt(index++);
		return hint;
	}
	
}
