/*
 * Stores daily step records in the step_info table, one row per phone and day, and tracks which
 * rows still await upload. getPendingSteps reads the rows with status 0 and remembers their key
 * values. markUploaded later sets status 1 only on rows that still hold exactly those values, so a
 * row rewritten between the two calls stays pending. The singleton and the synchronized pending
 * methods make both calls share one key list.
 */
package com.android.suzhoumap.logic.step.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.step.model.StepRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StepDatabase
{

	/**
	 * Every column except _id has TEXT affinity, so numbers such as date_time and step_num are
	 * stored as text and compare as text unless they are cast.
	 */
	public static final String CREATE_TABLE_SQL = 	"CREATE TABLE step_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dis TEXT,cal TEXT,phone TEXT,step_num TEXT,status TEXT,"
				+ "date_time TEXT)";
	
	private static StepDatabase instance = null;
	private DatabaseManager database = null;
	/** date_time, phone, step_num and status of the rows last returned by getPendingSteps */
	private List pendingKeys = new ArrayList();
	
	private StepDatabase()
	{
		this.database = DatabaseManager.getInstance();
	}
	
	/** 获取单实例 */
	public synchronized static StepDatabase getInstance()
	{
		// The instance is created lazily under the class lock, so concurrent first calls still
		// share one instance.
		if (instance == null)
			instance = new StepDatabase();

		return instance;
	}
	
	/**
	 * 将步行信息标记为已上传
	 */
	public synchronized void markUploaded()
	{
		ContentValues values = new ContentValues();
		// The where clause below matches all four saved values, including status 0. A row that was
		// re-saved with new steps in the meantime is therefore left unmarked.
		values.put("status", 1);
		
		// Only rows still holding the values last returned by getPendingSteps are updated.
		for (int i = 0; i < pendingKeys.size(); i++)
			database.update("step_info", values, "date_time=? and phone=? and step_num=? and status=?", (String[]) pendingKeys.get(i));
		// The keys are cleared, so a second call without a new getPendingSteps updates nothing.
		pendingKeys = new ArrayList();
	}
	
	/**
	 * 查询所有没有上传的步行信息
	 */
	public synchronized List getPendingSteps()
	{
		// A row is pending when its status text equals "0".
		List list = read("status=?", new String[]{String.valueOf(0)});
		pendingKeys = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			StepRecord item = (StepRecord) list.get(i);
			// The order is date_time, phone, step_num, status, which is the order markUploaded's
			// where clause binds them.
			pendingKeys.add(new String[] { String.valueOf(item.getDateTime()), String.valueOf(item.getPhone()), String.valueOf(item.getStepNum()), String.valueOf(0) });
		}
		return list;
	}

	/** 查询用户的全部步行记录 */
	public List loadRecords(String phone)
	{
		return read("phone=?", new String[] { String.valueOf(phone) });
	}

	/** 查询用户某一天的记录, 没有时返回null */
	public StepRecord getRecord(long day, String phone)
	{
		List list = read("date_time=? and phone=?", new String[] { String.valueOf(day), String.valueOf(phone) });
		// If several rows match, only the first one the cursor returns is kept.
		return list.size() > 0 ? (StepRecord) list.get(0) : null;
	}

	/** 查询日期区间(含两端)内的记录, 以当天零点毫秒为键 */
	public Map getRecordMap(long start, long end)
	{
		Map map = new HashMap();
		// The cast makes the range compare numbers, because date_time is stored as text. For
		// example, with start 100 and end 500 the value 1000 is excluded, although as text "1000"
		// would fall between "100" and "500".
		List list = read("CAST(date_time AS INTEGER) BETWEEN ? AND ?", new String[] { String.valueOf(start), String.valueOf(end) });
		for (int i = 0; i < list.size(); i++)
		{
			StepRecord item = (StepRecord) list.get(i);
			// The map is keyed by dateTime as a Long, so a later row for the same day replaces an
			// earlier one.
			map.put(item.getDateTime(), item);
		}
		return map;
	}

	/** 保存记录, 同一用户同一天已有时更新; 每行保存它带来的状态 (0 为等待上传) */
	public void save(List records)
	{
		// Each record first updates the row for its day and phone, and is inserted only when no
		// row matched. This keeps one row per pair.
		for (int i = 0; i < records.size(); i++)
		{
			StepRecord item = (StepRecord) records.get(i);
			ContentValues values = new ContentValues();
			values.put("dis", item.getDistance());
			values.put("cal", item.getCalories());
			values.put("phone", item.getPhone());
			values.put("step_num", item.getStepNum());
			values.put("status", item.getStatus());
			values.put("date_time", item.getDateTime());
			String[] args = new String[] { String.valueOf(item.getDateTime()), String.valueOf(item.getPhone()) };
			// A count of zero or less means no row exists yet for this day and phone.
			if (database.update("step_info", values, "date_time=? and phone=?", args) <= 0)
				database.insert("step_info", values);
		}
	}

	private List read(String selection, String[] args)
	{
		List list  = new ArrayList();
		Cursor cursor = null;
		try
		{
			cursor = database.query("step_info", null, selection, args, "date_time");
			while (cursor.moveToNext())
			{
				StepRecord item = new StepRecord();
				item.setCalories(cursor.getString(cursor.getColumnIndex("cal")));
				item.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
				item.setDistance(cursor.getString(cursor.getColumnIndex("dis")));
				item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				item.setStepNum(cursor.getInt(cursor.getColumnIndex("step_num")));
				// step_info keeps no walking time.
				item.setElapsed("0");
				list.add(item);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		
		return list;
	}
}
