/*
 * Sends vehicle violation queries and vehicle registrations and turns their replies into app
 * messages. Both methods put the plate number, VIN and detail flag into a signed URL, store it
 * under "url", and hand it to a new ViolationRequest as request 97 or 98 with this object as
 * listener. onResponse then picks a success or failure message from the reply's status and the
 * parsed ready flag.
 */
package com.android.suzhoumap.logic.violation;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public final class ViolationLogic extends MessageSender implements ResponseListener {

    /**
     * For 97, success sends the parsed ViolationInfo and a not-ready reply sends the errorCode
     * string. For 98, success sends getExtra and a not-ready reply sends the whole SessionData.
     * Any other outcome, such as a non-Succeed status, posts the failure message with the raw
     * result, which can be null; unknown ids are ignored.
     */
    @Override
    public final void onResponse(int requestId, HttpResponse httpResponse) {
        ResultCode resultCode;
        httpResponse.getStatus();
        ResultCode resultCode2 = ResultCode.NetworkUnavailable;
        switch (requestId) {
            case 97:
                SessionData sessionData = (SessionData) httpResponse.getResult();
                resultCode = ResultCode.Succeed;
                if (httpResponse.getStatus() == resultCode && sessionData != null && sessionData.isReady()) {
                    sendMessage(2196, sessionData.getDriverInfo());
                    return;
                } else if (httpResponse.getStatus() == resultCode && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2197, sessionData.getOrderId());
                    return;
                } else {
                    postMessage(2197, sessionData);
                    return;
                }
            case 98:
                SessionData sessionData2 = (SessionData) httpResponse.getResult();
                resultCode = ResultCode.Succeed;
                if (httpResponse.getStatus() == resultCode && sessionData2 != null && sessionData2.isReady()) {
                    sendMessage(2198, sessionData2.getExtra());
                    return;
                } else if (httpResponse.getStatus() == resultCode && sessionData2 != null && !sessionData2.isReady()) {
                    sendMessage(2199, sessionData2);
                    return;
                } else {
                    postMessage(2199, sessionData2);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * The reply returns as request 97, which ViolationRequest fetches by GET.
     */
    public final void queryViolation(String carNo, String vin, String isDetail) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("carNo", carNo));
        arrayList.add(new BasicNameValuePair("vin", vin));
        arrayList.add(new BasicNameValuePair("isDetail", isDetail));
        arrayList.add(new BasicNameValuePair("cityId", null));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api2.cityinfo.example/api/info/vehicleViolation", arrayList));
        new ViolationRequest().resend(this, 97, hashMap);
    }

    /**
     * Takes the same parameters as queryViolation but is sent as request 98, which
     * ViolationRequest issues as POST.
     */
    public final void addVehicle(String carNo, String vin, String isDetail) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new BasicNameValuePair("carNo", carNo));
        arrayList.add(new BasicNameValuePair("vin", vin));
        arrayList.add(new BasicNameValuePair("isDetail", isDetail));
        arrayList.add(new BasicNameValuePair("cityId", null));
        HashMap hashMap = new HashMap();
        hashMap.put("url", AppUtil2.buildSignedUrl("http://api2.cityinfo.example/api/info/addVehicle", arrayList));
        new ViolationRequest().resend(this, 98, hashMap);
    }
}
