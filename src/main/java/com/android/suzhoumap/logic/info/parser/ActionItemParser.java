/*
 * Parses a JSON reply into a SessionData: the success flag and errorCode go to the session, and
 * each element of the "result" array becomes an AdInfo, with its description stored as the remark,
 * appended to the session's station list.
 */
package com.android.suzhoumap.logic.info.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionItemParser {
	public static void parse(SessionData response, String json) {
		try {
			JSONObject jo = new JSONObject(json);
			response.setReady(jo.optBoolean("success"));
			response.setOrderId(jo.optString("errorCode"));
			JSONArray ar = jo.optJSONArray("result");
			if (ar != null) {
				AdInfo info;
				for (int i = 0; i < ar.length(); i++) {
					jo = ar.optJSONObject(i);
					info = new AdInfo();
					info.setRemark(jo.optString("description"));
					info.setDownloadUrl(jo.optString("downloadUrl"));
					info.setJumpUrl(jo.optString("jumpUrl"));
					response.getStations().add(info);
				}
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor throws here, since the opt getters return defaults,
			// so malformed input leaves the session untouched.
			ErrorLogger.logException(e);
		}
	}
}
