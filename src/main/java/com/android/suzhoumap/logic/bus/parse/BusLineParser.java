/*
 * Turns bus-line server responses into SessionData objects. Three static methods read JSON text
 * with org.json: one builds a new list of RouteDetail, one fills the session's fare-info
 * RouteDetail in place, and one builds a RouteGroup of StationInfo. A fourth fills a stop list.
 * Each of these first copies "success" and "errorCode" into the ready flag and order id, then
 * returns early if the expected "busInfo" payload is absent; JSONException is logged rather than
 * thrown. The same class is also a SAX handler: startElement records the tag and creates lists or
 * the current station, characters gathers text, and endElement stores the text in the handler's
 * own SessionData.
 */
package com.android.suzhoumap.logic.bus.parse;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.RouteGroup;
import com.android.suzhoumap.logic.bus.model.StationInfo;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.common.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 公交线路数据响应报文解析器
 */
public final class BusLineParser extends DefaultHandler {

    //元素标识
    private String currentTag = null;
    //缓存
    private StringBuilder textBuffer = new StringBuilder();
    //数据对象
    private SessionData response = new SessionData();
    /**
     * Station that endElement fills from BusInfo, InTime, OutTime, SCode, SGuid and SName text. It
     * is replaced at each "element" start tag, so those tags are expected only after an element
     * has begun; before that the field is null.
     */
    private StopDetail currentStation;

