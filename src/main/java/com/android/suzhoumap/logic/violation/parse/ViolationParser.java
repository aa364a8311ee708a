/*
 * Fills a prepared SessionData from a violation reply, starting with the status flags. It then
 * writes the dataInfo summary and each history entry into the ViolationInfo already held as driver
 * info. Missing objects or arrays are skipped, and missing scalar fields take the defaults of
 * optInt and optString. A JSON error marks the result not ready.
 */
package com.android.suzhoumap.logic.violation.parse;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.model.ViolationRecord;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ViolationParser {
    /**
     * getDriverInfo must be non-null, which ViolationRequest ensures. Otherwise the first dataInfo
     * write throws a NullPointerException, which this method does not catch.
     */
    public static void parseViolations(SessionData sessionData, String json) {
        try {
            JSONObject jSONObject = new JSONObject(json);
            sessionData.setReady(jSONObject.optBoolean("success"));
            sessionData.setOrderId(jSONObject.optString("errorCode"));
            JSONObject optJSONObject = jSONObject.optJSONObject("dataInfo");
            if (optJSONObject != null) {
                sessionData.getDriverInfo().setCount(optJSONObject.optInt("count"));
                sessionData.getDriverInfo().setTotalMoney(optJSONObject.optInt("totalMoney"));
                sessionData.getDriverInfo().setTotalScore(optJSONObject.optInt("totalScore"));
                sessionData.getDriverInfo().setCarNo(optJSONObject.optString("carNo"));
                sessionData.getDriverInfo().setVin(optJSONObject.optString("vin"));
                JSONArray optJSONArray = optJSONObject.optJSONArray("historyList");
                if (optJSONArray != null) {
                    ArrayList arrayList = new ArrayList();
                    // The list is attached before the loop, so an empty array still yields an
                    // empty list, and records parsed before an error stay in it.
                    sessionData.getDriverInfo().setHistoryList(arrayList);
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                        ViolationRecord violationRecord = new ViolationRecord(Objects.requireNonNull(new ViolationInfo()));
                        violationRecord.setCityName(jSONObject2.optString("cityName"));
                        violationRecord.setInfo(jSONObject2.optString("info"));
                        violationRecord.setMoney(jSONObject2.optString("money"));
                        violationRecord.setStatus(jSONObject2.optString("status"));
                        violationRecord.setOccurArea(jSONObject2.optString("occurArea"));
                        violationRecord.setOccurTime(jSONObject2.optString("occurTime"));
                        violationRecord.setScore(jSONObject2.optString("score"));
                        JSONObject optJSONObject2 = jSONObject2.optJSONObject("img");
                        if (optJSONObject2 != null) {
                            JSONArray optJSONArray2 = optJSONObject2.optJSONArray("photos");
                            if (optJSONArray2 != null && optJSONArray2.length() > 0) {
                                // Only the first photo is kept; String.valueOf also turns a
                                // non-string element into text.
                                violationRecord.setPhoto(String.valueOf(optJSONArray2.get(0)));
                            }
                        }
                        sessionData.getDriverInfo().getHistoryList().add(violationRecord);
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error, including a malformed body or a non-object history element,
            // overrides the success flag read earlier, so callers see a failure.
            sessionData.setReady(false);
            ErrorLogger.logException(e);
        }
    }
}
