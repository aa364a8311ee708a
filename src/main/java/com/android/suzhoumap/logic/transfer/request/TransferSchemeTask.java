/*
 * Sends a signed GET request for transfer schemes and turns its response into numbered messages.
 * requestTransferScheme builds the query, stores the URL and result type in a parameter map and
 * sends it as request 5. onResponse then reports the parsed SessionData or a failure through
 * sendMessage and sendEmpty.
 */
package com.android.suzhoumap.logic.transfer.request;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 换乘查询辅助类
 */
@SuppressWarnings("WeakerAccess")
public final class TransferSchemeTask extends MessageSender implements ResponseListener {

    @Override
    public void onResponse(int requestId, HttpResponse resp) {
        // An unavailable network sends 2013 with -100 without returning, so for request 5 the
        // switch also sends an empty 2011 afterwards, because the status is not Succeed.
        if (resp.getStatus() == ResultCode.NetworkUnavailable) {
            sendMessage(2013, -100);
        }
        switch (requestId) {

            case 5:
                SessionData context = (SessionData) resp.getResult();
                // There are three outcomes. Success with a ready session sends 2010 with the
                // session. Success with a session that is not ready sends 2011 with getOrderId().
                // Anything else, including a null result, sends an empty 2011.
                if (resp.getStatus() == ResultCode.Succeed && context != null && context.isReady()) {
                    sendMessage(2010, context);
                } else if (resp.getStatus() == ResultCode.Succeed && context != null && !context.isReady()) {
                    sendMessage(2011, context.getOrderId());
                } else {
                    sendEmpty(2011);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 异步请求接口
     *
     * @param startType   起点类型
     * @param startRst    起点value
     * @param endType     终点类型
     * @param endRst      终点value
     * @param schemeCount 方案数量
     * @param resultType  方案类型
     */
    public void requestTransferScheme(int startType, String startRst, int endType, String endRst,
                                      int schemeCount, String resultType) {

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
        List nvps = new ArrayList();
        nvps.add(new BasicNameValuePair("fromType", String.valueOf(startType)));
        nvps.add(new BasicNameValuePair("fromValue", startRst));
        nvps.add(new BasicNameValuePair("toType", String.valueOf(endType)));
        nvps.add(new BasicNameValuePair("toValue", endRst));
        nvps.add(new BasicNameValuePair("schemeCount", String.valueOf(schemeCount)));
        nvps.add(new BasicNameValuePair("schemeType", resultType));
        String endpoint = "http://api2.citymap.example/api/transfer/scheme";
        HashMap map = new HashMap();
        // The signed URL is stored under url, which TransferSchemeRequest.getUrl reads back.
        String url = AppUtil2.buildSignedUrl(endpoint, nvps);
        map.put("url", url);
        map.put("rst", resultType);
        // Id 5 matches the taxi-route branch of parseResponse and the only handled case in
        // onResponse, and this object is passed as the listener that receives the response.
        new TransferSchemeRequest().resend(this, 5, map);
    }
}
