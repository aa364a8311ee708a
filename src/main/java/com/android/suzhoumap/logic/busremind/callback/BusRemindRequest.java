/*
 * Defines the HTTP task for the bus-reminder requests and parses each response body into a
 * SessionData that BusRemindCallback inspects. The target URL comes from the task's "url"
 * parameter, and the payload is always null. The request id decides which parser runs: ids 36, 37,
 * 39, 40 and 49 use SignInParser, id 38 reads its JSON fields directly, and id 41 uses
 * RemindParser.
 */
package com.android.suzhoumap.logic.busremind.callback;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.busremind.model.RemindList;
import com.android.suzhoumap.logic.busremind.parser.RemindParser;
import com.android.suzhoumap.logic.busremind.parser.RemindPlaceholder;
import com.android.suzhoumap.logic.stats.parse.SignInParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusRemindRequest extends HttpRequestTask {
    @Override
    public final String getUrl() {
        return (String) getParams().get("url");
    }

    @Override
    public final String getPayload() {
        return null;
    }

    @Override
    public final Object parseResponse(String response) {
        SessionData sessionData = null;
        switch (getRequestId()) {
            case 36:
                sessionData = new SessionData();
                new SignInParser();
                SignInParser.parse(sessionData, response);
                break;
            case 37:
                sessionData = new SessionData();
                new SignInParser();
                SignInParser.parse(sessionData, response);
                break;
            // The success field becomes the ready flag, errorCode is stored as the order id, and
            // busRemindInfo.id, when that object exists, becomes the session id. If the body is
            // not valid JSON, the error is logged and the SessionData is returned with none of
            // these fields set.
            case 38:
                sessionData = new SessionData();
                new RemindPlaceholder();
                try {
                    JSONObject json = new JSONObject(response);
                    sessionData.setReady(json.optBoolean("success"));
                    sessionData.setOrderId(json.optString("errorCode"));
                    JSONObject remindInfo = json.optJSONObject("busRemindInfo");
                    if (remindInfo != null) {
                        sessionData.setSessionId(remindInfo.optString("id"));
                    }
                } catch (JSONException e) {
                    ErrorLogger.logError(e);
                }
                break;
            case 39:
                sessionData = new SessionData();
                new SignInParser();
                SignInParser.parse(sessionData, response);
                break;
            case 40:
                sessionData = new SessionData();
                new SignInParser();
                SignInParser.parse(sessionData, response);
                break;
            // The bus route is set to an empty RemindList before parsing, so a RemindList is
            // already in place when RemindParser runs.
            case 41:
                sessionData = new SessionData();
                sessionData.setBusRoute(new RemindList());
                new RemindParser();
                RemindParser.parse(sessionData, response);
                break;
            case 49:
                sessionData = new SessionData();
                new SignInParser();
                SignInParser.parse(sessionData, response);
                break;
        }
        return sessionData;
    }
}
