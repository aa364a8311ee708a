/*
 * Parses a user-info response's JSON text into a SessionData. It records the success flag and
 * error code, then builds a UserInfo from the userInfo object and stores it with setExtra. If
 * userInfo is absent, no extra is set. Malformed JSON is logged and leaves only what was already
 * written.
 */
package com.android.suzhoumap.logic.parser;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.UserInfo;

/**
 * Parses the user info response
 */
public final class UserInfoParser {


    public static void parseUserInfo(SessionData ret, String userInfo) {
        try {
            JSONObject send = new JSONObject(userInfo);
            ret.setReady(send.optBoolean("success"));
            ret.setOrderId(send.optString("errorCode"));
            JSONObject info = send.optJSONObject("userInfo");
            if (info != null) {
                // A new UserInfo is created on each call, and keys missing from the response
                // become empty strings or 0 through optString and optInt.
                UserInfo userObj = new UserInfo();
                userObj.setUserName(info.optString("userName"));
                userObj.setAccountType(info.optString("accountType"));
                userObj.setSex(info.optInt("sex"));
                userObj.setInviteCode(info.optString("inviteCode"));
                userObj.setUserKey(info.optString("userKey"));
                userObj.setMsg(info.optString("msg"));
                userObj.setTip(info.optString("tip"));
                userObj.setJumpUrl(info.optString("jumpUrl"));

                // The object is handed over only after every parsed field has been filled in.
                ret.setExtra(userObj);
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

}
