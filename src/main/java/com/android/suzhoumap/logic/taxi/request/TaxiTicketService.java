/*
 * Sends signed GET requests for taxi tickets through TaxiTicketRequest and turns each response
 * into a message by request id, using the inherited sendMessage and sendEmpty. checkTicketCode
 * uses id 78 and queryTaxiTicket uses id 77, and onResponse also has branches for 75, 76 and 79.
 * Each branch sends one code for a ready result and another for a result the server marked
 * unsuccessful or a failed or empty response.
 */
package com.android.suzhoumap.logic.taxi.request;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class TaxiTicketService extends MessageSender implements ResponseListener {

    @Override
    public final void onResponse(int requestType, HttpResponse response) { // 根据不同请求，发送相应消息
        // There is no separate network-unavailable message here; any status other than Succeed, or
        // a null result, falls to the bare failure code.
        switch (requestType) {
            case 77:
                SessionData queryResult = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && queryResult != null && queryResult.isReady()) {
                    // The list branch sends the whole SessionData, not just its extra, so
                    // receivers also get the used and available counts kept in pageIndex and
                    // pageSize.
                    this.sendMessage(2148, queryResult);
                } else if (response.getStatus() == ResultCode.Succeed && queryResult != null && !queryResult.isReady()) {
                    this.sendMessage(2149, queryResult.getOrderId());
                } else {
                    this.sendEmpty(2149);
                }
                break;
            case 76:
                SessionData detailResult = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && detailResult != null && detailResult.isReady()) {
                    this.sendMessage(2146, detailResult);
                } else if (response.getStatus() == ResultCode.Succeed && detailResult != null && !detailResult.isReady()) {
                    // On failure, id 76 also forwards the whole SessionData rather than only the
                    // errorCode, leaving the receiver to read orderId from it.
                    this.sendMessage(2147, detailResult);
                } else {
                    this.sendEmpty(2147);
                }
                break;
            case 75:
                SessionData checkResult = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && checkResult != null && checkResult.isReady()) {
                    // Sends only the parsed extra, a TicketQueryResult, which is null when the
                    // reply had no "activityInfo".
                    this.sendMessage(2144, checkResult.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed && checkResult != null && !checkResult.isReady()) {
                    this.sendMessage(2145, checkResult.getOrderId());
                } else {
                    this.sendEmpty(2145);
                }
                break;
            case 78:
                SessionData useResult = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && useResult != null && useResult.isReady()) {
                    // Ids 78 and 79 likewise send only the extra, here a TaxiTicket from
                    // TicketDetailParser.
                    this.sendMessage(2150, useResult.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed && useResult != null && !useResult.isReady()) {
                    this.sendMessage(2151, useResult.getOrderId());
                } else {
                    this.sendEmpty(2151);
                }
                break;

            case 79:
                SessionData detailResult2 = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && detailResult2 != null && detailResult2.isReady()) {
                    this.sendMessage(2152, detailResult2.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed && detailResult2 != null && !detailResult2.isReady()) {
                    this.sendMessage(2153, detailResult2.getOrderId());
                } else {
                    this.sendEmpty(2153);
                }
                break;
            default:
                break;
        }
    }

    // 校验出租车券口令
    public final void checkTicketCode(String guid, String phone, String code){

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");// 统计按钮行为

        // All three values go into the signed url, and id 78 routes the reply through
        // TicketDetailParser and the 2150/2151 branch.
        List<NameValuePair> params = new ArrayList<NameValuePair>();// 参数
        HashMap<String, String> requestParams = new HashMap<String, String>();
        params.add(new BasicNameValuePair("orderGuid", guid));// 请求标识
        params.add(new BasicNameValuePair("phone", phone));// 手机号
        params.add(new BasicNameValuePair("code", code));// 口令
        requestParams.put("url", AppUtil2.buildSignedUrl("http://api2.citynav.example/partner/activity/check/code", params));// 链接

        TaxiTicketRequest request = new TaxiTicketRequest();
        request.resend(this, 78, requestParams);
    }

    // 查询出租车券列表
    public final void queryTaxiTicket(String phone, int queryStatus) {

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");// 统计按钮行为

        List<NameValuePair> params = new ArrayList<NameValuePair>();// 参数
        HashMap<String, String> requestParams = new HashMap<String, String>();
        params.add(new BasicNameValuePair("phone", phone));// 手机号
        // Any value other than -1, including 0, is sent as its decimal string.
        if(queryStatus != -1) {
            params.add(new BasicNameValuePair("queryStatus", String.valueOf(queryStatus)));// -1 表示不按状态筛选
        }
        requestParams.put("url", AppUtil2.buildSignedUrl("http://api2.citynav.example/partner/activity/query/taxiTicket", params));// 链接

        TaxiTicketRequest request = new TaxiTicketRequest();
        // Id 77 selects TicketListParser and the 2148/2149 branch.
        request.resend(this, 77, requestParams);
    }
}
