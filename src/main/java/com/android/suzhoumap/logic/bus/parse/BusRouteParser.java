/*
 * Parses a bus route response into the session's vehicle info. parseRouteLines reads JSON, copies
 * the top-level "busInfo" fields, and builds a list of PathInfo from its "line" array. The SAX
 * callbacks do the same from XML into the handler's own SessionData. startElement creates the list
 * and each current stop, characters gathers text, and endElement writes the text by the tag name
 * recorded at start. Both paths set the ready flag and order id first, and the JSON path stops
 * early when "busInfo" or "line" is absent and logs any JSONException.
 */
package com.android.suzhoumap.logic.bus.parse;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 公交线路响应报文解析器
 */
public final class BusRouteParser extends DefaultHandler {

    //元素标识
    private String currentTag = null;
    //缓存
    private StringBuilder textBuffer = new StringBuilder();
    //数据对象
    private SessionData response = new SessionData();
    /**
     * Stop that receives the text of distince, guid, lDirection, lName and preStandCount; it is
     * set by each "element" start tag.
     */
    private PathInfo currentStop;

    /**
     * 解析公交线路数据
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseRouteLines(SessionData receiveData, String response) {
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            JSONObject busInfoJson = json.optJSONObject("busInfo");
            if (busInfoJson == null) {
                return;
            }
            receiveData.getVehicleInfo().setDirection(busInfoJson.optString("msg"));
            //坐标位置
            LatLng point = PolylineCodec.decodePoint(busInfoJson.optString("geometry"));
            if (point != null) {
                receiveData.getVehicleInfo().setLatitude(point.getLongitude());
                receiveData.getVehicleInfo().setLongitude(point.getLatitude());
            }
            receiveData.getVehicleInfo().setInService(busInfoJson.optBoolean("hasWlan"));
            receiveData.getVehicleInfo().setCode(busInfoJson.optString("standAddr"));
            receiveData.getVehicleInfo().setGuid(busInfoJson.optString("sguid"));
            receiveData.getVehicleInfo().setAddress(busInfoJson.optString("busNotice"));
            //线路集合
            JSONArray stopsJson = busInfoJson.optJSONArray("line");
            if (stopsJson == null) {
                return;
            }
            ArrayList<PathInfo> stops = new ArrayList<>();
            // The list is attached before it is filled, so stops parsed before an exception remain
            // in the vehicle info.
            receiveData.getVehicleInfo().setStops(stops);
            for (int i = 0; i < stopsJson.length(); i++) {
                // getJSONObject throws for a non-object entry, which ends the loop through the
                // catch below.
                JSONObject stopJson = stopsJson.getJSONObject(i);
                PathInfo stop = new PathInfo(new StationDetail());
                //距离，仅在报文包含该字段时设置
                if (response.contains("distince")) {
                    stop.setCost(stopJson.optInt("distince"));
                }
                stop.setStartStop(stopJson.optString("guid"));
                stop.setEndStop(stopJson.optString("lDirection"));
                stop.setStartTime(stopJson.optString("lName"));
                //数量
                stop.setEndTime(stopJson.optString("preStandCount"));
                //行政区划
                stop.setLineName(stopJson.optString("regionId"));
                receiveData.getVehicleInfo().getStops().add(stop);
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
        currentTag = localName;
        textBuffer.setLength(0);
        // A "line" tag replaces the stop list, and each later "element" tag adds a new current
        // stop to it.
        if (currentTag.equals("line")) {
            ArrayList<PathInfo> stops = new ArrayList<>();
            response.getVehicleInfo().setStops(stops);
        } else if (currentTag.equals("element")) {
            currentStop = new PathInfo(new StationDetail());
            response.getVehicleInfo().getStops().add(currentStop);
        }
    }

    @Override
    public void endElement(String url, String localName, String qName) {
        if (currentTag != null) {
            if (currentTag.equals("errorCode")) {
                response.setOrderId(textBuffer.toString());
            } else if (currentTag.equals("success")) {
                response.setReady(Boolean.parseBoolean(textBuffer.toString().toLowerCase()));
            } else if (currentTag.equals("standAddr")) {
                response.getVehicleInfo().setCode(textBuffer.toString());
            } else if (currentTag.equals("hasWlan")) {
                // Lowercasing means "True" and "TRUE" both map to true; any other text maps to
                // false.
                response.getVehicleInfo().setInService(Boolean.valueOf(textBuffer.toString().toLowerCase()));
            } else if (currentTag.equals("msg")) {
                response.getVehicleInfo().setDirection(textBuffer.toString());
            } else if (currentTag.equals("geometry")) {
                LatLng point = PolylineCodec.decodePoint(textBuffer.toString());
                if (point != null) {
                    response.getVehicleInfo().setLatitude(point.getLongitude());
                    response.getVehicleInfo().setLongitude(point.getLatitude());
                }
            } else if (currentTag.equals("distince")) {
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text;
                // nothing catches it here, so it propagates out of the SAX parse call.
                currentStop.setCost(Integer.parseInt(textBuffer.toString()));
            } else if (currentTag.equals("guid")) {
                currentStop.setStartStop(textBuffer.toString());
            } else if (currentTag.equals("lDirection")) {
                currentStop.setEndStop(textBuffer.toString());
            } else if (currentTag.equals("lName")) {
                currentStop.setStartTime(textBuffer.toString());
            } else if (currentTag.equals("preStandCount")) {
                currentStop.setEndTime(textBuffer.toString());
            }
        }
        currentTag = null;
        textBuffer.setLength(0);
    }

    /**
     * Text can arrive in several chunks, so it is appended and read whole in endElement.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String nodeName = new String(ch, start, length);
        textBuffer.append(nodeName);
    }
}
