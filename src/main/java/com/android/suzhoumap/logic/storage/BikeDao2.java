/*
 * Keeps a short per-user history of bike stations in the SQLite table h_bike, through a lazily
 * created singleton over the shared DatabaseManager. saveBike asks existsBike whether the station
 * id is already stored. A known id gets its row rewritten with a fresh timestamp. A new id first
 * drops the last entry of a full ten-row list from listBikes and is then inserted. listBikes reads
 * the rows newest first and rebuilds PoiDetail objects from them. Rows are scoped by the phone of
 * AppDroid's current user, and rows saved without one carry a NULL user_phone. Failures are logged
 * through ErrorLogger rather than thrown, except in clearBikes.
 */
package com.android.suzhoumap.logic.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BikeDao2 {
	private DatabaseManager dbHelper = null;
	/**
	 * Created on the first call to getInstance, which is synchronized so that concurrent first
	 * calls share one instance.
	 */
	private static BikeDao2 instance = null;
	/**
	 * 建表SQL语句
	 */
	public static final String createSql = "CREATE TABLE h_bike" +
			"(b_guid TEXT,active_date TEXT,b_address TEXT,b_compguid TEXT,b_description TEXT," +
			"longitude TEXT,latitude TEXT,b_id TEXT,b_name TEXT,user_phone TEXT,region TEXT," +
			"scode TEXT,b_type TEXT,b_website TEXT,time TEXT,region_id TEXT)";
	
	private BikeDao2() {
		dbHelper = DatabaseManager.getInstance();
	}
	
	public static synchronized BikeDao2 getInstance() {
		if(instance == null) {
			instance = new BikeDao2();
		}
		
		return instance;
	}
	
	/**
	 * 保存公共自行车
	 * @param detail
	 */
	public final void saveBike(PoiDetail detail) {
		try {
			// On the update path the row takes its guid from detail rather than getting a new one.
			if(existsBike(detail.getId())) {
				ContentValues values = new ContentValues();
				values.put("b_guid", detail.getGuid());
				values.put("active_date", detail.getActiveDate());
				values.put("b_address", detail.getAddress());
				values.put("b_compguid", detail.getCompGuid());
				values.put("b_description", detail.getDescription());
				values.put("longitude", detail.getLongitude());
				values.put("latitude", detail.getLatitude());
				values.put("b_id", detail.getId());
				values.put("b_name", detail.getName());
				values.put("region", detail.getRegion());
				values.put("scode", detail.getScode());
				values.put("b_type", detail.getType());
				values.put("b_website", detail.getWebsite());
				values.put("region_id", detail.getRegionId());
				// A fresh timestamp puts this station first in listBikes' time DESC order.
				values.put("time", System.currentTimeMillis());
				
				if(AppDroid.getInstance().currentUser != null) {
					values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
				}
				
				// Without a current user the update matches b_id alone, so rows with that id under
				// any user are rewritten.
				if(AppDroid.getInstance().currentUser != null) {
					dbHelper.update("h_bike", values, "b_id=? AND user_phone=?", 
							new String[]{detail.getId(), AppDroid.getInstance().currentUser.getPhone()});
				} else {
					dbHelper.update("h_bike", values, "b_id=?", new String[]{detail.getId()});
				}
			} else {
				List bikes = listBikes();
				// Caps the history at ten rows. With exactly ten rows, the last one (the oldest by
				// time) is deleted before the insert, so 10 rows stay 10. That delete matches b_id
				// only, and if it fails the failure is logged and the insert still runs.
				if(bikes != null && bikes.size() == 10) {
					PoiDetail lastBike = (PoiDetail) bikes.get(bikes.size() - 1);
					String lastId = lastBike.getId();
					try {
						dbHelper.delete("h_bike", "b_id=?", new String[]{lastId});
					} catch(Exception e) {
						ErrorLogger.logException(e);
					}
				}
				
				ContentValues values = new ContentValues();
				// New rows get a random guid instead of the guid held by detail.
				values.put("b_guid", UUID.randomUUID().toString());
				values.put("active_date", detail.getActiveDate());
				values.put("b_address", detail.getAddress());
				values.put("b_compguid", detail.getCompGuid());
				values.put("b_description", detail.getDescription());
				values.put("longitude", detail.getLongitude());
				values.put("latitude", detail.getLatitude());
				values.put("b_id", detail.getId());
				values.put("b_name", detail.getName());
				values.put("region", detail.getRegion());
				values.put("scode", detail.getScode());
				values.put("b_type", detail.getType());
				values.put("b_website", detail.getWebsite());
				values.put("region_id", detail.getRegionId());
				values.put("time", System.currentTimeMillis());
				
				// Left out without a current user, so the row has a NULL user_phone and is read by
				// listBikes' anonymous branch.
				if(AppDroid.getInstance().currentUser != null) {
					values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
				}
				
				dbHelper.insert("h_bike", values);
			}
		} catch(Exception e) {
			// Any failure is logged and the save is dropped, including the one thrown by a null
			// detail.
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * 删除所有记录
	 */
	public final void clearBikes() {
		// Removes rows of all users, and unlike the other methods it lets exceptions reach the
		// caller.
		dbHelper.delete("h_bike", null, null);
	}
	
	/**
	 * 判断指定自行车是否存在
	 * @param bikeId
	 * @return
	 */
	private boolean existsBike(String bikeId) {
		Cursor cursor = null;
		try {
			// Without a current user, a b_id stored under any owner counts as existing. Any error
			// returns false, which makes saveBike insert.
			if(AppDroid.getInstance().currentUser != null) {
				cursor = dbHelper.query("h_bike", 
						new String[]{"b_guid"}, 
						"b_id=? AND user_phone=?", 
						new String[]{bikeId, AppDroid.getInstance().currentUser.getPhone()}, 
						null);
			} else {				
				cursor = dbHelper.query("h_bike", 
						new String[]{"b_guid"}, 
						"b_id=?", 
						new String[]{bikeId}, 
						null);
			}
			// Only presence matters, so the query fetches just the b_guid column.
			return cursor.getCount() > 0;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}
	
	public final List listBikes() {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			// Without a current user, only rows with a NULL user_phone are listed. An error returns
			// whatever was read so far, never null.
			if(AppDroid.getInstance().currentUser != null) {
				cursor = dbHelper.query("h_bike", 
						null, 
						"user_phone=?", 
						new String[]{AppDroid.getInstance().currentUser.getPhone()}, 
						"time DESC");
			} else {
				cursor = dbHelper.query("h_bike", null, "user_phone IS NULL", null, "time DESC");
			}
			
			while(cursor.moveToNext()) {
				// Each row becomes a PoiDetail wrapped around an empty PoiSearchResult, and its
				// user_phone is passed to setPhone.
				PoiDetail detail = new PoiDetail(new PoiSearchResult());
				detail.setGuid(cursor.getString(cursor.getColumnIndex("b_guid")));
				detail.setActiveDate(cursor.getString(cursor.getColumnIndex("active_date")));
				detail.setAddress(cursor.getString(cursor.getColumnIndex("b_address")));
				detail.setCompGuid(cursor.getString(cursor.getColumnIndex("b_compguid")));
				detail.setDescription(cursor.getString(cursor.getColumnIndex("b_description")));
				detail.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				detail.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				detail.setId(cursor.getString(cursor.getColumnIndex("b_id")));
				detail.setName(cursor.getString(cursor.getColumnIndex("b_name")));
				detail.setPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
				detail.setRegion(cursor.getString(cursor.getColumnIndex("region")));
				detail.setScode(cursor.getString(cursor.getColumnIndex("scode")));
				detail.setType(cursor.getString(cursor.getColumnIndex("b_type")));
				detail.setWebsite(cursor.getString(cursor.getColumnIndex("b_website")));
				detail.setRegionId(cursor.getString(cursor.getColumnIndex("region_id")));
				list.add(detail);
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return list;
	}
}
