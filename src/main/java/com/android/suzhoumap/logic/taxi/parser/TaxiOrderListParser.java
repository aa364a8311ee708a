/*
 * Builds a list of ServiceRecord objects, one per order in the JSON taxiInfo array, and stores it
 * as the extra of the caller's SessionData, with count going to setMapMode. Each order's keys are
 * copied into record setters as written, for example customerTel to setTitle and taxiCard to
 * setDescription, and each record gets a count of 1. The static method works only with its
 * arguments and a local list.
 */
package com.android.suzhoumap.logic.taxi.parser;

import java.util.ArrayList;
import java.util.List;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出租车订单列表解析器
 */
public final class TaxiOrderListParser {

    private final String tag = "TaxiOrderHandler";

    private List orders;

    public TaxiOrderListParser() {
        this.orders = new ArrayList();
    }

    /**
     * 解析订单列表
     */
    public static void parseOrderList(SessionData response, String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            response.setReady(jsonObject.optBoolean("success"));
            response.setOrderId(jsonObject.optString("errorCode"));
            response.setMapMode(jsonObject.optInt("count"));
            JSONArray jsonArray = jsonObject.optJSONArray("taxiInfo");
            // Extra is replaced only when taxiInfo is an array, so a reply without one leaves any
            // earlier extra in place; an empty array stores an empty list.
            if (jsonArray != null) {
                List orders = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    ServiceRecord tmpRecord = new ServiceRecord();
                    tmpRecord.setCount(1);
                    JSONObject jsonTmp = jsonArray.getJSONObject(i);
                    tmpRecord.setId(jsonTmp.optString("guid"));
                    // A missing createTime becomes 0 through optLong.
                    tmpRecord.setTime(jsonTmp.optLong("createTime"));
                    tmpRecord.setTitle(jsonTmp.optString("customerTel"));
                    tmpRecord.setPhone(jsonTmp.optString("taxiAddress"));
                    tmpRecord.setAddress(jsonTmp.optString("driverName"));
                    tmpRecord.setReason(jsonTmp.optString("driverTel"));
                    tmpRecord.setDescription(jsonTmp.optString("taxiCard"));
                    tmpRecord.setRemarks(jsonTmp.optString("os"));
                    tmpRecord.setEnabled(jsonTmp.optBoolean("canView"));
                    tmpRecord.setSummary(jsonTmp.optString("version"));
                    orders.add(tmpRecord);
                }
                // setExtra runs after the loop, so if any element is not an object, getJSONObject
                // throws and no list is stored at all, not even the records built before it.
                response.setExtra(orders);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

}
