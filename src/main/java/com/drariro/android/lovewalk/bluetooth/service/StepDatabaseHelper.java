/*
 * Stores step records in a SQLite table named step and tracks their upload state in its type
 * column: rows are written with type 1 and set to 3 once uploaded. saveSteps upserts a row keyed
 * by its time text, getPendingData turns the first type 1 row into a form-encoded POST body, and
 * markUploaded sets a row to 3 by id. Each method returns quietly when no database is open and
 * logs SQL errors instead of throwing.
 */
package com.drariro.android.lovewalk.bluetooth.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class StepDatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db = null;
	/**
	 * Scratch field for the current statement text, overwritten by each method before use.
	 */
	private String sql;

	StepDatabaseHelper(Context paramContext) {
		super(paramContext, "milinkstep.db", null, 2);
		// Opening the writable database here runs onCreate or onUpgrade right away, and every
		// method below reuses this one handle.
		this.db = getWritableDatabase();
	}

	private String findIdByTime(String paramString) {
		String str = null;
		if (this.db == null) {
			return str;
		}
		this.sql = "SELECT id FROM  step where time =?;";
		Cursor localCursor = null;
		try {
			localCursor = this.db.rawQuery(this.sql, new String[] { paramString });
		} catch (Exception e) {
			Log.v("HTTP_STEP SAVE", e.toString());
		}
		if (localCursor != null) {
			if (localCursor.moveToNext()) {
				str = Integer.toString(localCursor.getInt(0));
			}
			localCursor.close();
		}
		return str;
	}

	public final String getPendingData() {
		String pendingData = null;
		if (this.db == null) {
			return pendingData;
		}

		this.sql = "select id,step,calorie,distance,time,username from step where type=1";
		Cursor cursor = null;
		try {
			cursor = this.db.rawQuery(this.sql, null);
		} catch (Exception e) {
			Log.v("HTTP_STEP get", e.toString());
		}
		if (cursor != null) {
			if (cursor.moveToNext()) {
				// Only the first pending row is returned; for id 5 with 1200 steps the text starts
				// id=5&step=1200&calorie=, and time and username are URL-encoded.
				pendingData = "id=" + cursor.getInt(0);
				pendingData += "&step=" + cursor.getInt(1);
				pendingData += "&calorie=" + cursor.getInt(2);
				pendingData += "&distance=" + cursor.getInt(3);
				pendingData += "&time=" + HttpDrariro.encode(cursor.getString(4));
				pendingData += "&user=" + HttpDrariro.encode(cursor.getString(5));
			}
			cursor.close();
		}
		return pendingData;
	}


	public final void markUploaded(String paramString) {
		if (this.db == null) {
			return;
		}

		this.sql = "update step set type=3 where id=?";
		try {
			this.db.execSQL(this.sql, new Object[] { paramString });
		} catch (Exception localException) {
			Log.v("HTTP_STEP UpdateType", localException.toString());
		}
	}

	public final void saveSteps(String time, String username, String step,
			String calorie, String distance, String lvl) {
		if (this.db == null) {
			return;
		}

		String idExist = findIdByTime(time);
		Object[] args;
		// An existing row for the same time keeps its username but gets the new totals and goes
		// back to type 1, so it will be uploaded again.
		if (idExist != null) {
			this.sql = "update step set step=?,calorie=?,distance=?,lvl=?,type=1 where id=?";
			args = new Object[] { step, calorie, distance, lvl, idExist };

		} else {
			this.sql = "insert into  step (username,time,step,calorie,distance,lvl,type) values (?,?, ?, ?, ?, ?,1)";
			args = new Object[] { username, time, step, calorie,
					distance, lvl };
		}
		try {
			db.execSQL(sql, args);
		} catch (Exception e) {
			Log.v("HTTP_STEP SAVE", e.toString());
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
		paramSQLiteDatabase
				.execSQL("CREATE TABLE step (id INTEGER PRIMARY KEY,username TEXT,time datetime, step INTEGER, calorie INTEGER, distance INTEGER,lvl INTEGER,type INTEGER);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
			int paramInt1, int paramInt2) {
		Object localObject = new StringBuilder("Upgrading database from version ").append(paramInt1)
				
				.append(" to ").append(paramInt2).append(", ")
				
				.append("which will destroy all old data").toString();
		Log.w("StepProvider", (String) localObject);
		// Any version change drops the table and every stored step before recreating it.
		paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS step");
		onCreate(paramSQLiteDatabase);
	}
}
