/*
 * Builds and parses the HTTP request for two request ids, read through the base task's
 * getRequestId. Id 24 is sent as GET, and its reply is unwrapped to a phone-number string. Id 13
 * is sent as POST, and its reply is parsed into a SessionData. The URL comes from the "url" entry
 * of the task's parameter map, and no body is ever sent. Any other id gets a null method and a
 * null result.
 */
package com.android.suzhoumap.logic.feedback;

import com.android.suzhoumap.core.net.HttpMethod;
import com.android.suzhoumap.core.net.HttpRequestTask;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.stats.parse.SignInParser;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.AppUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackRequest extends HttpRequestTask {
    private final String tag = "FeedbackManager";

    @Override
    public final String getUrl() {
        return (String) getParams().get("url");
    }

    @Override
    public final String getPayload() {
        return null;
    }

    @Override
    public final HttpMethod getMethod() {
        // Ids other than 24 and 13 return null, so the base task receives no HTTP method for them.
        switch (getRequestId()) {
            case 24:
                return HttpMethod.GET;
            case 13:
                return HttpMethod.POST;
            default:
                return null;
        }
    }

    @Override
    public final Object parseResponse(String responseData) {
        switch (getRequestId()) {
            case 24:
                String phone = null;
                // The guard needs at least 9 characters and a ')'. For a reply with a 9-character
                // wrapper before the JSON and a ')' after it, the substring is the JSON text
                // alone.
                if (responseData != null && responseData.length() >= 9 && responseData.contains(")")) {
                    // 去掉响应外层的回调包装，取出其中的 JSON
                    String substr = responseData.substring(9, responseData.lastIndexOf(")"));
                    try {
                        JSONObject jsonObject = new JSONObject(substr);
                        phone = jsonObject.getString("msisdn");
                        // Only one country prefix is dropped, and "+86" is tried first: "+86123"
                        // and "86123" both become "123". Any other value is kept as it is.
                        if (!AppUtil2.isEmpty(phone)) {
                            if (phone.startsWith("+86")) {
                                phone = phone.substring(3, phone.length());
                            }else if(phone.startsWith("86")){
                                phone = phone.substring(2, phone.length());
                            }
                        }
                    } catch (JSONException e) {
                        // If the text is not JSON or lacks "msisdn", no phone is returned.
                        ErrorLogger.logError(e);
                        phone = null;
                    }
                }
                return phone;
            case 13:
                SessionData sessionData = new SessionData();
                // The parser fills the fresh SessionData in place, and that object is returned
                // whatever the parser stored in it.
                new SignInParser().parse(sessionData,responseData);
                return sessionData;
            default:
                return null;
        }
    }
}
