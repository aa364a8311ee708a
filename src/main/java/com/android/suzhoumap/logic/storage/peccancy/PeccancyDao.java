/*
 * Persists per-car violation summaries (count, total money, total score, car number, VIN) in the
 * tb_peccancy table through the shared DatabaseManager, behind a lazily created singleton. save
 * inserts or updates by car number. update rewrites a row by _id, which getAllPeccancies carries
 * back in ViolationInfo's title field. Every public method catches and logs exceptions instead of
 * throwing, so a failure shows only as an unchanged table or an empty or partial list.
 */
package com.android.suzhoumap.logic.storage.peccancy;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;

import java.util.ArrayList;
import java.util.List;

public final class PeccancyDao {
	/*------------------常量-------------------*/
	public static final String CREATE_SQL = new StringBuilder()
		.append("CREATE TABLE tb_peccancy(")
		.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
		.append("tb_count TEXT,")
		.append("tb_totalMoney TEXT,")
		.append("totalScore TEXT,")
		.append("tb_carNo TEXT,")
		.append("tb_vin TEXT)")
		.toString();
	
	/*------------------实例化-------------------*/
	private static PeccancyDao INSTANCE = null;
	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized PeccancyDao getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PeccancyDao();
		}
		return INSTANCE;
	}

	/*------------------属性-------------------*/
	private DatabaseManager db = null;
	
	/*------------------构造器-------------------*/
	private PeccancyDao() {
		db = DatabaseManager.getInstance();
	}

	/**
	 * 插入数据库，车牌已存在则更新
	 */
	public void save(ViolationInfo info) {
		 
		try {
			ContentValues values = new ContentValues();
			// hasCarNo returns false when its query throws, so a failed lookup sends save down the
			// insert branch.
			if (hasCarNo(info.getCarNo())) {
				values.put("tb_count", info.getCount());
				values.put("tb_totalMoney", info.getTotalMoney());
				values.put("totalScore", info.getTotalScore());
				values.put("tb_carNo", info.getCarNo());
				values.put("tb_vin", info.getVin());
				// Rewrites every row with this car number, including the car number itself with
				// the same value.
				db.update("tb_peccancy", values, "tb_carNo=?", new String[]{ info.getCarNo() });
			} else {
				// A new row needs a non-empty car number; a null or "" car number is dropped
				// without any log.
				if(info.getCarNo() != null && !info.getCarNo().equals("")){
					values.put("tb_count", info.getCount());
					values.put("tb_totalMoney", info.getTotalMoney());
					values.put("totalScore", info.getTotalScore());
					values.put("tb_carNo", info.getCarNo());
					values.put("tb_vin", info.getVin());
					db.insert("tb_peccancy", values);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * 按_id更新数据库
	 */
	public void update(ViolationInfo info) {
		 
		try {
			ContentValues values = new ContentValues();
			// The row id travels in ViolationInfo's title field, as set by getAllPeccancies. If no
			// row has that id, nothing is written, so update never inserts.
			if (hasId(info.getTitle())) {
				values.put("tb_count", info.getCount());
				values.put("tb_totalMoney", info.getTotalMoney());
				values.put("totalScore", info.getTotalScore());
				values.put("tb_carNo", info.getCarNo());
				values.put("tb_vin", info.getVin());
				db.update("tb_peccancy", values, "_id=?", new String[]{ info.getTitle() });
			} 
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	 
	/**
	 * Removes every row with this car number; no match simply deletes nothing.
	 */
	public void deleteByCarNo(String carno) {
		try {
			db.delete("tb_peccancy", "tb_carNo=?", new String[]{ carno });
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	public void clearAll() {
	    try {
	        // A null where clause with null arguments removes every row in the table.
	        db.delete("tb_peccancy", null, null);
	    } catch (Exception e) {
            ErrorLogger.log(e);
        }
	}
	/**
	 * 获取所有违章信息
	 */
	public List getAllPeccancies() {
		List all = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db.query("tb_peccancy", null, null, null, null);
			while (cursor.moveToNext()) {
				ViolationInfo info = new ViolationInfo();
				// _id is stored in title so that update can later find this same row.
				info.setTitle(cursor.getString(cursor.getColumnIndex("_id")));
				info.setCarNo(cursor.getString(cursor.getColumnIndex("tb_carNo")));
				info.setVin(cursor.getString(cursor.getColumnIndex("tb_vin")));
				// The three numeric fields are read with getInt from TEXT columns.
				info.setCount(cursor.getInt(cursor.getColumnIndex("tb_count")));
				info.setTotalMoney(cursor.getInt(cursor.getColumnIndex("tb_totalMoney")));
				info.setTotalScore(cursor.getInt(cursor.getColumnIndex("totalScore")));
				all.add(info);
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
	
	/**
	 * 查询是否已存在数据
	 * @param carNo 车牌号
	 */
	private boolean hasCarNo(String carNo) {
		// The false result covers both "no row matches" and "query threw"; the initial true is
		// always overwritten.
		boolean hasRecord = true;
		Cursor cursor = null;
		try {
			cursor = db.query("tb_peccancy", new String[]{ "_id" }, "tb_carNo=?", new String[]{ carNo }, null);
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
	 * 查询是否已存在数据
	 * @param _id 记录ID
	 */
	private boolean hasId(String _id) {
		// Like hasCarNo, returns false both when no row has this _id and when the query fails.
		boolean hasRecord = true;
		Cursor cursor = null;
		try {
			cursor = db.query("tb_peccancy", new String[]{ "_id" }, "_id=?", new String[]{ _id }, null);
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
}
