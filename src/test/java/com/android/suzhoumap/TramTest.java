/*
 * Drives the tram screens under Robolectric: each test starts an activity through AppHost, lets
 * the main looper run, then checks visible text, list counts, the map centre or a marker's
 * description built from the stub server's rail and bike data. RailRoutes.fixedNow and
 * StubServer.failAll are static and outlive a test, so setUp pins the clock before each test and
 * tearDown resets both afterwards. The bike-tab tests use bikeTab to capture AsyncTask work in a
 * list, so they can run the count lookups later and in an order they choose.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.subway.model.SubwayRouteInfo;
import com.android.suzhoumap.ui.metro.TramAroundActivity;
import com.android.suzhoumap.ui.streetcar.NewStreetCarActivity;
import com.android.suzhoumap.ui.streetcar.TramAroundMapActivity;
import com.android.suzhoumap.ui.streetcar.TramMapActivity;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.android.suzhoumap.ui.streetcar.TramStationDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.server.RailRoutes;
import stub.server.StubServer;

/** Tram jobs against data/rail_*.txt (tram line T1), clock pinned to a Wednesday 08:00:30. */
@RunWith(RobolectricTestRunner.class)
public class TramTest {

    @Before
    public void setUp() {
        AppHost.prepare();
        // The zone is fixed so the wall-clock fields name the same instant on any machine;
        // milliseconds are not set, so fixedNow keeps whatever millisecond getInstance read, which
        // only shifts times by less than a second.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.set(2024, Calendar.JANUARY, 10, 8, 0, 30);
        RailRoutes.fixedNow = cal.getTimeInMillis();
    }

    @After
    public void tearDown() {
        // The clock is unpinned and the failure switch cleared after every test, including tests
        // that never set it, so neither leaks into the next test.
        RailRoutes.fixedNow = null;
        StubServer.failAll(false);
    }


    @Test
    public void homeListsTheNearbyStopAndTheDrawerAllLines() throws Exception {
        AppDroid.getInstance().resetLocation();
        NewStreetCarActivity home = AppHost.start(NewStreetCarActivity.class, AppHost.intent(NewStreetCarActivity.class));
        assertTrue(AppHost.waitForText(home, "苏州乐园", 15000));
        assertTrue(AppHost.visibleTexts(home).contains("有轨电车1号线"));
        home.findViewById(R.id.basic_activity_rightbtn).performClick();
        ListView lines = (ListView) home.findViewById(R.id.line_list_view);
        long end = System.currentTimeMillis() + 10000;
        // The drawer's list fills asynchronously, so the loop idles the looper until the adapter
        // has rows or ten seconds pass, and the assert below then reports an empty list instead of
        // hanging.
        while (lines.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, lines.getAdapter().getCount());
    }

    @Test
    public void stopDetailListsTheBikesAround() throws Exception {
        AppDroid.getInstance().resetLocation();
        NewStreetCarActivity home = AppHost.start(NewStreetCarActivity.class, AppHost.intent(NewStreetCarActivity.class));
        assertTrue(AppHost.waitForText(home, "苏州乐园", 15000));
        // The click target is found inside the home screen's station list and should open the stop
        // detail, which then lists the nearby bike station 长江路金山路口.
        home.findViewById(R.id.station_list).findViewById(R.id.recurrent_station_price).performClick();
        TramStationDetailActivity detail = (TramStationDetailActivity) AppHost.follow(5000, TramStationDetailActivity.class);
        assertTrue(AppHost.waitForText(detail, "长江路金山路口", 10000));
    }

