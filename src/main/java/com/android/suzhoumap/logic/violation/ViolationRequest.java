/*
 * Runs a violation HTTP request and parses its JSON into a SessionData. The URL comes from the
 * "url" parameter; request 98 is sent as POST and every other id as GET, with no body either way.
 * Both known ids share one parser.
 */
package com.android.suzhoumap.logic.violation;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.parse.ViolationParser;

public final class ViolationRequest extends HttpRequestTask {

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
        if (getRequestId() != 98) {
            return HttpMethod.GET;
        }
        return HttpMethod.POST;
    }

    @Override
    public final Object parseResponse(String response) {
        if (getRequestId() != 97 && getRequestId() != 98) {
            return null;
        }
        SessionData sessionData = new SessionData();
        // ViolationParser writes into getDriverInfo, so this container must be set before parsing.
        sessionData.setDriverInfo(new ViolationInfo());
        new ViolationParser();
        ViolationParser.parseViolations(sessionData, response);
        return sessionData;
    }
}
