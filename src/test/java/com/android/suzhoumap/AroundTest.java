/*
 * Robolectric tests that drive the around-the-place screens through real clicks and wait for
 * results. Four of the five tests first reset the location and call located(), then start an
 * activity, click views, take the next started activity with AppHost.follow and poll with
 * AppHost.until for text, list rows or map markers. around(type) builds the intent for the detail
 * list of one kind. hasMarker scans the map's icon overlays by title prefix. The station-map test
 * instead builds PoiMapActivity with a controller and checks that a zoom change reaches the
 * preferences once the activity is torn down.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.ui.around.AroundActivity;
import com.android.suzhoumap.ui.around.AroundDetailActivity;
import com.android.suzhoumap.ui.around.AroundMapActivity;
import com.android.suzhoumap.ui.around.AroundType;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationSettingActivity;
import com.android.suzhoumap.ui.poi.ChoosePoiActivity;
import com.android.suzhoumap.ui.poi.PoiMapActivity;
import com.android.suzhoumap.ui.poi.PoiType;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.util.PrefsAccessor;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.views.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Around the current place (list, map), choosing the place, against data/pois.txt. */
@RunWith(RobolectricTestRunner.class)
public class AroundTest {




    @Before
    public void setUp() {
        // Runs before every test, ahead of any location reset or activity start that the test
        // makes.
        AppHost.prepare();
    }

    /**
     * Builds an explicit intent for AroundDetailActivity with the kind under the extra key
     * "aroundPoi". noneAroundShowsNoInformation uses it to open the list directly, without going
     * through AroundActivity.
     */
    static Intent around(AroundType type) {
        return new Intent(RuntimeEnvironment.getApplication(), AroundDetailActivity.class).putExtra("aroundPoi", type);
    }

    /** Waits for the app's own location chain (fix, then /api/poi/convert) to name a place. */
    static void located() throws Exception {
        // Ten-second wall-clock deadline. Each pass idles the main looper so posted callbacks run,
        // fails the test once the deadline has passed, and sleeps 50 ms so background work can
        // advance.
        long end = System.currentTimeMillis() + 10000;
        // Both a location and its named place are required. A fix alone would end the wait too
        // early for tests that compare the place name or read getPoi().
        while (AppDroid.getInstance().currentLocation == null || AppDroid.getInstance().currentLocation.getPoi() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no location", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void banksAroundThePlaceNearestFirstAndOnTheMap() throws Exception {
        // Reset before waiting, so the assertions below run against the place located now.
        AppDroid.getInstance().resetLocation();
        located();
        com.android.suzhoumap.ui.main.SlidingMainActivity main = AppHost.start(com.android.suzhoumap.ui.main.SlidingMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.android.suzhoumap.ui.main.SlidingMainActivity.class));
        main.findViewById(R.id.around_btn).performClick();
        // The around button starts AroundActivity, and follow picks up that started activity, with
        // 5000 as its limit.
        AroundActivity kinds = (AroundActivity) AppHost.follow(5000, AroundActivity.class);
        String place = AppDroid.getInstance().currentLocation.getDisplayName();
        // The current-place label is filled asynchronously. The test polls until it equals the
        // located place's display name before tapping a kind.
        AppHost.until(() -> place.equals(((TextView) kinds.findViewById(R.id.tv_curPosition)).getText().toString()));
        kinds.findViewById(R.id.bankRe).performClick();
        AroundDetailActivity list = (AroundDetailActivity) AppHost.follow(5000, AroundDetailActivity.class);
        // Waiting for the farther bank's name makes sure the whole list is loaded before its count
        // is read.
        AppHost.until(() -> AppHost.shows(list, "工商银行三香路支行"));
        ListView rows = (ListView) list.findViewById(R.id.listView);
        // the two banks within 3 km of the fix, nearest (about 245 m) first; the old town's are 3-4 km away
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("农业银行西环路支行", ((PoiItem) rows.getAdapter().getItem(0)).getName());
        assertEquals("西环路888号", ((PoiItem) rows.getAdapter().getItem(0)).getAddress());
        // getDistance returns whole metres as a string. The third argument is the delta, so any
        // value from 244 to 246 passes.
        assertEquals(245, Integer.parseInt(((PoiItem) rows.getAdapter().getItem(0)).getDistance()), 1);

        // Row 1 is the farther bank. Tapping it opens the map, which still carries markers for
        // both banks.
        shadowOf(rows).performItemClick(1);
        AroundMapActivity map = (AroundMapActivity) AppHost.follow(5000, AroundMapActivity.class);
        MapView view = (MapView) map.findViewById(R.id.map_view);
        // Markers arrive asynchronously. hasMarker matches by prefix, so a title with more text
        // after the bank name still counts.
        AppHost.until(() -> hasMarker(view, "工商银行三香路支行") && hasMarker(view, "农业银行西环路支行"));
        // centred on the row tapped
        assertEquals(31.2978, view.getCenter().getLatitude(), 1e-4);
        assertEquals(120.5880, view.getCenter().getLongitude(), 1e-4);

        // moved to the old town, the map asks again there, unpaged, and shows its banks
        view.setCenter(new com.mapbox.mapboxsdk.geometry.LatLng(31.3116, 120.6245), false);
        // A down and an up event at the same point, 50 ms apart, end a touch on the map after its
        // centre was moved without animation. The wait below then expects the old town's bank.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppHost.until(() -> hasMarker(view, "中国银行观前支行"));
    }

