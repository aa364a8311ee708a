/*
 * Parses a message-list JSON reply into a SessionData. success and errorCode fill the ready flag
 * and order id, msgInfo.total goes to the map-mode field, and each msgs element becomes a
 * MessageInfo.
 */
package com.android.suzhoumap.logic.info.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MessageParser {
	public static void parse(SessionData response, String json) {
		try {
			JSONObject jo = new JSONObject(json);
			response.setReady(jo.optBoolean("success"));
			response.setOrderId(jo.optString("errorCode"));
			jo = jo.optJSONObject("msgInfo");
			if (jo != null) {
				response.setMapMode(jo.optInt("total"));
				JSONArray ar = jo.optJSONArray("msgs");
				if (ar != null) {
					List<MessageInfo> msgs = new ArrayList<MessageInfo>();
					// The list is attached before it is filled, so an empty msgs array still
					// leaves an empty list as extra. A missing msgs array leaves extra unchanged.
					response.setExtra(msgs);
					MessageInfo msg;
					for (int i = 0; i < ar.length(); i++) {
						jo = ar.optJSONObject(i);
						msg = new MessageInfo();
						msg.setId(jo.optString("id"));
						msg.setTitle(jo.optString("title"));
						msg.setPushTime(jo.optString("pushTime"));
						msgs.add(msg);
					}
				}
			}
		} catch (JSONException e) {
			ErrorLogger.logException(e);
		}
	}
}
