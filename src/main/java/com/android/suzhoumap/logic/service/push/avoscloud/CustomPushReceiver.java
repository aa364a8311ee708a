/*
 * Parses the JSON payload of a cloud push broadcast and, for recognized uiType values, builds an
 * Intent to an order detail screen or an advert screen and shows it as a notification. Each
 * handled action first records a row in AvosIdStore, then uses the newest row id as both the
 * notification id and the PendingIntent request code, so successive pushes stack as separate
 * notifications. Nothing is shown when the push preference is off, and any failure while parsing
 * or building is logged.
 */
package com.android.suzhoumap.logic.service.push.avoscloud;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.service.push.avoscloud.db.AvosIdStore;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import org.json.JSONObject;

/**
 * Turns cloud push broadcasts into notifications. Two actions are known, and the newer one posts a
 * notification only for the daily push uiType.
 */
public class CustomPushReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("tag", "message is comming");
        SharedPrefsDb prefs = PrefsAccessor.getPrefs();
        // The user's push setting is checked before any parsing, so a disabled setting drops the
        // message silently.
        if (!prefs.isPushServiceEnabled())
            return;

        String title = null;
        String content = null;
        try
        {
            String action = intent.getAction();
            // A missing or malformed data extra throws here and the catch logs it, so no
            // notification appears.
            JSONObject json = new JSONObject(intent.getStringExtra("com.avos.avoscloud.Data"));
            // 自定义行为定义
            int id = 0;
            Intent nfIntent = new Intent();
            if ("com.gaeainfo.suzhoumap.START_ACTIVITY".equals(action))
            {
                String uiType = json.optString("uiType");
                // A row is stored for every message on this action, even when uiType matches
                // neither branch, so the table grows with each push.
                AvosIdStore.getInstance().saveDeviceUuid();
                if ("TAXI_ORDER_REPLY".equals(uiType))
                {
                    // This reads the row just inserted. For example, after rows up to _id 5 the
                    // insert normally takes 6, and 6 becomes this push's id. If the insert failed,
                    // the previous maximum is returned, and the earlier notification with that id
                    // is replaced.
                    id = AvosIdStore.getInstance().getLatestId();
                    // taxiInfo is required and throws if absent, while its keys are read with opt
                    // methods, which give an empty string or 0 when a key is missing.
                    JSONObject jsonObject = json.getJSONObject("taxiInfo");
                    title = json.optString("title");
                    content = json.optString("content");

                    ServiceRecord record = new ServiceRecord();
                    record.setId(jsonObject.optString("guid"));
                    record.setTime(jsonObject.optLong("createTime"));
                    record.setTitle(jsonObject.optString("customerTel"));
                    record.setPhone(jsonObject.optString("taxiAddress"));
                    record.setAddress(jsonObject.optString("driverName"));
                    record.setReason(jsonObject.optString("driverTel"));
                    record.setDescription(jsonObject.optString("taxiCard"));
                    record.setRemarks(jsonObject.optString("os"));
                    record.setSummary(jsonObject.optString("version"));
                    nfIntent.setClass(context, MyOrderFormDetailActivity.class);
                    nfIntent.putExtra("TaxiOrder", record);
                    nfIntent.putExtra("title", title);
                    // SINGLE_TOP reuses a detail activity already at the top instead of creating
                    // another.
                    nfIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    showNotification(context,nfIntent,title,content,id);
                }
                else if ("EVERY_DAY_PUSH".equals(uiType))
                {
                    id = AvosIdStore.getInstance().getLatestId();
                    title = json.optString("title");
                    content = json.optString("content");
                    String intentUrl = json.optString("intentUrl");

                    nfIntent.setClass(context, AdvertActivity.class);
                    nfIntent.putExtra("title", title);
                    nfIntent.putExtra("intent_url", intentUrl);

                    nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    showNotification(context,nfIntent,title,content,id);
                }
            }
            else if("com.gaeainfo.suzhoumap.new.START_ACTIVITY".equals(action))
            {
                String uiType = json.optString("uiType");
                AvosIdStore.getInstance().saveDeviceUuid();
                // Here too a row is stored before uiType is checked, so a message that is not a
                // daily push still uses up an id without showing anything.
                if ("EVERY_DAY_PUSH".equals(uiType))
                {
                    id = AvosIdStore.getInstance().getLatestId();
                    title = json.optString("title");
                    content = json.optString("content");
                    String intentUrl = json.optString("intentUrl");

                    nfIntent.setClass(context, AdvertActivity.class);
                    nfIntent.putExtra("title", title);
                    //用于标记这是AVOS云推送来的消息
                    nfIntent.putExtra("com.avoscloud.push", 1);
                    nfIntent.putExtra("intent_url", intentUrl);

                    nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    showNotification(context,nfIntent,title,content,id);
                }
            }

        }
        catch (Exception e)
        {
            String msg = "Exception: " + e.getMessage();
            ErrorLogger.logError(msg, e);
        }
    }

    private static void showNotification(Context context, Intent intent, String title, String content, int id)
    {
        // Passing the id as the request code keeps the PendingIntents of different pushes
        // distinct, so FLAG_UPDATE_CURRENT only refreshes the extras of one with the same id
        // instead of overwriting another push's target.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notify_icon)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .setDefaults(
                        Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentText(content);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying under an id that is already shown replaces that notification rather than
        // adding a new one.
        manager.notify(id, mBuilder.getNotification());
    }
}
