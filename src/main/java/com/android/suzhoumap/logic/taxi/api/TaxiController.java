/*
 * Builds signed requests for the taxi service and turns their answers into numbered messages for
 * listeners. Each public method collects its query pairs, has AppUtil2 sign them into a URL stored
 * under the "url" key, and hands that map to a new TaxiRequest together with a request id. The
 * same id comes back to onResponse with the parsed SessionData, and onResponse picks one success
 * or failure message code to send through MessageSender. No state is kept between calls, so
 * requests can be issued in any order. A reply whose id has no case in onResponse sends no message
 * beyond the network-loss notice.
 */
package com.android.suzhoumap.logic.taxi.api;

import android.content.Intent;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Passes itself to every TaxiRequest it starts, so each reply it triggers comes back here.
 */
public final class TaxiController extends MessageSender implements ResponseListener {

    /**
     * Each handled id follows one pattern. A Succeed status with a non-null SessionData whose
     * ready flag is true sends the success code with a payload. Succeed with ready false sends the
     * failure code with the order id or the whole SessionData. Any other status, a null result, or
     * (for ids 16, 17 and 21) a ready result with a null payload sends the failure code with no
     * data. For example, id 16 with status Succeed, ready true and a null taxi list skips both
     * first branches and ends in sendEmpty(2033).
     */
    @Override
    public void onResponse(int requestId, HttpResponse response) {
        // This sends 2013 with -100 but does not return. The switch still runs, and because the
        // status is not Succeed each handled id then also sends its empty failure code, so
        // listeners get two messages.
        if (response.getStatus() == ResultCode.NetworkUnavailable) {
            sendMessage(2013, Integer.valueOf(-100));
        }
        switch (requestId) {
            case 14:
                // The cast expects parseResponse to have built a SessionData for id 14. Any parse
                // error arrives as a null result and drops to the final else.
                SessionData sessionData_getVerificationCode = (SessionData) response
                        .getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_getVerificationCode
                        && sessionData_getVerificationCode.isReady()) {
                    sendMessage(2028,
                            sessionData_getVerificationCode.getCache());
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_getVerificationCode
                        && !sessionData_getVerificationCode.isReady()) {
                    sendMessage(2029,
                            sessionData_getVerificationCode.getOrderId());
                } else {
                    sendEmpty(2029);
                }
                break;
            case 16:
                SessionData sessionData_getTaxiInfoList = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_getTaxiInfoList
                        && sessionData_getTaxiInfoList.isReady()
                        && null != sessionData_getTaxiInfoList.getNearbyTaxis()) {
                    sendMessage(2032,
                            sessionData_getTaxiInfoList.getNearbyTaxis());
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_getTaxiInfoList
                        && !sessionData_getTaxiInfoList.isReady()) {
                    sendMessage(2033,
                            sessionData_getTaxiInfoList.getOrderId());
                } else {
                    sendEmpty(2033);
                }
                break;
            case 17:
                SessionData sessionData_getTaxiSummaryInfo = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_getTaxiSummaryInfo
                        && sessionData_getTaxiSummaryInfo.isReady()
                        && null != sessionData_getTaxiSummaryInfo.getTaxiSummary()) {
                    sendMessage(2034,
                            sessionData_getTaxiSummaryInfo.getTaxiSummary());
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_getTaxiSummaryInfo
                        && !sessionData_getTaxiSummaryInfo.isReady()) {
                    sendMessage(2035,
                            sessionData_getTaxiSummaryInfo.getOrderId());
                } else {
                    sendEmpty(2035);
                }
                break;
            case 18:
                SessionData sessionData_confirmUserInfo = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_confirmUserInfo
                        && sessionData_confirmUserInfo.isReady()) {
                    sendMessage(2036,
                            sessionData_confirmUserInfo.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_confirmUserInfo
                        && !sessionData_confirmUserInfo.isReady()) {
                    // Unlike most ids, the not-ready answer here sends the whole SessionData
                    // rather than only the order id, so receivers of 2037 get a different payload
                    // type than receivers of 2036. Ids 20 and 92 do the same with 2041 and 2179.
                    sendMessage(2037, sessionData_confirmUserInfo);
                } else {
                    sendEmpty(2037);
                }
                break;
            case 19:
                SessionData sessionData_resetOrderStatus = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_resetOrderStatus
                        && sessionData_resetOrderStatus.isReady()) {
                    // Success carries no payload here; the message code alone tells listeners the
                    // call went through.
                    sendEmpty(2038);
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_resetOrderStatus
                        && !sessionData_resetOrderStatus.isReady()) {
                    sendMessage(2039,
                            sessionData_resetOrderStatus.getOrderId());
                } else {
                    sendEmpty(2039);
                }
                break;
            case 20:
                SessionData sessionData_confirmCurrentAddress = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_confirmCurrentAddress
                        && sessionData_confirmCurrentAddress.isReady()) {
                    sendEmpty(2040);
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_confirmCurrentAddress
                        && !sessionData_confirmCurrentAddress.isReady()) {
                    sendMessage(2041, sessionData_confirmCurrentAddress);
                } else {
                    sendEmpty(2041);
                }
                break;
            case 21:
                SessionData sessionData_getTaxiPosition = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_getTaxiPosition
                        && sessionData_getTaxiPosition.isReady()
                        && null != sessionData_getTaxiPosition.getTaxiInfo()) {
                    sendMessage(2042,
                            sessionData_getTaxiPosition.getTaxiInfo());
                } else if (response.getStatus() == ResultCode.Succeed && null != sessionData_getTaxiPosition
                        && !sessionData_getTaxiPosition.isReady()) {
                    // For id 21, TaxiRequest fills the order id from the JSON errorCode, so 2043
                    // delivers the server's error code.
                    sendMessage(2043,
                            sessionData_getTaxiPosition.getOrderId());
                } else {
                    sendEmpty(2043);
                }
                break;
            case 91:
                SessionData sessionData_taxiReq_SendTaxiOrder = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_taxiReq_SendTaxiOrder
                        && sessionData_taxiReq_SendTaxiOrder.isReady()) {
                    // A non-empty extra value is first broadcast as the "guid" extra on the
                    // TAXIORDERACTIVERECEIVER action, so receivers outside MessageSender learn of
                    // the order. Only after that broadcast is 2176 sent.
                    if (!AppUtil2.isEmpty(sessionData_taxiReq_SendTaxiOrder.getExtra().toString())) {
                        Intent intent = new Intent("com.android.suzhoumap.TAXIORDERACTIVERECEIVER");
                        intent.putExtra("guid", sessionData_taxiReq_SendTaxiOrder.getExtra().toString());
                        AppDroid.getInstance().getApplicationContext().sendBroadcast(intent);
                    }
                    sendMessage(2176,
                            sessionData_taxiReq_SendTaxiOrder.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed
                        && null != sessionData_taxiReq_SendTaxiOrder && !sessionData_taxiReq_SendTaxiOrder.isReady()) {
                    sendMessage(2177,
                            sessionData_taxiReq_SendTaxiOrder.getOrderId());
                } else {
                    sendEmpty(2177);
                }
                break;
            case 92:
                SessionData sessionData_taxiReq_CoSubmitRepOrder = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_taxiReq_CoSubmitRepOrder
                        && sessionData_taxiReq_CoSubmitRepOrder.isReady()) {
                    sendMessage(2178,
                            sessionData_taxiReq_CoSubmitRepOrder.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed
                        && null != sessionData_taxiReq_CoSubmitRepOrder && !sessionData_taxiReq_CoSubmitRepOrder.isReady()) {
                    sendMessage(2179,
                            sessionData_taxiReq_CoSubmitRepOrder);
                } else {
                    sendEmpty(2179);
                }
                break;
            case 93:
                SessionData sessionData_taxiRep_ConfirmCommitOrder = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && null != sessionData_taxiRep_ConfirmCommitOrder
                        && sessionData_taxiRep_ConfirmCommitOrder.isReady()) {
                    sendMessage(2190,
                            sessionData_taxiRep_ConfirmCommitOrder.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed
                        && null != sessionData_taxiRep_ConfirmCommitOrder
                        && !sessionData_taxiRep_ConfirmCommitOrder.isReady()) {
                    // As with id 21, the order id for id 93 holds the errorCode read by
                    // TaxiRequest.
                    sendMessage(2191,
                            sessionData_taxiRep_ConfirmCommitOrder.getOrderId());
                } else {
                    sendEmpty(2191);
                }
                break;
        }
    }

    /**
     * Requests a code for the given phone with "type" fixed to "1". The reply comes back as id 14
     * and ends as 2028 with the cached value, or as 2029.
     */
    public void sendCaptcha(String phone) throws UnsupportedEncodingException {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");

        List commonPart = new ArrayList();
        commonPart.add(new BasicNameValuePair("phone", phone));
        commonPart.add(new BasicNameValuePair("type", "1"));

        HashMap params = new HashMap();
        // The signed URL is the only entry in params. TaxiRequest.getUrl reads it back by the
        // "url" key, and because there is no "postData" key, getPayload returns null.
        params.put("url", AppUtil2.buildSignedUrl("https://api.citynav.example/partner/auth/captcha", commonPart));
        // A fresh TaxiRequest per call means requests share no state. The id 14 routes the reply
        // both to its parser and to the matching case in onResponse.
        new TaxiRequest().resend(this, 14, params);
    }

    /**
     * The position is sent as one "geometry" value from PolylineCodec.encodeCoordinate(latitude,
     * longitude). The reply, as id 16, becomes 2032 with the nearby-taxi list, or 2033.
     */
    public void queryEmptyTaxi(double latitude, double longitude) throws UnsupportedEncodingException {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");

        List commonPart = new ArrayList();
        commonPart
                .add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(latitude, longitude)));

        HashMap params = new HashMap();
        params.put("url", AppUtil2.buildSignedUrl("https://api.citynav.example/partner/taxi/empty", commonPart));
        new TaxiRequest().resend(this, 16, params);
    }

    /**
     * Sends the user's name, phone and sex from userInfo, plus the address, and taxiStatus under
     * "taxiType". orientation and geometryCoord fill the two argument slots of encodeCoordinate in
     * that order. The reply is handled as id 18: 2036 with the extra value, or 2037.
     */
    public void submitOrder(UserInfo userInfo, String address, double orientation, double geometryCoord, int taxiStatus) throws UnsupportedEncodingException {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
        List commonPart = new ArrayList();
        commonPart.add(new BasicNameValuePair("userName", userInfo.getUserName()));
        commonPart.add(new BasicNameValuePair("phone", userInfo.getPhone()));
        commonPart.add(new BasicNameValuePair("taxiAddress", address));
        commonPart.add(new BasicNameValuePair("sex", String.valueOf(userInfo.getSex())));
        commonPart.add(new BasicNameValuePair("taxiType", String.valueOf(taxiStatus)));
        commonPart.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(orientation, geometryCoord)));
        HashMap params = new HashMap();
        params.put("url", AppUtil2.buildSignedUrl("https://api.citynav.example/partner/taxiv2/order/submit", commonPart));
        new TaxiRequest().resend(this, 18, params);
    }

    /**
     * Sends the guid under "orderGuid" with request id 19, so listeners see 2038 with no data, or
     * 2039 with the order id.
     */
    public void confirmOrder(String taxiSn) throws UnsupportedEncodingException {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
        List commonPart = new ArrayList();
        commonPart.add(new BasicNameValuePair("orderGuid", taxiSn));
        HashMap params = new HashMap();
        params.put("url", AppUtil2.buildSignedUrl("https://api.citynav.example/partner/taxiv2/order/confirm", commonPart));
        new TaxiRequest().resend(this, 19, params);
    }

    /**
     * Uses request id 20, so the outcome reaches listeners as 2040, or as 2041 carrying the whole
     * SessionData.
     */
    public void cancelOrder(String taxiSn) throws UnsupportedEncodingException {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
        List commonPart = new ArrayList();
        commonPart.add(new BasicNameValuePair("orderGuid", taxiSn));
        HashMap params = new HashMap();
        params.put("url", AppUtil2.buildSignedUrl("https://api.citynav.example/partner/taxiv2/order/cancel", commonPart));
        new TaxiRequest().resend(this, 20, params);
    }

    /**
     * Uses request id 92. TaxiRequest parses it with the same order-status parser as id 18, and
     * onResponse reports 2178 with the extra value, or 2179.
     */
    public void confirmSubmit(String taxiSn) {
        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
        List commonPart = new ArrayList();
        commonPart.add(new BasicNameValuePair("orderGuid", taxiSn));
        HashMap params = new HashMap();
        params.put("url", AppUtil2.buildSignedUrl("https://api.citynav.example/partner/taxiv2/order/confirmSubmit", commonPart));
        new TaxiRequest().resend(this, 92, params);
    }
}
