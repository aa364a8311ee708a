/*
 * Parses a single-ticket reply into a SessionData with ready and orderId taken from "success" and
 * "errorCode" and a TaxiTicket as the extra. TaxiTicketRequest uses it for ids 76, 78 and 79. It
 * returns null when the body is not valid JSON, and attaches no extra when "activityInfo" is
 * absent.
 */
package com.android.suzhoumap.logic.taxi.parse;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket detail parser.
 */
public final class TicketDetailParser {

    public static SessionData parseTicketDetail(String jsonStr) {
        SessionData result = new SessionData();

        try {
            JSONObject $jsonObject = new JSONObject(jsonStr);
            result.setReady($jsonObject.optBoolean("success"));
            result.setOrderId($jsonObject.optString("errorCode"));

            JSONObject $activity = $jsonObject.optJSONObject("activityInfo");
            if ($activity != null) {
                TaxiTicket ticket = new TaxiTicket();
                ticket.setCode($activity.optString("code"));
                ticket.setUsedStatus($activity.optInt("usedStatus"));
                ticket.setUsedDate($activity.optLong("usedDate"));
                ticket.setUsedPhone($activity.optString("usedPhone"));
                ticket.setStartDate($activity.optLong("startDate"));
                ticket.setEndDate($activity.optLong("endDate"));
                result.setExtra(ticket);

                // Two values go onto generic SessionData fields: "checkResult" into confirmed and
                // the integer "surplusCount" into orderState. Readers must look there, not on the
                // ticket.
                result.setConfirmed($activity.optBoolean("checkResult"));
                result.setOrderState($activity.optInt("surplusCount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }
}
