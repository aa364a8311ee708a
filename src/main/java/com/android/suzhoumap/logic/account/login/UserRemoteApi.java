/*
 * Sends the app's account requests and turns their replies into numbered messages. The requests
 * are registration, the two kinds of login, profile changes, the lottery, sign-in details and
 * status, and invitation queries. Each public method builds a name/value list, folds it into a
 * signed URL stored under "url" in a map, and hands that map with a numeric request id to a new
 * UserRequest, with this object as the listener. onResponse reads back a SessionData, the type
 * UserRequest.parseResponse builds, and sends a success or failure message for that id through
 * MessageSender. The class declares no fields, so requests can be issued in any order.
 */
package com.android.suzhoumap.logic.account.login;

import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class UserRemoteApi extends MessageSender implements ResponseListener, UserApi {

	@Override
	public final void onResponse(int code, HttpResponse ret) {
		// No return follows, so the switch still runs after this message, and with a non-Succeed
		// status the matching case also sends its empty failure message.
		if(ret.getStatus() == ResultCode.NetworkUnavailable) {
			// 网络不可用
			sendMessage(2013, -100);
		} 
		
		switch(code) {
		// Replies to register.
		case 25: {
            // A null result falls through to the empty failure branch, because both earlier
            // conditions require a non-null session.
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2050, session.getExtra());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2051, session.getOrderId());
			} else {
				sendEmpty(2051);
			}
			break;
		}

		// Replies to both login139 and loginCmcc, which share id 26, so messages 2052 and 2053 do
		// not tell which login kind was used.
		case 26: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2052, session.getExtra());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2053, session.getOrderId());
			} else {
				sendEmpty(2053);
			}
			break;
		}

		case 27: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				// Here the whole session is passed on rather than one of its fields.
				sendMessage(2054, session);
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2055, session.getOrderId());
			} else {
				sendEmpty(2055);
			}
			break;
		}

		case 28: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2056, session);
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2057, session.getOrderId());
			} else {
				sendEmpty(2057);
			}
			break;
		}

		case 31: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				// Success carries no payload for this id; only the failure message can carry an
				// error code.
				sendEmpty(2062);
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2063, session.getOrderId());
			} else {
				sendEmpty(2063);
			}
			break;
		}

		case 46: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2092, session.getExtra());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2093, session.getOrderId());
			} else {
				sendEmpty(2093);
			}
			break;
		}

		// Replies to modifyUser.
		case 48: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendEmpty(2096);
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2097, session.getOrderId());
			} else {
				sendEmpty(2097);
			}
			break;
		}
		
		case 53: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				// getPricing holds the LotteryRecord that UserRequest creates for ids 53 and 54
				// before parsing.
				sendMessage(2106, session.getPricing());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2107, session.getOrderId());
			} else {
				sendEmpty(2107);
			}
			break;
		}

		case 54: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2108, session.getPricing());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2109, session.getOrderId());
			} else {
				sendEmpty(2109);
			}
			break;
		}
		
		// Replies to getSignDetails; the whole session goes out, including the paths list
		// UserRequest set up for id 55.
		case 55: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2110, session);
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2111, session.getOrderId());
			} else {
				sendEmpty(2111);
			}
			break;
		}
		
		case 64: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				// Replies to getSignStatus; the payload is the boolean from isCancelable.
				sendMessage(2120, session.isCancelable());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2121, session.getOrderId());
			} else {
				sendEmpty(2121);
			}
			break;
		}
		
		case 65: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				// getNavResult holds the InviteInfo that UserRequest creates for id 65, so
				// queryInvitations results arrive as message 2122.
				sendMessage(2122, session.getNavResult());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2123, session.getOrderId());
			} else {
				sendEmpty(2123);
			}
			break;
		}
		
		case 73: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
				sendMessage(2140, session.getExtra());
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2141, session.getOrderId());
			} else {
				sendEmpty(2141);
			}
			break;
		}
		
		case 74: {
            SessionData session = (SessionData)ret.getResult();
			if(ret.getStatus() == ResultCode.Succeed && session != null && session.isReady()) {
                // The cast assumes the parser stored a UserInfo as extra. saveUser writes the row
                // and makes it the current user before 2142 is sent. A null extra throws inside
                // saveUser, where the error is only logged, and 2142 is still sent.
                UserInfo user = (UserInfo) session.getExtra();
                UserInfoDao.getInstance().saveUser(user);
                sendMessage(2142, session.getExtra());
				
			} else if(ret.getStatus() == ResultCode.Succeed && session != null && !session.isReady()) {
				sendMessage(2143, session.getOrderId());
			} else {
				sendEmpty(2143);
			}
			break;
		}
		
		// Other ids send nothing beyond the network message above.
		default: {
			break;
		}
		}
	}

	/**
	 * A "139" account type sends the password and uses the 139 path. Any other type, null included
	 * since the constant is on the left of equals, goes to the CMCC path with no password.
	 */
	public final void register(UserInfo user, String inviteCode, String captcha) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", user.getPhone()));
		params.add(new BasicNameValuePair("userName", user.getUserName()));
		params.add(new BasicNameValuePair("sex", String.valueOf(user.getSex())));
		// inviteCode and captcha are added only when AppUtil2.isEmpty reports them non-empty.
		if(!AppUtil2.isEmpty(inviteCode)) {
			params.add(new BasicNameValuePair("inviteCode", inviteCode));
		}
		if(!AppUtil2.isEmpty(captcha)) {
			params.add(new BasicNameValuePair("captcha", captcha));
		}
		
        HashMap map = new HashMap();
        
		final String path;
		if("139".equals(user.getAccountType())) {
			params.add(new BasicNameValuePair("password", user.getPassword()));
			path = "http://api.transit.example/cmcc139/auth/register/139";
		} else {
			path = "http://api.transit.example/cmcc139/auth/register/cmcc";
		}
		
        // The signed URL built from the path and all parameters is the only map entry, and
        // UserRequest.getUrl reads it back.
        map.put("url", AppUtil2.buildSignedUrl(path, params));
		
		UserRequest request = new UserRequest();
		// Id 25 matches the cases in onResponse and UserRequest.parseResponse, so the reply is
		// parsed as user info and answered with 2050 or 2051.
		request.resend(this, 25, map);
	}

	@Override
	public final void login139(String phone, String password) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/auth/login/139", params));
		
		UserRequest request = new UserRequest();
		request.resend(this, 26, map);	
	}

	@Override
	public final void loginCmcc(String phone, String password) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("password", password));
		
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/auth/login/cmcc", params));
		
		UserRequest request = new UserRequest();
		request.resend(this, 26, map);	
	}

	/**
	 * Sends only what is set. Phone and accountType always go. userName goes if non-null, sex if
	 * zero or more, and password only when modifyPassword is true. oldPassword and captcha go only
	 * when non-empty. Example: sex -1, modifyPassword false and no captcha or old password send
	 * phone, accountType and userName only.
	 */
	public final void modifyUser(UserInfo user, String oldPassword, boolean modifyPassword, String captcha) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", user.getPhone()));
		if(!AppUtil2.isEmpty(oldPassword)) {
			params.add(new BasicNameValuePair("oldPassword", oldPassword));
		}
		params.add(new BasicNameValuePair("accountType", user.getAccountType()));
		
		String userName = user.getUserName();
		if(userName != null) {
			params.add(new BasicNameValuePair("userName", userName));
		}
		
		String password = user.getPassword();
		if(modifyPassword) {
			// The value comes from user and is sent as is, even when it is null.
			params.add(new BasicNameValuePair("password", password));
		}
		
		int sex = user.getSex();
		if(sex >= 0) {
			params.add(new BasicNameValuePair("sex", String.valueOf(sex)));
		}
		
		if(!AppUtil2.isEmpty(captcha)) {
			params.add(new BasicNameValuePair("captcha", String.valueOf(captcha)));
		}
		
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/auth/modify", params));
		
		UserRequest request = new UserRequest();
		// Replies arrive as 2096 on success or 2097 with an error code.
		request.resend(this, 48, map);			
	}
	
	public final void modifyUser(UserInfo user, String oldPassword, boolean modifyPassword) {
		// Same update with a null captcha.
		modifyUser(user, oldPassword, modifyPassword, null);
	}

	public final void requestLottery(String phone) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", phone));
		
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/activity/sign/lottery", params));
		
		UserRequest request = new UserRequest();
		// Answered with 2106, carrying the parsed LotteryRecord, or 2107.
		request.resend(this, 53, map);				
	}

	public final void getSignDetails(int start, String phone) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", phone));
		// The page length is fixed at 20, and start is passed unchanged as index.
		params.add(new BasicNameValuePair("length", String.valueOf(20)));
		params.add(new BasicNameValuePair("index", String.valueOf(start)));
		
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/activity/sign/details", params));
		
		UserRequest request = new UserRequest();
		request.resend(this, 55, map);			
	}

	public final void getSignStatus(String phone) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", phone));
			
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/activity/sign/status", params));
		
		UserRequest request = new UserRequest();
		// Answered with 2120, carrying the cancelable flag, or 2121.
		request.resend(this, 64, map);	
	}

	public final void queryInvitations(int start, String phone) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("phone", phone));
		// accountType is always "CMCC" here, whatever the user's own type is.
		params.add(new BasicNameValuePair("accountType", "CMCC"));
		params.add(new BasicNameValuePair("length", String.valueOf(20)));
		params.add(new BasicNameValuePair("index", String.valueOf(start)));
		
        HashMap map = new HashMap();
        map.put("url", AppUtil2.buildSignedUrl("http://api.transit.example/cmcc139/query/invitation", params));
		
		UserRequest request = new UserRequest();
		request.resend(this, 65, map);	
	}
}
