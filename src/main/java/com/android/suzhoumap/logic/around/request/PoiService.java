/*
 * Builds signed GET urls for nearby point-of-interest lookups by category or by tag, hands each to
 * a PoiRequest with a request id, and turns each finished response into a message through the
 * inherited sendMessage and sendEmpty. The id links each query method to one branch of onResponse:
 * 12 for category, 47 for tag, 50 for category unpaged and 51 for tag unpaged. On success a branch
 * sends the parsed PoiItem. When the server reports failure it sends the errorCode instead. When
 * the transport failed or no result came back it sends an empty message.
 */
package com.android.suzhoumap.logic.around.request;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.util.AppUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
* POI service.
*/
public final class PoiService extends MessageSender implements ResponseListener {
    @Override
    public final void onResponse(int requestType, HttpResponse response) { // 根据不同请求，发送相应消息
        // A network outage first sends 2013 with -100. The switch below still runs, and because
        // the status is not Succeed, each known id also sends its empty failure message, so two
        // messages go out.
        if (response.getStatus() == ResultCode.NetworkUnavailable) {
            this.sendMessage(2013, -100);
        }

        switch (requestType) {
            case 12:// 分类
                // Each id has three outcomes. A Succeed status with a ready result sends the
                // PoiItem from getPayRecord. A Succeed status with a result whose "success" was
                // false sends the errorCode kept in orderId. Anything else, including a null
                // result, sends the bare failure code. For id 12,
                // {"success":false,"errorCode":"E1"} sends 2025 with "E1".
                SessionData cResult = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && cResult != null && cResult.isReady()) {
                    this.sendMessage(2024, cResult.getPayRecord());
                } else if (response.getStatus() == ResultCode.Succeed && cResult != null && !cResult.isReady()) {
                    this.sendMessage(2025, cResult.getOrderId());
                } else {
                    this.sendEmpty(2025);
                }
                break;
            case 47:// 标签
                SessionData tResult = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && tResult != null && tResult.isReady()) {
                    this.sendMessage(2094, tResult.getPayRecord());
                } else if (response.getStatus() == ResultCode.Succeed && tResult != null && !tResult.isReady()) {
                    this.sendMessage(2095, tResult.getOrderId());
                } else {
                    this.sendEmpty(2095);
                }
                break;
            case 50:// 分类不分页
                SessionData cResult2 = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && cResult2 != null && cResult2.isReady()) {
                    this.sendMessage(2100, cResult2.getPayRecord());
                } else if (response.getStatus() == ResultCode.Succeed && cResult2 != null && !cResult2.isReady()) {
                    this.sendMessage(2101, cResult2.getOrderId());
                } else {
                    this.sendEmpty(2101);
                }
                break;
            case 51:// 标签不分页
                SessionData tResult2 = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && tResult2 != null && tResult2.isReady()) {
                    this.sendMessage(2102, tResult2.getPayRecord());
                } else if (response.getStatus() == ResultCode.Succeed && tResult2 != null && !tResult2.isReady()) {
                    this.sendMessage(2103, tResult2.getOrderId());
                } else {
                    this.sendEmpty(2103);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always asks for the first page, index 0 with length 10, so this method gives at most the
     * first ten results in the category around the point.
     */
    public final void queryCategoryPois(double latitude, double longitude, String categoryId) {

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Around");// 统计按钮行为

        List<NameValuePair> params = new ArrayList<NameValuePair>();// 参数
        HashMap<String, String> requestParams = new HashMap<String, String>();
        params.add(new BasicNameValuePair("index", String.valueOf(0)));// 起始页
        params.add(new BasicNameValuePair("length", String.valueOf(10)));
        params.add(new BasicNameValuePair("categoryId", categoryId));
        params.add(new BasicNameValuePair("encoded", "true"));
        // The point is sent encoded by PolylineCodec, with "encoded"="true" alongside it;
        // PoiRequest uses the same codec to decode each POI's geometry.
        params.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(latitude, longitude)));

        // buildSignedUrl takes the whole parameter list at this point, so every parameter must be
        // added before this call to be part of the url.
        requestParams.put("url", AppUtil2.buildSignedUrl("http://api2.citynav.example/api/poi/category", params));// 链接

        PoiRequest request = new PoiRequest();
        // The id 12 selects both the parsing branch in PoiRequest.parseResponse and the 2024/2025
        // branch in onResponse, with this service as the listener.
        request.resend(this, 12, requestParams);
    }

    /**
     * The same first-page query as queryCategoryPois, but filtered by tag and sent with id 47, so
     * replies arrive as 2094 or 2095.
     */
    public final void queryTagPois(double latitude, double longitude, String tag) {

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Around");// 统计按钮行为

        List<NameValuePair> params = new ArrayList<NameValuePair>();// 参数
        HashMap<String, String> requestParams = new HashMap<String, String>();
        params.add(new BasicNameValuePair("index", String.valueOf(0)));// 起始页
        params.add(new BasicNameValuePair("length", String.valueOf(10)));
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("encoded", "true"));
        params.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(latitude, longitude)));

        requestParams.put("url", AppUtil2.buildSignedUrl("http://api2.citynav.example/api/poi/tag", params));// 链接

        PoiRequest request = new PoiRequest();
        request.resend(this, 47, requestParams);
    }

    /**
     * The same as queryCategoryPois without index and length, sent with id 50, so replies use 2100
     * or 2101.
     */
    public final void queryCategoryPoisUnpaged(double latitude, double longitude, String categoryId) throws UnsupportedEncodingException {

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Around");// 统计按钮行为

        List<NameValuePair> params = new ArrayList<NameValuePair>();// 参数
        HashMap<String, String> requestParams = new HashMap<String, String>();
        params.add(new BasicNameValuePair("categoryId", categoryId));
        params.add(new BasicNameValuePair("encoded", "true"));
        params.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(latitude, longitude)));

        requestParams.put("url", AppUtil2.buildSignedUrl("http://api2.citynav.example/api/poi/category", params));// 链接

        PoiRequest request = new PoiRequest();
        request.resend(this, 50, requestParams);
    }

    /**
     * The tag variant of the unpaged query, sent with id 51 and answered with 2102 or 2103.
     */
    public final void queryTagPoisUnpaged(double latitude, double longitude, String tag) throws UnsupportedEncodingException {

        com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Around");// 统计按钮行为

        List<NameValuePair> params = new ArrayList<NameValuePair>();// 参数
        HashMap<String, String> requestParams = new HashMap<String, String>();
        params.add(new BasicNameValuePair("tag", tag));
        params.add(new BasicNameValuePair("encoded", "true"));
        params.add(new BasicNameValuePair("geometry", PolylineCodec.encodeCoordinate(latitude, longitude)));

        requestParams.put("url", AppUtil2.buildSignedUrl("http://api2.citynav.example/api/poi/tag", params));// 链接

        PoiRequest request = new PoiRequest();
        request.resend(this, 51, requestParams);
    }
}
