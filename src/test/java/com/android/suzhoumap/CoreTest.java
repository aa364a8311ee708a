/*
 * Exercises the app's background side: the Service139cx service and the receivers it registers,
 * the daily traffic and active-user uploads, AppDroid's location handling, and CustomPushReceiver
 * notifications. StubServer starts once for the class. Tests switch its failure mode with failAll
 * and read the requests it recorded from the CoreRoutes lists. Before each test the database is
 * reconnected and the device reports a connected mobile network with Wi-Fi off. Background work is
 * awaited by sleeping, by idling the main looper or by polling with AppHost.waitFor.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.service.push.avoscloud.CustomPushReceiver;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;
import com.android.suzhoumap.ui.menu.user.MyProfileActivity;
import com.android.suzhoumap.logic.service.Service139cx;
import com.android.suzhoumap.logic.stats.ShutDownReceiver;
import com.android.suzhoumap.logic.stats.Twenty4AlarmReceiver;
import com.android.suzhoumap.logic.stats.db.ActiveInfoStore;
import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.logic.stats.model.TrafficRecord;
import com.android.suzhoumap.util.PrefsAccessor;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.CoreRoutes;
import stub.server.StubServer;

/** Background service, stats uploads and location, through the app's own classes. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * Static, so the server starts once before any test in the class, not once per test.
     */
    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** The device is on a mobile network, Wi-Fi is off (as a phone reports it, with type names). */
    @Before
    public void mobileNetwork() throws Exception {
        AppHost.reconnectDatabase();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is present but disconnected, and mobile is connected and active, so lookups by
        // type and for the active network give the same answer.
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
    }

    /**
     * ShadowNetworkInfo.newInstance takes state, type, subtype, availability and connection but no
     * type name. The name, such as "MOBILE", is therefore written into NetworkInfo's private
     * mTypeName by reflection so that getTypeName returns it.
     */
    static NetworkInfo network(int type, String name, boolean connected) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(info, name);
        return info;
    }

    /**
     * Runs even after a failed test, so a test that switched failure on cannot leave later tests
     * with a failing backend.
     */
    @After
    public void backendBack() {
        StubServer.failAll(false);
    }


    /**
     * True if any receiver now registered with the application has the action in its filter.
     * Unregistered receivers drop out of the list, which the checks after destroy rely on.
     */
    static boolean registered(String action) {
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(action)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getNextStartedService removes the intent it returns, so a test can take the start only once.
     * The service is built from that intent and only create() runs.
     */
    static ServiceController<Service139cx> startService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("AppDroid starts no service", started);
        assertEquals(Service139cx.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(Service139cx.class, started).create();
    }

    @Test
    public void appStartsServiceWhichRegistersReceiversAndDailySignAlarm() {
        ServiceController<Service139cx> service = startService();
        assertTrue(registered("com.android.suzhoumap.BikeCount"));
        assertTrue(registered(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(registered("com.android.suzhoumap.SIGN_RECEIVER"));
        assertTrue(registered("com.android.suzhoumap.STEP_RECEIVER"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        boolean daily = false;
        // ORs over every scheduled alarm, so the check passes if any one alarm fires SIGN_RECEIVER
        // and repeats every INTERVAL_DAY.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            daily |= "com.android.suzhoumap.SIGN_RECEIVER".equals(fired.getAction())
                    && alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY;
        }
        assertTrue("no daily sign alarm", daily);
        service.destroy();
        assertFalse(registered("com.android.suzhoumap.SIGN_RECEIVER"));
        assertFalse(registered(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * A traffic snapshot is summed into today's mobile row at 23:55 and uploaded; a failed upload
     * leaves the row pending, the next one sends it and marks it uploaded.
     */
    @Test
    public void dailyTrafficIsUploadedAndMarked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shutdown receiver runs before the baseline is read, so whatever it adds to today's
        // sums is already in earlier.
        new ShutDownReceiver().onReceive(app, new Intent());
        // Baseline for data type 1, sent plus received, the same type later expected as dataType
        // "1".
        long earlier = TrafficStore.getInstance().sumSentToday(1) + TrafficStore.getInstance().sumReceivedToday(1);
        DataRecord snapshot = new DataRecord();
        // The snapshot's values 5000 and 3000 are what add 8000 to today's row; for example, a
        // baseline of 0 gives a pending value of 8000.
        snapshot.setStartTime(5000);
        snapshot.setEndTime(3000);
        snapshot.setLastUpdate(System.currentTimeMillis());
        snapshot.setCount(1);
        TrafficStore.getInstance().saveSnapshot(snapshot);

        // With every backend call failing, the receiver must still write today's row but leave it
        // pending.
        StubServer.failAll(true);
        new Twenty4AlarmReceiver().onReceive(app, new Intent());
        // The upload runs off the main thread. The sleep lets it fail, and idling runs what it
        // posted back.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        List<TrafficRecord> pending = DailyStatsStore.getInstance().queryUnuploaded();
        assertEquals(1, pending.size());
        assertEquals(earlier + 8000, pending.get(0).getValue());

        StubServer.failAll(false);
        // CoreRoutes.TRAFFIC gains one map per recorded request, so index before is this second
        // run's request.
        int before = CoreRoutes.TRAFFIC.size();
        new Twenty4AlarmReceiver().onReceive(app, new Intent());
        // An empty pending table is what marking the row uploaded leaves.
        AppHost.waitFor(() -> DailyStatsStore.getInstance().queryUnuploaded().isEmpty());
        Map<String, String> sent = CoreRoutes.TRAFFIC.get(before);
        assertEquals(String.valueOf(earlier + 8000), sent.get("value"));
        assertEquals("1", sent.get("dataType"));
    }

    /** On connectivity the service sends today's active record once and deletes the sent rows. */
    @Test
    public void activeUserUploadDeletesSentRows() throws Exception {
        // Creating the service registers its connectivity receiver; without it the broadcast below
        // reaches nothing.
        startService();
        int before = CoreRoutes.ACTIVE.size();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits for both a new request and an empty active table, because the request alone does
        // not show that the sent rows were deleted.
        AppHost.waitFor(() -> CoreRoutes.ACTIVE.size() > before && ActiveInfoStore.getInstance().queryAll().isEmpty());
        assertTrue(PrefsAccessor.getPrefs().getLong("last_active") > 0);

        // The second broadcast gets time to upload before the count is checked. Without the sleep
        // and idle, the assertion would run before any second request could exist, and the
        // once-a-day rule would go untested.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("only once a day", before + 1, CoreRoutes.ACTIVE.size());
    }

    @Test
    public void gpsFixInCityBecomesCurrentPlace() throws Exception {
        AppDroid app = AppDroid.getInstance();
        LocationResult fix = new LocationResult();
        fix.setLatitude(31.3031);
        fix.setLongitude(120.6182);
        // outOfCity is set synchronously inside onLocationFound; the name, the code and
        // locationState 1 arrive later, hence the poll.
        app.onLocationFound(fix, "gps");
        assertFalse(app.outOfCity);
        AppHost.waitFor(() -> app.locationState == 1 && app.currentLocation.getName() != null
                && app.currentLocation.getCode() != null);
        assertEquals(31.3031, app.currentLocation.getLatitude(), 1e-9);
        assertEquals(120.6182, app.currentLocation.getLongitude(), 1e-9);
    }

    @Test
    public void fixOutsideCityFallsBackToCentre() throws Exception {
        AppDroid app = AppDroid.getInstance();
        LocationResult fix = new LocationResult();
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        app.onLocationFound(fix, "gps");
        // A fix outside the city replaces the current place with the fixed centre coordinates at
        // once, before any lookup completes.
        assertTrue(app.outOfCity);
        assertEquals(31.30115627, app.currentLocation.getLatitude(), 1e-9);
        assertEquals(120.58105869, app.currentLocation.getLongitude(), 1e-9);
        AppHost.waitFor(() -> app.locationState == 1 && app.currentLocation.getCode() != null);

        // An error after a good fix keeps locationState at 1 but sets currentLocation to null.
        app.onLocationError();
        assertEquals(1, app.locationState);
        assertNull(app.currentLocation);
    }

    /** After the first (Baidu) fix, a GPS fix 3 km away becomes the current place. */
    @Test
    public void laterGpsFixMovesTheCurrentPlace() throws Exception {
        // The class's @Before only resets the database and the network, so this test prepares the
        // app itself.
        AppHost.prepare();
        AppDroid app = AppDroid.getInstance();
        // Waits for the first fix, with its poi, so the assertions below concern the simulated
        // second fix.
        app.resetLocation();
        AppHost.waitFor(() -> app.currentLocation != null && app.currentLocation.getPoi() != null);
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(31.3031);
        moved.setLongitude(120.6182);
        moved.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to listeners registered with the LocationManager, and
        // idling the main looper runs the update.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(31.3031, app.currentLocation.getLatitude(), 1e-9);
        assertEquals(120.6182, app.currentLocation.getLongitude(), 1e-9);
    }

    /** The bike reminder counts down once a second and notifies at zero. */
    @Test
    public void bikeReminderNotifiesWhenTimeIsUp() throws Exception {
        ServiceController<Service139cx> service = startService();
        com.android.suzhoumap.logic.service.aidl.BikeService binder =
                (com.android.suzhoumap.logic.service.aidl.BikeService) service.get().onBind(new Intent());
        // setRemaining(1) reads back as 60, so the count is held at 60 times the value passed;
        // each BikeCount broadcast is one tick.
        binder.setRemaining(1);
        assertEquals(60, binder.getRemaining());
        Application app = RuntimeEnvironment.getApplication();
        // Sends 61 ticks, one more than the 60 read back; they are delivered when the main looper
        // is idled.
        for (int i = 0; i < 61; i++) {
            app.sendBroadcast(new Intent("com.android.suzhoumap.BikeCount"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(0);
        assertNotNull(shown);
        assertEquals("还车提醒", String.valueOf(shown.tickerText));
        binder.cancelReminder();
        assertEquals(-1, binder.getRemaining());
    }

    /** At 17:00 a CMCC user who has not signed in today is reminded; once signed, not. */
    @Test
    public void signReminderOnlyWhenNotSignedToday() throws Exception {
        startService();
        // A saved user of the login's account type with no sign date for its phone is the case
        // that gets reminded.
        UserInfo user = new UserInfo();
        user.setPhone("13800138000");
        user.setAccountType("CMCC");
        UserInfoDao.getInstance().saveUser(user);
        PrefsAccessor.getPrefs().clearSignDate("13800138000");
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent("com.android.suzhoumap.SIGN_RECEIVER"));
        shadowOf(Looper.getMainLooper()).idle();
        // The sign reminder uses notification id 17, and its content intent targets
        // MyProfileActivity.
        Notification reminder = shadowOf(nm).getNotification(17);
        assertNotNull(reminder);
        assertEquals(MyProfileActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // Clearing the notifications first means a null at id 17 below can only come from the
        // second broadcast.
        nm.cancelAll();
        PrefsAccessor.getPrefs().setSignDate("13800138000");
        app.sendBroadcast(new Intent("com.android.suzhoumap.SIGN_RECEIVER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(nm).getNotification(17));
    }

    /** A taxi reply push opens the order, a daily push the advert page; with push off nothing shows. */
    @Test
    public void taxiReplyPushNotifiesUnlessPushIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent push = new Intent("com.gaeainfo.suzhoumap.START_ACTIVITY");
        // The payload is JSON in the "com.avos.avoscloud.Data" extra. Its uiType selects the kind
        // of notification, and taxiInfo carries the order fields.
        push.putExtra("com.avos.avoscloud.Data", "{\"uiType\":\"TAXI_ORDER_REPLY\",\"title\":\"司机已接单\","
                + "\"content\":\"苏E12345 正在赶来\",\"taxiInfo\":{\"guid\":\"T100\",\"taxiCard\":\"苏E12345\"}}");
        // The receiver is called directly rather than broadcast to, so the notification exists as
        // soon as onReceive returns.
        new CustomPushReceiver().onReceive(app, push);
        assertEquals(1, shadowOf(nm).size());
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("司机已接单", String.valueOf(shadowOf(shown).getContentTitle()));
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MyOrderFormDetailActivity.class.getName(), open.getComponent().getClassName());

        // The daily push stacks under the next avos_id and opens the advert page.
        Intent daily = new Intent("com.gaeainfo.suzhoumap.new.START_ACTIVITY").putExtra("com.avos.avoscloud.Data",
                "{\"uiType\":\"EVERY_DAY_PUSH\",\"title\":\"今日活动\",\"intentUrl\":\"http://wap.transitportal.example/bus/activity/d1\"}");
        new CustomPushReceiver().onReceive(app, daily);
        // A count of two shows the daily push did not replace the taxi notification.
        assertEquals(2, shadowOf(nm).size());
        open = null;
        // Keeps the intent that targets AdvertActivity; if several did, the last one found would
        // win.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            Intent i = shadowOf(n.contentIntent).getSavedIntent();
            open = AdvertActivity.class.getName().equals(i.getComponent().getClassName()) ? i : open;
        }
        assertEquals("http://wap.transitportal.example/bus/activity/d1", open.getStringExtra("intent_url"));
        // The advert intent marks its push origin with the int extra "com.avoscloud.push" set to
        // 1.
        assertEquals(1, open.getIntExtra("com.avoscloud.push", 0));

        // With push switched off in the prefs, the same taxi payload must add nothing, so the
        // count stays at 2.
        PrefsAccessor.getPrefs().setPushServiceEnabled(false);
        new CustomPushReceiver().onReceive(app, push);
        assertEquals(2, shadowOf(nm).size());
    }

    /** Two daily pushes stack, and each opens its own page. */
    @Test
    public void eachDailyPushOpensItsOwnPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The two pushes differ only in the page at the end of intentUrl.
        for (String page : new String[] { "d1", "d2" }) {
            new CustomPushReceiver().onReceive(app, new Intent("com.gaeainfo.suzhoumap.new.START_ACTIVITY").putExtra("com.avos.avoscloud.Data",
                    "{\"uiType\":\"EVERY_DAY_PUSH\",\"title\":\"今日活动\",\"intentUrl\":\"http://wap.transitportal.example/bus/activity/" + page + "\"}"));
        }
        assertEquals(2, shadowOf(nm).size());
        // Finding both urls among the saved intents shows that neither notification took the
        // other's extra.
        java.util.Set<String> pages = new java.util.HashSet<String>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            pages.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("intent_url"));
        }
        assertTrue(pages.contains("http://wap.transitportal.example/bus/activity/d1"));
        assertTrue(pages.contains("http://wap.transitportal.example/bus/activity/d2"));
    }
}
