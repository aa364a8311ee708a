/*
 * Reads a station-detail JSON response and, after setting the ready flag and order id, writes four
 * fields into the StopInfo returned by receiveData.getRouteStep(). It extends DefaultHandler but
 * overrides none of its callbacks.
 */
package com.android.suzhoumap.logic.bus.parse;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.model.StopInfo;
import com.android.suzhoumap.common.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 公交站点响应报文解析器
 */
public final class BusStationParser extends DefaultHandler {

    /**
     * 解析公交站点详情
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseBusStation(SessionData receiveData, String response) {
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            JSONObject stationJson = json.optJSONObject("busInfo");
            if (stationJson == null) {
                return;
            }
            // The fields are written into the existing object in place; "distance" and "lName" go
            // through optInt, so missing or non-numeric values become 0.
            StopInfo station = receiveData.getRouteStep();
            station.setSequence(stationJson.optInt("distance"));
            station.setStopName(stationJson.optString("standAddr"));
            station.setStopIndex(stationJson.optInt("lName"));
            station.setStopTag(stationJson.optString("sName"));
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }
}
