/*
 * Tests trip planning under Robolectric on a fixed 360 by 640 dp screen. Each test either clicks
 * through from the main or bus screen, or starts TransferActivity directly with the RoutePlan that
 * plan builds, then waits for the stub server's answers to appear as text. The static
 * StubServer.failAll switch is cleared after every test. When a wait fails, shows puts every
 * visible text into the assertion message.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.logic.collect.model.RoutePlan;
import com.android.suzhoumap.logic.database.TransferDao;
import com.android.suzhoumap.ui.bus.BusActivity;
import com.android.suzhoumap.ui.bus.transfer.TransferActivity;
import com.android.suzhoumap.ui.bus.transfer.TransferMapActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Trip planning from the fix (55 m from stop 三香路 of 2路) to places of data/pois.txt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TransferTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @After
    public void tearDown() {
        StubServer.failAll(false);
    }

    static void shows(android.app.Activity activity, String text, long ms) throws Exception {
        assertTrue(text + " not in " + AppHost.visibleTexts(activity), AppHost.waitForText(activity, text, ms));
    }

    /** From my location (type 3) to the POI id (type 1). */
    static Intent plan(String endName, String poiId) {
        // Alias and sequence describe the start, status holds the end's name, capacity its type,
        // and imageUrl the POI id; the plan reaches TransferActivity through the FTransfer extra.
        RoutePlan route = new RoutePlan();
        route.setAlias("我的位置");
        route.setSequence(3);
        route.setLatitude(AppHost.LON);
        route.setLongitude(AppHost.LAT);
        route.setStatus(endName);
        route.setCapacity(1);
        route.setImageUrl(poiId);
        return new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class).putExtra("FTransfer", route);
    }

    @Test
    public void endPickedFromSearchPlansFromMyLocation() throws Exception {
        AppDroid.getInstance().resetLocation();
        long end = System.currentTimeMillis() + 10000;
        // Planning from my location needs a fix that carries a POI, so the loop idles until one
        // exists and fails after ten seconds.
        while (AppDroid.getInstance().currentLocation == null || AppDroid.getInstance().currentLocation.getPoi() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no location", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // the main screen's transfer button opens the bus home on its transfer panel
        SlidingMainActivity main = AppHost.start(SlidingMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class));
        main.findViewById(R.id.transfer_btn).performClick();
        BusActivity bus = (BusActivity) AppHost.follow(5000, BusActivity.class);
        assertTrue(bus.findViewById(R.id.edit_end_point).isShown());
        // Typing into input_station starts the suggestion search, and clicking the first
        // suggestion both picks the end and opens the result screen.
        bus.findViewById(R.id.edit_end_point).performClick();
        ((EditText) bus.findViewById(R.id.input_station)).setText("察院场");
        shows(bus, "察院场公交站", 10000);
        shadowOf((ListView) bus.findViewById(R.id.list_bus_suggest)).performItemClick(0);
        TransferActivity result = (TransferActivity) AppHost.follow(5000, TransferActivity.class);
        shows(result, "2路", 10000);
        // The planned trip is also stored, with the chosen end name in its status field.
        assertEquals("察院场公交站", ((RoutePlan) TransferDao.getInstance().loadTransfers().get(0)).getStatus());
    }

    @Test
    public void schemeListsItsSegmentsAndOpensTheMap() throws Exception {
        TransferActivity result = AppHost.start(TransferActivity.class, plan("察院场公交站", "P002"));
        shows(result, "步行56米", 10000);
        assertTrue(AppHost.visibleTexts(result).contains("约18"));
        // Switching to the least-walking scheme reloads the result list; expanding group 0 reveals
        // the alighting stop, and the group title opens the map.
        result.findViewById(R.id.bus_transfer_least_walking_btn).performClick();
        shows(result, "2路", 10000);
        ExpandableListView list = (ExpandableListView) result.findViewById(R.id.bus_transfer_result_list);
        list.expandGroup(0);
        shows(result, "下车站:察院场", 5000);
        result.findViewById(R.id.gis_bus_group_single_title).performClick();
        TransferMapActivity map = (TransferMapActivity) AppHost.follow(5000, TransferMapActivity.class);
        // Stepping to the next segment must still leave a non-empty map title.
        map.findViewById(R.id.bus_transfer_map_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) map.findViewById(R.id.title_text)).getText().length() > 0);
    }

    @Test
    public void placeOutsideTheMapSaysSo() throws Exception {
        // For POI id P999 the planner answers with its out-of-range message instead of a scheme.
        TransferActivity result = AppHost.start(TransferActivity.class, plan("无名地", "P999"));
        shows(result, "起点或终点超出地图范围", 10000);
    }

    @Test
    public void commonPlaceSetFromASearchFillsItsSlotAndThePlanner() throws Exception {
        MyNormalStationActivity places = AppHost.start(MyNormalStationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyNormalStationActivity.class));
        places.findViewById(R.id.rl_station1).performClick();
        MyNormalStationSettingActivity setting = (MyNormalStationSettingActivity) AppHost.follow(5000, MyNormalStationSettingActivity.class);
        ((EditText) setting.findViewById(R.id.keyword_edittext)).setText("乐桥");
        setting.findViewById(R.id.search_button).performClick();
        shows(setting, "乐桥公交站", 10000);
        ListView found = (ListView) setting.findViewById(R.id.common_location_listview);
        // Skipping the header count reaches the first result row, and its select button stores
        // that place in slot one.
        found.getChildAt(found.getHeaderViewsCount()).findViewById(R.id.normal_location_selet_button).performClick();
        // A fresh activity reloads the slots, so the name shows only if the choice was saved.
        places = AppHost.start(MyNormalStationActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyNormalStationActivity.class));
        assertEquals("乐桥公交站", ((TextView) places.findViewById(R.id.tv_station1_name)).getText().toString());
        // Tab 2 opens the transfer panel, where tapping the end field offers the common places,
        // slot one labelled 公司.
        BusActivity bus = AppHost.start(BusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusActivity.class).putExtra("SelectTab", 2));
        bus.findViewById(R.id.edit_end_point).performClick();
        shows(bus, "公司: 乐桥公交站", 5000);
    }

    @Test
    public void planWithoutAnEndAsksForIt() throws Exception {
        BusActivity bus = AppHost.start(BusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusActivity.class).putExtra("SelectTab", 2));
        // Searching with no end chosen must stop at a toast instead of planning.
        bus.findViewById(R.id.btn_bus_search).performClick();
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
    }
}
