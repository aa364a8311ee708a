/*
 * Robolectric tests for the bus screens, run on a fixed 360 by 640 dp screen. They cover the home
 * panels of nearby stations and lines, keyword search and its history, line and station pages,
 * arrivals, the line map, and the nearby-stations map. Each test starts an activity through
 * AppHost, clicks views, and waits with shows(), which fails with the texts that are visible. One
 * test switches StubServer.failAll on to get the network-error text, and tearDown switches it off
 * after every test so the next test gets normal replies.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.views.MapView;

import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.database.HStationDao;
import com.android.suzhoumap.ui.bus.BusActivity;
import com.android.suzhoumap.ui.bus.SearchResultActivity;
import com.android.suzhoumap.ui.bus.line.LineActivity;
import com.android.suzhoumap.ui.bus.line.LineDetailActivity;
import com.android.suzhoumap.ui.bus.line.LineMapActivity;
import com.android.suzhoumap.ui.bus.station.NearbyStationMapActivity;
import com.android.suzhoumap.ui.bus.station.StationActivity;
import com.android.suzhoumap.ui.bus.station.StationDetailActivity;
import com.android.suzhoumap.ui.bus.station.a.StationListFragment;
import com.android.suzhoumap.ui.bus.station.a.StationPagerAdapter;
import com.android.suzhoumap.ui.main.SlidingMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Bus jobs against data/bus_stops.txt and data/bus_lines.txt (stop 三香路 lies 55 m from the fix). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BusTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; some tests then add located() to get a fix.
        AppHost.prepare();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails partway, so a failure switched on there cannot leak into the
        // next test.
        StubServer.failAll(false);
    }


    /**
     * Waits up to ms for the text. On failure the message lists the visible texts, showing what
     * the screen held instead.
     */
    static void shows(Activity activity, String text, long ms) throws Exception {
        assertTrue(text + " not in " + AppHost.visibleTexts(activity), AppHost.waitForText(activity, text, ms));
    }

    /** Opens or closes a panel of the bus home (history, nearby stations, nearby lines) by its header. */
    static void toggle(Activity bus, int panel) {
        // Idles first so the rows exist. panel is the header's child index in list_nearby among
        // the laid-out children; the home test uses 1 for stations and 2 for lines.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) bus.findViewById(R.id.list_nearby)).getChildAt(panel).findViewById(R.id.expandable_toggle_button).performClick();
    }

    /**
     * Unlike AroundTest.located, this resets the location itself and waits only for a fix, not a
     * named place. It gives up after ten seconds, with 50 ms pauses.
     */
    static void located() throws Exception {
        AppDroid.getInstance().resetLocation();
        long end = System.currentTimeMillis() + 10000;
        while (AppDroid.getInstance().currentLocation == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no location", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void busHomeShowsStationsAndLinesAroundTheFix() throws Exception {
        located();
        SlidingMainActivity main = AppHost.start(SlidingMainActivity.class, AppHost.intent(SlidingMainActivity.class));
        main.findViewById(R.id.bus_btn).performClick();
        BusActivity bus = (BusActivity) AppHost.follow(5000, BusActivity.class);
        toggle(bus, 1);
        shows(bus, "三香路", 10000);
        toggle(bus, 1);
        toggle(bus, 2);
        // The lines panel is opened only after the stations panel is closed again.
        shows(bus, "2路", 5000);
        // 乐桥 (old town) is 3 km away: not within the 1000 m asked for
        assertTrue(!AppHost.visibleTexts(bus).contains("乐桥"));
    }

    @Test
    public void typedKeywordListsMatchesAndPickSavesHistoryAndOpensTheStation() throws Exception {
        BusActivity bus = AppHost.start(BusActivity.class, AppHost.intent(BusActivity.class));
        ((EditText) bus.findViewById(R.id.edit_search_input)).setText("乐桥");
        shows(bus, "乐桥(人民路乐桥)", 10000);
        ListView suggest = (ListView) bus.findViewById(R.id.list_suggest);
        shadowOf(suggest).performItemClick(0);
        StationDetailActivity detail = (StationDetailActivity) AppHost.follow(5000, StationDetailActivity.class);
        shows(detail, "1路", 10000);
        // The pick goes first in the station history, so entry 0 carries the code 乐桥.
        assertEquals("乐桥", ((Stand) HStationDao.getInstance().loadStations().get(0)).getCode());
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        SearchResultActivity result = AppHost.start(SearchResultActivity.class,
                AppHost.intent(SearchResultActivity.class).putExtra("name", "不存在的站"));
        shows(result, "没有找到相关的线路或站点", 10000);
    }

    @Test
    public void lineDetailShowsBothDirectionsWithTheirBuses() throws Exception {
        Line line = new Line();
        line.setName("1路");
        line.setRoute("S01");
        // The line travels as the FLine extra, with only its name and route set.
        LineDetailActivity detail = AppHost.start(LineDetailActivity.class, AppHost.intent(LineDetailActivity.class).putExtra("FLine", line));
        shows(detail, "开往南门", 10000);
        shows(detail, "开往火车站", 5000);
    }

    @Test
    public void unknownLineAndServerErrorShowTheirTexts() throws Exception {
        Line line = new Line();
        line.setName("99路");
        line.setRoute("S01");
        // The same page gives the not-found text for 99路. With failAll switched on, it then gives
        // the network error even for the known 1路.
        Activity detail = AppHost.start(LineDetailActivity.class, AppHost.intent(LineDetailActivity.class).putExtra("FLine", line));
        shows(detail, "没有找到该线路的信息", 10000);
        StubServer.failAll(true);
        line.setName("1路");
        detail = AppHost.start(LineDetailActivity.class, AppHost.intent(LineDetailActivity.class).putExtra("FLine", line));
        shows(detail, "网络错误", 10000);
    }

    @Test
    public void linePageShowsTheStopsOfTheChosenDirection() throws Exception {
        LineActivity page = AppHost.start(LineActivity.class,
                AppHost.intent(LineActivity.class).putExtra("FLine", new Line("L001", "1路", "南门", "S01")));
        shows(page, "往[南门]", 10000);
        shows(page, "北寺塔", 10000);
    }

    @Test
    public void stationPageListsItsLinesWithStopsAwayAndUnknownStationSaysSo() throws Exception {
        StationActivity station = AppHost.start(StationActivity.class,
                AppHost.intent(StationActivity.class).putExtra("FStation", new Stand("乐桥", "S004", "10004", null, "S01")));
        shows(station, "位于[人民路乐桥]", 10000);
        shows(station, "5路", 10000);
        // 1路 towards 南门: its nearest bus is 2 stops before 乐桥
        shows(station, "2站", 5000);
        // A second page for the unknown code S999 must show the station-not-found text.
        station = AppHost.start(StationActivity.class,
                AppHost.intent(StationActivity.class).putExtra("FStation", new Stand("无此站", "S999", "19999", null, "S01")));
        shows(station, "没有找到该站点", 10000);
    }

    @Test
    public void tappedStationLineKeepsItsPanelOpenThroughARefreshUntilTappedAgain() throws Exception {
        StationActivity station = AppHost.start(StationActivity.class,
                AppHost.intent(StationActivity.class).putExtra("FStation", new Stand("乐桥", "S004", "10004", null, "S01")));
        shows(station, "2站", 10000);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) station.findViewById(R.id.station_viewpager);
        // The fragment of the current pager page owns the line list and the adapter refreshed
        // below.
        StationListFragment page = ((StationPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // Tapping a row's station_layout shows its expand_content. Idling lets posted layout work
        // run before the visibility is read.
        list.getChildAt(0).findViewById(R.id.station_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.expand_content).getVisibility());
        // a refresh rebinds the rows (on the next layout pass) with no tap: the panel stays open
        page.adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.expand_content).getVisibility());
        list.getChildAt(0).findViewById(R.id.station_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tap on the same row closes its panel again.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.expand_content).getVisibility());
    }

    @Test
    public void stationDetailShowsArrivalsOverTheMap() throws Exception {
        StationDetailActivity detail = AppHost.start(StationDetailActivity.class,
                AppHost.intent(StationDetailActivity.class).putExtra("FStation", new Stand("乐桥", "S004", "10004", "人民路乐桥", "S01")));
        shows(detail, "5路", 10000);
        // Once 5路 has shown, the arrival text and the road name come from the same load, so a 1000
        // limit is enough.
        shows(detail, "即将进站", 1000);
        shows(detail, "人民路乐桥", 1000);
    }

    @Test
    public void lineMapStepsStopByStop() throws Exception {
        LineMapActivity map = AppHost.start(LineMapActivity.class, AppHost.intent(LineMapActivity.class)
                .putExtra("lGuid", "L001").putExtra("lName", "1路").putExtra("sGuid", "S004"));
        shows(map, "往南门", 10000);
        // it opens on the stop asked for (乐桥) and steps along the direction
        map.findViewById(R.id.non_btn).performClick();
        TextView bubble = (TextView) map.findViewById(R.id.line_mapview).findViewById(R.id.marker_desc);
        assertEquals("三元坊", bubble.getText().toString());
        map.findViewById(R.id.pre_btn).performClick();
        map.findViewById(R.id.pre_btn).performClick();
        assertEquals("察院场", bubble.getText().toString());
    }

    @Test
    public void searchWithAnEmptyBoxAsksForText() throws Exception {
        BusActivity bus = AppHost.start(BusActivity.class, AppHost.intent(BusActivity.class));
        bus.findViewById(R.id.btn_search).performClick();
        // The empty-input check only raises a toast, so it can be read at once with no wait.
        assertEquals("您还未输入内容！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nearbyStationsMapOpensTheTappedStation() throws Exception {
        located();
        NearbyStationMapActivity map = AppHost.start(NearbyStationMapActivity.class, AppHost.intent(NearbyStationMapActivity.class));
        MapView view = (MapView) map.findViewById(R.id.map_view_2);
        // Polls for up to ten seconds for a marker titled exactly 三香路 in any icon overlay. Within
        // a pass the last match wins, and stop stays null if none appears.
        Marker stop = null;
        long end = System.currentTimeMillis() + 10000;
        while (stop == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object layer : view.getOverlays()) {
                if (layer instanceof ItemizedIconOverlay) {
                    ItemizedIconOverlay<?> markers = (ItemizedIconOverlay<?>) layer;
                    for (int i = 0; i < markers.size(); i++) {
                        if ("三香路".equals(markers.getItem(i).getTitle())) stop = markers.getItem(i);
                    }
                }
            }
            Thread.sleep(50);
        }
        assertTrue("no marker for 三香路", stop != null);
        // The marker tap is simulated by a direct call rather than a touch. The detail button it
        // brings up then opens the station page.
        map.onTapMarker(view, stop);
        view.findViewById(R.id.detail_button_2).performClick();
        StationActivity station = (StationActivity) AppHost.follow(5000, StationActivity.class);
        shows(station, "位于[三香路劳动路口]", 10000);
    }
}
