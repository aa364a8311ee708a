/*
 * Persists taxi booking records in the SQLite table taxi_record through the shared
 * DatabaseManager. A lazily created singleton wraps the reads and writes: save inserts a row,
 * markUploaded sets flag to 1 for a guid, and the find methods map rows back into ServiceRecord
 * objects using the same column-to-setter pairing that save uses. findPending looks only for flag
 * 0, and both findPending and findAll add a user_phone filter when AppDroid's currentUser is set.
 */
package com.android.suzhoumap.logic.taxi.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>招车记录数据表</h1>
 * 
 */
public final class TaxiRecordStore {

	/**
	 * Every column except flag is TEXT, and there is no key or unique constraint, so the table
	 * accepts several rows with the same guid.
	 */
	public final static String CREATE_TABLE_SQL = "CREATE TABLE taxi_record" +
			"(guid TEXT," +				// 唯一标识符
			"ct TEXT," +				// 招车时间
			"user_phone TEXT," +		// 用户登陆手机号
			"address TEXT," +			// 招车地址
			"driver_name TEXT," +		// 司机姓名
			"driver_phone TEXT," +		// 司机电话
			"taxi_card TEXT," +			// taxi卡号
			"os TEXT," +				// 操作系统
			"version TEXT," +			// 客户端版本
			"flag INTEGER)";			// 标识是否已上传
						
	private static TaxiRecordStore instance = null;
	private DatabaseManager database = null;
	
	private TaxiRecordStore() {
		this.database = DatabaseManager.getInstance();
	}
	
	/**
	 * synchronized stops two threads from each building an instance on first use. The store holds
	 * no state other than the DatabaseManager reference.
	 */
	public static synchronized TaxiRecordStore getInstance() {
		if (instance == null)
			instance = new TaxiRecordStore();
		
		return instance;
	}
	
	/**
	 * Stores a confirmed order as pending (flag = record count, 0) until the finish screen uploads it.
	 */
	public final void save(ServiceRecord record) {
		// ServiceRecord fields map onto columns by position rather than by name, for example title
		// into user_phone and phone into address. The three find methods read them back with the
		// matching setters, so any change here must be mirrored there. Any exception, including
		// one from a null record, is logged and no row is written.
		try {
			ContentValues values = new ContentValues();
			values.put("guid", record.getId());
			values.put("ct", record.getTime());
			values.put("user_phone", record.getTitle());
			values.put("address", record.getPhone());
			values.put("driver_name", record.getAddress());
			values.put("driver_phone", record.getReason());
			values.put("taxi_card", record.getDescription());
			values.put("os", record.getRemarks());
			values.put("version", record.getSummary());
			values.put("flag", record.getCount());
			database.insert("taxi_record", values);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	public final void markUploaded(String key) {
		try {
			ContentValues values = new ContentValues();
			values.put("flag", 1);

			// Every row whose guid matches is set to 1, since the where clause has no other
			// condition.
			database.update("taxi_record", values, "guid=?", new String[]{key});
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
	
	public final ServiceRecord findByGuid(String key) {
		ServiceRecord record = null;
		Cursor cursor = null;
		try {
			cursor = database.query("taxi_record", null, "guid=?", new String[]{key}, null);

			// Only the first row returned is read, and no ordering column is passed. With no match
			// the method returns null.
			if (cursor.moveToNext()) {
				record = new ServiceRecord();
				record.setId(cursor.getString(cursor.getColumnIndex("guid")));
				record.setTitle(cursor.getString(cursor.getColumnIndex("user_phone")));
				record.setPhone(cursor.getString(cursor.getColumnIndex("address")));
				record.setAddress(cursor.getString(cursor.getColumnIndex("driver_name")));
				record.setReason(cursor.getString(cursor.getColumnIndex("driver_phone")));
				record.setTime(cursor.getLong(cursor.getColumnIndex("ct")));
				record.setDescription(cursor.getString(cursor.getColumnIndex("taxi_card")));
				record.setRemarks(cursor.getString(cursor.getColumnIndex("os")));
				record.setCount(cursor.getInt(cursor.getColumnIndex("flag")));
				record.setSummary(cursor.getString(cursor.getColumnIndex("version")));
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return record;
	}
	
	/**
	 * Looks for a pending (flag 0) record with this guid. When a current user exists, the search is
	 * limited to that user's phone. Returns null if nothing matches.
	 */
	public final ServiceRecord findPending(String key) {
		ServiceRecord record = null;
		Cursor cursor = null;
		try {
			// With a signed-in user the phone filter is added, so a pending guid saved under
			// another phone is not found.
			if (AppDroid.getInstance().currentUser != null) {
				cursor = database.query("taxi_record", null, "flag=? AND user_phone=? AND guid=?",
						new String[]{ String.valueOf(0),
						AppDroid.getInstance().currentUser.getPhone(), key }, "ct DESC");
			} else {
				cursor = database.query("taxi_record", null, "flag=? AND guid=?",
						new String[]{ String.valueOf(0), key }, "ct DESC");
			}
			
			// Each matching row replaces record, so with ct DESC the row returned is the one read
			// last, which has the smallest ct. With no rows, record stays null.
			while (cursor.moveToNext()) {
                record = new ServiceRecord();
                record.setId(cursor.getString(cursor.getColumnIndex("guid")));
                record.setTitle(cursor.getString(cursor.getColumnIndex("user_phone")));
                record.setPhone(cursor.getString(cursor.getColumnIndex("address")));
                record.setAddress(cursor.getString(cursor.getColumnIndex("driver_name")));
                record.setReason(cursor.getString(cursor.getColumnIndex("driver_phone")));
                record.setTime(cursor.getLong(cursor.getColumnIndex("ct")));
                record.setDescription(cursor.getString(cursor.getColumnIndex("taxi_card")));
                record.setRemarks(cursor.getString(cursor.getColumnIndex("os")));
                record.setCount(cursor.getInt(cursor.getColumnIndex("flag")));
                record.setSummary(cursor.getString(cursor.getColumnIndex("version")));
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return record;
	}
	
	/**
	 * Returns records newest first, limited to the current user's phone when currentUser is set. On
	 * an error it is logged and the rows read so far are returned, possibly an empty list.
	 */
	public final List findAll() {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			if (AppDroid.getInstance().currentUser != null) {
				cursor = database.query("taxi_record", null, "user_phone=?",
						new String[]{AppDroid.getInstance().currentUser.getPhone()}, "ct DESC");
			} else {
				cursor = database.query("taxi_record", null, null, null, "ct DESC");
			}
			
			// Each row becomes a new ServiceRecord, so the list holds one entry per row, including
			// rows with duplicate guids.
			while (cursor.moveToNext()) {
				ServiceRecord record = new ServiceRecord();
				record.setId(cursor.getString(cursor.getColumnIndex("guid")));
				record.setTitle(cursor.getString(cursor.getColumnIndex("user_phone")));
				record.setPhone(cursor.getString(cursor.getColumnIndex("address")));
				record.setAddress(cursor.getString(cursor.getColumnIndex("driver_name")));
				record.setReason(cursor.getString(cursor.getColumnIndex("driver_phone")));
				record.setTime(cursor.getLong(cursor.getColumnIndex("ct")));
				record.setDescription(cursor.getString(cursor.getColumnIndex("taxi_card")));
				record.setRemarks(cursor.getString(cursor.getColumnIndex("os")));
				record.setCount(cursor.getInt(cursor.getColumnIndex("flag")));
				record.setSummary(cursor.getString(cursor.getColumnIndex("version")));
				
				list.add(record);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		
		return list;
	}
}
