/*
 * Shows public bike stations near a location as a pull-to-refresh list, plus a map layer and a
 * detail bubble for a chosen station. A location fix, a pull refresh, a retry tap or a picked
 * address (result code 4) each call bikePresenter.searchAround. The presenter answers through the
 * activity handler, and onHandlerMessage either fills bikeList and a new adapter or shows an
 * error. Card points arrive the same way into cardList, and the title-bar button hands one of the
 * two lists to a map activity. lastLat/lastLng keep the last searched point so that refresh and
 * retry can repeat it, and the mPoiDetail preference stores the chosen place for getCurrentPoi.
 */
package com.android.suzhoumap.ui.bike;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.request.BikeAroundRequest;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.storage.BikeDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.BikeListAdapter;
import com.android.suzhoumap.ui.bike.view.OnItemActionListener;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class BikeActivity extends BasicActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, LocationObserver, OnItemActionListener,
        MapViewListener {

    private View refreshView;

    private TextView statusText;

    private ProgressBar loadingBar;

    private LinearLayout titleBar;
    private Button backButton, switchButton;
    private TextView titleText;
    PullToRefreshListView listView;

    private MapView mapView;

    private MapOverlayManager mapLayerController;

    private FrameLayout detailContainer;
    private ImageView detailCloseView;
    private View detailView;
    private TextView detailTitle;
    private ProgressBar detailProgress;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private ImageButton routeButton;
    private ImageButton locateButton;

    private final int stateOne = 1;
    private final int stateTwo = 2;
    public final int stateThree = 3;
    public final int stateFour = 4;

    public UserInfo cityConfig;

    BikeListAdapter adapter;

    BikeAroundTask bikePresenter;

    /**
     * BikeInfo items from the latest 2020 message, replaced as a whole each time. selectedPosition
     * indexes into it, and LoadBikesTask and result code 3 rewrite each item's active flag.
     */
    List bikeList = new ArrayList();
    /**
     * Card points from message 2084, passed to BikeCardMapActivity when the bike list is not
     * visible.
     */
    private List cardList = new ArrayList();
    /**
     * Each entry maps views to the visibility value the reset button restores; entries are taken
     * from the head with poll.
     */
    private LinkedList visibilityStack = new LinkedList();
    /**
     * Also used as the key passed to markVersionVisited once visibilityStack is emptied.
     */
    private final String logTag = "BikeActivity";
    @Override
    protected final void initLogic() {
        // onCreate calls showType and zoomTo on this controller and wires refresh to
        // bikePresenter, so both must exist before that setup runs.
        mapLayerController = new MapOverlayManager();
        bikePresenter = new BikeAroundTask();
        // Search results come back as handler messages, which onHandlerMessage reads by their what
        // codes.
        bikePresenter.setHandler(getHandler());
    }

    @Override
    public final void onLocating() {
        ErrorLogger.log();
    }

    @Override
    public final void onLocationReady() {
        // May return the stored address from preferences rather than the live fix; see
        // getCurrentPoi.
        LocationResult locationResult = getCurrentPoi();
        // With no location at all, shows a retry prompt; tapping no_data_view_group then retries
        // the search or resets location.
        if (locationResult == null) {
            ErrorLogger.log();
            loadingBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("无法获取位置信息, 请点击重试");
        } else {
            if (locationResult.getPoi() == null) {
                String msg = "showLocation() >>> " + locationResult.toString();
                ErrorLogger.log();
                // lastLat receives the longitude and lastLng the latitude, in the same order
                // searchAround takes its arguments, so refresh and retry repeat exactly this
                // query.
                lastLat = locationResult.getLongitude();
                lastLng = locationResult.getLatitude();
                //加载公共自行车分点信息
                bikePresenter.searchAround(locationResult.getLongitude(),
                        locationResult.getLatitude(),
                        locationResult.getLongitude(),
                        locationResult.getLatitude(), 1000, true, -1);
            } else {
                String msg = "showLocation() >>> " + locationResult.toString();
                ErrorLogger.log();
                lastLat = locationResult.getLongitude();
                lastLng = locationResult.getLatitude();
                // Saves AppDroid's current location, not necessarily locationResult, as
                // name:longitude:latitude, the format getCurrentPoi parses back.
                SharedPrefsDb.getInstance().putString("mPoiDetail",
                        AppDroid.getInstance().currentLocation.getName() + ":" + AppDroid.getInstance().currentLocation.getLongitude() + ":"
                                + AppDroid.getInstance().currentLocation.getLatitude());
                //加载公共自行车分点信息
                bikePresenter.searchAround(locationResult.getLongitude(),
                        locationResult.getLatitude(),
                        locationResult.getLongitude(),
                        locationResult.getLatitude(), 1000, true, -1);
            }
        }
    }

    /**
     * 获取到当前的坐标
     */
    static LocationResult getCurrentPoi() {
        // Uses the stored place only when isCurrentLocationStatus is false and mPoiDetail exists;
        // otherwise falls through to the live location.
        LocationResult locationResult = null;
        if (!SharedPrefsDb.getInstance().getBoolean("isCurrentLocationStatus", false)
                && SharedPrefsDb.getInstance().hasKey("mPoiDetail")) {
            String mLocation = SharedPrefsDb.getInstance().getString("mPoiDetail", null);
            // Example: "Park:120.6:31.3" splits into three parts, giving name Park, longitude
            // 120.6 and latitude 31.3. A name containing ':' gives more than three parts and
            // leaves the result null, and a non-numeric part throws NumberFormatException out of
            // this method.
            if (!AppUtil2.isEmpty(mLocation)
                    && mLocation.split(":").length == 3) {
                String name = mLocation.split(":")[0];
                String longitude = mLocation.split(":")[1];
                String latitude = mLocation.split(":")[2];
                locationResult = new LocationResult();
                locationResult.setName(name);
                locationResult.setLongitude(Double.parseDouble(longitude));
                locationResult.setLatitude(Double.parseDouble(latitude));
            }
        } else {
            // Can be null before the first fix, which onLocationReady turns into the retry prompt.
            locationResult = AppDroid.getInstance().currentLocation;
        }
        return locationResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_search);
        findViewById(R.id.search_bar).setVisibility(View.GONE);
        listView = ((PullToRefreshListView) findViewById(R.id.home_list));
        refreshView = findViewById(R.id.no_data_view_group);
        statusText = (TextView) findViewById(R.id.status_hint);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        titleBar = (LinearLayout)findViewById(R.id.title_bar);
        titleText = (TextView) findViewById(R.id.normal_title_text);
        titleText.setText("附近公共自行车");
        backButton = (Button)findViewById(R.id.normal_back_button);
        switchButton = (Button)findViewById(R.id.normal_right_button);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setBackgroundResource(R.drawable.mode_icon_map_normal);
        // Reloaded in onActivityResult when request 3 returns OK.
        cityConfig = UserInfoDao.getInstance().loadUser();

        detailContainer = (FrameLayout) findViewById(R.id.details_layout);
        mapView = (MapView) findViewById(R.id.map_view);
        detailCloseView = (ImageView) findViewById(R.id.details_close);

        detailView = LayoutInflater.from(this).inflate(
                R.layout.bike_detail_bubble, null);
        detailTitle = (TextView) detailView
                .findViewById(R.id.bike_detail_title_text);
        detailProgress = (ProgressBar) detailView
                .findViewById(R.id.routing_progress_bar);
        // The bubble's progress bar starts hidden.
        detailProgress.setVisibility(View.GONE);
        zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_in);
        zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_out);
        routeButton = (ImageButton) findViewById(R.id.details_route_button);
        locateButton = (ImageButton) findViewById(R.id.btn_locate);

        // Repeats the last query. Before any search has run, lastLat and lastLng are still 0.
        listView.setonRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                bikePresenter.searchAround(lastLat, lastLng, lastLat,
                        lastLng, 1000, true, -1);
            }
        });
        WebSourceTileLayer webSourceTileLayer = new WebSourceTileLayer("",
                "http://tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");

        mapView.setTileSource(webSourceTileLayer);

        ErrorLogger.log();
        // Shows the bike-rental overlay on this map at zoom level 7.
        mapLayerController.showType(OverlayType.TYPE_BIKE_RENT, mapView);
        mapLayerController.zoomTo(7);

        // Every click below is routed to onClick, which switches on the view id.
        refreshView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        findViewById(R.id.details_reset_button).setOnClickListener(this);
        detailCloseView.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        routeButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only hands this activity to onLocationUpdate once receiverCreated is set.
        if (this.receiverCreated) {
            onLocationUpdate(this);
        }
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // 2020 and 2021 answer bike searches; 2084 and 2085 answer the card-point request.
        switch (msg.what) {
            case 2020: {
                // Replaces the whole list. A selectedPosition from an older list may now be out of
                // range, which the route button checks.
                bikeList = (List) msg.obj;

                // Ends the pull-to-refresh spinner whether this result came from a pull or from
                // another trigger.
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                refreshView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // Adds the location header only while fewer than two headers exist, so repeated
                // results don't stack headers.
                if (listView.getHeaderViewsCount() < 2) {
                    PullToRefreshListView pullToRefreshListView = listView;
                    View headerView = LayoutInflater.from(this).inflate(
                            R.layout.bike_header_view, null);
                    headerText = (TextView) headerView
                            .findViewById(R.id.header_text);
                    // Each getCurrentPoi call re-reads preferences. If it returns null, the header
                    // keeps its layout text.
                    if(getCurrentPoi()!=null){
                        if (!AppUtil2
                                .isEmpty(getCurrentPoi().getName())) {
                            headerText.setText(getCurrentPoi().getName()
                                    + "附近");
                        } else {
                            headerText.setText("当前位置附近");
                        }
                    }

                    pullToRefreshListView.addHeaderView(headerView);
                    headerView
                            .setOnClickListener(new EditAddressClickListener(
                                    this));
                }
                // A new adapter is built for every result, so the adapter field always refers to
                // the current bikeList.
                adapter = new BikeListAdapter(this, bikeList);
                listView.setAdapter(adapter);
                adapter.setItemClickListener(this);
                if (adapter.getCount() == 0) {
                    showToast("未找到附近公共自行车分点信息！");
                }
                break;
            }
            case 2021: {
                // Shows the error view with its text in place of the spinner.
                refreshView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                // When the failure object reads "1300", shows no_use_service_in instead of the
                // network error text.
                if (msg.obj != null && "1300".equals(msg.obj.toString())) {
                    statusText.setText(R.string.no_use_service_in);
                } else {
                    statusText.setText(R.string.network_connect_failed);
                }
                // With no bikes the list is hidden, so the map button opens the card points.
                listView.setVisibility(View.GONE);
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                break;
            }
            // 2084 carries the card-point list. The background task then recomputes the active
            // flags on bikeList, not on cardList; with no bike list shown there is no adapter to refresh.
            case 2084: {
                cardList = (List) msg.obj;
                refreshView.setVisibility(View.GONE);
                if (adapter != null)
                new LoadBikesTask().execute();
                break;
            }
            // Card-point failure: only the error text changes, and refreshView keeps its current
            // visibility.
            case 2085: {
                loadingBar.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(R.string.network_connect_failed);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_in: {
                mapLayerController.zoomIn();
                break;
            }
            case R.id.btn_zoom_out: {
                mapLayerController.zoomOut();
                break;
            }
            case R.id.btn_locate: {
                // Does nothing until a location is known.
                if (AppDroid.getInstance().currentLocation != null) {
                    // LatLng takes latitude first, the reverse of searchAround's argument order.
                    mapLayerController.showAt(new LatLng(AppDroid.getInstance().currentLocation.getLatitude(), AppDroid.getInstance().currentLocation.getLongitude()));
                }
                break;
            }
            case R.id.details_reset_button: {

                // Restores each view to the visibility saved in the head entry. An empty stack
                // does nothing.
                HashMap<View, Integer> map = (HashMap<View, Integer>) visibilityStack.poll();
                if (map != null) {
                    Iterator<View> it = map.keySet().iterator();
                    View tmpView;
                    while (it.hasNext()) {
                        tmpView = it.next();
                        tmpView.setVisibility(map.get(tmpView));
                    }
                    // Marks the tag as visited only after the last entry has been restored.
                    if (visibilityStack.size() == 0) {
                        PrefsAccessor.getPrefs().markVersionVisited(logTag);
                    }
                }
                break;
            }
            case R.id.details_close: {
                detailContainer.setVisibility(View.GONE);
                detailContainer.startAnimation(AnimationUtils.loadAnimation(
                        this, R.anim.slide_out_bottom));
                break;
            }
            case R.id.details_route_button: {
                // Guards against a selectedPosition from an earlier, longer bikeList.
                if (selectedPosition < bikeList.size()) {
                    Intent intent = new Intent(BikeActivity.this, AdvertActivity.class);
                    intent.putExtra("title", "腾讯地图");
                    // The station's remark is opened as a URL; onItemAction only shows this button
                    // when the remark is non-empty.
                    intent.putExtra("intent_url",
                            ((BikeInfo) bikeList.get(selectedPosition)).getRemark());
                    startActivity(intent);
                }
                break;
            }
            case R.id.no_data_view_group: {
                // A tap on the error text turns it into the spinner. It repeats the last search
                // when a position is stored (nonzero) and otherwise asks for a new location.
                if (statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);

                    if (0 != lastLat && 0 != lastLng) {
                        bikePresenter.searchAround(lastLat, lastLng, lastLat,
                                lastLng, 1000, true, -1);
                    } else {
                        AppDroid.getInstance().resetLocation();
                    }
                }
                // The spinner is visible here either from the block above or from an earlier tap,
                // so a tap on the error text triggers both the bike search and this card-point
                // request. A tap while loading only sends the card request.
                if (loadingBar.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bike");
                    List list = new ArrayList();
                    list.add(new BasicNameValuePair("tag", "公共自行车办卡点"));
                    list.add(new BasicNameValuePair("length", "500"));
                    HashMap map = new HashMap();
                    // Request parameters are tag and length 500, signed into the URL by
                    // buildSignedUrl.
                    map.put("url", AppUtil2.buildSignedUrl("http://api.example/api/poi/tag", list));
                    // The reply comes back as message 2084 or 2085.
                    new BikeAroundRequest().resend(bikePresenter, 42, map);
                }
                break;
            }// 后退操作逻辑
            case R.id.normal_back_button: {
                finish();
                break;
            }
            //查看切换地图
            case R.id.normal_right_button: {
                // The button opens the bike map while the list is shown and the card map
                // otherwise. An empty list opens nothing.
                if (listView.getVisibility() == View.VISIBLE) {
                    if (bikeList.size() > 0) {
                        Intent intent = new Intent(BikeActivity.this, BikeRentMapActivity.class);
                        // Copies into an ArrayList for the parcelable extra, so each element must
                        // be Parcelable.
                        intent.putParcelableArrayListExtra("BikeInfos",
                                new ArrayList(bikeList));
                        startActivity(intent);
                    }
                }else{
                    if (cardList.size() > 0) {
                        Intent intent = new Intent(BikeActivity.this, BikeCardMapActivity.class);
                        intent.putParcelableArrayListExtra("CardInfos",
                                new ArrayList(cardList));
                        startActivity(intent);
                    }
                }
            }
            break;
            default: {
                break;
            }
        }
    }

    @Override
    public final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            if (manager.isActive() && getCurrentFocus() != null) {
                IBinder binder = getCurrentFocus().getWindowToken();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        // Only shows the row position. Station details open through onItemAction, which this
        // activity registers on the adapter.
        showToast(position + "");
    }

    /**
     * The marker and map gesture callbacks below are all no-ops.
     */
    @Override
    public void onShowMarker(MapView mv, Marker marker) {

    }

    @Override
    public void onHidemarker(MapView mv, Marker marker) {

    }

    @Override
    public void onTapMarker(MapView mv, Marker marker) {

    }

    @Override
    public void onLongPressMarker(MapView mv, Marker marker) {

    }

    @Override
    public void onTapMap(MapView mv, ILatLng latLng) {

    }

    @Override
    public void onLongPressMap(MapView mv, ILatLng latLng) {

    }

    /**
     * Both are zero until the first search point is known; lastLat holds the longitude and lastLng
     * the latitude.
     */
    double lastLat, lastLng;

    /**
     * Set only when the header is created on the first 2020 message. Result code 4 writes to it.
     */
    TextView headerText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 3 reloads the user config and recomputes each station's active flag from
            // BikeDao on the UI thread, then needs an existing adapter to redraw.
            case 3: {
                if (resultCode == RESULT_OK) {
                    cityConfig = UserInfoDao.getInstance().loadUser();
                    for (Object object : bikeList) {
                        BikeInfo bikeInfo = (BikeInfo) object;
                        bikeInfo.setActive(BikeDao.getInstance().hasBike(
                                bikeInfo.getAddress()));
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 4: {
                if (resultCode == RESULT_OK) {
                    // Result 4 carries the picked Poi and whether the user chose the current
                    // location.
                    Poi poi = (Poi) data
                            .getSerializableExtra("location");
                    boolean isCurrentLocationStatus = data.getBooleanExtra("isCurrentLocationStatus", false);
                    SharedPrefsDb.getInstance().putBoolean("isCurrentLocationStatus", isCurrentLocationStatus);
                    // Stored so that getCurrentPoi returns this place while
                    // isCurrentLocationStatus is false.
                    SharedPrefsDb.getInstance().putString("mPoiDetail", poi.getPoiName() + ":" + poi.getLongitude() + ":" + poi.getLatitude());

                    // Same longitude-into-lastLat order as in onLocationReady, so refresh repeats
                    // this search.
                    lastLat = poi.getLongitude();
                    lastLng = poi.getLatitude();
                    headerText.setText(poi.getPoiName() + "附近");
                    bikePresenter.searchAround(poi.getLongitude(),
                            poi.getLatitude(), poi.getLongitude(),
                            poi.getLatitude(), 1000, true, -1);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onItemAction(View view, int position) {
        // The route button reads this position from bikeList later.
        selectedPosition = position;

        if (!AppUtil2.isEmpty(((BikeInfo) bikeList.get(selectedPosition))
                .getRemark())) {
            routeButton.setVisibility(View.VISIBLE);
        } else {
            routeButton.setVisibility(View.GONE);
        }
        detailContainer.setVisibility(View.VISIBLE);
        // The title and map point come from the row view's tag, while the route check above uses
        // bikeList at the same position.
        BikeInfo bikeInfo = (BikeInfo) view.getTag();

        detailTitle.setText(bikeInfo.getName());

        // Opens the detail bubble on the map at the station's latitude/longitude.
        mapLayerController.showRouteWithBubble(detailView, new LatLng(bikeInfo
                .getLatitude(), bikeInfo.getLongitude()));
    }

    /**
     * Static, so every instance of this activity shares it.
     */
    private static int selectedPosition;

    /**
     * Recomputes each station's active flag from BikeDao off the UI thread, then redraws the list
     * on the UI thread.
     */
    private class LoadBikesTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            BikeInfo bikeInfo;
            BikeDao bikeDao = BikeDao.getInstance();
            // Reads the bikeList field at the time it runs, which a newer 2020 message may already
            // have replaced.
            for (Object object : bikeList) {
                bikeInfo = (BikeInfo) object;
                bikeInfo.setActive(bikeDao.hasBike(bikeInfo.getAddress()));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread; 2084 starts this task only when an adapter exists.
            adapter.notifyDataSetChanged();
        }
    }
}
