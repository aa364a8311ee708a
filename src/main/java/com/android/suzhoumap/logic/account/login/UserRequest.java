package com.android.suzhoumap.logic.account.login;

import com.android.suzhoumap.core.log.ErrorLogger;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.model.InviteInfo;
import com.android.suzhoumap.logic.account.model.LotteryRecord;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.parser.InviteParser;
import com.android.suzhoumap.logic.account.parser.LoginStatusParser;
import com.android.suzhoumap.logic.account.parser.SignInParser;
import com.android.suzhoumap.logic.account.parser.SignInfoParser;
import com.android.suzhoumap.logic.parser.UserInfoParser;
import com.android.suzhoumap.logic.stats.parser.ResultParser;
import com.android.suzhoumap.logic.taxi.parser.CaptchaParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserRequest extends HttpRequestTask {

    @Override
    public final String getUrl() {
        return (String) getParams().get("url");
    }

    @Override
    public final String getPayload() {
        return getParams().containsKey("postData") ? (String) getParams().get("postData") : null;
    }

    @Override
    public final Object parseResponse(String response) {
        SessionData session = null;
        switch(getRequestId()) {
        case 25:
        case 26: {
            session = new SessionData();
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
        case 28:
        case 31: {
            session = new SessionData();
            new ResultParser();
            ResultParser.parse(session, response);
            break;
        }
        case 46: {
            session = new SessionData();
            new LoginStatusParser();
            try {
                JSONObject json = new JSONObject(response);
                session.setSuccess(json.optBoolean("success"));
                session.setErrorCode(json.optString("errorCode"));
                session.setExtra(Boolean.valueOf(json.optBoolean("loginSuccess")));
            } catch(JSONException e) {
                ErrorLogger.log(e);
            }
            break;
        }
        case 48: {
            session = new SessionData();
            new ResultParser();
            ResultParser.parse(session, response);
            break;
        }
        case 53:
        case 54: {
            session = new SessionData();
            session.setExtra(new LotteryRecord());
            new SignInfoParser();
            try {
                JSONObject json = new JSONObject(response);
                session.setSuccess(json.optBoolean("success"));
                session.setErrorCode(json.optString("errorCode"));
                JSONObject signInfo = json.optJSONObject("signInfo");
                if(signInfo != null) {
                    session.getPricing().setPrizeValue(signInfo.optString("prizeValue"));
                    session.getPricing().setContinuousTimes(signInfo.optInt("continuousTimes"));
                    session.getPricing().setLfbSum(signInfo.optInt("lfbSum"));
                    session.getPricing().setMonthlyHfSum(signInfo.optInt("monthlyHfSum"));
                    session.getPricing().setType(signInfo.optInt("type"));
                    session.getPricing().setPrizeName(signInfo.optString("prizeName"));
                    session.getPricing().setPrizeUnit(signInfo.optString("prizeUnit"));
                    session.getPricing().setTips(signInfo.optString("tips"));
                }
            } catch(JSONException e) {
                ErrorLogger.log(e);
            }
            break;
        }
        case 55: {
            session = new SessionData();
            session.setPaths(new ArrayList());
            new SignInParser();
            SignInParser.parseSignIn(session, response);
            break;
        }
        case 64: {
            session = new SessionData();
            new ResultParser();
            ResultParser.parse(session, response);
            break;
        }
        case 65: {
            session = new SessionData();
            InviteInfo info = new InviteInfo();
            info.setInviteDetails(new ArrayList());
            session.setExtra(info);
            new InviteParser();
            InviteParser.parseInviteInfo(session, response);
            break;
        }
        case 73: {
            session = new SessionData();
            new ResultParser();
            ResultParser.parse(session, response);
            break;
        }
        case 74: {
            session = new SessionData();
            new UserInfoParser();
            UserInfoParser.parseUserInfo(session, response);
            UserInfo user = (UserInfo) session.getExtra();
            user.setEmail((String)getParams().get("phone"));
            user.setAvatarUrl((String)getParams().get("password"));
            break;
        }
        default: {
        	break;
        }
        }
        return session;
    }
}
