package com.android.suzhoumap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.server.StubServer;

/**
 * Plays the host for tests: starts the backend replacement, gives the device a fix in Suzhou,
 * starts the manifest's LAUNCHER activity and follows the activities the app itself starts.
 */
public final class AppHost {
    public static final double LAT = 31.298512;
    public static final double LON = 120.585316;

    private AppHost() {
    }

    /** Backend up and a last known fix in Suzhou, before any screen starts. */
    public static void prepare() {
        StubServer.start();
        reconnectDatabase();
        fix(LAT, LON);
    }

    /**
     * The device's last known fix, for both providers. The app's locators outlive each test's
     * Application, as its database does: they are built anew on this test's.
     */
    public static void fix(double lat, double lon) {
        try {
            for (Class<?> locator : new Class<?>[] { com.android.suzhoumap.logic.location.BaiduLocator.class,
                    com.android.suzhoumap.logic.location.GpsLocator.class }) {
                java.lang.reflect.Field instance = locator.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
    }

    /**
     * The app's database singleton outlives each test's Application, while Robolectric closes its
     * connection after every test: connect it to this test's database.
     */
    public static void reconnectDatabase() {
        try {
            java.lang.reflect.Field connector = com.android.suzhoumap.framework.database.DatabaseManager.class.getDeclaredField("connector");
            connector.setAccessible(true);
            connector.set(com.android.suzhoumap.framework.database.DatabaseManager.getInstance(),
                    new com.android.suzhoumap.framework.database.DatabaseConnector());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that the manifest names as MAIN/LAUNCHER, created and resumed. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return start(type, main);
    }

    /** An explicit intent for one of the app's screens. */
    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        return controller.get();
    }

    /**
     * Runs the main looper (and real time, for the app's own threads and timers) until the app
     * starts an activity of one of the given classes, then starts it as the system would.
     */
    public static Activity follow(long timeoutMs, Class<?>... types) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // the looper's clock moves on with the real time, so the app's Handler timers fire
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (next != null) {
                for (Class<?> type : types) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                        return start(type.asSubclass(Activity.class), next);
                    }
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("none of " + java.util.Arrays.toString(types) + " was started within " + timeoutMs + " ms");
    }

    /** Turns the guide's pages to the last one and taps it, as a user does. */
    public static void finishGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
    }

    /** Idles the main looper until the window shows the text, within the time given. */
    public static boolean waitForText(Activity activity, String text, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            for (String shown : visibleTexts(activity)) {
                if (shown.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    public static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, without moving its clock, until the condition holds (10 s at most). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Whether a shown view of the window holds the text. */
    public static boolean shows(Activity activity, String text) {
        for (String shown : visibleTexts(activity)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the window's views that are shown. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
