/*
 * Builds signed HTTP requests for a bus and POI web service and turns their replies into numbered
 * messages for listeners of this sender. Each query method collects name-value parameters and
 * passes them with an endpoint to AppUtil2.buildSignedUrl. It puts the resulting url, plus any
 * extra keys, into a map and hands that map to a fresh BusQueryTask along with this object and a
 * request code. The same request code later picks the branch in onResponse, and each branch turns
 * the reply status and SessionData into one success or one failure message id. Two query methods
 * share request code 6, so their replies cannot be told apart by code.
 */
package com.android.suzhoumap.logic.bus.api;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Serves both as the request builder and as the ResponseListener that each query passes, as this,
 * to the BusQueryTask it starts.
 */
public final class BusApi extends MessageSender implements ResponseListener {
    /**
     * Requests realtime arrivals for one line at one stop, given by line id, region, stop name and
     * stop guid. Under request code 96 the result comes out as message 2194 carrying the
     * SessionData extra, or as 2195 on failure.
     */
    public final void queryBusArrivalV3(String lineId, String regionId, String startName, String startGuid) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("lguid", lineId));
        arrayList.add(new BasicNameValuePair("regionId", regionId));
        arrayList.add(new BasicNameValuePair("scode", startName));
        arrayList.add(new BasicNameValuePair("sguid", startGuid));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/realtime/busArrivalV3", arrayList));
        // Here index is fixed at 0, while queryLineTrend and queryBusArrival take it from the
        // caller.
        hashMap.put("index", Integer.valueOf(0));
        new BusQueryTask().resend(this, 96, hashMap);
    }

    /**
     * Every branch follows the same three-way rule. A Succeed status with a non-null, ready
     * SessionData sends the success id with a value taken from the result. Succeed with a non-null
     * result that is not ready sends the failure id. Any other status or a null result also sends
     * the failure id, through sendEmpty or postMessage depending on the branch, and postMessage
     * may then get null. Codes not listed are ignored.
     */
    @Override
    public final void onResponse(int requestCode, HttpResponse source) {
        // A network failure sends 2013 with -100 but does not return, so the switch still runs.
        // For request code 6 this gives a second 2013 message, from sendEmpty.
        if (source.getStatus() == ResultCode.NetworkUnavailable) {
            sendMessage(2013, Integer.valueOf(-100));
        }
        SessionData result;
        switch (requestCode) {
            // Code 6 serves both POI searches: success sends getLocationInfo as 2012, and the
            // not-ready case sends the order id under 2013, the same id the network check above
            // uses.
            case 6:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2012, result.getLocationInfo());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2013, result.getOrderId());
                    return;
                } else {
                    sendEmpty(2013);
                    return;
                }
            // Code 7 answers queryLineTrend and reports fare info on success.
            case 7:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2014, result.getFareInfo());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2015, result);
                    return;
                } else {
                    postMessage(2015, result);
                    return;
                }
            // Code 8 answers queryStandLines and reports vehicle info on success.
            case 8:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2016, result.getVehicleInfo());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2017, result);
                    return;
                } else {
                    postMessage(2017, result);
                    return;
                }
            case 9:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2018, result.getFareInfo());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2019, result.getOrderId());
                    return;
                } else {
                    sendEmpty(2019);
                    return;
                }
            // Codes 33 and 34 send the whole SessionData on both success and failure, so listeners
            // of 2067 and 2069 must handle a null result.
            case 33:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2066, result);
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2067, result);
                    return;
                } else {
                    sendMessage(2067, result);
                    return;
                }
            case 34:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2068, result);
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2069, result);
                    return;
                } else {
                    sendMessage(2069, result);
                    return;
                }
            case 35:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2070, result.getRouteStep());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2071, result.getOrderId());
                    return;
                } else {
                    sendEmpty(2071);
                    return;
                }
            // Code 95 answers queryLineInfoComplete and code 96 answers queryBusArrivalV3; both
            // report getExtra on success.
            case 95:
                result = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && result != null && result.isReady()) {
                    sendMessage(2192, result.getExtra());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && result != null && !result.isReady()) {
                    sendMessage(2193, result);
                    return;
                } else {
                    postMessage(2193, result);
                    return;
                }
            case 96:
                SessionData busLineInfo = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && busLineInfo != null && busLineInfo.isReady()) {
                    sendMessage(2194, busLineInfo.getExtra());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && busLineInfo != null && !busLineInfo.isReady()) {
                    sendMessage(2195, busLineInfo);
                    return;
                } else {
                    postMessage(2195, busLineInfo);
                    return;
                }
            // Code 2180 answers queryRealtimeLine with vehicle info, and 2183 answers
            // queryBusArrival with fare info.
            case 2180:
                SessionData busRealLineInfo = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && busRealLineInfo != null && busRealLineInfo.isReady()) {
                    sendMessage(2181, busRealLineInfo.getVehicleInfo());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && busRealLineInfo != null && !busRealLineInfo.isReady()) {
                    sendMessage(2182, busRealLineInfo);
                    return;
                } else {
                    sendEmpty(2182);
                    return;
                }
            case 2183:
                busRealLineInfo = (SessionData) source.getResult();
                if (source.getStatus() == ResultCode.Succeed && busRealLineInfo != null && busRealLineInfo.isReady()) {
                    sendMessage(2184, busRealLineInfo.getFareInfo());
                    return;
                } else if (source.getStatus() == ResultCode.Succeed && busRealLineInfo != null && !busRealLineInfo.isReady()) {
                    sendMessage(2185, busRealLineInfo);
                    return;
                } else {
                    postMessage(2185, busRealLineInfo);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Looks up lines by name with match=true, where searchLinesByName sends false. When a current
     * location is known, it is added as one encoded longitude, latitude coordinate; otherwise the
     * geometry parameter is left out.
     */
    public final void queryLineInfoComplete(String word, String regionId) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("name", word));
        arrayList.add(new BasicNameValuePair("match", String.valueOf(true)));
        arrayList.add(new BasicNameValuePair("regionId", regionId));
        LocationResult location = AppDroid.getInstance().currentLocation;
        if (location != null) {
            arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(location.getLongitude(), location.getLatitude())));
        }
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/static/lineInfo/complete", arrayList));
        // keyword goes into the task map beside the url, outside the signed parameters.
        hashMap.put("keyword", word);
        new BusQueryTask().resend(this, 95, hashMap);
    }

    /**
     * Searches one fixed category around (geoX, geoY), and both values are encoded together as a
     * geometry list in that order. distance and size are added only when positive, so 0 drops them
     * from the request. For example, distance 500 and size 0 sends distance=500 and no length.
     */
    public final void searchPoiByCategory(double geoX, double geoY, int distance, int size) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        arrayList2.add(Double.valueOf(geoX));
        arrayList2.add(Double.valueOf(geoY));
        arrayList.add(new BasicNameValuePair("categoryId", "4100301"));
        arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeList(arrayList2)));
        if (distance > 0) {
            arrayList.add(new BasicNameValuePair("distance", String.valueOf(distance)));
        }
        if (size > 0) {
            arrayList.add(new BasicNameValuePair("length", String.valueOf(size)));
        }
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/poi/category", arrayList));
        new BusQueryTask().resend(this, 6, hashMap);
    }

    /**
     * Uses the same endpoint and request code 6 as searchPoiByCategory, but with another fixed
     * category, a fixed distance of 1000 and no length. Its reply therefore comes out as the same
     * 2012 or 2013 messages.
     */
    public final void searchNearbyPoi(double geoX, double geoY) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        arrayList2.add(Double.valueOf(geoX));
        arrayList2.add(Double.valueOf(geoY));
        arrayList.add(new BasicNameValuePair("categoryId", "4100303"));
        arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeList(arrayList2)));
        arrayList.add(new BasicNameValuePair("distance", String.valueOf(1000)));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/poi/category", arrayList));
        new BusQueryTask().resend(this, 6, hashMap);
    }

    /**
     * Asks for the static lines at a stop: siteId goes out as scode, policy as sguid and os as
     * regionId. siteId, policy and count are also copied into the map as sCode, sGuid and index.
     */
    public final void queryStandLines(String siteId, String policy, String os, int count) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("scode", siteId));
        arrayList.add(new BasicNameValuePair("lguid", ""));
        arrayList.add(new BasicNameValuePair("sguid", policy));
        arrayList.add(new BasicNameValuePair("regionId", os));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/static/stand/lines", arrayList));
        hashMap.put("sCode", siteId);
        hashMap.put("sGuid", policy);
        hashMap.put("index", Integer.valueOf(count));
        new BusQueryTask().resend(this, 8, hashMap);
    }

    /**
     * Fetches a line's trend and stores the caller's index in the map. The location, when known,
     * is added before the line id and region.
     */
    public final void queryLineTrend(String lineId, String regionId, int index) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        LocationResult location = AppDroid.getInstance().currentLocation;
        if (location != null) {
            arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(location.getLongitude(), location.getLatitude())));
        }
        arrayList.add(new BasicNameValuePair("lguid", lineId));
        arrayList.add(new BasicNameValuePair("regionId", regionId));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/static/line/trend", arrayList));
        hashMap.put("index", Integer.valueOf(index));
        new BusQueryTask().resend(this, 7, hashMap);
    }

    /**
     * Sends the same parameters as queryStandLines to the realtime line endpoint and is answered
     * under code 2180 instead of 8.
     */
    public final void queryRealtimeLine(String siteId, String policy, String os, int count) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("scode", siteId));
        arrayList.add(new BasicNameValuePair("lguid", ""));
        arrayList.add(new BasicNameValuePair("sguid", policy));
        arrayList.add(new BasicNameValuePair("regionId", os));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/realtime/line", arrayList));
        hashMap.put("sCode", siteId);
        hashMap.put("sGuid", policy);
        hashMap.put("index", Integer.valueOf(count));
        new BusQueryTask().resend(this, 2180, hashMap);
    }

    /**
     * Uses the same parameter set as queryLineTrend against the realtime busArrival endpoint, with
     * replies under code 2183.
     */
    public final void queryBusArrival(String lineId, String regionId, int index) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        LocationResult location = AppDroid.getInstance().currentLocation;
        if (location != null) {
            arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(location.getLongitude(), location.getLatitude())));
        }
        arrayList.add(new BasicNameValuePair("lguid", lineId));
        arrayList.add(new BasicNameValuePair("regionId", regionId));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/realtime/busArrival", arrayList));
        hashMap.put("index", Integer.valueOf(index));
        new BusQueryTask().resend(this, 2183, hashMap);
    }

    /**
     * Searches lines by name with match=false under request code 34, whose replies go out as 2068
     * or 2069.
     */
    public final void searchLinesByName(String word, String regionId) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("name", word));
        arrayList.add(new BasicNameValuePair("match", String.valueOf(false)));
        arrayList.add(new BasicNameValuePair("regionId", regionId));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api.citybus.example/api/bus/static/name", arrayList));
        hashMap.put("keyword", word);
        new BusQueryTask().resend(this, 34, hashMap);
    }
}
