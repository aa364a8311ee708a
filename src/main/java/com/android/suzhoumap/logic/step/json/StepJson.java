/*
 * Converts step records between JSON and StepRecord. parseInto reads a server reply into a
 * SessionData, and toJson builds the upload body from the pending records. The body reports status
 * "1" for every record, the same value markUploaded writes locally once the server accepts the
 * upload.
 */
package com.android.suzhoumap.logic.step.json;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.step.model.StepRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

public final class StepJson extends DefaultHandler
{
	
	/** 解析步数历史 */
	public static void parseInto(SessionData data, String content)
	{
		try
		{
			JSONObject json = new JSONObject(content);
			// success and errorCode go into ready and orderId. StepUploadResponder reads these to
			// choose its message.
			data.setReady(json.optBoolean("success"));
			data.setOrderId(json.optString("errorCode"));
			
			// Records are appended to data.getPois(), so the caller must set that list before
			// parsing any reply that contains moveInfo.
			JSONArray arry = json.optJSONArray("moveInfo");
			if (arry != null)
			{
				for (int i = 0; i < arry.length(); i++)
				{
					JSONObject child = arry.getJSONObject(i);
					StepRecord item = new StepRecord();
					item.setCalories(child.optString("cal"));
					item.setDistance(child.optString("dis"));
					item.setStepNum(child.optInt("step"));
					item.setPhone(child.optString("phone"));
					item.setStatus(child.optString("status"));
					item.setDateTime(child.optLong("dateTime"));
					
					data.getPois().add(item);
				}
			}
		}
		catch (Exception ex)
		{
			// A malformed reply keeps whatever fields were set before the failure.
			ex.printStackTrace();
		}
	}
	
	public static String toJson(List list)
	{
		String content = null;
		// Returns null rather than an empty moveInfo array when nothing is pending.
		if (list == null || list.size() == 0)
			return null;
		
		JSONObject child = null;
		JSONObject json = new JSONObject();
		try
		{
			JSONArray arry = new JSONArray();
			for (int i = 0; i < list.size(); i++)
			{
				StepRecord item = (StepRecord)list.get(i);
				child = new JSONObject();
				child.put("phone", item.getPhone());
				child.put("dis", item.getDistance());
				// The step count and dateTime are sent as strings, while parseInto reads them back
				// as numbers with optInt and optLong.
				child.put("step", item.getStepNum() + "");
				child.put("status", "1");
				child.put("dateTime", item.getDateTime() + "");
				child.put("cal", item.getCalories());
				arry.put(child);
			}
			
			json.put("moveInfo", arry);
			content = json.toString();
		}
		catch (JSONException e)
		{
			content = null;
			ErrorLogger.report();
		}
		
		return content;
	}
}
