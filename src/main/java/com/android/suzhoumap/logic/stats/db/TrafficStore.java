/*
 * Keeps the traffic_info table of per-interval byte deltas. saveSnapshot turns cumulative send and
 * receive totals into deltas against baselines kept in PrefsAccessor, then moves the baselines
 * forward, so snapshots have to be saved in time order. The two sum methods total one flag's
 * deltas over the current day, shifted by AppDroid's lastUpdate offset, and deleteBeforeToday
 * removes rows at or before that day's midnight after DailyStatsStore.syncToday has summed today.
 */
package com.android.suzhoumap.logic.stats.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.Calendar;
import java.util.Date;

public final class TrafficStore {

	private final String TAG = "TrafficDBHelper";
	private static TrafficStore instance;
	private DatabaseManager dbHelper = null;

	private TrafficStore() {
		dbHelper = DatabaseManager.getInstance();
	}

	public static TrafficStore getInstance() {
		if (instance == null) {
			instance = new TrafficStore();
		}
		return instance;
	}

	/**
	 * cdate holds the snapshot's getLastUpdate value and flag its count, which the receivers set
	 * to 0 on Wi-Fi and 1 otherwise.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
		+ "traffic_info"
		+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "bytes_send Long,bytes_receive Long,cdate Long,flag INTEGER)";

	public final void deleteBeforeToday() {
		try {
			// The cutoff is the midnight that starts the day of now plus lastUpdate; a row stamped
			// exactly at that midnight is deleted even though both sum methods count it in today.
			long until = System.currentTimeMillis();
			until += AppDroid.getInstance().lastUpdate;
			Date now = new Date(until);
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.MILLISECOND, 0);
			until = cal.getTimeInMillis();
			dbHelper.delete(
					"traffic_info", "cdate<=?", 
					new String[] { String.valueOf(until) });
		} catch (Exception e) {
			ErrorLogger.printError(e);
		}
	}

	/**
	 * getStartTime and getEndTime are read as cumulative sent and received byte totals. Example:
	 * baselines of 1000 sent and 2000 received with a snapshot of 1500 and 2000 give a row of 500
	 * and 0; a snapshot of 900 and 1800 is skipped.
	 */
	public final void saveSnapshot(DataRecord tr) {
		// skip invalid snapshots and ones without new traffic
		if (tr.getEndTime() == -1L && tr.getStartTime() == -1L) {
			return;
		}
		if (tr.getStartTime() - PrefsAccessor.getPrefs().getLastTotalSend() <= 0 
				&& tr.getEndTime() - PrefsAccessor.getPrefs().getLastTotalReceive() <= 0) {
			return;
		}

		try {
			ContentValues values = new ContentValues();
			// If only one delta is positive, the other is stored as it is, even when it is
			// negative.
			values.put("bytes_send", tr.getStartTime() - PrefsAccessor.getPrefs().getLastTotalSend());
			values.put("bytes_receive", tr.getEndTime() - PrefsAccessor.getPrefs().getLastTotalReceive());
			values.put("cdate", tr.getLastUpdate());
			values.put("flag", tr.getCount());
			dbHelper.insert("traffic_info", values);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}

		// The baselines advance even when the insert failed, so that interval's bytes are never
		// written later.
		PrefsAccessor.getPrefs().setLastTotalSend(tr.getStartTime());
		PrefsAccessor.getPrefs().setLastTotalReceive(tr.getEndTime());
	}

	/**
	 * Sums bytes_send for one flag over today's window (now plus lastUpdate), with since inclusive
	 * and until exclusive. With no matching rows, SQL sum gives NULL, which reads as 0; errors also give 0.
	 */
	public final long sumSentToday(int type) {
		long sum = 0;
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
		// Hour 24 rolls the lenient Calendar over to the next day's midnight, which serves as the
		// exclusive upper bound.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		until = cal.getTimeInMillis();
		try {
			Cursor c = dbHelper.rawQuery(
					"select sum(bytes_send) as total "
					+ "from traffic_info where flag=? AND cdate>=? AND cdate<?",
					new String[] { String.valueOf(type),
							String.valueOf(since), String.valueOf(until) });
			if (c.moveToNext()) {
				sum = c.getLong(c.getColumnIndex("total"));
			}
			c.close();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return sum;
	}

	/**
	 * Same as sumSentToday but for bytes_receive, and here too since is inclusive. A row stamped
	 * exactly at midnight counts here and in the sent sum.
	 */
	public final long sumReceivedToday(int type) {
		long sum = 0;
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
		// Hour 24 gives the next day's midnight here as well.
		cal.set(Calendar.HOUR_OF_DAY, 24);
		until = cal.getTimeInMillis();
		try {
			Cursor c = dbHelper.rawQuery(
					"select sum(bytes_receive) as total "
							+ "from traffic_info where flag=? AND cdate>=? "
							+ "AND cdate<?", new String[] { 
							String.valueOf(type),
							String.valueOf(since), String.valueOf(until) });
			if (c.moveToNext()) {
				sum = c.getLong(c.getColumnIndex("total"));
			}
			c.close();
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return sum;
	}
}
