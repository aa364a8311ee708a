/*
 * Turns a JSON reply of taxi positions into TaxiInfo entries appended to the caller's SessionData
 * nearby-taxi list. Entries from the commons array are added first with taxi level 0, then those
 * from specials with level 1, each carrying taxiCard, x as longitude and y as latitude. success
 * and errorCode go to setReady and setOrderId as in the other parsers.
 */
package com.android.suzhoumap.logic.taxi.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆位置信息解析
 */
public final class TaxiLocationParser {

    /**
     * 解析出租车位置列表
     */
    public static void parseTaxiLocations(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));
            JSONObject taxiInfo = jsonObject.optJSONObject("taxiInfo");
            if (taxiInfo != null) {
                JSONArray jsonArray = taxiInfo.optJSONArray("commons");
                // Each array is optional and a missing one adds nothing. Example: two commons and
                // one specials entry grow the list by three, with levels 0, 0, 1; entries already
                // in the list are kept.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TaxiInfo tmpInfo = new TaxiInfo();
                        tmpInfo.setTaxiLevel(0);
                        JSONObject jsonTmp = jsonArray.getJSONObject(i);
                        tmpInfo.setTaxiCard(jsonTmp.optString("taxiCard"));
                        // A missing x or y becomes NaN through optDouble.
                        tmpInfo.setLongitude(jsonTmp.optDouble("x"));
                        tmpInfo.setLatitude(jsonTmp.optDouble("y"));
                        response.getNearbyTaxis().add(tmpInfo);
                    }
                }
                jsonArray = taxiInfo.optJSONArray("specials");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TaxiInfo tmpInfo = new TaxiInfo();
                        tmpInfo.setTaxiLevel(1);
                        JSONObject jsonTmp = jsonArray.getJSONObject(i);
                        tmpInfo.setTaxiCard(jsonTmp.optString("taxiCard"));
                        tmpInfo.setLongitude(jsonTmp.optDouble("x"));
                        tmpInfo.setLatitude(jsonTmp.optDouble("y"));
                        response.getNearbyTaxis().add(tmpInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // getJSONObject throws when an element is not an object; taxis added before that
            // element stay in the list and the rest are dropped.
            ErrorLogger.log(e);
        }
    }

}
