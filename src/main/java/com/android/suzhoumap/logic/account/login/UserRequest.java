/*
 * Carries one account request and turns its reply body into a SessionData chosen by request id.
 * getUrl and getPayload read the map given at send time: "url" is expected and "postData" is
 * optional. parseResponse switches on getRequestId and creates a new SessionData. It fills that
 * session either through a parser class or inline with org.json. Ids without a case yield null.
 */
package com.android.suzhoumap.logic.account.login;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.InviteInfo;
import com.android.suzhoumap.logic.account.model.LotteryRecord;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.parser.InviteParser;
import com.android.suzhoumap.logic.parser.UserInfoParser;
import com.android.suzhoumap.logic.stats.parse.SignInParser;
import com.android.suzhoumap.logic.taxi.parser.CaptchaParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserRequest extends HttpRequestTask {

    @Override
    public final String getUrl() {
        // Returns null if the map has no "url" key.
        return (String) getParams().get("url");
    }

    @Override
    public final String getPayload() {
        // Null when no "postData" key is present, as with every map UserRemoteApi builds.
        return getParams().containsKey("postData") ? (String) getParams().get("postData") : null;
    }

    @Override
    public final Object parseResponse(String response) {
        SessionData session = null;
        switch(getRequestId()) {
        // Register (25) and login (26) replies share the user-info parser.
        case 25:
        case 26: {
            session = new SessionData();
            // The instance is discarded; the static call does the parsing.
            new UserInfoParser();
            UserInfoParser.parseUserInfo(session, response);
            break;
        }
        case 27: {
            session = new SessionData();
            new CaptchaParser();
            CaptchaParser.parseCaptcha(session, response);
            break;
        }
        // Ids 28 and 31 share the SignInParser imported from logic.stats.parse.
        case 28:
        case 31: {
            session = new SessionData();
            SignInParser.parse(session, response);
            break;
        }
        case 46: {
            session = new SessionData();
            // success becomes ready, errorCode becomes the order id, and loginSuccess becomes the
            // extra as a Boolean. Missing keys give false or an empty string, as org.json's opt
            // methods do. On a JSONException the session is returned with whatever was set before
            // the error.
            try {
                JSONObject json = new JSONObject(response);
                session.setReady(json.optBoolean("success"));
                session.setOrderId(json.optString("errorCode"));
                session.setExtra(Boolean.valueOf(json.optBoolean("loginSuccess")));
            } catch(JSONException e) {
                ErrorLogger.log(e);
            }
            break;
        }
        case 48: {
            session = new SessionData();
            SignInParser.parse(session, response);
            break;
        }
        case 53:
        case 54: {
            session = new SessionData();
            // The record is created before parsing, so getPricing is non-null even when the body
            // is not JSON or has no signInfo.
            session.setPricing(new LotteryRecord());
            try {
                JSONObject json = new JSONObject(response);
                session.setReady(json.optBoolean("success"));
                session.setOrderId(json.optString("errorCode"));
                JSONObject signInfo = json.optJSONObject("signInfo");
                // Keys map onto fields with other names. continuousTimes goes to weight, lfbSum to
                // count, monthlyHfSum to level, type to activityId, and tips to remark. Missing
                // ints become 0.
                if(signInfo != null) {
                    session.getPricing().setPrizeValue(signInfo.optString("prizeValue"));
                    session.getPricing().setWeight(signInfo.optInt("continuousTimes"));
                    session.getPricing().setCount(signInfo.optInt("lfbSum"));
                    session.getPricing().setLevel(signInfo.optInt("monthlyHfSum"));
                    session.getPricing().setActivityId(signInfo.optInt("type"));
                    session.getPricing().setPrizeName(signInfo.optString("prizeName"));
                    session.getPricing().setPrizeUnit(signInfo.optString("prizeUnit"));
                    session.getPricing().setRemark(signInfo.optString("tips"));
                }
            } catch(JSONException e) {
                ErrorLogger.log(e);
            }
            break;
        }
        case 55: {
            session = new SessionData();
            // The paths list starts empty so the parser can add to it.
            session.setPaths(new ArrayList());
            new SignInParser();
            // The fully qualified name selects the SignInParser in logic.parser, not the imported
            // one in logic.stats.parse.
            com.android.suzhoumap.logic.parser.SignInParser.parseSignIn(session, response);
            break;
        }
        case 64: {
            session = new SessionData();
            SignInParser.parse(session, response);
            break;
        }
        case 65: {
            session = new SessionData();
            // The InviteInfo and its empty detail list exist before parsing, so the parser fills a
            // session that already holds them.
            InviteInfo info = new InviteInfo();
            info.setInviteDetails(new ArrayList());
            session.setNavResult(info);
            new InviteParser();
            InviteParser.parseInviteInfo(session, response);
            break;
        }
        case 73: {
            session = new SessionData();
            SignInParser.parse(session, response);
            break;
        }
        case 74: {
            session = new SessionData();
            new UserInfoParser();
            UserInfoParser.parseUserInfo(session, response);
            UserInfo user = (UserInfo) session.getExtra();
            // Phone and password are copied from the request's parameter map only when parsing
            // produced a user. A key missing from the map sets that field to null.
            if(user != null) {
            user.setPhone((String)getParams().get("phone"));
            user.setPassword((String)getParams().get("password"));
            }
            break;
        }
        default: {
        	break;
        }
        }
        // Null for any id without a case.
        return session;
    }
}
