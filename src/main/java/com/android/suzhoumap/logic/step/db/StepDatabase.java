package com.android.suzhoumap.logic.step.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.step.model.StepRecord;

import java.util.ArrayList;
import java.util.List;

public final class StepDatabase
{

	/**
	 * Every column except _id is TEXT, so step_num and date_time are stored as text and read back
	 * through the cursor's numeric getters.
	 */
	public static final String CREATE_TABLE_SQL = 	"CREATE TABLE step_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "dis TEXT,cal TEXT,phone TEXT,step_num TEXT,status TEXT,"
				+ "date_time TEXT)";
	
	private static StepDatabase instance = null;
	private DatabaseManager database = null;
	
	private StepDatabase()
	{
		this.database = DatabaseManager.getInstance();
	}
	
	/** 获取单实例 */
	public synchronized static StepDatabase getInstance()
	{
		// Synchronized, so concurrent first calls create only one instance.
		if (instance == null)
			instance = new StepDatabase();

		return instance;
	}
	
	/**
	 * 将步行信息标记为已上传
	 */
	public void markUploaded()
	{
		ContentValues values = new ContentValues();
		// Status 1 marks a row uploaded; 0 marks it pending.
		values.put("status", 1);
		
		// A null selection updates every row in step_info.
		database.update("step_info", values, null, null);
	}
	
	/**
	 * 查询所有没有上传的步行信息
	 */
	public List getPendingSteps()
	{
		List list  = new ArrayList();
		Cursor cursor = null;
		try
		{
			// Only rows whose status is 0 are returned.
			cursor = database.query("step_info", null, "status=?", new String[]{String.valueOf(0)}, null);
			while (cursor.moveToNext())
			{
				StepRecord item = new StepRecord();
				item.setCalories(cursor.getString(cursor.getColumnIndex("cal")));
				item.setDateTime(cursor.getLong(cursor.getColumnIndex("date_time")));
				item.setDistance(cursor.getString(cursor.getColumnIndex("dis")));
				item.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
				item.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				item.setStepNum(cursor.getInt(cursor.getColumnIndex("step_num")));
				
				list.add(item);
			}
		}
		catch (Exception e)
		{
			// A failed query returns the records read so far, possibly an empty list but never
			// null. The cursor is closed either way.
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
