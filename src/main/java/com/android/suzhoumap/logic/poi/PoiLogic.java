/*
 * Sends point-of-interest requests and turns their replies into app messages. Each query method
 * builds a list of name/value parameters, signs them into a URL stored under "url" in a map, and
 * hands that map to a new PoiRequest with a request id and this object as listener. PoiRequest
 * parses the reply into a SessionData, and onResponse picks a success or failure message by that
 * same id. The class has no fields, so each call stands alone.
 */
package com.android.suzhoumap.logic.poi;

import android.util.Log;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public final class PoiLogic extends MessageSender implements ResponseListener {

    /**
     * Network loss is reported first, as message 2013 with -100. The switch still runs afterwards,
     * so the same reply also yields that request's failure message.
     */
    @Override
    public final void onResponse(int requestCode, HttpResponse httpResponse) {
        ResultCode resultCode;
        if (httpResponse.getStatus() == ResultCode.NetworkUnavailable) {
            sendMessage(2013, Integer.valueOf(-100));
        }
        // Each case follows one pattern. A Succeed status with a ready result sends the payload. A
        // Succeed status with a not-ready result sends the failure message with getOrderId, which
        // PoiRequest fills from the reply's errorCode. Anything else, including a null result,
        // sends the failure message empty, and unknown ids are ignored.
        switch (requestCode) {
            case 3:
                SessionData sessionData = (SessionData) httpResponse.getResult();
                resultCode = ResultCode.Succeed;
                // A road query succeeds only when its layer holds at least one POI. A ready reply
                // with an empty or missing list falls to the empty 2007 message, because the next
                // branch requires a not-ready result.
                if (httpResponse.getStatus() == resultCode && sessionData != null && sessionData.isReady() && sessionData.getMapLayer() != null && sessionData.getMapLayer().getPois() != null && sessionData.getMapLayer().getPois().size() > 0) {
                    sendMessage(2006, sessionData.getMapLayer());
                    return;
                } else if (httpResponse.getStatus() == resultCode && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2007, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2007);
                    return;
                }
            case 4:
                SessionData sessionData2 = (SessionData) httpResponse.getResult();
                resultCode = ResultCode.Succeed;
                if (httpResponse.getStatus() == resultCode && sessionData2 != null && sessionData2.isReady()) {
                    sendMessage(2008, sessionData2.getMapOverlay());
                    return;
                } else if (httpResponse.getStatus() == resultCode && sessionData2 != null && !sessionData2.isReady()) {
                    sendMessage(2009, sessionData2.getOrderId());
                    return;
                } else {
                    sendEmpty(2009);
                    return;
                }
            case 69:
                SessionData sessionData3 = (SessionData) httpResponse.getResult();
                resultCode = ResultCode.Succeed;
                if (httpResponse.getStatus() == resultCode && sessionData3 != null && sessionData3.isReady()) {
                    sendMessage(2130, sessionData3.getExtra());
                    return;
                } else if (httpResponse.getStatus() == resultCode && sessionData3 != null && !sessionData3.isReady()) {
                    sendMessage(2131, sessionData3.getOrderId());
                    return;
                } else {
                    sendEmpty(2131);
                    return;
                }
            case 90:
                SessionData sessionData4 = (SessionData) httpResponse.getResult();
                resultCode = ResultCode.Succeed;
                if (httpResponse.getStatus() == resultCode && sessionData4 != null && sessionData4.isReady()) {
                    sendMessage(2174, sessionData4.getExtra());
                    return;
                } else if (httpResponse.getStatus() == resultCode && sessionData4 != null && !sessionData4.isReady()) {
                    Log.i("tag", new StringBuilder(String.valueOf(sessionData4.getOrderId())).toString());
                    sendMessage(2175, sessionData4.getOrderId());
                    return;
                } else {
                    sendEmpty(2175);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Sends the point as a two-element list in the order longitude, then latitude, together with
     * the search length; the reply returns as request 3.
     */
    public final void queryRoad(double longitude, double latitude, int length) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Poi");
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(Double.valueOf(longitude));
        arrayList2.add(Double.valueOf(latitude));
        arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeList(arrayList2)));
        arrayList.add(new BasicNameValuePair("length", String.valueOf(length)));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api2.cityinfo.example/api/poi/road", arrayList));
        new PoiRequest().resend(this, 3, hashMap);
    }

    /**
     * Pages hold a fixed 30 results and index is the offset of the first one, so page 0 starts at
     * 0 and page 2 at 60. The keyword also goes into the map so that PoiRequest can store it as
     * the search result's query; the reply returns as request 4.
     */
    public final void searchPoi(int page, String keyword) throws UnsupportedEncodingException {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Poi");
        ArrayList arrayList = new ArrayList();
        // The region is read from the stored "city_id" preference, so a search is limited to the
        // last saved city.
        arrayList.add(new BasicNameValuePair("regionId", SharedPrefsDb.getInstance().getString("city_id", "")));
        arrayList.add(new BasicNameValuePair("length", String.valueOf(30)));
        arrayList.add(new BasicNameValuePair("keyword", keyword));
        arrayList.add(new BasicNameValuePair("index", String.valueOf(page * 30)));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api2.cityinfo.example/api/poi/search", arrayList));
        hashMap.put("keyword", keyword);
        new PoiRequest().resend(this, 4, hashMap);
    }

    /**
     * Uses the same point encoding as queryRoad, sent as request 69 with isGaode fixed to "0"; the
     * parsed LocationResult comes back in message 2130.
     */
    public final void convertCoordinate(double longitude, double latitude) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(Double.valueOf(longitude));
        arrayList2.add(Double.valueOf(latitude));
        arrayList.add(new BasicNameValuePair("geometry", PolylineCodec.encodeList(arrayList2)));
        arrayList.add(new BasicNameValuePair("isGaode", "0"));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api2.cityinfo.example/api/poi/convert", arrayList));
        new PoiRequest().resend(this, 69, hashMap);
    }
}
