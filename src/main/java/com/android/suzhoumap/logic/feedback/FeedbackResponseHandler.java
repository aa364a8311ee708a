/*
 * Turns the result produced by FeedbackRequest into app messages through the inherited
 * MessageSender calls. For request 24 it stores a non-empty phone in the preferences and reports
 * it. For request 13 it reports whether the returned SessionData is ready.
 */
package com.android.suzhoumap.logic.feedback;

import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;

public final class FeedbackResponseHandler extends MessageSender implements ResponseListener {

    @Override
    public final void onResponse(int requestId, HttpResponse rsp) {
        ResultCode requestStatus=rsp.getStatus();
    	// No return follows, so after this network message the switch below still runs and sends
    	// the request's own message as well.
    	if(requestStatus==ResultCode.NetworkUnavailable){
        	sendMessage(2013, -100);
        }
    	
        Object result = rsp.getResult();
        switch (requestId) {
            case 24:
                String phone = (String) result;
                if(AppUtil2.isEmpty(phone)){
                    sendEmpty(2049);
                } else {
                    // The phone is saved before message 2048 goes out, so a receiver of that
                    // message can already read it from the preferences.
                    PrefsAccessor.getPrefs().setSettingPhone(phone);
                    sendMessage(2048, phone);
                }
                return;
            case 13:
                SessionData sessionData = (SessionData) result;
                if (requestStatus == ResultCode.Succeed && sessionData != null) {
                    boolean isReady = sessionData.isReady();
                    if (isReady) {
                        sendEmpty(2026);
                    } else {
                        // Both outcomes share 2027. A not-ready session sends it with its order
                        // id, while a failed request or a null result sends it with no payload.
                        sendMessage(2027, sessionData.getOrderId());
                    }
                } else {
                	sendEmpty(2027);//请求失败
                }
                return;
            default:
                return;
        }
    }
}
