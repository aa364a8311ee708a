/*
 * Robolectric tests for the public bike screens, run against the data files. They start
 * BikeActivity and related activities, wait for text or markers, and then check lists, map
 * markers, started activities, result intents and stored stations. Several tests store
 * "mPoiDetail" as a name:longitude:latitude string, so the list centres on that place; others
 * reset the location and use the fix. nextStarted, markers and waitForMarkers are shared helpers:
 * one reads the next started activity, and the other two count map markers or wait for a count.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.suzhoumap.ui.bike.BikeActivity;
import com.android.suzhoumap.ui.bike.BikeCardMapActivity;
import com.android.suzhoumap.ui.bike.BikeRentMapActivity;
import com.android.suzhoumap.ui.bike.CardFlowActivity;
import com.android.suzhoumap.ui.bike.EditBikeAddressActivity;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.views.MapView;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.util.SharedPrefsDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Public bike jobs against data/bikes.txt. */
@RunWith(RobolectricTestRunner.class)
public class BikeTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of the preference and user setup that individual tests
        // add.
        AppHost.prepare();
    }


    /**
     * Idles the main looper first, so work posted by a click has run. It then pops the next
     * started activity from the application shadow and returns its class name, or null when
     * nothing was started or the intent has no component. Each call consumes one entry.
     */
    static String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void nearbyStationsWithinOneKilometreAndTheirRoute() throws Exception {
        AppDroid.getInstance().resetLocation();
        // Only the location is reset here, so the expected rows are those within one kilometre of
        // the fix.
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "桐泾北路地铁站", 15000));
        assertTrue(AppHost.visibleTexts(bikes).contains("西环路"));
        // 三香广场 is 1.1 km away
        assertTrue(!AppHost.visibleTexts(bikes).contains("三香广场"));
        // the row's route button opens the station's page
        android.widget.ListView list = (android.widget.ListView) bikes.findViewById(R.id.home_list);
        // First data row after the header views. Its action button is clicked before the route
        // button, which is looked up on the whole activity.
        android.view.View row = list.getChildAt(list.getHeaderViewsCount());
        row.findViewById(R.id.bike_item_action).performClick();
        bikes.findViewById(R.id.details_route_button).performClick();
        // The route button's next activity is checked by class name only.
        assertEquals("com.android.suzhoumap.ui.main.AdvertActivity", nextStarted());
    }

    /**
     * Sums the sizes of every ItemizedIconOverlay. Other overlay kinds add nothing, so a map
     * without icon overlays gives 0.
     */
    static int markers(MapView map) {
        int n = 0;
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof ItemizedIconOverlay) {
                n += ((ItemizedIconOverlay<?>) overlay).size();
            }
        }
        return n;
    }

    @Test
    public void searchedPlaceBecomesTheCentreOfTheList() throws Exception {
        // With 120.5853 as longitude and 31.2985 as latitude, the list centres on 西环路 and is
        // headed "西环路附近".
        SharedPrefsDb.getInstance().putString("mPoiDetail", "西环路:120.5853:31.2985");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "西环路附近", 15000));
        ListView list = (ListView) bikes.findViewById(R.id.home_list);
        // The child just above the first data row is the last header view, and clicking it opens
        // the address editor.
        list.getChildAt(list.getHeaderViewsCount() - 1).performClick();
        EditBikeAddressActivity edit = (EditBikeAddressActivity) AppHost.follow(5000, EditBikeAddressActivity.class);
        ((EditText) edit.findViewById(R.id.bike_view_edit_address_search_et)).setText("察院场服务点");
        edit.findViewById(R.id.bike_view_edit_address_search_btn).performClick();
        assertTrue(AppHost.waitForText(edit, "人民路察院场服务点", 10000));
        ListView found = (ListView) edit.findViewById(R.id.bike_view_edit_address_search_list_listview);
        // Choosing the first search result finishes the editor, which the next assertion checks.
        found.performItemClick(found.getChildAt(0), 0, 0);
        assertTrue(edit.isFinishing());
        // Robolectric does not route results back, so the editor's result intent is handed to
        // BikeActivity by hand, against the intent BikeActivity started for a result.
        shadowOf(bikes).receiveResult(shadowOf(bikes).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // the bike station 察院场 stands beside the service point, far from 西环路
        assertTrue(AppHost.waitForText(bikes, "人民路察院场服务点附近", 10000));
        assertTrue(AppHost.waitForText(bikes, "观前街北", 10000));
        // the picked place heads the history next time
        EditBikeAddressActivity again = AppHost.start(EditBikeAddressActivity.class, AppHost.intent(EditBikeAddressActivity.class));
        assertTrue(AppHost.visibleTexts(again).contains("人民路察院场服务点(人民路察院场)"));
    }

    /**
     * Polls for up to ten seconds, idling the looper every 50 ms, until the count equals count
     * exactly; a count that is too high keeps waiting. Returns whether the final count matches.
     */
    static boolean waitForMarkers(MapView map, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (markers(map) != count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return markers(map) == count;
    }

    @Test
    public void locatingOffersTheCurrentPlace() throws Exception {
        EditBikeAddressActivity edit = AppHost.start(EditBikeAddressActivity.class, AppHost.intent(EditBikeAddressActivity.class));
        // The first click on my_address_detail starts locating. The second, made once the address
        // shows, sets it as the editor's result.
        edit.findViewById(R.id.my_address_detail).performClick();
        // the fix is at 西环路
        assertTrue(AppHost.waitForText(edit, "苏州市西环路", 10000));
        edit.findViewById(R.id.my_address_detail).performClick();
        Intent result = shadowOf(edit).getResultIntent();
        // The result marks the choice as the current location and carries the location itself as a
        // serializable extra.
        assertTrue(result.getBooleanExtra("isCurrentLocationStatus", false));
        assertTrue(result.getSerializableExtra("location") != null);
    }

    @Test
    public void rentMapShowsTheBikesAroundItsCentre() throws Exception {
        SharedPrefsDb.getInstance().putString("mPoiDetail", "西环路:120.5853:31.2985");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "西环路附近", 15000));
        bikes.findViewById(R.id.normal_right_button).performClick();
        BikeRentMapActivity map = (BikeRentMapActivity) AppHost.follow(5000, BikeRentMapActivity.class);
        MapView mapView = (MapView) map.findViewById(R.id.bike_view_map_map_mv);
        // 西环路 and 桐泾北路地铁站 lie within 1 km of the fix
        assertTrue(waitForMarkers(mapView, 2));
        // panned to 乐桥: 乐桥地铁站, 察院场, 观前街北 and 三元坊 lie within 1 km
        mapView.setCenter(new com.mapbox.mapboxsdk.geometry.LatLng(31.3053, 120.6220), true);
        // Called by hand after setCenter so the map loads stations around the new centre, which
        // moves the expected count from 2 to 4.
        map.mapViewCompleteScroll(false);
        assertTrue(waitForMarkers(mapView, 4));
    }

    @Test
    public void cardPointsOpenWhereNoBikesAre() throws Exception {
        // At 120.2, 31.1 no station lies nearby, so the list shows its no-service text.
        SharedPrefsDb.getInstance().putString("mPoiDetail", "太湖:120.2:31.1");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "附近暂无公共自行车服务", 15000));
        bikes.findViewById(R.id.no_data_view_group).performClick();
        // the retry also fetches the card points; the map button then opens them
        Intent next = null;
        // The map button is clicked on every pass until some activity has been started, because it
        // opens nothing before the card points arrive. After ten seconds the loop stops, leaving
        // next null.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            bikes.findViewById(R.id.normal_right_button).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        BikeCardMapActivity cards = AppHost.start(BikeCardMapActivity.class, next);
        // the four card service points of data/pois.txt, and the fix
        assertEquals(5, markers((MapView) cards.findViewById(R.id.map_view)));
    }

    @Test
    public void placeWithoutBikesShowsNoService() throws Exception {
        SharedPrefsDb.getInstance().putString("mPoiDetail", "太湖:120.2:31.1");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "附近暂无公共自行车服务", 15000));
    }

    @Test
    public void locateBeforeAnyFixKeepsTheList() throws Exception {
        SharedPrefsDb.getInstance().putString("mPoiDetail", "西环路:120.5853:31.2985");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "西环路", 15000));
        // With the fix cleared, the locate button has no location to move to, and the list shown
        // before must still be there.
        AppDroid.getInstance().currentLocation = null;
        bikes.findViewById(R.id.btn_locate).performClick();
        assertTrue(AppHost.visibleTexts(bikes).contains("西环路"));
    }

    @Test
    public void favouriteWithoutLoginOpensTheLogin() throws Exception {
        SharedPrefsDb.getInstance().putString("mPoiDetail", "西环路:120.5853:31.2985");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "西环路", 15000));
        android.widget.ListView list = (android.widget.ListView) bikes.findViewById(R.id.home_list);
        // Without a saved user, the first row's star starts the login screen instead of storing
        // anything.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.bike_item_likes).performClick();
        assertEquals("com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity", nextStarted());
    }

    @Test
    public void favouriteOfASignedInUserIsStoredAndRemoved() throws Exception {
        UserInfo user = new UserInfo();
        user.setPhone("13800138000");
        // A saved user with only a phone number is enough for the star to store favourites.
        UserInfoDao.getInstance().saveUser(user);
        SharedPrefsDb.getInstance().putString("mPoiDetail", "西环路:120.5853:31.2985");
        BikeActivity bikes = AppHost.start(BikeActivity.class, AppHost.intent(BikeActivity.class));
        assertTrue(AppHost.waitForText(bikes, "西环路", 15000));
        ListView list = (ListView) bikes.findViewById(R.id.home_list);
        android.view.View star = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.bike_item_likes);
        // The first tap stores station B015, the first row's station, and the second tap removes
        // it again; findStation returns null once it is gone.
        star.performClick();
        assertTrue(StationDao.getInstance().findStation("B015") != null);
        star.performClick();
        assertEquals(null, StationDao.getInstance().findStation("B015"));
    }

    @Test
    public void cardGuideShowsTheRegionPage() throws Exception {
        // The region extra 工业园区 selects the asset page gyyq.html and a title with the
        // service-guide suffix.
        CardFlowActivity guide = AppHost.start(CardFlowActivity.class, AppHost.intent(CardFlowActivity.class).putExtra("region", "工业园区"));
        WebView web = (WebView) guide.findViewById(R.id.bike_view_cardflow_wv);
        assertEquals("file:///android_asset/cardflow/gyyq.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(AppHost.visibleTexts(guide).contains("工业园区-服务指南"));
    }
}
