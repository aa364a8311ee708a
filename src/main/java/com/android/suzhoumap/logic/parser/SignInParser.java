/*
 * Parses a sign-in response's JSON text into a SessionData. It writes the success flag and error
 * code first, then, if a signInfo object is present, its total and one LotteryRecord per
 * lotteryInfo entry added to getPaths(). Missing keys take the optX defaults. A JSONException is
 * logged and stops parsing at that point, keeping the writes made so far.
 */
package com.android.suzhoumap.logic.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.LotteryRecord;

/**
 * Parses the sign-in response
 */
public final class SignInParser {

    public static void parseSignIn(SessionData ret, String signIn) {
        try {
            JSONObject send = new JSONObject(signIn);
            ret.setReady(send.optBoolean("success"));
            ret.setOrderId(send.optString("errorCode"));
            JSONObject info = send.optJSONObject("signInfo");
            if (info != null) {
                // The sign-in total is stored through setMapMode, and an absent total gives 0.
                ret.setMapMode(info.optInt("total"));

                JSONArray lottery = info.optJSONArray("lotteryInfo");
                if (lottery != null) {
                    for (int i = 0; i < lottery.length(); i++) {
                        // Only the activity name, prize name, time, unit and value are copied, so
                        // the record's other fields keep their defaults.
                        LotteryRecord info2 = new LotteryRecord();
                        JSONObject item = lottery.getJSONObject(i);
                        info2.setActivityName(item.optString("activityName"));
                        info2.setPrizeName(item.optString("prizeName"));
                        info2.setPrizeTime(item.optString("prizeTime"));
                        info2.setPrizeUnit(item.optString("prizeUnit"));
                        info2.setPrizeValue(item.optString("prizeValue"));
                        // Records are appended to the list rather than replacing anything already
                        // in it.
                        ret.getPaths().add(info2);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

}
