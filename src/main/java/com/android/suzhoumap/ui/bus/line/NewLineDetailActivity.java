/*
 * Shows one bus line with its directions. The line passed as the "FLine" extra is fetched through
 * BusApi, and every result comes back as a handler message to onHandlerMessage. A successful fetch
 * fills stops, the shared list of RouteDetail directions, feeds the stop list and map, and sends
 * one arrival query per direction; each arrival reply rewrites the matching direction's stops in
 * place. The top-right button toggles between the pull-to-refresh stop list and a map panel with a
 * pager of direction cards; picking a page sets currentIndex and schedules
 * NewLineDetailZoomRunnable. Zoom buttons and pinch gestures share a level-8 threshold, tracked by
 * zoomedIn.
 */
package com.android.suzhoumap.ui.bus.line;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.RouteGroup;
import com.android.suzhoumap.logic.bus.model.StationInfo;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.bus.line.adapter.BusLineActivity;
import com.android.suzhoumap.ui.bus.line.adapter.LinePagerAdapter;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance handles page changes, clicks, pull-to-refresh and pinch scale ends, so all UI
 * events reach the same state fields.
 */
public class NewLineDetailActivity extends BasicActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RefreshListener, MapView.MapViewScaleGestureListener {
    /**
     * Package-visible, like mapController, stops, currentIndex and zoomedIn, so
     * NewLineDetailZoomRunnable can read and update them.
     */
    MapView mapView;
    MapOverlayManager mapController;
    private ImageButton zoomInButton, zoomOutButton, floatButton;
    private BusApi realTimeController;
    private TextView titleView;
    private ProgressBar loadingBar;
    private TextView statusText;
    private LinearLayout detailPanel, pagerContainer;
    private Button backButton, switchButton;
    private PullToRefreshListView stopListView;
    private BusLineActivity stopAdapter;
    private View refreshView;
    private ViewPager stopPager;
    private Animation listHideAnim, listShowAnim, panelHideAnim, panelShowAnim;
    private Line lineInfo;
    private ITileLayer tileLayer;
    private final int MODE_MAP = 1;
    private final int MODE_LIST = 2;
    /**
     * Starts in MODE_MAP, in which the stop list is shown; the switch button flips to MODE_LIST,
     * where the detail panel with the direction cards is shown.
     */
    private int viewMode = MODE_MAP;
    /**
     * Raw list of RouteDetail, one per direction, replaced by each line-info reply; the arrival
     * handler edits its elements in place, and the stop adapter, the cards and the map all read
     * it.
     */
    List stops;
    private int routeMode = 1;
    /**
     * Cleared and refilled by every showStopCards call, then handed to a new LinePagerAdapter.
     */
    private List cardViews = new ArrayList();
    /**
     * Index into stops of the direction drawn on the map; set by onPageSelected and kept when
     * stops or the cards are rebuilt, so it must stay below stops.size().
     */
    int currentIndex = 0;
    /**
     * True while the line is drawn in its zoomed form; it makes the level-8 redraw run once per
     * crossing and is cleared on zooming back below 8 or on a page change.
     */
    boolean zoomedIn = false;
    private final String tag = "LineDetailActivity";

    @Override
    protected final void initLogic() {
        // onCreate uses both controllers (showLineInfo sends a query, attachMapWithZoom binds the
        // map), so they must exist before that point.
        mapController = new MapOverlayManager();
        realTimeController = new BusApi();
        // BusApi results are delivered to this activity's handler, where onHandlerMessage
        // dispatches on msg.what.
        realTimeController.setHandler(getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_line_detail);
        findViewById(R.id.redirect_mylocation).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.top_bar_title);
        backButton = (Button) findViewById(R.id.top_bar_left_btn);
        switchButton = (Button) findViewById(R.id.top_bar_right_btn);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setText("地图");
        switchButton.setEnabled(false); // 初始为按钮不可用，获取站点信息完毕后才可用
        switchButton.setTextColor(getResources().getColor(R.color.white));
        switchButton.setTextSize(16F);
        switchButton.setBackgroundResource(R.drawable.top_right_btn_back);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size; the mode toggle repeats this for each new icon.
        Drawable drawableL = this.getResources().getDrawable(R.drawable.bus_list_icon);
        drawableL.setBounds(0, 0, drawableL.getMinimumWidth(), drawableL.getMinimumHeight());
        switchButton.setCompoundDrawables(drawableL, null, null, null);

