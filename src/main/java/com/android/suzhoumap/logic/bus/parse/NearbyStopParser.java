/*
 * Converts a nearby-stops JSON response into a new favorites list of LineDetail on the session. It
 * sets the ready flag and order id first, returns early if "busInfo" is not an array, and logs any
 * JSONException. Each array entry becomes one LineDetail, with its "geometry" decoded into two
 * coordinates through PolylineCodec.
 */
package com.android.suzhoumap.logic.bus.parse;

import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近车站数据响应报文解析器
 */
public final class NearbyStopParser {

    /**
     * 解析附近车站数据
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseNearbyStops(SessionData receiveData, String response) {
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            //附近公交站点集合
            JSONArray stopsJson = json.optJSONArray("busInfo");
            if (stopsJson == null) {
                return;
            }
            //公交站点集合
            receiveData.setFavorites(new ArrayList<>());
            for (int i = 0; i < stopsJson.length(); i++) {
                // getJSONObject throws for a non-object entry; the catch below then ends parsing
                // with the earlier stops kept.
                JSONObject stopJson = stopsJson.getJSONObject(i);
                //附近站点
                LineDetail stop = new LineDetail(new LineList());
                stop.setRoute(stopJson.optString("type"));
                stop.setCode(stopJson.optString("regionId"));
                //名字
                stop.setTicketType(stopJson.optString("name"));
                //地址
                stop.setEndStop(stopJson.optString("address"));
                stop.setDescription(stopJson.optString("sguid"));
                //简码
                stop.setInterval(stopJson.optString("scode"));
                //距离
                stop.setStatus(String.valueOf(stopJson.optInt("distance")));
                /* 位置 */
                String location = stopJson.optString("geometry");
                // The point is decoded only when AppUtil2.isEmpty reports non-empty text;
                // otherwise the two coordinate fields keep their defaults.
                if (!AppUtil2.isEmpty(location)) {
                    LatLng point = PolylineCodec.decodePoint(location);
                    stop.setDistance(point.getLongitude());
                    stop.setPrice(point.getLatitude());
                }
                stop.setMapUrl(stopJson.optString("lcompanyGuid"));
                stop.setPhoto(stopJson.optString("lesname"));
                stop.setRegion(stopJson.optString("lguid"));
                stop.setCity(stopJson.optString("lfstdftime"));
                stop.setDistrict(stopJson.optString("lname"));
                stop.setOperator(stopJson.optString("ldirection"));
                stop.setPhone(stopJson.optString("lfsname"));
                stop.setWebsite(stopJson.optString("lfstdetime"));
                stop.setRemarkText(stopJson.optString("ldistance"));
                receiveData.getFavorites().add(stop);
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }
}
