/*
 * Saves, finds and removes bus lines in the SQLite table f_line, through a lazily created
 * singleton over DatabaseManager. Line fields are stored under differently named columns:
 * startName goes to l_guid, description to s_guid, endName to l_direction, route to region_id and
 * sequence to flag. readLine reverses this mapping and also fills code from uuid, alias from
 * user_phone and direction from delete_flag. Lookups and inserts are scoped by the current user's
 * phone in AppDroid. Lines saved without a user keep a NULL user_phone until bindUnownedLines
 * assigns them. Most methods log and swallow errors, so callers see null, an empty list or no
 * change.
 */
package com.android.suzhoumap.logic.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class LineDao {
	private DatabaseManager dbHelper = null;
	private static LineDao instance = null;
	/**
	 * 建表SQL语句
	 */
	public static final String createSql = "CREATE TABLE f_line" +
			"(uuid TEXT,l_name TEXT,l_guid TEXT,l_direction TEXT," +
			"user_phone TEXT,flag INTEGER,region_id TEXT,s_guid TEXT,delete_flag TEXT)";
	
	
	private LineDao() {
		dbHelper = DatabaseManager.getInstance();
	}
	
	public static synchronized LineDao getInstance() {
		if(instance == null) {
			instance = new LineDao();
		}
		
		return instance;
	}
	
	/**
	 * 保存线路
	 * @param line
	 */
	public final void insertLine(Line line) {
		try {
			// Skips the insert if the row already exists. With a current user, a match needs the
			// same user_phone, s_guid and l_guid; without one, l_guid alone decides.
			if(exists(line)) {
				return;
			}
			
			ContentValues values = new ContentValues();
			values.put("uuid", UUID.randomUUID().toString());
			// flag takes Line.getSequence, and markLineDeleted treats the values 0 and 1
			// differently.
			values.put("flag", line.getSequence());
			values.put("l_guid", line.getStartName());
			values.put("s_guid", line.getDescription());
			values.put("l_direction", line.getEndName());
			values.put("l_name", line.getName());
			values.put("region_id", line.getRoute());
			
			// Without a current user, user_phone stays NULL. bindUnownedLines later assigns such
			// rows to the current user.
			if(AppDroid.getInstance().currentUser != null) {
				values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
			}
			
			dbHelper.insert("f_line", values);
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * 删除线路
	 * @param lineId
	 */
	public final void markLineDeleted(String lineId) {
		try {
			// Rows with flag 0 for this line are deleted outright. Only if none were deleted do
			// rows with flag 1 get delete_flag "DELETE" and stay. Example: a line with one flag-0
			// row and one flag-1 row loses the first row, and the second is left unmarked. Neither
			// step filters by user.
			int deleted = dbHelper.delete("f_line", "l_guid=? AND flag=?", 
					new String[]{lineId, "0"});
			if(deleted == 0) {
				ContentValues values = new ContentValues();
				values.put("delete_flag", "DELETE");
				dbHelper.update("f_line", values, "l_guid=? AND flag=?", 
						new String[]{lineId, "1"});
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * 删除线路
	 * @param lineId
	 * @param stationId
	 */
	public final void deleteLine(String lineId, String stationId) {
		try {
			// When AppUtil2.isEmpty reports lineId empty, every line saved at the station is
			// removed. Neither branch filters by user.
			if(AppUtil2.isEmpty(lineId)) {
				dbHelper.delete("f_line", "s_guid=? ", 
						new String[]{stationId	});
			} else {
				dbHelper.delete("f_line", "s_guid=? AND l_guid=?", 
						new String[]{stationId, lineId});
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * 查找线路
	 * @param lineId
	 * @return
	 */
	public final Line findLine(String lineId) {
		Cursor cursor = null;
		
		try {
			// With no current user no query runs and the cursor stays null, so the method returns
			// null after the catch logs the exception.
			if(AppDroid.getInstance().currentUser != null) {
				cursor = dbHelper.query("f_line", 
						null, 
						"l_guid=? AND user_phone=?", 
						new String[]{lineId, AppDroid.getInstance().currentUser.getPhone()}, 
						null);
			}
			
			Line line = null;
			// Only the first matching row is read.
			if(cursor.moveToNext()) {
				line = readLine(cursor);
			}
			
			return line;
		} catch(Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	}
	
	/**
	 * 在某个站点上查找线路
	 * @param stationId
	 * @param stationName
	 * @return
	 */
	public final Line findLineAtStation(String stationId, String stationName) {
		Cursor cursor = null;
		
		try {
			if(AppDroid.getInstance().currentUser != null) {
				// stationId is compared with l_guid and stationName with s_guid, matching how
				// insertLine stores startName and description. With no current user the result is
				// null, as in findLine.
				cursor = dbHelper.query("f_line", 
						null, 
						"l_guid=? AND user_phone=? AND s_guid=?", 
						new String[]{stationId, AppDroid.getInstance().currentUser.getPhone(), stationName},
						null);
			}
			
			Line line = null;
			if(cursor.moveToNext()) {
				line = readLine(cursor);
			}
			
			return line;
		} catch(Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return null;
	} 
	
	/**
	 * 与手机号码绑定
	 */
	public final void bindUnownedLines() {
		try {
			ContentValues values = new ContentValues();
			if(AppDroid.getInstance().currentUser != null) {
				values.put("user_phone", AppDroid.getInstance().currentUser.getPhone());
			}
			
			// Every row with a NULL user_phone is given the current user's phone, so lines saved
			// before sign-in move to that account. Without a current user the values are empty and
			// no phone is set.
			dbHelper.update("f_line", values, "user_phone IS NULL", null);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * 获取线路列表
	 * @param stationName
	 * @return
	 */
	public final List listLines(String stationName) {
		Cursor cursor = null;
		// Returned empty, never null, when nothing matches or the query fails.
		List list = new ArrayList();
		
		try {
			// Without a current user, the station's lines from all users are returned.
			if(AppDroid.getInstance().currentUser != null) {
				cursor = dbHelper.query("f_line", 
						null, 
						"user_phone=? AND s_guid=?", 
						new String[]{AppDroid.getInstance().currentUser.getPhone(), stationName},
						null);
			} else {
				cursor = dbHelper.query("f_line", null, "s_guid=?", new String[]{stationName}, null);
			}
			
			while(cursor.moveToNext()) {
				list.add(readLine(cursor));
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
	
	/**
	 * Matches on the same columns that insertLine fills: description for s_guid and startName for
	 * l_guid. An error prints a stack trace and returns false, so insertLine goes on to insert.
	 */
	private boolean exists(Line line) {
		Cursor cursor = null;
		
		try {
			if(AppDroid.getInstance().currentUser != null) {
				cursor = dbHelper.query("f_line", null, 
						"user_phone=? AND s_guid=? AND l_guid=?", 
						new String[]{AppDroid.getInstance().currentUser.getPhone(), 
							line.getDescription(), line.getStartName()}, 
						null);
			} else {
				cursor = dbHelper.query("f_line", null, "l_guid=?", new String[]{line.getStartName()}, null);
			}
			
			if(cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}
	
	/**
	 * Needs a cursor over all columns, which is why its callers query with a null projection.
	 */
	private static Line readLine(Cursor cursor) {
		Line line = new Line();
		line.setCode(cursor.getString(cursor.getColumnIndex("uuid")));
		line.setStartName(cursor.getString(cursor.getColumnIndex("l_guid")));
		line.setEndName(cursor.getString(cursor.getColumnIndex("l_direction")));
		line.setName(cursor.getString(cursor.getColumnIndex("l_name")));
		line.setAlias(cursor.getString(cursor.getColumnIndex("user_phone")));
		line.setSequence(cursor.getInt(cursor.getColumnIndex("flag")));
		line.setDirection(cursor.getString(cursor.getColumnIndex("delete_flag")));
		line.setRoute(cursor.getString(cursor.getColumnIndex("region_id")));
		line.setDescription(cursor.getString(cursor.getColumnIndex("s_guid")));
		return line;
	}
	
	/**
	 * Runs no CREATE statement and does not use createSql. It only passes f_line and the given
	 * database to DatabaseManager.delete.
	 */
	public static void createTable(final SQLiteDatabase db) {
		DatabaseManager.delete(db, "f_line");
	}
}
