/*
 * Holds one day's walking totals for a phone number: step count, distance, calories, upload status
 * and the day as a long. Distance, calories and status are kept as strings exactly as they were
 * read from the table or the JSON.
 */
package com.android.suzhoumap.logic.step.model;

/**
 * 步行历史对象类
 */
public final class StepRecord
{
	private String phone;
	private int stepNum;
	private String distance;
	private String calories;
	private String status;
	/**
	 * Together with phone, this forms the key that save and markUploaded use to find a row.
	 */
	private long dateTime;
	/** Walking time; step_info keeps no column for it. */
	private String elapsed;

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public int getStepNum()
	{
		return stepNum;
	}

	public void setStepNum(int stepNum)
	{
		this.stepNum = stepNum;
	}

	public String getDistance()
	{
		return distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	public String getCalories()
	{
		return calories;
	}

	public void setCalories(String calories)
	{
		this.calories = calories;
	}

	/**
	 * toJson always sends "1" in its place.
	 */
	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public long getDateTime()
	{
		return dateTime;
	}

	public void setDateTime(long dateTime)
	{
		this.dateTime = dateTime;
	}

	public String getElapsed()
	{
		return elapsed;
	}

	public void setElapsed(String elapsed)
	{
		this.elapsed = elapsed;
	}
}
