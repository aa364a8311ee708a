/*
 * Keeps a table of places, h_place, keyed by POI id. It saves PoiDetail objects as
 * insert-or-update and reads them all back. save asks hasPid whether the id exists and then
 * updates or inserts. save has no try/catch, so exceptions from update or insert reach the caller,
 * while hasPid and getAllPlaces log and swallow theirs.
 */
package com.android.suzhoumap.logic.storage.place;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;

import java.util.ArrayList;
import java.util.List;

public final class PlaceDao {

	/*------------------常量-------------------*/
	public static final String CREATE_SQL = new StringBuilder()
			.append("CREATE TABLE h_place(")
			.append("pid TEXT,")
			.append("name TEXT,")
			.append("address TEXT,")
			.append("longitude TEXT,")
			.append("latitude TEXT)").toString();
	
	/*------------------实例化-------------------*/
	private static PlaceDao INSTANCE = null;
	public static synchronized PlaceDao getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PlaceDao();
		}
		return INSTANCE;
	}

	/*------------------属性-------------------*/
	private DatabaseManager db = null;
	
	/*------------------构造器-------------------*/
	private PlaceDao() {
		db = DatabaseManager.getInstance();
	}
	
	/**
	 * 插入数据库，已存在则更新
	 */
	public void save(PoiDetail place) {
		// hasPid also returns false when its query throws, so a failed lookup leads to an insert
		// that can duplicate an existing pid.
		boolean hasRecord = hasPid(place.getId());
		if (hasRecord) {
			ContentValues values = new ContentValues();
			values.put("name", place.getName());
			values.put("address", place.getAddress());
			values.put("longitude", place.getLongitude());
			values.put("latitude", place.getLatitude());
			// pid is left out of the values because it is the match key and cannot change.
			db.update("h_place", values, "pid=?", new String[]{ place.getId() });
			
		} else {
			ContentValues values = new ContentValues();
			values.put("pid", place.getId());
			values.put("name", place.getName());
			values.put("address", place.getAddress());
			values.put("longitude", place.getLongitude());
			values.put("latitude", place.getLatitude());
			db.insert("h_place", values);
		}
	}
	
	/**
	 * 查询是否已存在数据
	 */
	private boolean hasPid(String pid) {
		// The false result means either that no row has this pid or that the query failed.
		boolean hasRecord = true;
		Cursor cursor = null;
		try {
			cursor = db.query("h_place", new String[]{ "pid" }, "pid=?", new String[]{ pid }, null);
			hasRecord = cursor.getCount() > 0;
		} catch (Exception e) {
			hasRecord = false;
			ErrorLogger.log(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return hasRecord;
	}
	
	/**
	 * 获取所有记录
	 */
	public List getAllPlaces() {
		List all = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("h_place", null, null, null, null);
			while (cursor.moveToNext()) {
				// Each row gets a fresh, empty PoiSearchResult underneath, and only the five
				// stored columns are set on it.
				PoiDetail place = new PoiDetail(new PoiSearchResult());
				place.setId(cursor.getString(cursor.getColumnIndex("pid")));
				place.setName(cursor.getString(cursor.getColumnIndex("name")));
				place.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				// longitude and latitude are TEXT columns read with getDouble.
				place.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				place.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				all.add(place);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return all;
	}
	
}
