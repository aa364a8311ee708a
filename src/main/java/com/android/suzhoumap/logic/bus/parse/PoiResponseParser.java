/*
 * Parses a point-of-interest search response into the session's location info. parsePoiResponse
 * reads JSON, stores the "total" count, and builds a list of LineDetail from the "pois" array. The
 * SAX callbacks fill the handler's own SessionData the same way: startElement creates the list and
 * each current item, characters gathers text, and endElement maps leaf text to fields by tag name.
 * The JSON path returns early when "poiInfo" or "pois" is absent and logs any JSONException.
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
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * POI数据响应报文解析器
 */
public final class PoiResponseParser extends DefaultHandler {

    //元素标识
    private String currentTag = null;
    //缓存
    private StringBuilder textBuffer = new StringBuilder();
    //数据对象
    private SessionData response = new SessionData();
    /**
     * Item filled by endElement; it is replaced at each "element" start tag and is null until the
     * first one.
     */
    private LineDetail currentItem;

    /**
     * 解析POI响应报文
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parsePoiResponse(SessionData receiveData, String response) {
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            //兴趣点集合
            JSONObject poiInfoJson = json.optJSONObject("poiInfo");
            // Without "poiInfo" only the ready flag and order id are set; the count and item list
            // stay unchanged.
            if (poiInfoJson == null) {
                return;
            }
            //数量
            receiveData.getLocationInfo().setCount(poiInfoJson.optInt("total"));
            //兴趣点项集合
            JSONArray itemsJson = poiInfoJson.optJSONArray("pois");
            if (itemsJson == null) {
                return;
            }
            ArrayList<LineDetail> items = new ArrayList<>();
            // Attached before the loop, so items parsed before an exception stay in the location
            // info.
            receiveData.getLocationInfo().setItems(items);
            for (int i = 0; i < itemsJson.length(); i++) {
                // getJSONObject throws for a non-object entry, which stops the loop through the
                // catch below.
                JSONObject itemJson = itemsJson.getJSONObject(i);
                //兴趣点项
                LineDetail item = new LineDetail(new LineList());
                item.setStartStop(itemJson.optString("activeDate"));
                //地址
                item.setEndStop(itemJson.optString("address"));
                item.setStartTime(itemJson.optString("description"));
                item.setEndTime(itemJson.optString("fullAddress"));
                //位置
                LatLng point = PolylineCodec.decodePoint(itemJson.optString("geometry"));
                item.setDistance(point.getLongitude());
                item.setPrice(point.getLatitude());
                item.setDescription(itemJson.optString("guid"));
                //编号
                item.setCompany(itemJson.optString("id"));
                item.setTicketType(itemJson.optString("name"));
                //电话
                item.setFirstTime(itemJson.optString("phone"));
                //区县
                item.setLastTime(itemJson.optString("region"));
                item.setInterval(itemJson.optString("scode"));
                //类型
                item.setRoute(itemJson.optString("type"));
                //网站
                item.setNotice(itemJson.optString("website"));
                //免费WIFI
                item.setOpen(itemJson.optBoolean("hasWlan"));
                //距离
                item.setStatus(String.valueOf(itemJson.optInt("distance")));
                //行政区划代码
                item.setCode(itemJson.optString("regionId"));
                receiveData.getLocationInfo().getItems().add(item);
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
        // A "pois" tag replaces the item list, and each "element" tag appends a new current item
        // to it.
        if (currentTag.equals("pois")) {
            ArrayList<LineDetail> items = new ArrayList<>();
            response.getLocationInfo().setItems(items);
        } else if (currentTag.equals("element")) {
            currentItem = new LineDetail(new LineList());
            response.getLocationInfo().getItems().add(currentItem);
        }
    }

    @Override
    public void endElement(String url, String localName, String qName) {
        if (currentTag != null) {
            if (currentTag.equals("errorCode")) {
                response.setOrderId(textBuffer.toString());
            } else if (currentTag.equals("success")) {
                response.setReady(Boolean.parseBoolean(textBuffer.toString().toLowerCase()));
            } else if (currentTag.equals("total")) {
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text;
                // nothing catches it here, so it reaches the caller of the SAX parse.
                response.getLocationInfo().setCount(Integer.parseInt(textBuffer.toString()));
            } else if (currentTag.equals("activeDate")) {
                currentItem.setStartStop(textBuffer.toString());
            } else if (currentTag.equals("address")) {
                currentItem.setEndStop(textBuffer.toString());
            } else if (currentTag.equals("description")) {
                currentItem.setStartTime(textBuffer.toString());
            } else if (currentTag.equals("fullAddress")) {
                currentItem.setEndTime(textBuffer.toString());
            } else if (currentTag.equals("geometry")) {
                LatLng point = PolylineCodec.decodePoint(textBuffer.toString());
                currentItem.setDistance(point.getLongitude());
                currentItem.setPrice(point.getLatitude());
            } else if (currentTag.equals("guid")) {
                currentItem.setDescription(textBuffer.toString());
            } else if (currentTag.equals("id")) {
                currentItem.setCompany(textBuffer.toString());
            } else if (currentTag.equals("name")) {
                currentItem.setTicketType(textBuffer.toString());
            } else if (currentTag.equals("phone")) {
                currentItem.setFirstTime(textBuffer.toString());
            } else if (currentTag.equals("region")) {
                currentItem.setLastTime(textBuffer.toString());
            } else if (currentTag.equals("scode")) {
                currentItem.setInterval(textBuffer.toString());
            } else if (currentTag.equals("type")) {
                currentItem.setRoute(textBuffer.toString());
            } else if (currentTag.equals("website")) {
                currentItem.setNotice(textBuffer.toString());
            } else if (currentTag.equals("hasWlan")) {
                currentItem.setOpen(Boolean.parseBoolean(textBuffer.toString().toLowerCase()));
            } else if (currentTag.equals("distance")) {
                // Empty distance text is skipped, so the item keeps its earlier status instead of
                // being given empty text.
                if (!AppUtil2.isEmpty(textBuffer.toString())) {
                    currentItem.setStatus(textBuffer.toString());
                }
            }
        }
        currentTag = null;
        textBuffer.setLength(0);
    }

    /**
     * Text may come in several pieces, so each piece is appended to the buffer.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String nodeName = new String(ch, start, length);
        textBuffer.append(nodeName);
    }
}
