/*
 * Drives the metro and tram screens under Robolectric against the stub server's rail data. Before
 * each test, the clock that RailRoutes reads is pinned at 08:00:30 Shanghai time, and it is
 * released after. Each test starts an activity through AppHost and waits for text that the stub
 * data yields. It then clicks, and either follows the next started activity or checks what stays
 * on screen. StubServer.failAll and RailRoutes.fixedNow are static, so tearDown has to restore
 * both and re-register the rail routes, or a failing or replaced stub would carry into the next
 * test.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.suzhoumap.ui.metro.MetroAllLineActivity;
import com.android.suzhoumap.ui.metro.MetroExitAroundActivity;
import com.android.suzhoumap.ui.metro.MetroLineMapActivity;
import com.android.suzhoumap.ui.metro.MetroStationActivity;
import com.android.suzhoumap.ui.metro.OldMetroStationDetailActivity;
import com.android.suzhoumap.ui.metro.TramAroundActivity;
import com.android.suzhoumap.ui.metro.activity.MetroStationDetailActivity;
import com.android.suzhoumap.ui.metro.activity.NewMetroLineActivity;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.RailRoutes;
import stub.server.StubServer;

/** Metro jobs against data/rail_*.txt, with the timetable clock pinned to a Wednesday 08:00:30. */
@RunWith(RobolectricTestRunner.class)
public class MetroTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        // The calendar is built in Shanghai time so the pinned instant reads 08:00:30 there
        // whatever the JVM's default zone is. Every arrival time asserted below is traced from
        // that instant.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.set(2024, Calendar.JANUARY, 10, 8, 0, 30);
        RailRoutes.fixedNow = cal.getTimeInMillis();
    }

    @After
    public void tearDown() {
        // Clearing fixedNow returns the routes to the real clock. failAll(false) and register()
        // undo a test that switched every request to failure or changed a route.
        RailRoutes.fixedNow = null;
        StubServer.failAll(false);
        RailRoutes.register();
    }


    static Intent line1() {
        return AppHost.intent(MetroStationActivity.class).putExtra("metroLineID", "1-0").putExtra("metroLineName", "地铁1号线")
                .putExtra("metroEndStand", "钟南街站").putExtra("isOpenLine", true);
    }

    @Test
    public void allLinesThenOneDirectionOpensItsStations() throws Exception {
        MetroAllLineActivity all = AppHost.start(MetroAllLineActivity.class, AppHost.intent(MetroAllLineActivity.class));
        assertTrue(AppHost.waitForText(all, "木渎→钟南街", 10000));
        assertTrue(AppHost.visibleTexts(all).contains("4号线"));
        // STATION_King is tapped only after the line list has loaded. The failure test below shows
        // that a direction tap opens nothing when that load failed.
        all.findViewById(R.id.STATION_King).performClick();
        MetroStationActivity stations = (MetroStationActivity) AppHost.follow(5000, MetroStationActivity.class);
        assertTrue(AppHost.waitForText(stations, "乐桥", 10000));
        assertEquals("1号线(钟南街方向)", ((android.widget.TextView) stations.findViewById(R.id.header_title)).getText().toString());
    }

    @Test
    public void networkMapZoomsAndTogglesToTheImage() throws Exception {
        MetroAllLineActivity all = AppHost.start(MetroAllLineActivity.class, AppHost.intent(MetroAllLineActivity.class));
        all.findViewById(R.id.btn_map).performClick();
        MetroLineMapActivity map = (MetroLineMapActivity) AppHost.follow(5000, MetroLineMapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.metro_map_view);
        // The zoom is read before the click so the check is relative: zooming in must add exactly
        // one level, within 0.01.
        float zoom = mapView.getZoomLevel();
        map.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(zoom + 1, mapView.getZoomLevel(), 0.01);
        // Toggling on must show the zoomed image view and hide the whole button panel.
        map.findViewById(R.id.btn_toggle_on).performClick();
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.iv_zoom).getVisibility());
        assertEquals(android.view.View.GONE, map.findViewById(R.id.ll_buttons_panel).getVisibility());
    }

    @Test
    public void allLinesFailureShowsTheError() throws Exception {
        // With every stub request failing, the line list never loads and the network error text
        // shows instead.
        StubServer.failAll(true);
        MetroAllLineActivity all = AppHost.start(MetroAllLineActivity.class, AppHost.intent(MetroAllLineActivity.class));
        assertTrue(AppHost.waitForText(all, "网络连接失败", 10000));
    }

    @Test
    public void directionTappedAfterTheLinesFailedOpensNothing() throws Exception {
        StubServer.failAll(true);
        MetroAllLineActivity all = AppHost.start(MetroAllLineActivity.class, AppHost.intent(MetroAllLineActivity.class));
        assertTrue(AppHost.waitForText(all, "网络连接失败", 10000));
        all.findViewById(R.id.STATION_jin).performClick();
        // getNextStartedActivity returns null when no activity was started, so the tap on
        // STATION_jin launched nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void stationsOfALineShowNextTrainsAndOpenTheDetail() throws Exception {
        MetroStationActivity stations = AppHost.start(MetroStationActivity.class, line1());
        assertTrue(AppHost.waitForText(stations, "乐桥", 10000));
        LinearLayout rows = (LinearLayout) stations.findViewById(R.id.main_layout);
        // a row and a divider per stand
        assertEquals(20, rows.getChildCount());
        // 乐桥 is the fifth stand: trains leave 木渎 every 6 min from 06:00 and take 3 min a stand.
        assertTrue(AppHost.visibleTexts(stations).contains("5分钟后"));
        // Each stand adds a row and then a divider, so the 20 children are 10 stands. Child 8 is
        // the row of the fifth stand, 乐桥 (index 4 times 2).
        rows.getChildAt(8).performClick();
        OldMetroStationDetailActivity detail = (OldMetroStationDetailActivity) AppHost.follow(5000, OldMetroStationDetailActivity.class);
        // Traced from 08:00:30: 乐桥 is four stands past 木渎, which is 12 min of travel. The 07:54
        // train arrives at 08:06, 5.5 min away, shown as 5. The 08:00 train arrives at 08:12, 11.5
        // min away, shown as 11.
        assertTrue(AppHost.waitForText(detail, "5分钟后进站", 10000));
        assertTrue(AppHost.visibleTexts(detail).contains("11分钟后进站"));
        assertTrue(AppHost.visibleTexts(detail).contains("06:00-22:30(工作日)"));
    }

    @Test
    public void closedLineStationsOpenNothing() throws Exception {
        MetroStationActivity stations = AppHost.start(MetroStationActivity.class, AppHost.intent(MetroStationActivity.class)
                .putExtra("metroLineID", "5-0").putExtra("metroLineName", "地铁5号线").putExtra("metroEndStand", "阳澄湖南站"));
        assertTrue(AppHost.waitForText(stations, "竹辉路", 10000));
        ((LinearLayout) stations.findViewById(R.id.main_layout)).getChildAt(0).performClick();
        // Idling the main looper runs anything the click posted before the test checks that no
        // activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void exitsOfAStationWithTheBikesAroundTheFirstExit() throws Exception {
        MetroExitAroundActivity exits = AppHost.start(MetroExitAroundActivity.class, AppHost.intent(MetroExitAroundActivity.class)
                .putExtra("stationId", "M05").putExtra("stationName", "乐桥"));
        assertTrue(AppHost.waitForText(exits, "乐桥地铁站", 10000));
        // There are four exit rows; child 2, clicked below, is the third exit.
        assertEquals(4, ((LinearLayout) exits.findViewById(R.id.ll_exit_line)).getChildCount());
        // exit 3 has the bus stop 乐桥 (人民路乐桥) within 500 m; its row opens the station
        ((LinearLayout) exits.findViewById(R.id.ll_exit_line)).getChildAt(2).performClick();
        assertTrue(AppHost.waitForText(exits, "人民路乐桥", 10000));
        ((LinearLayout) exits.findViewById(R.id.ll_metro_exit_item_container)).getChildAt(0).performClick();
        // The started intent is read from the shadow application. Its FStation extra, a Stand,
        // must carry the bus station code 乐桥.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.android.suzhoumap.ui.bus.station.StationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("乐桥", ((com.android.suzhoumap.logic.collect.model.Stand) next.getSerializableExtra("FStation")).getCode());
    }

    @Test
    public void stationWithoutExitDataShowsTheEmptyHint() throws Exception {
        MetroExitAroundActivity exits = AppHost.start(MetroExitAroundActivity.class, AppHost.intent(MetroExitAroundActivity.class)
                .putExtra("stationId", "M01").putExtra("stationName", "木渎"));
        // M01 has no exit data in the stub, so once the looper runs, the empty hint is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.waitForText(exits, "暂无出入口周边信息", 10000));
    }

    @Test
    public void nearbyStationsFromTheFixShowTheirLines() throws Exception {
        // Location is reset before the activity starts. The nearby stations asserted below come
        // from the stub data for that position.
        AppDroid.getInstance().resetLocation();
        NewMetroLineActivity nearby = AppHost.start(NewMetroLineActivity.class, AppHost.intent(NewMetroLineActivity.class));
        assertTrue(AppHost.waitForText(nearby, "桐泾北路", 15000));
        assertTrue(AppHost.visibleTexts(nearby).contains("三香广场"));
        // The left header text opens the drawer that lists the lines.
        nearby.findViewById(R.id.basic_activity_left_text).performClick();
        assertTrue(AppHost.waitForText(nearby, "地铁2号线", 10000));
        // the drawer opens on the line list; a line opens its stations
        android.widget.ListView lines = (android.widget.ListView) nearby.findViewById(R.id.line_list_view);
        // The test waits until the line list is on screen and has rows, because
        // performItemClick(0) needs an item at position 0.
        AppHost.until(() -> lines.isShown() && lines.getAdapter().getCount() > 0);
        shadowOf(lines).performItemClick(0);
        assertTrue(nearby.findViewById(R.id.pager_view).isShown());
    }

    @Test
    public void nearbyStationOpensTheMapOfItsFirstExit() throws Exception {
        AppDroid.getInstance().resetLocation();
        NewMetroLineActivity nearby = AppHost.start(NewMetroLineActivity.class, AppHost.intent(NewMetroLineActivity.class));
        assertTrue(AppHost.waitForText(nearby, "桐泾北路", 15000));
        // Clicking the station list view inside station_list opens the detail page of that
        // station's first exit.
        nearby.findViewById(R.id.station_list).findViewById(R.id.station_list_view).performClick();
        MetroStationDetailActivity exit = (MetroStationDetailActivity) AppHost.follow(5000, MetroStationDetailActivity.class);
        // exit 1 of 桐泾北路, with the bike station 70 m away in the list
        assertTrue(AppHost.waitForText(exit, "桐泾北路东侧", 10000));
        assertTrue(AppHost.waitForText(exit, "桐泾北路地铁站", 10000));
    }

    @Test
    public void tramModeDetailShowsTheTramAndOpensTheAroundPager() throws Exception {
        // Taking position 2 as two stops past 龙康路 gives 6 min of travel. The 08:00 tram then
        // reaches 白马涧 at 08:06, 5.5 min after the pinned clock, shown as 5.
        OldMetroStationDetailActivity detail = AppHost.start(OldMetroStationDetailActivity.class, AppHost.intent(OldMetroStationDetailActivity.class)
                .putExtra("stationName", "白马涧").putExtra("metroLineID", "T1-0").putExtra("metroStationId", "T03")
                .putExtra("longitude", 120.4750).putExtra("latitude", 31.3250).putExtra("position", 2).putExtra("type", "tram"));
        // tram runtimes: first tram 06:30 from 龙康路, every 10 min, 3 min a stop
        assertTrue(AppHost.waitForText(detail, "5分钟后进站", 10000));
        // metro_exit_around opens TramAroundActivity, titled with the station name.
        detail.findViewById(R.id.metro_exit_around).performClick();
        TramAroundActivity around = (TramAroundActivity) AppHost.follow(5000, TramAroundActivity.class);
        assertTrue(AppHost.visibleTexts(around).contains("白马涧周边"));
    }

    @Test
    public void tramModeDetailRetriesTheTramTimes() throws Exception {
        StubServer.failAll(true);
        OldMetroStationDetailActivity detail = AppHost.start(OldMetroStationDetailActivity.class, AppHost.intent(OldMetroStationDetailActivity.class)
                .putExtra("stationName", "白马涧").putExtra("metroLineID", "T1-0").putExtra("metroStationId", "T03")
                .putExtra("longitude", 120.4750).putExtra("latitude", 31.3250).putExtra("position", 2).putExtra("type", "tram"));
        // Waiting for the error view, rather than a fixed time, ensures the retry below happens
        // only after the failure has shown.
        AppHost.until(() -> detail.findViewById(R.id.error_txt).isShown());
        StubServer.failAll(false);
        // With failures switched off, tapping the loading view requests the tram times again.
        detail.findViewById(R.id.loading).performClick();
        assertTrue(AppHost.waitForText(detail, "5分钟后进站", 10000));
    }

    @Test
    public void aroundAStationListsBikesOnTheSecondTab() throws Exception {
        // a failed count lookup leaves the row's "..." placeholders
        java.util.List<Runnable> lookups = new java.util.ArrayList<Runnable>();
        // AsyncTasks are captured instead of run. The bike count lookups therefore wait until the
        // list is drawn, and the test runs them by hand.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        // Every bike id lookup answers with a failure payload coded 1300.
        StubServer.route("/api/bike/bikeId/*", c -> c.json(StubServer.fail("1300")));
        TramAroundActivity around = AppHost.start(TramAroundActivity.class, AppHost.intent(TramAroundActivity.class)
                .putExtra("stationName", "桐泾北路").putExtra("longitude", 120.5900).putExtra("latitude", 31.3030));
        // The bike radio button selects the second tab, which lists bike stations near the given
        // coordinates.
        around.findViewById(R.id.tram_bike_radio_btn).performClick();
        assertTrue(AppHost.waitForText(around, "桐泾北路地铁站", 10000));
        assertTrue(!lookups.isEmpty());
        // The loop iterates over a copy so it stays valid if running a lookup queues more tasks
        // into the same list.
        for (Runnable lookup : new java.util.ArrayList<Runnable>(lookups)) {
            lookup.run();
        }
        // Idling delivers the lookups' results to the main thread before the placeholders are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.visibleTexts(around).contains("..."));
    }
}