    @Test
    public void lineMapStepsThroughTheStops() throws Exception {
        String[] names = {"龙康路", "文昌路", "白马涧"};
        double[][] at = {{31.3510, 120.4680}, {31.3430, 120.4780}, {31.3250, 120.4750}};
        List<RouteInfo> routes = new ArrayList<RouteInfo>();
        List<LatLng> points = new ArrayList<LatLng>();
        // Stop i and point i line up because the same LatLng list serves as both the transfer
        // stands and the line's points.
        for (int i = 0; i < names.length; i++) {
            RouteInfo r = new RouteInfo();
            r.setLineName(names[i]);
            routes.add(r);
            points.add(new LatLng(at[i][0], at[i][1]));
        }
        SubwayRouteInfo line = new SubwayRouteInfo();
        line.setRoutes(routes);
        line.setTransferStands(points);
        line.setLines(points);
        TramMapActivity map = AppHost.start(TramMapActivity.class, AppHost.intent(TramMapActivity.class)
                .putExtra("TramInfo", line).putExtra("title", "有轨电车1号线").putExtra("direction", "苏州乐园"));
        // Advancing the paused looper four seconds lets delayed posts from the map setup run
        // before the stop label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(AppHost.visibleTexts(map).contains("龙康路"));
        // After two prev clicks, both the label and the map centre must be on the third stop, 白马涧
        // at latitude 31.3250, checked within 1e-6.
        map.findViewById(R.id.metro_map_prev).performClick();
        map.findViewById(R.id.metro_map_prev).performClick();
        assertTrue(AppHost.visibleTexts(map).contains("白马涧"));
        MapView mapView = (MapView) map.findViewById(R.id.vf_mapbox_map);
        assertEquals(31.3250, mapView.getCenter().getLatitude(), 1e-6);
    }

    @Test
    public void stopMapCountsDownToTheNextTram() throws Exception {
        // Position 2 is two hops, 6 minutes, after 龙康路, so trams arrive there at 06:36 plus
        // multiples of 10 minutes; at 08:00:30 the next one is due at 08:06, 5.5 minutes away,
        // shown as 5 minutes.
        TramAroundMapActivity map = AppHost.start(TramAroundMapActivity.class, AppHost.intent(TramAroundMapActivity.class)
                .putExtra("stationName", "白马涧").putExtra("longitude", 120.4750).putExtra("latitude", 31.3250)
                .putExtra("metroLineID", "T1-0").putExtra("metroStationId", "T03").putExtra("position", 2).putExtra("type", "tram"));
        // the third stop: first tram 06:30 from 龙康路, every 10 min, 3 min a stop
        assertTrue(AppHost.waitForText(map, "下班车 5分钟后进站", 10000));
    }

