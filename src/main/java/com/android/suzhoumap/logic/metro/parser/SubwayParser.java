package com.android.suzhoumap.logic.metro.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.metro.model.SubwayLineInfo;

import org.json.JSONException;

/**
 * Parses the list of all metro lines, one entry per line direction.
 */
public final class SubwayParser {

    /**
     * Adds one SubwayLineInfo per "subwayInfo" element to data.getAreas(), which must already be a
     * list. A missing array adds nothing.
     */
    public static void parseSubwayJson(final SessionData data, final String responseStr)
    {
        try {
            final org.json.JSONObject r = new org.json.JSONObject(responseStr);
            data.setReady(r.optBoolean("success"));
            data.setOrderId(r.optString("errorCode"));

            final org.json.JSONArray arr = r.optJSONArray("subwayInfo");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    final org.json.JSONObject obj = arr.optJSONObject(i);
                    final SubwayLineInfo line = new SubwayLineInfo();
                    line.setId(obj.optString("id"));
                    line.setLname(obj.optString("lname"));
                    line.setDirection(obj.optString("ldirection"));
                    line.setOpened(Boolean.valueOf(obj.optBoolean("isOpened")));
                    line.setEndStand(obj.optString("endStand"));
                    data.getAreas().add(line);
                }
            }
        } catch (final JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
