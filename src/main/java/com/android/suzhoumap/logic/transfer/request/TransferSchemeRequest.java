/*
 * Defines a GET request with no body whose URL comes from its parameter map and whose response
 * parser is chosen by request id: id 5 uses taxi-route parsing, id 60 uses XML route parsing, and
 * any other id gives a null result.
 */
package com.android.suzhoumap.logic.transfer.request;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.route.model.TransferScheme;
import com.android.suzhoumap.logic.route.parse.RouteXmlParser;
import com.android.suzhoumap.logic.route.parse.TaxiRouteParser;

import java.util.ArrayList;

public final class TransferSchemeRequest extends HttpRequestTask {

    @Override
    public String getUrl() {
        return (String) getParams().get("url");
    }

    @Override
    public String getPayload() {
        return null;
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public Object parseResponse(String resp) {
        SessionData context = null;
        switch (getRequestId()) {
            case 5:
                context = new SessionData();
                // The rst parameter must be present and non-null, or toString throws;
                // TransferSchemeTask puts the result type there, and it is stored as the session's
                // city.
                context.setCity(getParams().get("rst").toString());
                context.setRoutes(new ArrayList());
                new TaxiRouteParser();
                TaxiRouteParser.parseTaxiRoutes(context, resp);
                break;
            case 60:
                context = new SessionData();
                // The session gets an empty TransferScheme as its extra before RouteXmlParser runs
                // on the same session.
                context.setExtra(new TransferScheme());
                RouteXmlParser parser = new RouteXmlParser();
                parser.parse(context, resp);
                break;
        }
        return context;
    }
}
