/*
 * Stores common places in common_place, scoped by the phone number of AppDroid's current user, or
 * with NULL user_phone when no user is set. save, getAllCommonPlaces and bindAnonymousPlaces read
 * currentUser at call time, so the same call writes or returns different rows before and after a
 * user is set. bindAnonymousPlaces hands every NULL-phone row to the current user. deleteByPos
 * removes flag-0 rows and falls back to marking flag-1 rows with delete_flag DELETE.
 */
package com.android.suzhoumap.logic.storage.place;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.storage.model.CommonPlace;

import java.util.ArrayList;
import java.util.List;

public final class CommonPlaceDao {
	
	/*------------------常量-------------------*/
	public static final String CREATE_SQL = new StringBuilder()
			.append("CREATE TABLE common_place(")
			.append("pid TEXT,")
			.append("name TEXT,")
			.append("address TEXT,")
			.append("longitude TEXT,")
			.append("latitude TEXT,")
			.append("pos TEXT,")
			.append("user_phone TEXT,")
			.append("flag INTEGER,")
			.append("delete_flag TEXT)").toString();
	
	/*------------------实例化-------------------*/
	private static CommonPlaceDao INSTANCE = null;
	public static synchronized CommonPlaceDao getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CommonPlaceDao();
		}
		return INSTANCE;
	}

	/*------------------属性-------------------*/
	private DatabaseManager db = null;
	
	/*------------------构造器-------------------*/
	private CommonPlaceDao() {
		db = DatabaseManager.getInstance();
	}

	/**
	 * 插入数据库
	 */
	public void save(CommonPlace place) {
		try {
			ContentValues values = new ContentValues();
			values.put("pid", place.getPid());
			values.put("name", place.getName());
			values.put("address", place.getAddress());
			values.put("longitude", place.getLongitude());
			values.put("latitude", place.getLatitude());
			values.put("pos", place.getPos());
			values.put("flag", place.getFlag());
			// Without a current user, user_phone stays NULL and the place counts as anonymous until
			// bindAnonymousPlaces claims it.
			if (AppDroid.getInstance().currentUser != null) {
				values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
			}
			db.insert("common_place", values);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * 根据POS删除，未删除到本地记录时标记已同步记录为删除
	 */
	public void deleteByPos(String pos) {
		try {
			// Deletes only rows with this pos and flag 0. For example, if pos "A" has just one
			// flag-1 row, count is 0, and that row is kept but given delete_flag DELETE.
			int count = db.delete("common_place", "pos=? AND flag=?", new String[]{ pos, "0" });
			// The fallback runs only when nothing was deleted; if any flag-0 row was removed,
			// flag-1 rows with the same pos stay unmarked. Neither statement filters by
			// user_phone.
			if (count == 0) {
				ContentValues values = new ContentValues();
				values.put("delete_flag", "DELETE");
				db.update("common_place", values, "pos=? AND flag=?", new String[]{ pos, "1" });
			}
		} catch (Exception e) {
			ErrorLogger.print(e);
		}
	}
	
	/**
	 * 获取所有常用地点
	 */
	public List getAllCommonPlaces() {
		List all = new ArrayList();
		Cursor cursor = null;
		try {
			if (AppDroid.getInstance().currentUser != null) {
				cursor = db.query("common_place", null, "user_phone=?", new String[]{ AppDroid.getInstance().currentUser.getPhone() }, null);
			} else {
				// IS NULL is needed because user_phone=? with an argument cannot match a NULL
				// column.
				cursor = db.query("common_place", null, "user_phone IS NULL", null, null);
			}
			while (cursor.moveToNext()) {
				CommonPlace place = new CommonPlace();
				place.setPid(cursor.getString(cursor.getColumnIndex("pid")));
				place.setName(cursor.getString(cursor.getColumnIndex("name")));
				place.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				place.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
				place.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
				place.setPos(cursor.getString(cursor.getColumnIndex("pos")));
				place.setUserPhone(cursor.getString(cursor.getColumnIndex("user_phone")));
				place.setFlag(cursor.getInt(cursor.getColumnIndex("flag")));
				// Rows marked DELETE are still returned; callers must check the delete flag
				// themselves.
				place.setDeleteFlag(cursor.getString(cursor.getColumnIndex("delete_flag")));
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

	/**
	 * 将未绑定用户的地点绑定到当前用户
	 */
	synchronized public void bindAnonymousPlaces() {
		try {
			ContentValues values = new ContentValues();
			// Without a current user, values stays empty and no column is set.
			if (AppDroid.getInstance().currentUser != null) {
				values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
			}
			// Only NULL-phone rows are touched; rows already owned by any phone keep their owner.
			db.update("common_place", values, "user_phone IS NULL", null);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

}
