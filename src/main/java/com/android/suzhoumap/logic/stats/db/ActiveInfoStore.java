/*
 * Stores one timestamp row per addRecord call in the active_info table and reads the rows back or
 * removes one by _id. All three methods use the shared DatabaseManager instance and send
 * exceptions to ErrorLogger instead of throwing them.
 */
package com.android.suzhoumap.logic.stats.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.stats.model.ActiveRecord;

import java.util.ArrayList;
import java.util.List;

public final class ActiveInfoStore {
	
	private final String TAG = "ActiveDBHelper";
	private static ActiveInfoStore instance;
	private DatabaseManager dbHelper = null;

	private ActiveInfoStore() {
		dbHelper = DatabaseManager.getInstance();
	}

	public static ActiveInfoStore getInstance() {
		if (instance == null) {
			instance = new ActiveInfoStore();
		}
		return instance;
	}
	
	/**
	 * adate holds System.currentTimeMillis() at insert time.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
			+ "active_info"
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT," + "adate Long)";
	
	public final void addRecord() {
		try {
			ContentValues values = new ContentValues();
			long adate = System.currentTimeMillis();
			values.put("adate", adate);
			dbHelper.insert("active_info", values);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * An id with no matching row deletes nothing.
	 */
	public final void deleteRecord(int id) {
		try {
			dbHelper.delete("active_info", "_id=?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	public final List<ActiveRecord> queryAll() {
		List<ActiveRecord> result = new ArrayList<ActiveRecord>();
		Cursor c = null;
		try {
			c = dbHelper.query("active_info", null, null, null, null);
			while (c.moveToNext()) {
				// The row's adate goes to the constructor and its _id into setStatus; if reading
				// fails partway, the rows already read are still returned.
				ActiveRecord tr = new ActiveRecord(c
						.getLong(c.getColumnIndex("adate")));
				tr.setStatus(c.getInt(c.getColumnIndex("_id")));
				result.add(tr);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}
}
