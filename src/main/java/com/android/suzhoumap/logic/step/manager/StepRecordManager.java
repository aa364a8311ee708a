package com.android.suzhoumap.logic.step.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.step.model.StepRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 步行记录管理: 读写step_info, 每个用户每天一行 (date_time为当天零点毫秒).
 */
public final class StepRecordManager
{
	private static StepRecordManager instance = null;
	private DatabaseManager database = null;

	private StepRecordManager()
	{
		this.database = DatabaseManager.getInstance();
	}

	public synchronized static StepRecordManager getInstance()
	{
		if (instance == null)
			instance = new StepRecordManager();
		return instance;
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
		return list.size() > 0 ? (StepRecord) list.get(0) : null;
	}

	/** 查询日期区间(含两端)内的记录, 以当天零点毫秒为键 */
	public Map getRecordMap(long start, long end)
	{
		Map map = new HashMap();
		List list = read("CAST(date_time AS INTEGER) BETWEEN ? AND ?", new String[] { String.valueOf(start), String.valueOf(end) });
		for (int i = 0; i < list.size(); i++)
		{
			StepRecord item = (StepRecord) list.get(i);
			map.put(item.getDateTime(), item);
		}
		return map;
	}

	/** 保存记录, 同一用户同一天已有时更新; 保存的行等待上传 (status 0) */
	public void save(List records)
	{
		for (int i = 0; i < records.size(); i++)
		{
			StepRecord item = (StepRecord) records.get(i);
			ContentValues values = new ContentValues();
			values.put("dis", item.getDistance());
			values.put("cal", item.getCalories());
			values.put("phone", item.getPhone());
			values.put("step_num", item.getStepNum());
			values.put("status", 0);
			values.put("date_time", item.getDateTime());
			String[] args = new String[] { String.valueOf(item.getDateTime()), String.valueOf(item.getPhone()) };
			if (database.update("step_info", values, "date_time=? and phone=?", args) <= 0)
				database.insert("step_info", values);
		}
	}

	private List read(String selection, String[] args)
	{
		List list = new ArrayList();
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
