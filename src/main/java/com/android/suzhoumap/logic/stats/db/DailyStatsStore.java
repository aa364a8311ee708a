/*
 * Rolls the per-interval rows of traffic_info into one daily_info row per day and flag, and serves
 * the rows still waiting for upload. syncToday sums today's sent plus received bytes for flags 0
 * and 1, upserts each total, then deletes traffic_info rows stamped up to today's midnight, which
 * today's sums leave out except a row stamped exactly at midnight. Every day window starts from
 * the current time plus AppDroid's lastUpdate. Rows start with flag 0 and move to 1 through
 * markUploaded; a later change to that day's total puts flag back to 0.
 */
package com.android.suzhoumap.logic.stats.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.stats.model.TrafficRecord;
import com.android.suzhoumap.util.AppUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DailyStatsStore {
	
	private final String TAG = "DailyStasDBHelper";
	private static DailyStatsStore instance;
	private DatabaseManager dbHelper = null;

	private DailyStatsStore() {
		dbHelper = DatabaseManager.getInstance();
	}

	public static DailyStatsStore getInstance() {
		if (instance == null) {
			instance = new DailyStatsStore();
		}
		return instance;
	}

	/**
	 * type holds the traffic_info flag the total was summed from; flag is 0 until markUploaded
	 * sets it to 1.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
		+ "daily_info"
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "traffic Long,cdate Long,flag INTEGER,type INTEGER)";

	/**
	 * Synchronized on this store, as is saveDailyTraffic, so two calls cannot both find no row for
	 * the day and each insert one.
	 */
	public synchronized final void syncToday() {
		long t = TrafficStore.getInstance().sumSentToday(0);
		t += TrafficStore.getInstance().sumReceivedToday(0);
		saveDailyTraffic(t, 0);

		t = TrafficStore.getInstance().sumSentToday(1);
		t += TrafficStore.getInstance().sumReceivedToday(1);
		saveDailyTraffic(t, 1);

		TrafficStore.getInstance().deleteBeforeToday();
	}

	/**
	 * Totals of zero or less write nothing. Example: the first call of a day with 5000 for type 1
	 * inserts a row; a later 7000 updates it to 7000, resets flag to 0 and restamps cdate; a
	 * repeat of 7000 changes nothing.
	 */
	private synchronized void saveDailyTraffic(long traffic, int type) {
		if (traffic > 0) {
			int id = findTodayId(type);
			try {
				if (id != -1) {
					// getTrafficById gives 0 for a missing row or an error, which never equals the
					// positive traffic, so the update then runs.
					if (getTrafficById(id) != traffic) {
						ContentValues values = new ContentValues();
						long cdate = System.currentTimeMillis();
						values.put("traffic", traffic);
						values.put("flag", 0);
						// cdate carries the same lastUpdate offset as the window in findTodayId,
						// so later calls the same day find this row again.
						cdate += AppDroid.getInstance().lastUpdate;
						values.put("cdate", cdate);
						dbHelper.update("daily_info", values, "_id=?",
								new String[] { String.valueOf(id) });
					}
				} else {
					ContentValues values = new ContentValues();
					long cdate = System.currentTimeMillis();
					values.put("traffic", traffic);
					values.put("flag", 0);
					values.put("type", type);
					cdate += AppDroid.getInstance().lastUpdate;
					values.put("cdate", cdate);
					dbHelper.insert("daily_info", values);
				}
			} catch (Exception e) {
				ErrorLogger.logError(e);
			}
		}
	}

	/**
	 * Returns the _id of the first daily_info row of this type whose cdate lies strictly between
	 * today's midnight and the next one, or -1 when none is found or the query fails; a cdate
	 * exactly at midnight is not matched.
	 */
	private int findTodayId(int type) {
		long until = System.currentTimeMillis();
		until += AppDroid.getInstance().lastUpdate;
		Date now = new Date(until);
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		long since = cal.getTimeInMillis();
		// Hour 24 rolls the lenient Calendar over to the next day's midnight.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		until = cal.getTimeInMillis();
		int id = -1;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query("daily_info", new String[] { "_id" },
					"cdate>? AND cdate<? AND type=?", 
					new String[] { String.valueOf(since),
					String.valueOf(until), String.valueOf(type) }, null);
			if (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex("_id"));
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Returns 0 when the id has no row or the query fails.
	 */
	private long getTrafficById(int id) {
		long count = 0L;
		Cursor cursor = null;
		try {
			cursor = dbHelper.query("daily_info", new String[] { "traffic" },
					"_id=?", new String[] { String.valueOf(id) }, null);
			if (cursor.moveToNext()) {
				count = cursor.getLong(cursor.getColumnIndex("traffic"));
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * There is no try block here, so database errors reach the caller.
	 */
	public final void markUploaded(int id) {
		ContentValues values = new ContentValues();
		values.put("flag", 1);
		dbHelper.update("daily_info", values, "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Only rows with flag 0 are read, so setRetries always receives 0; if reading fails partway,
	 * the rows already read are returned.
	 */
	public final List<TrafficRecord> queryUnuploaded() {
		List<TrafficRecord> result = new ArrayList<TrafficRecord>();
		Cursor c = null;
		try {
			c = dbHelper.query("daily_info", null, "flag=?",
					new String[] { String.valueOf(0) }, null);
			while (c.moveToNext()) {
				TrafficRecord tr = new TrafficRecord();
				tr.setRecordId(c.getInt(c.getColumnIndex("_id")));
				tr.setValue(c.getLong(c.getColumnIndex("traffic")));
				tr.setCreateDate(c.getLong(c.getColumnIndex("cdate")));
				tr.setRetries(c.getInt(c.getColumnIndex("flag")));
				tr.setDataType(c.getInt(c.getColumnIndex("type")));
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
	
	/**
	 * Keeps unuploaded rows whose cdate, formatted in the default time zone, has the day of month
	 * returned by AppUtil2.getYesterdayDayOfMonth. Only the day number is compared, so with a
	 * value of 5, a row from the 5th of an earlier month also matches.
	 */
	public final List<TrafficRecord> queryToday() {
		int day = AppUtil2.getYesterdayDayOfMonth();
		
		List<TrafficRecord> trafficlist = queryUnuploaded();
		List<TrafficRecord> resultlist = new ArrayList<TrafficRecord>();
		SimpleDateFormat andayFormat = new SimpleDateFormat("dd", Locale.CHINA);
		if (trafficlist != null && trafficlist.size() > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
			for (TrafficRecord tr : trafficlist) {
				Log.i("tag", sdf.format(tr.getCreateDate()));

				if (day == Integer.parseInt(andayFormat.format(tr.getCreateDate()))) {
					resultlist.add(tr);
				}
			}
			// Both branches return resultlist, so no matching rows gives an empty list rather than
			// null.
			return resultlist;
		} else {
			return resultlist;
		}
	}
}
