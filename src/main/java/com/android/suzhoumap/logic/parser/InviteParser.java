/*
 * Parses the JSON text of an invite response into a SessionData. It writes the success flag and
 * error code, then, if an inviteInfo object is present, the totals and prize fields, and appends
 * one Invitee per inviteDetail entry to getNavResult().getInviteDetails(). Missing keys fall back
 * to the optX defaults of false, an empty string or 0. Malformed JSON or a non-object entry is
 * logged and ends parsing, keeping whatever was already written.
 */
package com.android.suzhoumap.logic.parser;

import java.util.Objects;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.Invitee;
import com.android.suzhoumap.logic.account.model.InviteInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the invite info response
 */
public final class InviteParser {


    public static void parseInviteInfo(SessionData ret, String inviteInfo) {
        try {
            JSONObject send = new JSONObject(inviteInfo);
            // optBoolean gives false when success is absent, so a missing flag reads as failure.
            ret.setReady(send.optBoolean("success"));
            // The error code is stored through setOrderId; an absent code becomes an empty string.
            ret.setOrderId(send.optString("errorCode"));
            JSONObject invite = send.optJSONObject("inviteInfo");
            if (invite != null) {
                ret.getNavResult().setTotal(invite.optInt("total"));
                ret.getNavResult().setPrizeName(invite.optString("prizeName"));
                ret.getNavResult().setPrizeUnit(invite.optString("prizeUnit"));
                ret.getNavResult().setPrizeSum(invite.optInt("prizeSum"));

                JSONArray detail = invite.optJSONArray("inviteDetail");
                if (detail != null) {
                    for (int i = 0; i < detail.length(); i++) {
                        // Each Invitee gets a new empty InviteInfo of its own, not the summary
                        // being filled here.
                        Invitee info = new Invitee(Objects.requireNonNull(new InviteInfo()));
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // which leaves the loop through the catch while keeping entries already
                        // added.
                        JSONObject item = detail.getJSONObject(i);
                        info.setInviteeName(item.optString("inviteesName"));
                        info.setInviteePhone(item.optString("inviteesPhone"));
                        info.setInviteDate(item.optString("inviteDate"));
                        // The list returned by getInviteDetails must already exist before anything
                        // is added to it.
                        ret.getNavResult().getInviteDetails().add(info);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
    }

}
