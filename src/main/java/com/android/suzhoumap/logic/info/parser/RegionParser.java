/*
 * Parses a region-list JSON reply. success and errorCode go to the session, and each regionInfo
 * element becomes a LinkInfo appended to the session's options list.
 */
package com.android.suzhoumap.logic.info.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.info.model.LinkInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RegionParser {
  public static void parse(SessionData response, String json) {
    try {
      JSONObject jo = new JSONObject(json);
      response.setReady(jo.optBoolean("success"));
      response.setOrderId(jo.optString("errorCode"));
      JSONArray ar = jo.optJSONArray("regionInfo");
      if (ar != null) {
        LinkInfo info;
        for (int i = 0; i < ar.length(); i++) {
          jo = ar.optJSONObject(i);
          info = new LinkInfo();
          // Keys map onto fields by position: pid goes to title, region to imageUrl, id to linkUrl
          // and updateTime to linkText.
          info.setTitle(jo.optString("pid"));
          info.setImageUrl(jo.optString("region"));
          info.setLinkUrl(jo.optString("id"));
          info.setLinkText(jo.optString("updateTime"));
          response.getOptions().add(info);
        }
      }
    } catch (JSONException e) {
      ErrorLogger.logException(e);
    }
  }
}
