/*
 * Parses a ticket-check reply into a SessionData whose ready flag and orderId mirror "success" and
 * "errorCode". When "activityInfo" is present, a TicketQueryResult is attached as the extra. A
 * body that is not valid JSON yields null, which TaxiTicketService treats like a failed response.
 */
package com.android.suzhoumap.logic.taxi.parse;

import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.taxi.model2.TicketQueryResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Ticket verify parser.
*/
public final class TicketCheckParser {

    public static SessionData parseCheckResult(String jsonStr) {
        SessionData result = new SessionData();

        try {
            JSONObject $jsonObject = new JSONObject(jsonStr);
            result.setReady($jsonObject.optBoolean("success"));
            result.setOrderId($jsonObject.optString("errorCode"));

            JSONObject $activity = $jsonObject.optJSONObject("activityInfo");
            if ($activity != null) {
                TicketQueryResult finalResult = new TicketQueryResult();
                result.setExtra(finalResult);

                // Only the integer 1 maps to true; 0, any other number or a missing key map to
                // false.
                finalResult.setCheckNameSuccess($activity.optInt("checkNameSuccess") == 1 ? true : false);
                finalResult.setReceived($activity.optInt("isReceived") == 1 ? true : false);
                finalResult.setSurplusCount($activity.optInt("surplusCount"));
                finalResult.setCanView($activity.optBoolean("canView"));
                finalResult.setSpareCount($activity.optInt("spareCount"));

                JSONArray $chineseString = $activity.optJSONArray("chineseString");
                if ($chineseString != null) {
                    // Elements are appended in array order; a missing "chineseString" array leaves
                    // the list empty.
                    for (int i = 0; i < $chineseString.length(); i++) {
                        String $chineseStringItem = $chineseString.getString(i);
                        finalResult.addChineseString($chineseStringItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }
}
