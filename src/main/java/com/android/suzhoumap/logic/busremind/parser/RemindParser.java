/*
 * Reads a JSON reminder response into the SessionData passed in: success and errorCode go to the
 * ready flag and order id, and each busRemindInfo entry becomes a RemindInfo. The finished list
 * replaces the list inside the RemindList returned by data.getBusRoute(), which must already be
 * non-null.
 */
package com.android.suzhoumap.logic.busremind.parser;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.busremind.model.RemindInfo;
import com.android.suzhoumap.logic.busremind.model.RemindList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;

// Parses the bus remind list response
public final class RemindParser {

    public static void parse(final SessionData data, final String responseStr) {
        try {
            final org.json.JSONObject root = new org.json.JSONObject(responseStr);
            // Ready flag and order id are written first, so they survive a JSONException raised
            // later in the loop.
            data.setReady(root.optBoolean("success"));
            data.setOrderId(root.optString("errorCode"));

            final org.json.JSONArray infoArray = root.optJSONArray("busRemindInfo");
            if (infoArray != null) {
                final List<RemindInfo> remindList = new ArrayList<>();
                for (int i = 0; i < infoArray.length(); i++) {
                    // getJSONObject throws JSONException for an entry that is not an object, which
                    // ends the loop.
                    final org.json.JSONObject obj = infoArray.getJSONObject(i);
                    final RemindInfo info = new RemindInfo(Objects.requireNonNull(new RemindList()));
                    info.setRemindDistance(obj.optString("remindDistance"));
                    // split(":") on "07:30" gives ["07","30"]; on "" it gives [""], so hour and
                    // minute both end up empty; "7" gives hour "7" and minute "".
                    final String[] time = obj.optString("remindTime").split(":");
                    info.setRemindHour(time.length > 0 ? time[0] : "");
                    info.setRemindMinute(time.length > 1 ? time[1] : "");
                    info.setRemindId(obj.optString("id"));
                    info.setLineGuid(obj.optString("lguid"));
                    info.setLineName(obj.optString("lname"));
                    info.setStandCode(obj.optString("scode"));
                    info.setStandName(obj.optString("sname"));
                    info.setRemindWeeks(obj.optString("remindWeeks"));
                    info.setPreStandCount(obj.optString("preStandCount"));
                    remindList.add(info);
                }
                // The list is stored only after every entry has parsed, so a failure part-way
                // leaves the earlier list in place.
                final RemindList remindWrapper = data.getBusRoute();
                remindWrapper.setRemindList(remindList);
            }
        } catch (final JSONException e) {
            ErrorLogger.log(e);
        }
    }
}
