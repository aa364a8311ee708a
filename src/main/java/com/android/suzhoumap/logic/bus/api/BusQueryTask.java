/*
 * Runs a GET request whose URL is taken from the "url" request param and turns the JSON reply into
 * a SessionData. The request id picks the branch in parseResponse. Each branch builds a new
 * SessionData and may seed it with values from the request params. It then either hands data and
 * json to a static parser, which fills data in place, or, for id 33, reads the JSON inline.
 * getFallbackData builds the same kind of partly seeded SessionData for ids 33, 34, 7, 8, 2180 and
 * 2183 without reading any response.
 */
package com.android.suzhoumap.logic.bus.api;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.bus.model.LineSummary;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.bus.model.StopInfo;
import com.android.suzhoumap.logic.bus.parse.BusLineParser;
import com.android.suzhoumap.logic.bus.parse.BusRouteParser;
import com.android.suzhoumap.logic.bus.parse.BusStationParser;
import com.android.suzhoumap.logic.bus.parse.NearbyStopParser;
import com.android.suzhoumap.logic.bus.parse.ParserPlaceholder;
import com.android.suzhoumap.logic.bus.parse.PoiResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BusQueryTask extends HttpRequestTask {
    @Override
    public final String getUrl() {
        // A missing "url" key yields null, and a value that is not a String throws
        // ClassCastException.
        return (String) getParams().get("url");
    }

    @Override
    public final String getPayload() {
        // No body is sent: the method is always GET, and every input travels in the params map.
        return null;
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public final Object getFallbackData() {
        // Ids 33 and 34 fall back to a SessionData whose city is the "keyword" param, the same
        // seed parseResponse sets for those ids; station and route ids to their seeded model.
        switch (getRequestId()) {
            case 33:
            case 34:
                SessionData data = new SessionData();
                data.setCity((String) getParams().get("keyword"));
                return data;
            case 2180:
            case 8:
                data = new SessionData();
                StationDetail detail = new StationDetail();
                // The "index" param must be present as an Integer: a missing key unboxes null and
                // throws NullPointerException, and any other type throws ClassCastException.
                detail.setIndex(((Integer) getParams().get("index")).intValue());
                data.setVehicleInfo(detail);
                return data;
            case 2183:
            case 7:
                data = new SessionData();
                RouteDetail fareInfo = new RouteDetail();
                // "index" goes into stationCount, the same slot parseResponse fills for ids 7 and
                // 2183.
                fareInfo.setStationCount(((Integer) getParams().get("index")).intValue());
                data.setFareInfo(fareInfo);
                return data;
            default:
                break;
        }
        // Ids 6, 9, 35, 95 and 96 get null here, as does any id not handled by parseResponse.
        return null;
    }

    @Override
    public final Object parseResponse(String json) {
        SessionData data;
        // Whatever the parser does, each branch returns the same data object it created, never a
        // new one.
        switch (getRequestId()) {
            case 6:
                data = new SessionData();
                // The empty LineList is attached before parsing, so the parser receives data that
                // already holds it as location info.
                data.setLocationInfo(new LineList());
                new PoiResponseParser();
                PoiResponseParser.parsePoiResponse(data, json);
                return data;

            case 7:
                data = new SessionData();
                RouteDetail fareInfo = new RouteDetail();
                // The same seeding applies to id 2183. Id 9 gets a bare RouteDetail instead, so
                // its stationCount stays 0 and its lineIndex stays -1.
                fareInfo.setStationCount(((Integer) getParams().get("index")).intValue());
                data.setFareInfo(fareInfo);
                new BusLineParser();
                BusLineParser.parseBusInfo(data, json);
                return data;

            case 9:
                data = new SessionData();
                data.setFareInfo(new RouteDetail());
                new BusLineParser();
                BusLineParser.parseBusInfo(data, json);
                return data;

            case 2183:
                data = new SessionData();
                RouteDetail routePlan = new RouteDetail();
                routePlan.setStationCount(((Integer) getParams().get("index")).intValue());
                data.setFareInfo(routePlan);
                new BusLineParser();
                // Id 2183 is seeded like id 7 but is parsed with parseStationList instead of
                // parseBusInfo.
                BusLineParser.parseStationList(data, json);
                return data;

            case 95:
                data = new SessionData();
                new BusLineParser();
                BusLineParser.parseBusInfoList(data, json);
                return data;

            case 96:
                data = new SessionData();
                new BusLineParser();
                BusLineParser.parseBusArrivals(data, json);
                return data;

            case 33:
                data = new SessionData();
                // The city is set before the JSON is read, so the result carries the keyword even
                // when parsing fails.
                data.setCity((String) getParams().get("keyword"));
                new ParserPlaceholder();
                try {
                    JSONObject root = new JSONObject(json);
                    // A missing "success" key gives false, and a missing "errorCode" key gives "".
                    // That code is stored as orderId.
                    data.setReady(root.optBoolean("success"));
                    data.setOrderId(root.optString("errorCode"));
                    JSONArray infoArray = root.optJSONArray("busInfo");
                    // The lines list is replaced only when a "busInfo" array is present; otherwise
                    // data keeps whatever lines it started with.
                    if (infoArray != null) {
                        data.setLines(new ArrayList());
                        for (int i = 0; i < infoArray.length(); i++) {
                            // A non-object element throws JSONException and ends the loop, but the
                            // summaries added before it stay in the list.
                            JSONObject lineObj = infoArray.getJSONObject(i);
                            LineSummary summary = new LineSummary();
                            summary.setDirection(lineObj.optString("ldirection"));
                            // "lfstdetime" maps to firstTime and "lfstdftime" maps to lastTime.
                            // Any missing key becomes "".
                            summary.setFirstTime(lineObj.optString("lfstdetime"));
                            summary.setGuid(lineObj.optString("lguid"));
                            summary.setName(lineObj.optString("lname"));
                            summary.setLastTime(lineObj.optString("lfstdftime"));
                            data.getLines().add(summary);
                        }
                    }
                } catch (JSONException e) {
                    // On malformed JSON the exception is only logged. The method still returns
                    // data, holding the city and whatever was read before the failure.
                    ErrorLogger.log(e);
                }
                return data;

            case 34:
                data = new SessionData();
                data.setCity((String) getParams().get("keyword"));
                new NearbyStopParser();
                NearbyStopParser.parseNearbyStops(data, json);
                return data;

            case 35:
                data = new SessionData();
                StopInfo stopInfo = new StopInfo();
                // All three params are required: calling toString on a missing key throws
                // NullPointerException. A value of any type is stored as its toString form.
                stopInfo.setGuid(getParams().get("sGuid").toString());
                stopInfo.setCode(getParams().get("sCode").toString());
                stopInfo.setLineGuid(getParams().get("lGuid").toString());
                data.setRouteStep(stopInfo);
                new BusStationParser();
                BusStationParser.parseBusStation(data, json);
                return data;

            case 2180:
                data = new SessionData();
                StationDetail vehicleDetail = new StationDetail();
                // Each param is checked before use, so a missing one leaves that field at its
                // default (null, or 0 for index) instead of throwing.
                if (getParams() != null) {
                    if (getParams().get("sGuid") != null) {
                        vehicleDetail.setGuid(getParams().get("sGuid").toString());
                    }
                    if (getParams().get("sCode") != null) {
                        // "sCode" is stored in the name field, not in code.
                        vehicleDetail.setName(getParams().get("sCode").toString());
                    }
                    if (getParams().get("index") != null) {
                        vehicleDetail.setIndex(((Integer) getParams().get("index")).intValue());
                    }
                }
                data.setVehicleInfo(vehicleDetail);
                new BusRouteParser();
                BusRouteParser.parseRouteLines(data, json);
                return data;

            case 8:
                data = new SessionData();
                StationDetail routeDetail = new StationDetail();
                // Id 8 is seeded like id 2180 but without the checks, so "sGuid", "sCode" and
                // "index" must all be present.
                routeDetail.setGuid(getParams().get("sGuid").toString());
                routeDetail.setName(getParams().get("sCode").toString());
                routeDetail.setIndex(((Integer) getParams().get("index")).intValue());
                data.setVehicleInfo(routeDetail);
                new BusRouteParser();
                BusRouteParser.parseRouteLines(data, json);
                return data;

            default:
                // Unknown ids return null without reading json.
                return null;
        }
    }
}