    @Test
    public void tappedBikePointShowsItsCounts() throws Exception {
        TramAroundMapActivity map = AppHost.start(TramAroundMapActivity.class, AppHost.intent(TramAroundMapActivity.class)
                .putExtra("stationName", "西津桥").putExtra("longitude", 120.5050).putExtra("latitude", 31.3120)
                .putExtra("metroLineID", "T1-0").putExtra("metroStationId", "T04").putExtra("position", 3).putExtra("type", "tram"));
        MapView mapView = (MapView) map.findViewById(R.id.vf_mapbox_map);
        com.mapbox.mapboxsdk.overlay.Marker bike = null;
        // Markers arrive asynchronously, so each 50 ms pass idles the looper and rescans the
        // overlays for up to ten seconds, keeping the last item whose data map holds a bikeId.
        for (long end = System.currentTimeMillis() + 10000; bike == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (com.mapbox.mapboxsdk.overlay.Overlay o : mapView.getOverlays()) {
                if (o instanceof com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay) {
                    com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay<?> items = (com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay<?>) o;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.getItem(i).getMap() != null && items.getItem(i).getMap().get("bikeId") != null) {
                            bike = items.getItem(i);
                        }
                    }
                }
            }
        }
        // the bike station 西津桥 (B012): 4 of 16 docks hold a bike
        map.onTapMarker(mapView, bike);
        // The counts arrive after the tap, so the description is polled: 4 bikes in 16 docks give
        // 4 to borrow and 16 - 4 = 12 to return.
        final com.mapbox.mapboxsdk.overlay.Marker tapped = bike;
        AppHost.until(() -> "可借：4  可还：12".equals(tapped.getDescription()));
    }

    /** The bike tab's list around a tram stop, with the bikes' count lookups held in lookups. */
    private static ListView bikeTab(String stationName, double longitude, double latitude, List<Runnable> lookups) throws Exception {
        // Each AsyncTask executed from here on is only added to lookups and not run, so the caller
        // decides when each count lookup finishes.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        TramAroundActivity around = AppHost.start(TramAroundActivity.class, AppHost.intent(TramAroundActivity.class)
                .putExtra("stationName", stationName).putExtra("longitude", longitude).putExtra("latitude", latitude));
        around.findViewById(R.id.tram_bike_radio_btn).performClick();
        ListView list = (ListView) around.findViewById(R.id.list_view_3);
        // The list's adapter is set some time after the tab switch, so the caller gets the list
        // only once the adapter exists.
        AppHost.until(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void bikeRowRecycledBeforeItsCountsArriveShowsTheNewBikesCounts() throws Exception {
        List<Runnable> lookups = new ArrayList<Runnable>();
        ListView list = bikeTab("乐桥", 120.6228, 31.3060, lookups);
        // The list has header views, so its adapter is a HeaderViewListAdapter with the bike
        // adapter wrapped inside.
        BaseAdapter bikes = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Lookups queued by the list's own layout are dropped, so only the two below remain, at
        // index 0 for B001 and index 1 for B003.
        lookups.clear();
        View row = bikes.getView(0, null, list); // B001 乐桥地铁站: 12 to borrow, 18 to return
        bikes.getView(1, row, list); // B003 察院场: 8 and 12
        // the second bike's reply comes first, the first bike's late one after it
        for (int i = lookups.size() - 1; i >= 0; i--) {
            lookups.get(i).run();
        }
        // Results are posted to the main looper; after idling, the recycled row must show B003's 8
        // and 12, so B001's late 12 and 18 must not land on a row that now belongs to another
        // bike.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8", ((TextView) row.findViewById(R.id.price_view)).getText().toString());
        assertEquals("12", ((TextView) row.findViewById(R.id.extra_view)).getText().toString());
    }

    @Test
    public void cachedBikeWithoutCountsShowsItsGifAndTheRowRecycledForACountedBikeShowsItsNumber() throws Exception {
        List<Runnable> lookups = new ArrayList<Runnable>();
        ListView list = bikeTab("三元坊", 120.6226, 31.2966, lookups);
        BaseAdapter bikes = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // B010 三元坊 has no counts (-1), B011 南门 has 11 and 11: fetch both into the cache
        bikes.getView(0, null, list);
        bikes.getView(1, null, list);
        // A copy is iterated so that lookups queued while these run cannot disturb the loop.
        for (Runnable lookup : new ArrayList<Runnable>(lookups)) {
            lookup.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows this getView, so the state must come straight from the cache: B010's -1
        // hides both numbers and shows both gifs.
        View row = bikes.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.price_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.price_gif).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.extra_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.extra_gif).getVisibility());
        // Recycling that same row for B011 must undo the gif state and show its count of 11.
        bikes.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.price_view).getVisibility());
        assertEquals("11", ((TextView) row.findViewById(R.id.price_view)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.price_gif).getVisibility());
    }

    @Test
    public void serverErrorShowsTheError() throws Exception {
        // Every stub request fails and no position extra is given, so the screen is expected to
        // show its location error text.
        StubServer.failAll(true);
        TramAroundMapActivity map = AppHost.start(TramAroundMapActivity.class, AppHost.intent(TramAroundMapActivity.class)
                .putExtra("stationName", "白马涧").putExtra("longitude", 120.4750).putExtra("latitude", 31.3250)
                .putExtra("metroLineID", "T1-0").putExtra("metroStationId", "T03").putExtra("type", "tram"));
        assertTrue(AppHost.waitForText(map, "获取位置信息失败", 10000));
    }
}
