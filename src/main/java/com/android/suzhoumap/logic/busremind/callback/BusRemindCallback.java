/*
 * Turns finished HTTP responses of the bus-reminder requests into app messages sent through
 * MessageSender. Each handled request id maps to a pair of message codes: a success code and the
 * next number up as its failure code. The SessionData built by BusRemindRequest.parseResponse
 * decides which of the two is sent. A response counts as success only when its status is Succeed
 * and the SessionData is present and ready. A response that succeeded but is not ready sends the
 * failure code with its order id, and any other response sends the failure code with no payload.
 */
package com.android.suzhoumap.logic.busremind.callback;

import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;

public final class BusRemindCallback extends MessageSender implements ResponseListener {
    @Override
    public final void onResponse(int requestId, HttpResponse httpResponse) {
        // Message 2013 reports that the network is unavailable.
        if (httpResponse.getStatus() == ResultCode.NetworkUnavailable) {
            sendMessage(2013, Integer.valueOf(-100));
        }
        SessionData sessionData;
        // A network-unavailable response does not return early. Its status is not Succeed, so
        // after 2013 the switch below still sends that request's failure message with no payload.
        switch (requestId) {
            // For example, request 36 with status Succeed and ready data sends 2072. Succeed with
            // isReady false and order id X sends 2073 carrying X. A failed status or a null result
            // sends 2073 with no payload.
            case 36:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendEmpty(2072);
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2073, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2073);
                    return;
                }
            case 37:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendEmpty(2074);
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2075, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2075);
                    return;
                }
            // Unlike most cases, success here carries the session id, which BusRemindRequest fills
            // from busRemindInfo.id. The order id sent on failure holds the response's errorCode.
            case 38:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendMessage(2076, sessionData.getSessionId());
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2077, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2077);
                    return;
                }
            case 39:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendEmpty(2078);
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2079, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2079);
                    return;
                }
            case 40:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendEmpty(2080);
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2081, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2081);
                    return;
                }
            // Success carries the RemindList that RemindParser filled as the bus route.
            case 41:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendMessage(2082, sessionData.getBusRoute());
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2083, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2083);
                    return;
                }
            case 49:
                sessionData = (SessionData) httpResponse.getResult();
                if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && sessionData.isReady()) {
                    sendEmpty(2098);
                    return;
                } else if (httpResponse.getStatus() == ResultCode.Succeed && sessionData != null && !sessionData.isReady()) {
                    sendMessage(2099, sessionData.getOrderId());
                    return;
                } else {
                    sendEmpty(2099);
                    return;
                }
            // Request ids without a case send nothing, apart from a possible 2013 message.
            default:
                return;
        }
    }
}
