/*
 * Request task for taxi-ticket calls that fetches the url stored under "url" in its params and
 * picks a parser by request id. Id 77 uses the ticket-list parser, 75 the check parser, and 76, 78
 * and 79 the single-ticket detail parser. Ids outside these five parse to null.
 */
package com.android.suzhoumap.logic.taxi.request;

import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.logic.taxi.parse.TicketCheckParser;
import com.android.suzhoumap.logic.taxi.parse.TicketDetailParser;
import com.android.suzhoumap.logic.taxi.parse.TicketListParser;

public final class TaxiTicketRequest extends HttpRequestTask {
    @Override
    public final String getUrl() {
        return (String) this.getParams().get("url");
    }

    @Override
    public final String getPayload() {
        return null;
    }

    @Override
    public final Object parseResponse(String response) {
        switch (getRequestId()) {
            case 77:
                new TicketListParser();
                return TicketListParser.parseTicketList(response);
            case 76:
                new TicketDetailParser();
                return TicketDetailParser.parseTicketDetail(response);
            case 75:
                new TicketCheckParser();
                return TicketCheckParser.parseCheckResult(response);
            case 78:
                new TicketDetailParser();
                return TicketDetailParser.parseTicketDetail(response);

            case 79:
                new TicketDetailParser();
                return TicketDetailParser.parseTicketDetail(response);
        }
        return null;
    }
}
