/*
 * Carries one taxi HTTP call for HttpRequestTask. It reads the target URL and an optional body
 * from the params map that TaxiController fills, and turns the raw reply text into a SessionData
 * chosen by request id. Most ids hand the text to a dedicated parser, while ids 21 and 93 read the
 * JSON directly. Any exception while parsing, and any unlisted id, yields null, which
 * TaxiController treats as a failure. Id 72 gets its response from TaxiRecordStore through
 * getCachedResponse.
 */
package com.android.suzhoumap.logic.taxi.api;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.stats.parse.SignInParser;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;
import com.android.suzhoumap.logic.taxi.model.TaxiStatus;
import com.android.suzhoumap.logic.taxi.parser.CaptchaParser;
import com.android.suzhoumap.logic.taxi.parser.TaxiCountParser;
import com.android.suzhoumap.logic.taxi.parser.TaxiDetailParser;
import com.android.suzhoumap.logic.taxi.parser.TaxiLocationParser;
import com.android.suzhoumap.logic.taxi.parser.TaxiOrderListParser;
import com.android.suzhoumap.logic.taxi.parser.TaxiOrderStatusParser;
import com.android.suzhoumap.logic.taxi.parser.TaxiParsers;
import com.android.suzhoumap.logic.taxi.store.TaxiRecordStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaxiRequest extends HttpRequestTask {

    public TaxiRequest() {
        super();
    }

    @Override
    public String getUrl() {
        // The cast expects a String stored under "url"; if the key is missing, the result is null.
        return (String) super.getParams()
                .get("url");
    }

    @Override
    public String getPayload() {
        // Only params that contain "postData" produce a body. Every call built by TaxiController
        // leaves that key out, so those requests get null here.
        if (getParams().containsKey("postData")) {
            return (String) getParams().get("postData");
        }
        return null;
    }

    /**
     * The request id set by resend selects the branch. Each branch starts from a fresh
     * SessionData, so no fields carry over between replies.
     */
    @Override
    public Object parseResponse(String stream) {
        try {
            SessionData data;
            switch (getRequestId()) {
                case 14:
                    data = new SessionData();
                    // A new UserInfo is attached through setRouteInfo before the captcha parser
                    // runs.
                    UserInfo userInfo = new UserInfo();
                    data.setRouteInfo(userInfo);
                    new CaptchaParser().parseCaptchaWithPhone(data, stream);
                    return data;
                case 16:
                    data = new SessionData();
                    // The nearby list is set to an empty ArrayList before parsing, so it starts
                    // out non-null.
                    data.setNearbyTaxis(new ArrayList());
                    new TaxiLocationParser().parseTaxiLocations(data, stream);
                    return data;
                case 17:
                    data = new SessionData();
                    new TaxiCountParser().parseTaxiCount(data, stream);
                    return data;
                case 18:
                // Ids 18 and 92 share this parser; ids 19, 20 and 91 use the same parser in their
                // own branches.
                case 92:
                    data = new SessionData();
                    new TaxiOrderStatusParser().parseOrderStatus(data, stream);
                    return data;
                case 19:
                    data = new SessionData();
                    new TaxiOrderStatusParser().parseOrderStatus(data, stream);
                    return data;
                case 20:
                    data = new SessionData();
                    new TaxiOrderStatusParser().parseOrderStatus(data, stream);
                    return data;
                case 21:
                    data = new SessionData();
                    TaxiParsers taxiParsers = new TaxiParsers();
                    JSONObject jsonObject = null;
                    // This inner catch only logs bad JSON. It still returns data holding whatever
                    // fields were set before the error, rather than null.
                    try {
                        jsonObject = new JSONObject(stream);
                        data.setReady(jsonObject.optBoolean("success"));
                        // The errorCode string is stored as the order id, which TaxiController
                        // forwards in its failure message.
                        data.setOrderId(jsonObject.optString("errorCode"));
                        final JSONObject jsonobj2 = jsonObject.optJSONObject("taxiInfo");
                        if (null != jsonobj2) {
                            final TaxiInfo taxiInfo = new TaxiInfo();
                            // x is read as longitude and y as latitude; optDouble yields NaN when
                            // a key is absent.
                            taxiInfo.setLongitude(jsonobj2.optDouble("x"));
                            taxiInfo.setLatitude(jsonobj2.optDouble("y"));
                            data.setTaxiInfo(taxiInfo);
                        }
                    } catch (JSONException e1) {
                        ErrorLogger.logError(e1);
                    }
                    return data;
                case 22:
                    data = new SessionData();
                    // The guid comes from the request params, not from the reply, and is set
                    // before SignInParser runs; id 62 does the same.
                    data.setGuid((String) getParams().get("guid"));
                    new SignInParser().parse(data, stream);
                    return data;
                case 23:
                    data = new SessionData();
                    data.setTaxiOrder(new TaxiStatus());
                    new TaxiDetailParser().parseTaxiDetail(data, stream);
                    return data;
                case 62:
                    data = new SessionData();
                    data.setGuid((String) getParams().get("guid"));
                    new SignInParser().parse(data, stream);
                    return data;
                case 71:
                    data = new SessionData();
                    new SignInParser().parse(data, stream);
                    return data;
                case 72:
                    data = new SessionData();
                    new TaxiOrderListParser().parseOrderList(data, stream);
                    return data;
                case 91:
                    data = new SessionData();
                    new TaxiOrderStatusParser().parseOrderStatus(data, stream);
                    return data;
                case 93:
                    data = new SessionData();
                    // Unlike id 21, a JSON error here reaches the outer catch, so the method
                    // returns null.
                    jsonObject = new JSONObject(stream);
                    data.setReady(jsonObject.optBoolean("success"));
                    data.setOrderId(jsonObject.optString("errorCode"));
                    JSONObject sendTimes = jsonObject.optJSONObject("taxiInfo");
                    if (null != sendTimes) {
                        // Only the sendTimes value inside taxiInfo is kept as extra; when there is
                        // no taxiInfo object, extra is never set.
                        data.setExtra(sendTimes.opt("sendTimes"));
                    }
                    return data;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, such as a ClassCastException on params or a parser failure, becomes a
            // null result with nothing logged.
            return null;
        }
        return null;
    }

    /**
     * Id 72 gets a ReadDB status with every record from TaxiRecordStore.findAll() placed as the
     * extra of a new SessionData. Every other id falls back to the base class.
     */
    @Override
    protected HttpResponse getCachedResponse() {
        HttpResponse response = null;
        // Request 72 is answered from the local record store
        if (getRequestId() == 72) {
            response = new HttpResponse();
            response.setStatus(ResultCode.ReadDB);
            List taxiRecord_list = TaxiRecordStore.getInstance().findAll();
            SessionData data = new SessionData();
            data.setExtra(taxiRecord_list);
            response.setResult(data);
        } else {
            response = super.getCachedResponse();
        }
        return response;
    }
}
