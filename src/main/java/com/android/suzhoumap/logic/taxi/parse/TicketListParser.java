/*
 * Parses a ticket-list reply into a SessionData carrying "success" and "errorCode". When
 * "activityInfo" holds a "ticketInfo" array, a List of TaxiTicket is attached as the extra. Any
 * JSONException, including an array element that is not an object, makes it return null rather
 * than a partial list.
 */
package com.android.suzhoumap.logic.taxi.parse;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket list parser.
 */
public final class TicketListParser {

    public static SessionData parseTicketList(String jsonStr) {
        SessionData result = new SessionData();

        try {
            JSONObject $jsonObject = new JSONObject(jsonStr);
            result.setReady($jsonObject.optBoolean("success"));
            result.setOrderId($jsonObject.optString("errorCode"));

            JSONObject $activity = $jsonObject.optJSONObject("activityInfo");
            if ($activity != null) {
                // The two counts go onto the paging fields, "usedCount" into pageIndex and
                // "availCount" into pageSize; missing values become 0.
                result.setPageIndex($activity.optInt("usedCount"));
                result.setPageSize($activity.optInt("availCount"));

                JSONArray $array = $activity.optJSONArray("ticketInfo");
                if ($array != null) {
                    List<TaxiTicket> list = new ArrayList<TaxiTicket>();
                    for (int i = 0; i < $array.length(); i++) {
                        JSONObject $ticket = $array.getJSONObject(i);
                        TaxiTicket ticket = new TaxiTicket();
                        ticket.setCode($ticket.optString("code"));
                        ticket.setUsedStatus($ticket.optInt("usedStatus"));
                        ticket.setUsedDate($ticket.optLong("usedDate"));
                        ticket.setUsedPhone($ticket.optString("usedPhone"));
                        ticket.setStartDate($ticket.optLong("startDate"));
                        ticket.setEndDate($ticket.optLong("endDate"));
                        ticket.setChannel($ticket.optString("channel"));

                        list.add(ticket);
                    }
                    // The list is attached only after every element has parsed. An empty array
                    // yields an empty list, while a missing array leaves no extra at all.
                    result.setExtra(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }
}
