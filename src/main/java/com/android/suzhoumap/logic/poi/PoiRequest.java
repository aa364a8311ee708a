/*
 * Runs one point-of-interest HTTP GET and parses its JSON body into a SessionData for PoiLogic.
 * The URL is read from the "url" entry of the caller's parameter map, and no body is sent.
 * parseResponse branches on the request id: 69 is parsed inline into a LocationResult with region,
 * address, road and nearby POIs, and 90 yields only a region. For 3 and 4, the right container is
 * preset and the body is handed to PoiInfoHandler or PoiDetailHandler; any other id yields null.
 */
package com.android.suzhoumap.logic.poi;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.poi.parser.PoiDetailHandler;
import com.android.suzhoumap.logic.poi.parser.PoiInfoHandler;
import com.android.suzhoumap.logic.poi.parser.RegionHandler;
import com.android.suzhoumap.logic.poi.parser.XYConvertHandler;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.poi2.RoadInfo;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PoiRequest extends HttpRequestTask {

    /**
     * If the caller's map has no "url" entry, this returns null.
     */
    @Override
    public final String getUrl() {
        return (String) getParams().get("url");
    }

    @Override
    public final String getPayload() {
        return null;
    }

    @Override
    public final HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    /**
     * In the 69 and 90 branches, ready comes from the reply's success flag and orderId from
     * errorCode; onResponse uses both to choose its message.
     */
    @Override
    public final Object parseResponse(String response) {
        int requestId = getRequestId();
        if (requestId == 69) {
            SessionData sessionData = new SessionData();
            new XYConvertHandler();
            try {
                JSONObject jSONObject = new JSONObject(response);
                // The flags are read before the body, so if parsing fails later, the catch returns
                // a result whose ready value still reflects success.
                sessionData.setReady(jSONObject.optBoolean("success"));
                sessionData.setOrderId(jSONObject.optString("errorCode"));
                String optString = jSONObject.optString("geometry");
                // Without geometry, no LocationResult is built and the result carries only the
                // flags.
                if (!AppUtil2.isEmpty(optString)) {
                    LocationResult locationResult = new LocationResult();
                    LatLng decodePoint = PolylineCodec.decodePoint(optString);
                    locationResult.setLongitude(decodePoint.getLongitude());
                    locationResult.setLatitude(decodePoint.getLatitude());
                    // regionInfo is optional; its region name is stored as provider and its id as
                    // code.
                    JSONObject jSONObject2 = jSONObject.optJSONObject("regionInfo");
                    if (jSONObject2 != null) {
                        locationResult.setProvider(jSONObject2.optString("region"));
                        locationResult.setCode(jSONObject2.optString("id"));
                    }
                    JSONObject jSONObject3 = jSONObject.optJSONObject("poiInfo");
                    if (jSONObject3 != null) {
                        PoiInfo poiInfo = new PoiInfo();
                        poiInfo.setFullAddress(jSONObject3.optString("fullAddress"));
                        // The full address serves as the place name even when no POIs follow.
                        locationResult.setName(jSONObject3.optString("fullAddress"));
                        JSONObject optJSONObject = jSONObject3.optJSONObject("road");
                        if (optJSONObject != null) {
                            RoadInfo roadInfo = new RoadInfo(Objects.requireNonNull(new PoiInfo()));
                            roadInfo.setIntersection(optJSONObject.optString("intersection"));
                            roadInfo.setRoadName(optJSONObject.optString("road"));
                            roadInfo.setTurnDirection(optJSONObject.optString("turnDirection"));
                            roadInfo.setDistance(optJSONObject.optInt("distance"));
                            poiInfo.setRoad(roadInfo);
                        }
                        JSONArray optJSONArray = jSONObject3.optJSONArray("pois");
                        if (optJSONArray != null) {
                            ArrayList arrayList = new ArrayList();
                            // getJSONObject throws on a non-object element, which ends the parse
                            // in the catch. The result then has flags only, because setExtra runs
                            // after all parsing.
                            for (int i = 0; i < optJSONArray.length(); i++) {
                                JSONObject jSONObject4 = optJSONArray.getJSONObject(i);
                                Poi poi = new Poi(Objects.requireNonNull(new PoiInfo()));
                                poi.setAddress(jSONObject4.optString("address"));
                                poi.setDistance(jSONObject4.optInt("distance"));
                                poi.setPoiName(jSONObject4.optString("poiName"));
                                poi.setShortAddress(jSONObject4.optString("shortAddress"));
                                poi.setPid(jSONObject4.optString("pid"));
                                // POIs without geometry keep whatever coordinates Poi starts with.
                                if (!AppUtil2.isEmpty(jSONObject4.optString("geometry"))) {
                                    LatLng decodePoint2 = PolylineCodec.decodePoint(jSONObject4.optString("geometry"));
                                    poi.setLongitude(decodePoint2.getLongitude());
                                    poi.setLatitude(decodePoint2.getLatitude());
                                }
                                arrayList.add(poi);
                            }
                            poiInfo.setPois(arrayList);
                        }
                        // The first POI becomes the primary one and the whole list becomes the
                        // nearby list; with no POIs, both stay unset.
                        if (poiInfo.getPois() != null && poiInfo.getPois().size() > 0) {
                            locationResult.setPoi((Poi) poiInfo.getPois().get(0));
                            locationResult.setNearbyList(poiInfo.getPois());
                            locationResult.setName(poiInfo.getFullAddress());
                        }
                    }
                    sessionData.setExtra(locationResult);
                }
                return sessionData;
            } catch (JSONException e) {
                ErrorLogger.logException(e);
                return sessionData;
            }
        } else if (requestId == 90) {
            SessionData sessionData2 = new SessionData();
            new RegionHandler();
            try {
                JSONObject jSONObject5 = new JSONObject(response);
                sessionData2.setReady(jSONObject5.optBoolean("success"));
                sessionData2.setOrderId(jSONObject5.optString("errorCode"));
                // Unlike the optional lookups above, getJSONObject throws when poiInfo is absent,
                // so such a reply is logged and returned with flags but no extra.
                JSONObject jSONObject6 = jSONObject5.getJSONObject("poiInfo");
                if (jSONObject6 != null) {
                    LocationResult locationResult2 = new LocationResult();
                    // Here the region name and id are read directly from poiInfo, not from a
                    // regionInfo child.
                    locationResult2.setProvider(jSONObject6.optString("region"));
                    locationResult2.setCode(jSONObject6.optString("id"));
                    sessionData2.setExtra(locationResult2);
                }
                return sessionData2;
            } catch (JSONException e2) {
                ErrorLogger.logException(e2);
                return sessionData2;
            }
        } else if (requestId == 3) {
            SessionData sessionData3 = new SessionData();
            // The handler fills this preset PoiInfo, which PoiLogic then reads as the map layer
            // and checks for POIs.
            sessionData3.setMapLayer(new PoiInfo());
            new PoiInfoHandler();
            PoiInfoHandler.parse(sessionData3, response);
            return sessionData3;
        } else if (requestId != 4) {
            // Any id other than 3, 4, 69 and 90 produces no result.
            return null;
        } else {
            SessionData sessionData4 = new SessionData();
            PoiSearchResult poiSearchResult = new PoiSearchResult();
            // The keyword saved by searchPoi is copied into the result, so each page of results
            // records which query produced it.
            poiSearchResult.setQuery((String) getParams().get("keyword"));
            sessionData4.setMapOverlay(poiSearchResult);
            new PoiDetailHandler();
            PoiDetailHandler.parse(sessionData4, response);
            return sessionData4;
        }
    }
}
