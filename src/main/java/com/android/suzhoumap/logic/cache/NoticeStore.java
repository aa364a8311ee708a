/*
 * Keeps announcements in the notice table through the shared DatabaseManager, one row per id.
 * saveNotice marks the item with state 1 and then updates the row if hasNotice finds that id, or
 * inserts a new row if it does not. getLatestNotice returns the row with the greatest p_time, but
 * only while that row still has state 1 and its end time has not passed. resetStates sets every
 * row to state 0, so getLatestNotice returns null until another notice is saved. Each method logs
 * a database failure and returns without throwing it.
 */
package com.android.suzhoumap.logic.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.info.model.AnnouncementInfo;

public final class NoticeStore {
	/**
	 * In the state column, 1 means a notice may be shown and 0 means it is hidden, as saveNotice
	 * and resetStates set it.
	 */
	public static final String CREATE_TABLE_SQL = "CREATE TABLE notice(id TEXT,content TEXT,url LONG,p_time TEXT,e_time TEXT,state INTEGER)";

	private static NoticeStore instance = null;

	private DatabaseManager db = null;

	private NoticeStore() {
		db = DatabaseManager.getInstance();
	}

	/**
	 * Synchronized so that two threads calling this at the same time for the first time still get
	 * a single shared store.
	 */
	public static synchronized NoticeStore getInstance() {
		if (instance == null) {
			instance = new NoticeStore();
		}
		return instance;
	}

	/**
	 * Sets the type to 1 before anything is written, so every saved or updated notice becomes
	 * showable again, even after a resetStates.
	 */
	public final void saveNotice(AnnouncementInfo item) {
		try {
			item.setType(1);
			if (this.hasNotice(item.getId())) {
				ContentValues values = new ContentValues();
				values.put("content", item.getContent());
				values.put("url", item.getJumpUrl());
				values.put("p_time", item.getStartDate());
				values.put("e_time", item.getEndDate());
				values.put("state", item.getType());
				this.db.update("notice", values, "id=?",
						new String[] { item.getId() });
			} else {
				ContentValues values = new ContentValues();
				values.put("id", item.getId());
				values.put("content", item.getContent());
				values.put("url", item.getJumpUrl());
				values.put("p_time", item.getStartDate());
				values.put("e_time", item.getEndDate());
				values.put("state", item.getType());
				this.db.insert("notice", values);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Returns true when at least one row has this id; a failed query is logged and counts as no
	 * row, which makes saveNotice insert.
	 */
	private boolean hasNotice(String id) {
		Cursor c = null;
		try {
			c = this.db.query("notice", new String[] { "id" }, "id=?",
					new String[] { id }, null);
			return c.moveToNext();
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public final AnnouncementInfo getLatestNotice() {
		AnnouncementInfo n = null;
		Cursor c = null;
		try {
			c = this.db
					.rawQuery(
							"SELECT * FROM notice WHERE p_time=(SELECT MAX(p_time) FROM notice) AND state=1",
							null);
			// Only the first matching row is read; if the newest row has state 0, the query finds
			// nothing and the result stays null.
			if (c.moveToNext()) {
				// only handed out once every column has been read
				AnnouncementInfo notice = new AnnouncementInfo();
				notice.setId(c.getString(c.getColumnIndex("id")));
				notice.setContent(c.getString(c.getColumnIndex("content")));
				notice.setJumpUrl(c.getString(c.getColumnIndex("url")));
				notice.setStartDate(c.getLong(c.getColumnIndex("p_time")));
				notice.setEndDate(c.getLong(c.getColumnIndex("e_time")));
				notice.setType(c.getInt(c.getColumnIndex("state")));
				// An expired notice is dropped: with an end time of 1000 and a current time of
				// 2000, this returns null.
				n = notice.getEndDate() < System.currentTimeMillis() ? null : notice;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return n;
	}

	public final void resetStates() {
		try {
			ContentValues values = new ContentValues();
			values.put("state", 0);
			this.db.update("notice", values, null, null);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