        stopListView = (PullToRefreshListView) findViewById(R.id.line_stoplist); // 站点列表，线路基本信息界面的显示
        refreshView = findViewById(R.id.refresh_panel); // 刷新面板
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView) findViewById(R.id.status_text);

        detailPanel = (LinearLayout) findViewById(R.id.bus_detail_panel);
        mapView = (MapView) findViewById(R.id.mapView); // 底图
        zoomInButton = (ImageButton) findViewById(R.id.zoom_in);
        zoomOutButton = (ImageButton) findViewById(R.id.zoom_out);

        floatButton = (ImageButton) findViewById(R.id.float_btn);
        pagerContainer = (LinearLayout) findViewById(R.id.bus_card_pager);
        stopPager = (ViewPager) findViewById(R.id.line_stop_pager);

        // Loaded once here and reused on every mode toggle.
        panelShowAnim = AnimationUtils.loadAnimation(this, R.anim.loadingscreen_show);
        panelHideAnim = AnimationUtils.loadAnimation(this, R.anim.loadingscreen_hide);
        listShowAnim = AnimationUtils.loadAnimation(this, R.anim.top_page_switch_in_anima);
        listHideAnim = AnimationUtils.loadAnimation(this, R.anim.top_page_switch_out_anima);

        // Null when the intent has no "FLine" extra; showLineInfo then sends nothing and the
        // switch button never becomes enabled.
        lineInfo = (Line) getIntent().getSerializableExtra("FLine");
        // Starts the line fetch; its success or failure returns through onHandlerMessage.
        showLineInfo();

        stopAdapter = new BusLineActivity(this);
        stopListView.setAdapter(stopAdapter);

        // Tiles are fetched from a URL template whose {z}, {x} and {y} parts are filled with each
        // tile's zoom level, column and row.
        tileLayer = new WebSourceTileLayer("", "http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
        mapView.setTileSource(tileLayer);
        // Starts at zoom 5, the same scale NewLineDetailZoomRunnable returns to on each page
        // change.
        mapController.attachMapWithZoom(OverlayType.TYPE_NEARBY_TAXI, mapView, 5);

        // All clicks go to onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        stopListView.setonRefreshListener(this);

        floatButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        mapView.setMapViewScaleGestureListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            case 2192: // 线路信息获取成功
                // The mode switch is enabled only here, because showStopCards and the map need a
                // filled stops list.
                switchButton.setEnabled(true);
                // A visible refresh panel marks the first load and a refreshing list marks a
                // pull-to-refresh; both states end here.
                if (refreshView.getVisibility() == View.VISIBLE) {
                    refreshView.setVisibility(View.GONE);
                }
                if (stopListView.isRefreshing()) {
                    stopListView.onRefreshComplete();
                }
                // stops is replaced wholesale, so the adapter and the draw below use the new list;
                // currentIndex is not reset.
                stops = (List) msg.obj;
                stopAdapter.setLines(stops);

                // With stops set, this sends one arrival query per direction.
                queryRealTimeInfo();
                if (stops != null && stops.size() > 0) {
                    // The second argument is half the stop count by integer division, e.g. 15
                    // stops gives 7; the last flag is true here and in NewLineDetailZoomRunnable,
                    // false on the arrival redraw.
                    mapController.showBusLine(((RouteDetail) stops.get(currentIndex)), ((RouteDetail) stops.get(currentIndex)).getTransferStations().size() / 2, false, true);
                }
                break;
            case 2193: // 线路信息获取失败
                if (refreshView.getVisibility() == View.VISIBLE) {
                    // A null obj, or an order id other than "1103", shows the network-error text;
                    // either way statusText ends up visible, which is what lets a tap on the
                    // refresh panel retry.
                    if (msg.obj != null && "1103".equals(((SessionData) msg.obj).getOrderId())) {
                        loadingBar.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.bus_line_404);
                    } else {
                        loadingBar.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.bus_line_net_error);
                    }
                } else if (stopListView.isRefreshing()) {
                    stopListView.onRefreshComplete();
                    showToast("数据刷新失败！");
                }
                break;
            case 2194: // 实时信息获取成功
                if (stopListView.isRefreshing()) {
                    stopListView.onRefreshComplete();
                }
                // Each reply covers one direction, matched to a RouteDetail by comparing its end
                // stop name with the group's name; a null group leaves everything unchanged.
                RouteGroup directionInfo = (RouteGroup) msg.obj;
                // oldLines is the same list as stops, so every edit below changes what the adapter
                // and map already hold.
                List oldLines = stops;
                if (oldLines != null) {
                    // First pass blanks the stop code and coordinates of every stop in the
                    // matching direction, so a stop missing from the reply ends up empty instead
                    // of keeping an earlier value.
                    for (int i = 0; i < oldLines.size(); i++) {
                        if (directionInfo != null && ((RouteDetail) oldLines.get(i)).getEndStopName().equals(directionInfo.getName())) { // 找到需要计算的方向
                            List oldStops = ((RouteDetail) oldLines.get(i)).getTransferStations();
                            for (StopDetail stop : (List<StopDetail>) oldStops) {
                                stop.setStopCode("");
                                stop.setLatitude(0);
                                stop.setLongitude(0);
                            }
                        }
                    }
                }

                if (directionInfo != null && oldLines != null) {
                    for (int i = 0; i < oldLines.size(); i++) {
                        RouteDetail oldLine = (RouteDetail) oldLines.get(i);
                        if (oldLine.getEndStopName().equals(directionInfo.getName())) { // 找到需要计算的方向
                            // The group's index is stored as lineCode text, which showStopCards
                            // reads as the card status; index 3 becomes "3" and is shown as 3站.
                            oldLine.setLineCode(directionInfo.getIndex() + "");
                            List oldStops = oldLine.getTransferStations();
                            List<StationInfo> newStops = directionInfo.getStations();
                            // Stations match stops by name against each stop's direction field;
                            // because of the break only the first stop with that name is updated.
                            for (StationInfo newStop : newStops) {
                                String stopName = newStop.getName();
                                for (StopDetail oldStop : (List<StopDetail>) oldStops) {
                                    if (stopName.equals(oldStop.getDirection())) {
                                        oldStop.setStopCode(newStop.getAddress());
                                        oldStop.setRemark(newStop.getType());
                                        oldStop.setLatitude(newStop.getLatitude());
                                        oldStop.setLongitude(newStop.getLongitude());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // The stop list adapter is refreshed in both modes.
                    stopAdapter.setLines(oldLines);

                    // Cards and map are redrawn only while the detail panel is shown; entering
                    // list mode rebuilds the cards anyway.
                    if (viewMode == MODE_LIST) { // 当前为查看整条线路模式
                        showStopCards();

                        if (stops != null && stops.size() > 0) {
                            // Redrawn with the last flag false, unlike the draw after the line
                            // fetch.
                            mapController.showBusLine(((RouteDetail) stops.get(currentIndex)), ((RouteDetail) stops.get(currentIndex)).getTransferStations().size() / 2, false, false);
                        }
                    }
                }
                break;
            case 2195: // 实时信息获取失败
                if (stopListView.isRefreshing()) {
                    stopListView.onRefreshComplete();
                }
                // Shown on every arrival failure, whether or not a pull-to-refresh was running.
                showToast("获取实时信息失败！");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_btn:
                finish();
                break;

            case R.id.top_bar_right_btn:
                // Entering MODE_LIST hides the stop list, shows the detail panel, asks for fresh
                // arrivals and builds cards from the current stops; each arrival reply then
                // rebuilds them.
                if (viewMode == MODE_MAP) { // 列表模式
                    viewMode = MODE_LIST;
                    switchButton.setText("列表");
                    Drawable drawable = this.getResources().getDrawable(R.drawable.bus_map_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    switchButton.setCompoundDrawables(drawable, null, null, null);
                    stopListView.setVisibility(View.GONE);
                    stopListView.startAnimation(listHideAnim);
                    detailPanel.startAnimation(panelShowAnim);
                    detailPanel.setVisibility(View.VISIBLE);
                    queryRealTimeInfo();
                    showStopCards();
                } else if (viewMode == MODE_LIST) { // 地图模式
                    // Leaving MODE_LIST only swaps the views back; nothing is queried or redrawn.
                    viewMode = MODE_MAP;
                    switchButton.setText("地图");
                    Drawable drawable = this.getResources().getDrawable(R.drawable.bus_list_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    switchButton.setCompoundDrawables(drawable, null, null, null);
                    stopListView.setVisibility(View.VISIBLE);
                    stopListView.startAnimation(listShowAnim);
                    detailPanel.startAnimation(panelHideAnim);
                    detailPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.refresh_panel:
                // Acts only after a failed first load left statusText visible; taps while the
                // loading bar shows are ignored, so one retry runs at a time.
                if (statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    showLineInfo();
                }
                break;
            case R.id.zoom_in:
                mapController.zoomIn();
                // Level 8 is the same threshold used in onScaleEnd. The line is only redrawn once
                // stops holds at least currentIndex + 1 items.
                if (mapView.getZoomLevel() >= 8 && !zoomedIn && routeMode == 1 && stops != null && stops.size() > currentIndex) {
                    // Third flag true draws the zoomed form; zoomedIn then blocks repeat draws on
                    // further zoom-ins at 8 or above.
                    mapController.showBusLine(((RouteDetail) stops.get(currentIndex)), ((RouteDetail) stops.get(currentIndex)).getTransferStations().size() / 2, true, false);
                    zoomedIn = true;
                }
                break;
            case R.id.zoom_out:
                mapController.zoomOut();
                // Dropping below 8 after a zoomed draw hides marker tooltips instead of redrawing
                // the line.
                if (mapView.getZoomLevel() < 8 && zoomedIn && routeMode == 1) {
                    if (mapView.getOverlays().size() >= 2) {
                        // Overlay 0 is skipped; only ItemizedIconOverlay layers from index 1 on
                        // are scanned, and null markers or markers without a tooltip are passed
                        // over.
                        for (int i = 1; i < mapView.getOverlays().size(); i++) {
                            if (mapView.getOverlays().get(i) instanceof ItemizedIconOverlay) {
                                ItemizedIconOverlay iconLayer = (ItemizedIconOverlay) mapView.getOverlays().get(i);
                                for (int j = 0; j < iconLayer.size(); j++) {
                                    Marker pioverlay = iconLayer.getItem(j);
                                    if (pioverlay != null && pioverlay.getToolTip(mapView) != null) {
                                        pioverlay.getToolTip(mapView).getView().setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    zoomedIn = false;
                }
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // Queries arrivals only when isRefreshing reports false; with stops still null,
        // queryRealTimeInfo fetches the whole line instead.
        if (!stopListView.isRefreshing()) {
            queryRealTimeInfo();
        }
    }

    private void showLineInfo() {
        // No lineInfo means no request, so no reply follows and the switch button stays disabled.
        if (lineInfo != null) {
            titleView.setText(lineInfo.getName());
            realTimeController.queryLineInfoComplete(lineInfo.getName(), lineInfo.getRoute());
        }
    }

    /**
     * 查询实时信息
     */
    private void queryRealTimeInfo() {
        if (stops != null) {
            // One request per direction, so several arrival replies can follow, each handled as
            // its own message.
            for (RouteDetail oLine : (List<RouteDetail>) stops) {
                int lineIndex = oLine.getLineIndex();
                // A lineIndex of -1 sends null for the last two arguments; any other value takes
                // the stop at that index and sends its line name and direction.
                if (lineIndex == -1) {
                    realTimeController.queryBusArrivalV3(oLine.getEndStopName(), oLine.getTicket(), null, null);
                } else {
                    realTimeController.queryBusArrivalV3(oLine.getEndStopName(), oLine.getTicket(), ((StopDetail) oLine.getTransferStations().get(lineIndex)).getLineName(), ((StopDetail) oLine.getTransferStations().get(lineIndex)).getDirection());
                }
            }
        } else {
            // Before the first successful fetch there is nothing to query, so the line is
            // requested again; its success path calls back here.
            showLineInfo();
        }
    }

    /**
     * 展示卡片
     */
    private void showStopCards() {
        // Every call discards the old cards and builds one per direction from the current stops.
        if (stops != null && stops.size() > 0) {
            pagerContainer.setVisibility(View.VISIBLE);
            cardViews.clear();
            TextView lineName, startTime, endTime, stopCount, notice, stopName;
            LinearLayout stopNumberLayout;

            for (int i = 0; i < stops.size(); i++) {
                LayoutInflater factory = LayoutInflater.from(this);
                View view = factory.inflate(R.layout.item_bus_line_card, null);
                lineName = (TextView) view.findViewById(R.id.line_card_name); // 方向名称
                startTime = (TextView) view.findViewById(R.id.start_time);
                endTime = (TextView) view.findViewById(R.id.end_time);
                stopCount = (TextView) view.findViewById(R.id.current_stopcount); // 当前站点数
                notice = (TextView) view.findViewById(R.id.current_info_notice);
                stopName = (TextView) view.findViewById(R.id.current_stopname); // 当前站点名字
                stopNumberLayout = (LinearLayout) view.findViewById(R.id.current_stopcount_layout); // 到达还有多少站点的UI布局
                // The heading uses the route's start stop name.
                lineName.setText("开往" + ((RouteDetail) stops.get(i)).getStartStopName());
                startTime.setText(((RouteDetail) stops.get(i)).getEndTime());
                endTime.setText(((RouteDetail) stops.get(i)).getInterval());
                stopName.setText(((RouteDetail) stops.get(i)).getStatus());

                // lineCode holds the index text written by the arrival handler; the branches below
                // choose whether the count row, the notice or neither is shown.
                String lineStatus = ((RouteDetail) stops.get(i)).getLineCode();

                // "1" or "0" puts the status into the notice, or hides both rows when the status
                // is empty.
                if ("1".equals(lineStatus) || "0".equals(lineStatus)) { // 即将到达
                    if (AppUtil2.isEmpty(((RouteDetail) stops.get(i)).getStatus())) {
                        stopNumberLayout.setVisibility(View.GONE);
                        notice.setVisibility(View.GONE);
                    } else {
                        stopNumberLayout.setVisibility(View.GONE);
                        notice.setVisibility(View.VISIBLE);
                        notice.setText("即将到达 " + ((RouteDetail) stops.get(i)).getStatus());
                    }
                } else if ("-1".equals(lineStatus)) { // 未发车
                    stopNumberLayout.setVisibility(View.GONE);
                    notice.setVisibility(View.VISIBLE);
                    notice.setText("车辆尚未驶出始发站");
                } else if (!AppUtil2.isEmpty(lineStatus) && !lineStatus.equals("-1") && !AppUtil2.isEmpty(((RouteDetail) stops.get(i)).getStatus())) { // 到达还有X站
                    stopNumberLayout.setVisibility(View.VISIBLE);
                    notice.setVisibility(View.GONE);
                    stopCount.setText(((RouteDetail) stops.get(i)).getLineCode() + "站");
                } else if (AppUtil2.isEmpty(((RouteDetail) stops.get(i)).getStatus())) {
                    stopNumberLayout.setVisibility(View.GONE);
                    notice.setVisibility(View.GONE);
                } else {
                    stopNumberLayout.setVisibility(View.VISIBLE);
                    notice.setVisibility(View.GONE);
                    stopCount.setText("...站");
                }

                cardViews.add(view);
            }

            LinePagerAdapter adapter = new LinePagerAdapter(this, cardViews);
            // The pager width is 90% of AppDroid.getInstance().screenWidth, truncated to an int, so
            // 1080 gives 972 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (AppDroid.getInstance().screenWidth * 0.9), LinearLayout.LayoutParams.MATCH_PARENT);
            stopPager.setLayoutParams(params);
            stopPager.setAdapter(adapter);
            // Keeps up to four pages on each side of the current one alive while swiping.
            stopPager.setOffscreenPageLimit(4);
            int margin = getResources().getDimensionPixelSize(R.dimen.default_layout_padding_the_largest);
            stopPager.setPageMargin(margin);
            stopPager.setOnPageChangeListener(this);
            // Restores the selected direction after the adapter is replaced.
            stopPager.setCurrentItem(currentIndex);
        } else {
            // With no directions the pager is hidden and a failure toast shown.
            pagerContainer.setVisibility(View.GONE);
            showToast("获取线路信息失败！");
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Stored before the delayed redraw so the runnable reads the new index.
        currentIndex = index;
        // Delayed 300 ms on a new Handler bound to the calling thread's looper, the main thread
        // for pager callbacks.
        new Handler().postDelayed(new NewLineDetailZoomRunnable(this), 300);
    }

    @Override
    public void onScaleEnd(int level) {
        // Same level-8 threshold and zoomedIn bookkeeping as the zoom buttons, using the level the
        // gesture reports.
        if (level >= 8 && !zoomedIn && routeMode == 1 && stops != null && stops.size() > currentIndex) {
            mapController.showBusLine(((RouteDetail) stops.get(currentIndex)), ((RouteDetail) stops.get(currentIndex)).getTransferStations().size() / 2, true, false);
            zoomedIn = true;
        } else if (level < 8 && zoomedIn && routeMode == 1) {
            if (mapView.getOverlays().size() >= 2) {
                for (int i = 1; i < mapView.getOverlays().size(); i++) {

                    if (mapView.getOverlays().get(i) instanceof ItemizedIconOverlay) {
                        ItemizedIconOverlay iconLayer = (ItemizedIconOverlay) mapView.getOverlays().get(i);

                        for (int j = 0; j < iconLayer.size(); j++) {
                            Marker pioverlay = iconLayer.getItem(j);
                            if (pioverlay != null && pioverlay.getToolTip(mapView) != null) {
                                pioverlay.getToolTip(mapView).getView().setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            zoomedIn = false;
        }
    }

}