    /**
     * Returns true as soon as any ItemizedIconOverlay holds a marker whose title starts with the
     * given text. Null titles and other overlay kinds are skipped, and a map with no matching
     * marker gives false.
     */
    static boolean hasMarker(MapView view, String title) {
        for (Object overlay : view.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                ItemizedIconOverlay<?> markers = (ItemizedIconOverlay<?>) overlay;
                for (int i = 0; i < markers.size(); i++) {
                    if (markers.getItem(i).getTitle() != null && markers.getItem(i).getTitle().startsWith(title)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Test
    public void noneAroundShowsNoInformation() throws Exception {
        AppDroid.getInstance().resetLocation();
        located();
        // The FOUR_S kind has nothing within range, so the list ends in the no-information text
        // instead of rows.
        Activity list = AppHost.start(AroundDetailActivity.class, around(AroundType.FOUR_S));
        AppHost.until(() -> AppHost.shows(list, "周边无此信息"));
    }

    @Test
    public void choosingANearbyPlaceMakesItTheCurrentPlace() throws Exception {
        AppDroid.getInstance().resetLocation();
        located();
        // Started with an empty intent. Clicking the place label starts ChoosePoiActivity for a
        // result, which Robolectric only records, so the test starts the chooser itself with that
        // recorded intent.
        AroundActivity kinds = AppHost.start(AroundActivity.class, new Intent());
        kinds.findViewById(R.id.tv_curPosition).performClick();
        Intent asked = shadowOf(kinds).getNextStartedActivityForResult().intent;
        ChoosePoiActivity choose = AppHost.start(ChoosePoiActivity.class, asked);
        AppHost.until(() -> AppHost.shows(choose, "西环路出租车停靠点"));
        ListView rows = (ListView) choose.findViewById(R.id.progress_list);
        // Stays -1 unless the row is found. The loop also visits every row to prove 盘门 is left out
        // by distance.
        int at = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String name = ((com.android.suzhoumap.logic.poi2.Poi) rows.getAdapter().getItem(i)).getPoiName();
            assertTrue("盘门 is 2.5 km away", !"盘门".equals(name));
            if ("三香广场停车场".equals(name)) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        shadowOf(rows).performItemClick(at);
        // Picking a row changes the app-wide current location at once, before any result reaches
        // AroundActivity.
        assertEquals("三香广场停车场", AppDroid.getInstance().currentLocation.getPoi().getPoiName());
        assertEquals(31.2996, AppDroid.getInstance().currentLocation.getLatitude(), 1e-6);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result is delivered by hand with no data. The label can therefore only take its text
        // from the shared current location.
        shadowOf(kinds).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("三香广场停车场", ((TextView) kinds.findViewById(R.id.tv_curPosition)).getText().toString());
    }

    @Test
    public void aPlaceSetFromTheSearchMakesItTheCurrentPlace() throws Exception {
        AppDroid.getInstance().resetLocation();
        located();
        AroundActivity kinds = AppHost.start(AroundActivity.class, new Intent());
        kinds.findViewById(R.id.btn_setting2).performClick();
        // The setting screen was started for a result; its recorded intent is reused to launch it
        // and later to deliver the result.
        Intent asked = shadowOf(kinds).getNextStartedActivityForResult().intent;
        Activity setting = AppHost.start(MyNormalStationSettingActivity.class, asked);
        ((EditText) setting.findViewById(R.id.keyword_edittext)).setText("乐桥");
        setting.findViewById(R.id.search_button).performClick();
        AppHost.until(() -> AppHost.shows(setting, "乐桥公交站"));
        ListView found = (ListView) setting.findViewById(R.id.common_location_listview);
        // The child at getHeaderViewsCount() is the first result row below the headers, and its
        // select button picks that place.
        found.getChildAt(found.getHeaderViewsCount()).findViewById(R.id.normal_location_selet_button).performClick();
        shadowOf(kinds).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("乐桥公交站", ((TextView) kinds.findViewById(R.id.tv_curPosition)).getText().toString());
    }

    @Test
    public void aStationOnTheMapKeepsTheZoom() throws Exception {
        StationDetail station = new StationDetail();
        // bus station details hold the longitude in latitude and the latitude in longitude
        station.setLatitude(120.6182);
        station.setLongitude(31.3031);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiMapActivity.class)
                .putExtra("PoiType", PoiType.BUS_STATION).putExtra("CrossBusInfo", station).putExtra("StationName", "乐桥");
        // setup() takes the activity through create, start and resume, so the map is centred
        // before it is read.
        ActivityController<PoiMapActivity> controller = Robolectric.buildActivity(PoiMapActivity.class, intent).setup();
        MapView view = (MapView) controller.get().findViewById(R.id.mapview);
        assertEquals(31.3031, view.getCenter().getLatitude(), 1e-6);
        // The last overlay holds the station marker, whose description is the StationName extra.
        ItemizedIconOverlay<?> markers = (ItemizedIconOverlay<?>) view.getOverlays().get(view.getOverlays().size() - 1);
        assertEquals("乐桥", markers.getItem(0).getDescription());
        float scale = view.getScale();
        controller.get().findViewById(R.id.control_zoom_out).performClick();
        // One tap on the zoom-out control raises getScale by exactly 1 here.
        assertEquals(scale + 1, view.getScale(), 1e-6);
        // After the controller tears the activity down, the preference holds the changed zoom.
        controller.pause().stop().destroy();
        assertEquals(scale + 1, PrefsAccessor.getPrefs().getZoom(), 1e-6);
    }
}