    /**
     * 解析公交线路列表数据
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseBusInfoList(SessionData receiveData, String response) {
        // A JSONException from any step is caught at the end and logged, so receiveData keeps
        // whatever was set before the failure.
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            //公交线路集合
            JSONArray busInfoListJson = json.optJSONArray("busInfo");
            // With no "busInfo" array, receiveData gets only the ready flag and order id, and its
            // extra value is left as it was.
            if (busInfoListJson == null) {
                return;
            }
            // The list is built locally and published through setExtra only after the loop, so an
            // exception partway through leaves the previous extra value in place.
            List<RouteDetail> busInfoList = new ArrayList<>();
            for (int i = 0; i < busInfoListJson.length(); i++) {
                JSONObject busInfoJson = busInfoListJson.optJSONObject(i);
                //公交线路
                RouteDetail busInfo = new RouteDetail();
                busInfo.setLineName(busInfoJson.optString("FETime"));
                busInfo.setSchedule(busInfoJson.optString("msg"));
                busInfo.setStartStopName(busInfoJson.optString("LDirection"));
                // Both "polyline" and "spoints" go through PolylineCodec.decodePolyline; a missing
                // key reaches the codec as empty text, because optString returns that instead of
                // null.
                busInfo.setReverseStations(PolylineCodec.decodePolyline(busInfoJson.optString("polyline")));
                busInfo.setStations(PolylineCodec.decodePolyline(busInfoJson.optString("spoints")));
                busInfo.setEndStopName(busInfoJson.optString("lGuid"));
                busInfo.setLineType(busInfoJson.optString("lName"));
                busInfo.setPrice(busInfoJson.optString("isSipBus"));
                busInfo.setStartTime(busInfoJson.optString("lesname"));
                busInfo.setCompany(busInfoJson.optString("lfsname"));
                busInfo.setInterval(busInfoJson.optString("lfstdetime"));
                busInfo.setEndTime(busInfoJson.optString("lfstdftime"));
                busInfo.setTicket(busInfoJson.optString("regionId"));
                //线路站点集合
                JSONArray stationsJson = busInfoJson.optJSONArray("stations");
                // A line without a "stations" array is still added to the result, with no
                // transfer-station list set on it.
                if (stationsJson == null) {
                    busInfoList.add(busInfo);
                    continue;
                }
                List<StopDetail> stations = new ArrayList<>();
                for (int j = 0; j < stationsJson.length(); j++) {
                    JSONObject stationJson = stationsJson.optJSONObject(j);
                    //线路站点
                    StopDetail station = new StopDetail(new RouteDetail());
                    station.setStopName(stationJson.optString("BusInfo"));
                    station.setStopCode(stationJson.optString("InTime"));
                    station.setAddress(stationJson.optString("OutTime"));
                    station.setLineName(stationJson.optString("SCode"));
                    station.setDirection(stationJson.optString("SGuid"));
                    station.setOpenTime(stationJson.optString("SName"));
                    //行政区划代码
                    station.setZone(stationJson.optString("regionId"));
                    //最近站点标记
                    int value = stationJson.optInt("nearest");
                    if (value == 1) {
                        station.setSequence(value);
                        busInfo.setLineIndex(j);
                        busInfo.setStatus(stationJson.optString("SName"));
                    }
                    stations.add(station);
                }
                busInfo.setTransferStations(stations);
                busInfoList.add(busInfo);
            }
            receiveData.setExtra(busInfoList);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * 解析公交线路数据
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseBusInfo(SessionData receiveData, String response) {
        // Unlike parseBusInfoList, this method writes into the existing object returned by
        // receiveData.getFareInfo() instead of creating a new RouteDetail, so fields it does not
        // touch keep their earlier values.
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            //公交线路
            JSONObject busInfoJson = json.optJSONObject("busInfo");
            if (busInfoJson == null) {
                return;
            }
            // Only seven line fields are copied here; the price, times, company, interval and
            // ticket fields set by the list parser are not read.
            receiveData.getFareInfo().setLineName(busInfoJson.optString("FETime"));
            receiveData.getFareInfo().setSchedule(busInfoJson.optString("msg"));
            receiveData.getFareInfo().setStartStopName(busInfoJson.optString("LDirection"));
            receiveData.getFareInfo().setReverseStations(PolylineCodec.decodePolyline(busInfoJson.optString("polyline")));
            receiveData.getFareInfo().setStations(PolylineCodec.decodePolyline(busInfoJson.optString("spoints")));
            receiveData.getFareInfo().setEndStopName(busInfoJson.optString("lGuid"));
            receiveData.getFareInfo().setLineType(busInfoJson.optString("lName"));
            //线路站点集合
            JSONArray stationsJson = busInfoJson.optJSONArray("stations");
            // When "stations" is missing, the fare info keeps whatever transfer-station list it
            // already had.
            if (stationsJson == null) {
                return;
            }
            List<StopDetail> stations = new ArrayList<>();
            // The list is attached before it is filled, so if a later entry throws, the fare info
            // already holds the stations parsed so far; the second setTransferStations after the
            // loop sets the same list again.
            receiveData.getFareInfo().setTransferStations(stations);
            for (int i = 0; i < stationsJson.length(); i++) {
                JSONObject stationJson = stationsJson.optJSONObject(i);
                //线路站点
                StopDetail station = new StopDetail(new RouteDetail());
                station.setStopName(stationJson.optString("BusInfo"));
                station.setStopCode(stationJson.optString("InTime"));
                station.setAddress(stationJson.optString("OutTime"));
                station.setLineName(stationJson.optString("SCode"));
                station.setDirection(stationJson.optString("SGuid"));
                station.setOpenTime(stationJson.optString("SName"));
                //行政区划代码
                station.setZone(stationJson.optString("regionId"));
                //最近站点标记
                int value = stationJson.optInt("nearest");
                // The nearest station sets only the line index here; unlike the list parser, the
                // status field is not updated.
                if (value == 1) {
                    station.setSequence(value);
                    receiveData.getFareInfo().setLineIndex(i);
                }
                stations.add(station);
            }
            receiveData.getFareInfo().setTransferStations(stations);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * 解析线路上的公交车辆数据
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseBusArrivals(SessionData receiveData, String response) {
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            //线路
            JSONObject busInfoJson = json.optJSONObject("busInfo");
            if (busInfoJson == null) {
                return;
            }
            //公交线路
            RouteGroup route = new RouteGroup();
            // "distance" is read with optInt, so a missing or non-numeric value gives an index of
            // 0.
            route.setName(busInfoJson.optString("lguid"));
            route.setIndex(busInfoJson.optInt("distance"));
            //车辆集合
            JSONArray stationsession = busInfoJson.optJSONArray("busList");
            // Once "busInfo" exists, a RouteGroup is stored even when "busList" is absent, with no
            // stations set on it.
            if (stationsession == null) {
                receiveData.setExtra(route);
                return;
            }
            List<StationInfo> stations = new ArrayList<>();
            for (int i = 0; i < stationsession.length(); i++) {
                JSONObject staJson = stationsession.optJSONObject(i);
                // Each vehicle entry gets its own new RouteGroup passed to its constructor,
                // separate from the route built above.
                StationInfo station = new StationInfo(new RouteGroup());
                station.setCode(staJson.optString("SCode"));
                station.setAddress(staJson.optString("InTime"));
                station.setType(staJson.optString("busNo"));
                station.setGuid(staJson.optString("type"));
                station.setName(staJson.optString("SGuid"));
                //经度
                station.setLongitude(staJson.optDouble("x"));
                //纬度
                station.setLatitude(staJson.optDouble("y"));
                stations.add(station);
            }
            route.setStations(stations);
            receiveData.setExtra(route);
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * 解析公交站点数据
     * @param receiveData 接收数据
     * @param response 响应报文
     */
    public static void parseStationList(SessionData receiveData, String response) {
        // Fills the fare info's transfer-station list from a top-level "busInfo" array of stops;
        // no line-level fields or nearest marker are read.
        try {
            JSONObject json = new JSONObject(response);
            //是否成功
            receiveData.setReady(json.optBoolean("success"));
            //错误代码
            receiveData.setOrderId(json.optString("errorCode"));
            //公交站点集合
            JSONArray stationsJson = json.optJSONArray("busInfo");
            if (stationsJson == null) {
                return;
            }
            List<StopDetail> stations = new ArrayList<>();
            // A new list replaces any earlier one before the loop, so stations added before an
            // exception stay attached.
            receiveData.getFareInfo().setTransferStations(stations);
            for (int i = 0; i < stationsJson.length(); i++) {
                //线路站点
                StopDetail station = new StopDetail(new RouteDetail());
                JSONObject stationJson = stationsJson.optJSONObject(i);
                station.setStopName(stationJson.optString("BusInfo"));
                station.setStopCode(stationJson.optString("InTime"));
                station.setLineName(stationJson.optString("SCode"));
                station.setDirection(stationJson.optString("SGuid"));
                station.setStopCode(stationJson.optString("InTime"));
                receiveData.getFareInfo().getTransferStations().add(station);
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

    /**
     * SAX fills localName only when namespace processing is on; otherwise it can be empty, and
     * none of the tag checks here or in endElement will match.
     */
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
        currentTag = localName;
        // Clearing here drops any text gathered for the enclosing element, so each leaf element
        // starts with an empty buffer.
        textBuffer.setLength(0);
        // A "stations" tag replaces the station list, and each "element" tag appends a new current
        // station to it. An "element" therefore has to come after a "stations" start, or there is
        // no list to add to.
        if (currentTag.equals("stations")) {//公交站点集合
            List<StopDetail> stations = new ArrayList<>();
            response.getFareInfo().setTransferStations(stations);
        } else if (currentTag.equals("element")) {//公交站点项
            currentStation = new StopDetail(new RouteDetail());
            response.getFareInfo().getTransferStations().add(currentStation);
        }
    }

    /**
     * The stored currentTag is checked, not localName. For <SCode>12</SCode>, startElement sets
     * currentTag to "SCode", characters appends "12", and this method stores "12" and clears the
     * tag. When the parent's end tag arrives, currentTag is already null, so nothing is written
     * for it.
     */
    @Override
    public void endElement(String url, String localName, String qName) {
        if (currentTag != null) {
            if (currentTag.equals("errorCode")) {
                response.setOrderId(textBuffer.toString());
            } else if (currentTag.equals("success")) {
                // The text is lowercased before Boolean.parseBoolean, so "TRUE" gives true and any
                // text other than "true" gives false.
                response.setReady(Boolean.parseBoolean(textBuffer.toString().toLowerCase()));
            } else if (currentTag.equals("FETime")) {
                response.getFareInfo().setLineName(textBuffer.toString());
            } else if (currentTag.equals("msg")) {
                response.getFareInfo().setSchedule(textBuffer.toString());
            } else if (currentTag.equals("LDirection")) {
                response.getFareInfo().setStartStopName(textBuffer.toString());
            } else if (currentTag.equals("polyline")) {
                response.getFareInfo().setReverseStations(PolylineCodec.decodePolyline(textBuffer.toString()));
            } else if (currentTag.equals("spoints")) {
                response.getFareInfo().setStations(PolylineCodec.decodePolyline(textBuffer.toString()));
            } else if (currentTag.equals("lGuid")) {
                response.getFareInfo().setEndStopName(textBuffer.toString());
            } else if (currentTag.equals("lName")) {
                response.getFareInfo().setLineType(textBuffer.toString());
            } else if (currentTag.equals("BusInfo")) {
                // This writes to the station created by the latest "element" start tag.
                currentStation.setStopName(textBuffer.toString());
            } else if (currentTag.equals("InTime")) {
                currentStation.setStopCode(textBuffer.toString());
            } else if (currentTag.equals("OutTime")) {
                currentStation.setAddress(textBuffer.toString());
            } else if (currentTag.equals("SCode")) {
                currentStation.setLineName(textBuffer.toString());
            } else if (currentTag.equals("SGuid")) {
                currentStation.setDirection(textBuffer.toString());
            } else if (currentTag.equals("SName")) {
                currentStation.setOpenTime(textBuffer.toString());
            }
        }
        // Resetting both values here means text between a closing tag and the next opening tag is
        // never stored under the previous tag.
        currentTag = null;
        textBuffer.setLength(0);
    }

    /**
     * SAX may deliver one text node in several calls, so the pieces are appended and read whole in
     * endElement.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String nodeName = new String(ch, start, length);
        textBuffer.append(nodeName);
    }
}
