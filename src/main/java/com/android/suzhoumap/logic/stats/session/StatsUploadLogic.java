/*
 * Builds and starts the app's background HTTP calls (traffic and activity uploads, the version
 * check, taxi order history and order completion) and turns each reply into a numbered message for
 * listeners. Each request carries a numeric id, and UploadTask or TaxiRequest calls back
 * onResponse, which switches on that id. For stats uploads the local row key travels in the task's
 * "id" extra and comes back as the SessionData status. The matching store row is marked uploaded
 * or deleted only after a successful reply. Most ids report through a pair of message codes:
 * success even, failure one higher.
 */
package com.android.suzhoumap.logic.stats.session;

import android.content.Intent;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.core.net.HttpResponse;
import com.android.suzhoumap.core.net.ResponseListener;
import com.android.suzhoumap.core.net.ResultCode;
import com.android.suzhoumap.framework.data.MessageSender;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.stats.db.ActiveInfoStore;
import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.model.ActiveRecord;
import com.android.suzhoumap.logic.stats.model.TrafficRecord;
import com.android.suzhoumap.logic.taxi.api.TaxiRequest;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.store.TaxiRecordStore;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class StatsUploadLogic extends MessageSender implements ResponseListener {
    private final String tag = "StatsLogic";

    /**
     * 流量统计
     */
    public final void uploadTraffic() {
        // Sends one request per record that queryUnuploaded returns, so an empty list sends
        // nothing; records are not marked here, only in onResponse case 1.
        DailyStatsStore store = DailyStatsStore.getInstance();
        List<TrafficRecord> tasks = store.queryUnuploaded();
        for (TrafficRecord task : tasks) {
            UploadTask step = new UploadTask();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("createDate", String.valueOf(task.getCreateDate())));
            params.add(new BasicNameValuePair("value", String.valueOf(task.getValue())));
            params.add(new BasicNameValuePair("dataType", String.valueOf(task.getDataType())));

            HashMap<String, Object> extra = new HashMap<String, Object>();
            String serverUrl = "http://api2.citynav.example/log/upload/traffic";
            // The query pairs go through AppUtil2.buildSignedUrl; UploadTask.getUrl later returns
            // this string for ids 1, 2 and 15.
            String url = AppUtil2.buildSignedUrl(serverUrl, params);
            extra.put("url", url);
            // The record id rides along so the reply handler knows which row to mark as uploaded.
            extra.put("id", task.getRecordId());

            // Request id 1 selects both the extra-URL branch and the status-copying parse branch
            // in UploadTask.
            step.resend(this, 1, extra);
        }
    }

    /**
     * 活跃度统计
     */
    public final void uploadActive() {
        // addRecord runs before queryAll, so whatever it stores is included in this same pass,
        // along with rows that no successful reply has deleted yet.
        ActiveInfoStore.getInstance().addRecord();

        List<ActiveRecord> tasks = ActiveInfoStore.getInstance().queryAll();
        for (ActiveRecord task : tasks) {
            UploadTask step = new UploadTask();
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            HashMap<String, Object> extra = new HashMap<String, Object>();
            String serverUrl = "http://api2.citynav.example/log/upload/active";
            String url = AppUtil2.buildSignedUrl(serverUrl, params);
            extra.put("url", url);
            // This status value is what comes back as the SessionData status and is passed to
            // ActiveInfoStore.deleteRecord in onResponse case 2.
            extra.put("id", task.getStatus());

            step.resend(this, 2, extra);
        }
    }

    /**
     * 检查版本更新
     */
    public final void checkVersion() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only the os pair is sent; the reply is parsed into a VersionInfo under request id 15.
        params.add(new BasicNameValuePair("os", "android"));

        String serverUrl = "http://api2.citynav.example/cmcc139/query/version";
        String url = AppUtil2.buildSignedUrl(serverUrl, params);

        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("url", url);

        UploadTask task = new UploadTask();
        task.resend(this, 15, extra);
    }

    /**
     * 加载出租车历史订单
     */
    public final void loadTaxiHistory(String phone, int page) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("phone", phone));
        // Page size is fixed at 10, and page is passed unchanged as the index.
        params.add(new BasicNameValuePair("length", String.valueOf(10)));
        params.add(new BasicNameValuePair("index", String.valueOf(page)));

        String serverUrl = "http://api2.citynav.example/cmcc139/taxiv2/order/history";
        String url = AppUtil2.buildSignedUrl(serverUrl, params);

        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put("url", url);

        TaxiRequest step = new TaxiRequest();
        // Sent through TaxiRequest rather than UploadTask; the reply arrives in onResponse case
        // 72.
        step.send(this, 72, extra);
    }

    /**
     * 完成出租车订单
     */
    public final void finishTaxiOrder(String guid) {
        AppDroid app = AppDroid.getInstance();
        com.umeng.a.b.a(app.getApplicationContext(), "Interface", "Taxi");

        // An order is sent only when findPending returns one for this guid; otherwise no request
        // goes out and no message is posted.
        ServiceRecord order = TaxiRecordStore.getInstance().findPending(guid);
        if (order != null) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("orderGuid", order.getId()));

            String serverUrl = "http://api2.citynav.example/cmcc139/taxiv2/order/finish";
            String url = AppUtil2.buildSignedUrl(serverUrl, params);
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("url", url);
            // On success, case 62 marks the local order uploaded using the guid that the reply
            // data reports.
            extra.put("guid", order.getId());

            TaxiRequest step = new TaxiRequest();
            step.resend(this, 62, extra);
        }
    }

    @Override
    public final void onResponse(int id, HttpResponse response) {
        // A network failure posts 2013 with -100 but does not return. The switch below still runs,
        // and because the status is not Succeed it also posts that request's failure code.
        if (response.getStatus() == ResultCode.NetworkUnavailable) {
            Integer msg = -100;
            sendMessage(2013, msg);
        }

        SessionData data = null;
        // Every case follows one pattern. Succeed with a ready SessionData posts the success code,
        // Succeed but not ready posts the failure code with the order id, and any other status or
        // a null result posts the failure code empty; request 1, for example, answers 2002 or
        // 2003.
        switch (id) {
            // 安装统计
            case 0:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    SharedPrefsDb app = PrefsAccessor.getPrefs();
                    // The first-install flag is cleared only on a confirmed reply, so a failed
                    // install report leaves it set.
                    app.clearFirstInstall();
                    sendEmpty(2000);
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2001, data.getOrderId());
                } else {
                    sendEmpty(2001);
                }
                break;

            // 流量统计
            case 1:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    DailyStatsStore store = DailyStatsStore.getInstance();
                    // data.getStatus() holds the record id that UploadTask copied from the "id"
                    // extra, so only the row that was sent is marked.
                    store.markUploaded(data.getStatus());
                    sendEmpty(2002);
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2003, data.getOrderId());
                } else {
                    sendEmpty(2003);
                }
                break;

            // 活跃度统计
            case 2:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    // Deletes by the value that uploadActive put under "id", which UploadTask
                    // copied back into the status.
                    ActiveInfoStore.getInstance().deleteRecord(data.getStatus());
                    sendEmpty(2004);
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2005, data.getOrderId());
                } else {
                    sendEmpty(2005);
                }
                break;

            // 检查版本更新
            case 15:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    AppDroid app = AppDroid.getInstance();
                    // The parsed VersionInfo is stored on AppDroid before the CheckVersion
                    // broadcast, so receivers can already read it there.
                    app.versionInfo = data.getStatsData();
                    app.sendBroadcast(new Intent("com.android.suzhoumap.CheckVersion"));
                    sendMessage(2030, data.getStatsData());
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2031, data.getOrderId());
                } else {
                    sendEmpty(2031);
                }
                break;

            case 71:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    sendMessage(2134, data.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2135, data.getOrderId());
                } else {
                    sendEmpty(2135);
                }
                break;

            // 完成出租车订单
            case 62:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    // Marks the local order by the guid in the reply; the success message carries
                    // data.getExtra() when present and is empty otherwise.
                    TaxiRecordStore.getInstance().markUploaded(data.getGuid());
                    if (data.getExtra() != null) {
                        sendMessage(2116, data.getExtra());
                    } else {
                        sendEmpty(2116);
                    }
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2117, data.getOrderId());
                } else {
                    sendEmpty(2117);
                }
                break;

            case 22:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    TaxiRecordStore.getInstance().markUploaded(data.getGuid());
                    sendEmpty(2044);
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2045, data.getOrderId());
                } else {
                    sendEmpty(2045);
                }
                break;

            // 出租车历史订单
            case 72:
                data = (SessionData) response.getResult();
                if (response.getStatus() == ResultCode.Succeed && data != null && data.isReady()) {
                    sendMessage(2136, data);
                } else if (response.getStatus() == ResultCode.ReadDB) {
                    sendMessage(2138, data.getExtra());
                } else if (response.getStatus() == ResultCode.Succeed && data != null
                    && !data.isReady()) {
                    sendMessage(2137, data.getOrderId());
                } else {
                    sendEmpty(2137);
                }
                break;

            // Unrecognised ids are ignored, apart from the network-unavailable message above.
            default:
                break;
        }
    }
}
