/*
 * Lists and deletes saved stations in the SQLite table f_station. It works through a lazily
 * created singleton over DatabaseManager and through static helpers that take a passed-in
 * SQLiteDatabase. readStation turns each row into a Stand, placing columns in differently named
 * fields. listStations scopes rows by the phone of the user returned by UserInfoDao.loadUser, not
 * by AppDroid's current user. Errors are logged, and the lists come back empty or partial.
 */
package com.android.suzhoumap.logic.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.collect.model.Stand;

import java.util.ArrayList;
import java.util.List;

public final class StationDao2 {
	private DatabaseManager dbHelper = null;
	private static StationDao2 instance = null;
	
	/**
	 * 建表SQL语句
	 */
	public static final String createSql = "CREATE TABLE f_station" +
			"(uuid TEXT,s_name TEXT,s_guid TEXT,data_guid TEXT,s_address TEXT," +
			"longitude TEXT,latitude TEXT,user_phone TEXT,flag INTEGER,time TEXT,region_id TEXT,delete_flag TEXT)";
	
	private StationDao2() {
		dbHelper = DatabaseManager.getInstance();
	}
	
	public static synchronized StationDao2 getInstance() {
		if(instance == null) {
			instance = new StationDao2();
		}
		
		return instance;
	}
	
	public final void markStationDeleted(String stationId) {
		try {
			// Works like LineDao.markLineDeleted: rows with flag 0 are deleted, and only if none
			// were do rows with flag 1 get delete_flag "DELETE". No user filter applies.
			int deleted = dbHelper.delete("f_station", "s_guid=? AND flag=?", 
					new String[]{stationId, "0"});
			if(deleted == 0) {
				ContentValues values = new ContentValues();
				values.put("delete_flag", "DELETE");
				dbHelper.update("f_station", values, "s_guid=? AND flag=?", 
						new String[]{stationId, "1"});
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
		
	}
	
	/**
	 * Static and bound to the given database, so it needs no singleton. It returns the rows of
	 * every user.
	 */
	public static List listAllStations(final SQLiteDatabase db) {
		List stations = new ArrayList();
		Cursor cursor = null;
		try { 
			cursor = DatabaseManager.query(db, "f_station", null, null);
			while(cursor.moveToNext()) {
				stations.add(readStation(cursor));
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return stations;
	}
	
	/**
	 * 获取所有站点
	 * @return
	 */
	public final List listStations() { 
		Cursor cursor = null;
		List list = new ArrayList();
		
		UserInfoDao dao = UserInfoDao.getInstance();
		UserInfo userInfo = dao.loadUser();
		
		try {
			// Without a stored user, every row is returned whatever its phone.
			if(userInfo != null) {
				cursor = dbHelper.query("f_station", 
						null,
						"user_phone=?", 
						new String[]{userInfo.getPhone()},
						null);
			} else {
				cursor = dbHelper.query("f_station", null, null, null, null);
			}
			
			while(cursor.moveToNext()) {
				list.add(readStation(cursor));
			}
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return list;
	}
	
	/**
	 * Runs no CREATE statement and does not use createSql. It only passes f_station and the given
	 * database to DatabaseManager.delete.
	 */
	public static void createTable(final SQLiteDatabase db) {
		DatabaseManager.delete(db, "f_station");
	}
	
	/**
	 * Fields do not follow column names. For example, the longitude column fills latitude and the
	 * latitude column fills longitude, uuid becomes the name and s_name becomes the code. The
	 * phone is always "0", and time is read as a long.
	 */
	private static Stand readStation(Cursor cursor) {
		Stand stand = new Stand();
		
		stand.setName(cursor.getString(cursor.getColumnIndex("uuid")));
		stand.setDistrict(cursor.getString(cursor.getColumnIndex("s_guid")));
		stand.setCode(cursor.getString(cursor.getColumnIndex("s_name")));
		stand.setType(cursor.getString(cursor.getColumnIndex("data_guid")));
		stand.setAddress(cursor.getString(cursor.getColumnIndex("s_address")));
		stand.setLatitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		stand.setLongitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		stand.setStatus(cursor.getString(cursor.getColumnIndex("user_phone")));
		stand.setCapacity(cursor.getInt(cursor.getColumnIndex("flag")));
		stand.setRemark(cursor.getString(cursor.getColumnIndex("delete_flag")));
		stand.setImageUrl(cursor.getString(cursor.getColumnIndex("region_id")));
		stand.setUpdateTime(cursor.getLong(cursor.getColumnIndex("time")));
		stand.setPhone("0");
		return stand;
	}
}
