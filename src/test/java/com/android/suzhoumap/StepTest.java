/*
 * Drives the step counter under Robolectric for the user saved in setUp. It checks the history
 * fetched from the server, the week and month charts, live counting by the StepService the screen
 * starts when it is fed fake accelerometer events, and the upload of pending counts when the
 * screen stops. It also checks StepDatabase's pending and uploaded bookkeeping, and StepService
 * uploading rows already in a milinkstep.db file. dayStart gives the local-midnight key under
 * which records are stored per day; idleUntil pumps the main looper until a condition holds.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.service.Service139cx;
import com.android.suzhoumap.logic.step.db.StepDatabase;
import com.android.suzhoumap.logic.step.model.StepRecord;
import com.android.suzhoumap.ui.step.StepActivity;
import com.drariro.android.lovewalk.bluetooth.service.StepService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

/** Step counter: history from the server, live counting from the accelerometer, device upload. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {
    /**
     * Records are stored and looked up by this phone number.
     */
    static final String PHONE = "13812345678";

    @Before
    public void setUp() {
        AppHost.prepare();
        // A saved user gives the screen and services a logged-in account whose phone keys every
        // record.
        UserInfo user = new UserInfo();
        user.setUserName("步行者");
        user.setPhone(PHONE);
        user.setAccountType("CMCC");
        UserInfoDao.getInstance().saveUser(user);
    }

    /**
     * For daysAgo 1 called at any hour today, this returns yesterday at 00:00:00.000 local time in
     * milliseconds, the key used by getRecord.
     */
    static long dayStart(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, -daysAgo);
        return c.getTimeInMillis();
    }

    /**
     * Each round checks the condition, idles the main looper, fails once 10 seconds have passed,
     * and sleeps 50 ms so background threads can progress; a hang becomes a "timed out" failure.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void historyLoadsAndWalkingCountsLive() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow manager so the service has a sensor to register
        // on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);

        // Service139cx is created first so it exists when the screen's stop asks for an upload.
        Robolectric.buildService(Service139cx.class).create();
        // setup() runs create, start and resume.
        ActivityController<StepActivity> controller = Robolectric.buildActivity(StepActivity.class).setup();
        StepActivity screen = controller.get();
        // the logged user's history from /cmcc139/move/history is stored by day
        idleUntil(() -> StepDatabase.getInstance().getRecord(dayStart(1), PHONE) != null);
        // Yesterday's stored count is 8200, and four days are stored in all.
        assertEquals(8200, StepDatabase.getInstance().getRecord(dayStart(1), PHONE).getStepNum());
        assertEquals(4, StepDatabase.getInstance().loadRecords(PHONE).size());
        // the server's days are stored as sent, not to be posted back
        assertTrue(StepDatabase.getInstance().getPendingSteps().isEmpty());
        // the week's chart, then this month's through the period switcher
        android.view.ViewGroup days = (android.view.ViewGroup) screen.findViewById(R.id.linearLayout_day_detail);
        // The week chart's first child holds 7 day entries.
        assertEquals(7, ((android.view.ViewGroup) days.getChildAt(0)).getChildCount());
        screen.findViewById(R.id.change_period_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.change_period_month_btn).performClick();
        // The month view has one entry per day of the current month, for example 30 in June.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
                ((android.view.ViewGroup) days.getChildAt(0)).getChildCount());

        // the screen started the step service with its config; the system creates it
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Started intents are skipped until one names StepService; intents without a component are
        // skipped too.
        while (started != null && (started.getComponent() == null
                || !StepService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(started);
        // Robolectric does not create started services itself, so the service is built from the
        // screen's intent to get its config.
        Robolectric.buildService(StepService.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the service registered at least one sensor listener.
        assertTrue(shadowOf(sensors).getListeners().size() > 0);

        // three strides: up above 11.5 and back below 9 m/s², 400 ms apart
        long t = 1000000000L;
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, 13f}).setTimestamp(t).build());
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, 8f}).setTimestamp(t + 200000000L).build());
            // After the loop t is 2.2e9 ns, so the jolt below carries 1.9e9, 100 ms after the
            // third peak.
            t += 400000000L;
        }
        // a jolt 100 ms after the last stride is no step
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0f, 0f, 14f}).setTimestamp(t - 300000000L).build());
        // Idling lets the counts reach the screen.
        shadowOf(Looper.getMainLooper()).idle();

        // Three strides count and the jolt does not; distance shows 2 for 3 × 70 cm = 210 cm.
        assertEquals("3", ((TextView) screen.findViewById(R.id.stepvalue)).getText().toString());
        // 3 steps of 70 cm
        assertEquals("2", ((TextView) screen.findViewById(R.id.disvalue)).getText().toString());
        // Today's count is stored under today's midnight key as well as shown.
        StepRecord today = StepDatabase.getInstance().getRecord(dayStart(0), PHONE);
        assertNotNull(today);
        assertEquals(3, today.getStepNum());

        // leaving the screen has the app's service upload the counts not yet sent: today's alone
        assertEquals(1, StepDatabase.getInstance().getPendingSteps().size());
        // Pausing and stopping is what starts the upload, and the wait below ends only once no
        // pending count remains.
        controller.pause().stop();
        idleUntil(() -> StepDatabase.getInstance().getPendingSteps().isEmpty());
    }

    /** A count saved while an upload is on its way is not marked sent by that upload's reply. */
    @Test
    public void aCountSavedDuringAnUploadStaysPending() {
        // Checks that markUploaded clears only what was pending before a later save.
        StepDatabase steps = StepDatabase.getInstance();
        StepRecord yesterday = new StepRecord();
        yesterday.setPhone(PHONE);
        yesterday.setDateTime(dayStart(1));
        yesterday.setStepNum(5000);
        // Status "0" makes the record pending, as the count of one below shows.
        yesterday.setStatus("0");
        steps.save(java.util.Collections.singletonList(yesterday));
        // the upload's payload: yesterday's count alone
        assertEquals(1, steps.getPendingSteps().size());
        StepRecord today = new StepRecord();
        today.setPhone(PHONE);
        today.setDateTime(dayStart(0));
        today.setStepNum(120);
        today.setStatus("0");
        // Saved after the payload was read but before the reply arrives.
        steps.save(java.util.Collections.singletonList(today));
        // the server took the payload
        steps.markUploaded();
        // Only today's record stays pending, identified by its date.
        assertEquals(1, steps.getPendingSteps().size());
        assertEquals(dayStart(0), ((StepRecord) steps.getPendingSteps().get(0)).getDateTime());
    }

    @Test
    public void theServiceUploadsItsStoredCounts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Creates milinkstep.db by hand with a step table and one row of type 1, leaving the file
        // at version 2.
        SQLiteDatabase db = app.openOrCreateDatabase("milinkstep.db", 0, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS step (id INTEGER PRIMARY KEY,username TEXT,time datetime, step INTEGER, calorie INTEGER, distance INTEGER,lvl INTEGER,type INTEGER)");
        db.execSQL("insert into step (username,time,step,calorie,distance,lvl,type) values ('user','2014-06-03',1200,45,840,0,1)");
        db.setVersion(2);
        db.close();

        // Created without an intent; the stored row is all it has to upload.
        Robolectric.buildService(StepService.class).create();
        // Each poll reopens the file and closes both cursor and database; the row counts as sent
        // once its type reads 3.
        idleUntil(() -> {
            SQLiteDatabase check = app.openOrCreateDatabase("milinkstep.db", 0, null);
            Cursor c = check.rawQuery("select type from step", null);
            boolean sent = c.moveToNext() && c.getInt(0) == 3;
            c.close();
            check.close();
            return sent;
        });
    }
}
