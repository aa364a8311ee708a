/*
 * Shows a bus line's directions either as a pull-to-refresh list or as a map with a swipeable
 * pager of arrival cards. The line passed in the intent is queried through BusApi, and replies
 * come back as handler messages: 2192 brings the list of RouteDetail directions, 2193 a load
 * failure, 2194 a RouteGroup with real-time stop data, and 2195 a real-time failure. The field
 * lines holds the current directions and is shared by the list adapter, the pager and the map
 * overlay; currentPage picks which direction is drawn. Zoom buttons and pinch gestures share one
 * rule: crossing zoom level 8 redraws the line or hides marker tooltips, tracked by
 * taxiOverlayShown.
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
import com.android.suzhoumap.ui.bus.line.adapter.LinePagerAdapter;
import com.android.suzhoumap.ui.bus.line.adapter.LineListAdapter;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;

import java.util.ArrayList;
import java.util.List;

public class LineDetailActivity extends BasicActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RefreshListener, MapView.MapViewScaleGestureListener {
    /**
     * Pull-to-refresh list of directions; its refresh callback is onRefresh, and the refreshing
     * state is cleared in every message case.
     */
    private PullToRefreshListView listView;
    /**
     * Fed the whole lines list again after each 2192 and 2194 message.
     */
    private LineListAdapter listAdapter;

    /**
     * The panel animations play on infoPanel and the list animations on listView whenever the
     * switch button toggles viewMode.
     */
    private Animation hidePanelAnim;
    private Animation showPanelAnim;
    private Animation showListAnim;
    private Animation hideListAnim;

    private Button backButton;
    private TextView titleText;
    private Button switchButton;

    private LinearLayout pagerContainer;
    private ViewPager pager;

    MapView mapView;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private ImageButton locateButton;

    private View loadErrorView;
    private ProgressBar progressBar;
    private TextView statusText;
    private LinearLayout infoPanel;

    /**
     * The two values of viewMode. In modeMap the list is visible; in modeList the list is hidden
     * and the info panel with the pager is shown.
     */
    private final int modeMap = 1;
    private final int modeList = 2;

    private int viewMode = modeMap;
    /**
     * Inflated arrival cards, one per direction, cleared and rebuilt on every buildPagerViews call
     * and handed to LinePagerAdapter.
     */
    private List pageViews = new ArrayList();
    /**
     * Index into lines of the direction drawn on the map; set by onPageSelected and kept when the
     * pager is rebuilt.
     */
    int currentPage = 0;

    private final String tag = "LineDetailActivity";

    private ITileLayer tileLayer;
    MapOverlayManager overlayManager;
    /**
     * RouteDetail directions from the last 2192 message; null until then, and loadLineArrivals
     * falls back to a full line query while it is null.
     */
    List lines;
    private Line lineInfo;
    private BusApi linePresenter;

    /**
     * True once the line has been redrawn for zoom level 8 or more; it stops repeated redraws
     * while zooming further in and lets tooltips be hidden only once on the way back out.
     */
    boolean taxiOverlayShown = false;

    /**
     * Zoom-dependent overlay changes in onClick and onScaleEnd run only while this is 1.
     */
    private int overlayMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_linedetail_activity);
        // The second title button is unused on this screen and is hidden.
        findViewById(R.id.titlebtn2).setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.title_text);

        backButton = (Button) findViewById(R.id.backbtn);
        switchButton = (Button) findViewById(R.id.rightbtn);
        switchButton.setVisibility(View.VISIBLE);
        switchButton.setText("地图");
        // Disabled until the first 2192 message arrives, so the pager is never built before any
        // direction is loaded.
        switchButton.setEnabled(false);
        switchButton.setTextColor(getResources().getColor(R.color.head_text));
        switchButton.setTextSize(16);
        switchButton.setBackgroundResource(R.drawable.bike_line_head_selector);

        Drawable rightButtonIcon = getResources().getDrawable(R.drawable.icon_item_switch);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without bounds the icon would not appear.
        rightButtonIcon.setBounds(0, 0, rightButtonIcon.getMinimumWidth(),
                rightButtonIcon.getMinimumHeight());
        switchButton.setCompoundDrawables(rightButtonIcon, null, null, null);

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        loadErrorView = findViewById(R.id.error_layout);
        progressBar = (ProgressBar) findViewById(R.id.status_progress);
        statusText = (TextView) findViewById(R.id.status_text);
        infoPanel = (LinearLayout) findViewById(R.id.line_info);

        mapView = (MapView) findViewById(R.id.line_mapview);
        zoomInButton = (ImageButton) findViewById(R.id.zoomin_btn);
        zoomOutButton = (ImageButton) findViewById(R.id.zoomout_btn);
        locateButton = (ImageButton) findViewById(R.id.btn_locate);
        pagerContainer = (LinearLayout) findViewById(R.id.pager_container);
        pager = (ViewPager) findViewById(R.id.pager);

        showPanelAnim = AnimationUtils.loadAnimation(this, R.anim.bike_fade_in);
        hidePanelAnim = AnimationUtils.loadAnimation(this, R.anim.bike_fade_out);
        showListAnim = AnimationUtils.loadAnimation(this, R.anim.bike_search_fade_in);
        hideListAnim = AnimationUtils.loadAnimation(this, R.anim.bike_search_fade_out);

        // May be null when the extra is missing; loadLineInfo then does nothing, so no title and
        // no query.
        lineInfo = (Line) this.getIntent().getSerializableExtra("FLine");
        // Needs linePresenter, which initLogic creates, to exist already.
        loadLineInfo();
        listAdapter = new LineListAdapter(this);
        listView.setAdapter(listAdapter);
        tileLayer = new WebSourceTileLayer("","http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
        mapView.setTileSource(tileLayer);
        // Uses overlayManager from initLogic, so it also depends on initLogic having run before
        // this point.
        overlayManager.attachMapWithZoom(OverlayType.TYPE_NEARBY_TAXI, mapView, 5);
        backButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        loadErrorView.setOnClickListener(this);
        // All seven listeners point at this activity, which dispatches by view id in onClick.
        listView.setonRefreshListener(this);
        locateButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        mapView.setMapViewScaleGestureListener(this);
    }

    @Override
    protected final void initLogic() {
        overlayManager = new MapOverlayManager();
        linePresenter = new BusApi();
        linePresenter.setHandler(this.getHandler());
    }

    /**
     * Sets the title and starts the full line query by name and route; it is also the retry path
     * from the error view and from loadLineArrivals when lines is null.
     */
    private void loadLineInfo() {
        if (lineInfo != null) {
            titleText.setText(lineInfo.getName());
            linePresenter.queryLineInfoComplete(lineInfo.getName(), lineInfo.getRoute());
        }  
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            // Directions loaded: unlock the switch, drop the error view, end any refresh, show the
            // list, then ask for real-time data for each direction.
            case 2192:
                switchButton.setEnabled(true);
                if (loadErrorView.getVisibility() == View.VISIBLE) {
                    loadErrorView.setVisibility(View.GONE);
                }

                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                lines = (List) msg.obj;
                listAdapter.setLines(lines);

                // If msg.obj was null, lines is null here and this call re-queries the line info
                // instead of arrivals.
                loadLineArrivals();
                if (lines != null && lines.size() > 0) {
                    // Draws the current direction centered on its middle stop, e.g. 21 transfer
                    // stations give index 10.
                    overlayManager.showBusLine(((RouteDetail) lines.get(currentPage)),
                            ((RouteDetail) lines.get(currentPage)).getTransferStations().size() / 2, false, true);
                }

                break;
            // Load failed. While the error view is still up, the status text replaces the spinner,
            // with status_failure when the SessionData order id is "1103" and status_error
            // otherwise; during a refresh, the refresh ends with a toast instead.
            case 2193:
                if (loadErrorView.getVisibility() == View.VISIBLE) {
                    if ((msg.obj != null)
                            && "1103".equals(((SessionData) msg.obj).getOrderId())) {
                        progressBar.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.status_failure);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(R.string.status_error);
                    }

                } else if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                    this.showToast("数据刷新失败！");
                }
                break;

            // Real-time data for one direction, matched to a RouteDetail by comparing its end stop
            // name with the group name.
            case 2194:
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                RouteGroup group = (RouteGroup) msg.obj;
                List lines = this.lines;
                if (lines != null) {
                    // First clear the stop code and coordinates on every stop of the matching
                    // directions, so stops with no matching station keep no stale data.
                    for (int i = 0; i < lines.size(); i++) {
                        if (((RouteDetail) lines.get(i)).getEndStopName().equals(group.getName())) {
                            for (StopDetail stopInfo : (List<StopDetail>) ((RouteDetail) lines.get(i)).getTransferStations()) {
                                stopInfo.setStopCode("");
                                stopInfo.setLatitude(0.0D);
                                stopInfo.setLongitude(0.0D);
                            }
                        }
                    }
                }

                if (group != null) {
                    for (int i = 0; i < lines.size(); i++) {
                        RouteDetail line = (RouteDetail) lines.get(i);
                        if (line.getEndStopName().equals(group.getName())) {
                            // The group index becomes the line code, which buildPagerViews reads
                            // as the arrival state ("0", "1", "-1" or a stop count).
                            line.setLineCode(group.getIndex() + "");
                            List stationList = line.getTransferStations();
                            // Each station is matched to the first stop whose direction equals the
                            // station name; that stop receives the station's guid and coordinates.
                            for (StationInfo stationInfo2 : (List<StationInfo>) group.getStations()) {
                                String stationGuid = stationInfo2.getName();
                                for (StopDetail stationInfo : (List<StopDetail>) stationList) {
                                    if (stationGuid.equals(stationInfo.getDirection())) {
                                        stationInfo.setStopCode(stationInfo2.getGuid());
                                        stationInfo.setLatitude(stationInfo2.getLatitude());
                                        stationInfo.setLongitude(stationInfo2.getLongitude());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    listAdapter.setLines(lines);

                    if (viewMode == modeList) {// 加载实时信息后批量标注站点
                        buildPagerViews();
                        if ((this.lines != null) && (this.lines.size() > 0)) {
                            this.overlayManager.showBusLine((RouteDetail) this.lines.get(this.currentPage),
                                    ((RouteDetail) this.lines.get(this.currentPage)).getTransferStations().size() / 2, false, false);
                        }
                    }
                }

                break;

            // Real-time query failed; any refresh ends and a toast is shown, and the data already
            // loaded is kept.
            case 2195:
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                this.showToast("获取实时信息失败！");
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles viewMode; the button then shows the icon for the other mode.
            case R.id.rightbtn:
                if (viewMode == modeMap) {
                    viewMode = modeList;
                    switchButton.setText("列表");
                    Drawable leftButtonIcon = getResources().getDrawable(
                            R.drawable.icon_item_map);
                    leftButtonIcon.setBounds(0, 0, leftButtonIcon.getMinimumWidth(),
                            leftButtonIcon.getMinimumHeight());
                    switchButton.setCompoundDrawables(leftButtonIcon, null, null, null);
                    listView.setVisibility(View.GONE);
                    listView.startAnimation(hideListAnim);
                    infoPanel.startAnimation(showPanelAnim);
                    infoPanel.setVisibility(View.VISIBLE);
                    // Leaving the list view requests fresh arrivals and builds the pager from the
                    // current data; the 2194 reply rebuilds it again with the new values.
                    this.loadLineArrivals();
                    buildPagerViews();
                } else if (viewMode == modeList) {
                    viewMode = modeMap;
                    switchButton.setText("地图");
                    Drawable leftButtonIcon = getResources().getDrawable(
                            R.drawable.icon_item_switch);
                    leftButtonIcon.setBounds(0, 0, leftButtonIcon.getMinimumWidth(),
                            leftButtonIcon.getMinimumHeight());
                    switchButton.setCompoundDrawables(leftButtonIcon, null, null, null);
                    listView.setVisibility(View.VISIBLE);
                    listView.startAnimation(showListAnim);
                    infoPanel.startAnimation(hidePanelAnim);
                    infoPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.zoomin_btn:
                overlayManager.zoomIn();
                // Checked after zooming in: the first step to zoom 8 or more redraws the current
                // direction with the third argument true, e.g. 7 to 8 redraws once, and 8 to 9
                // does nothing because the flag is already set.
                if (mapView.getZoomLevel() >= 8 && !taxiOverlayShown
                        && overlayMode == 1 && lines != null && lines.size() > 0) {
                    overlayManager.showBusLine(
                            ((RouteDetail) lines.get(currentPage)),
                            ((RouteDetail) lines.get(currentPage))
                                    .getTransferStations().size() / 2, true,
                            false);
                    taxiOverlayShown = true;
                }
                break;
            case R.id.zoomout_btn:
                overlayManager.zoomOut();
                // Dropping below 8 after that redraw hides the tooltip view of every marker on the
                // icon overlays, then resets the flag.
                if (mapView.getZoomLevel() < 8 && taxiOverlayShown
                        && overlayMode == 1) {
                    if (mapView.getOverlays().size() >= 2) {
                        // The loop starts at 1, so the first overlay in the map's list is never
                        // touched.
                        for (int i = 1; i < mapView.getOverlays().size(); i++) {
                            if (mapView.getOverlays().get(i) instanceof ItemizedIconOverlay) {
                                ItemizedIconOverlay itemOverlay = (ItemizedIconOverlay) mapView
                                        .getOverlays().get(i);
                                for (int j = 0; j < itemOverlay.size(); j++) {
                                    Marker marker = itemOverlay.getItem(j);
                                    if (marker != null && marker.getToolTip(mapView) != null) {
                                        marker.getToolTip(mapView).getView()
                                                .setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                    taxiOverlayShown = false;
                }
                break;
            case R.id.error_layout:
            // Retries only when a failure message is showing, not while the spinner runs, so
            // repeated taps cannot start overlapping queries.
            if (statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadLineInfo();
                }
                break;
            case R.id.backbtn:
                this.finish();
            default:
                break;
        }
    }

    @Override
    public final void onRefresh() {
        if (!listView.isRefreshing()) {
            loadLineArrivals();
        }
    }

    /**
     * Sends one arrival query per direction. A line index of -1 sends no stop; otherwise the stop
     * at that index supplies its line name and direction as the last two arguments.
     */
    private void loadLineArrivals() {
        if (this.lines != null) {
            for (RouteDetail line : (List<RouteDetail>) this.lines) {
                 int lineIndex = line.getLineIndex();
                 if (lineIndex == -1) {
                      this.linePresenter.queryBusArrivalV3(
                                 line.getEndStopName(),
                                 line.getTicket(), null, null);
                     } else {
                      this.linePresenter.queryBusArrivalV3(
                                 line.getEndStopName(),
                                 line.getTicket(),((StopDetail) line
                                            .getTransferStations().get(lineIndex))
                                            .getLineName(),((StopDetail) line
                                            .getTransferStations().get(lineIndex))
                                            .getDirection());
                     }
            }
        } else {
            this.loadLineInfo();
        }
    }

    /**
     * Builds one card per direction showing its destination, end time, interval and arrival text;
     * with no directions it hides the pager and shows a toast.
     */
    private void buildPagerViews() {
        if ((this.lines != null) && (this.lines.size() > 0)) {
            pagerContainer.setVisibility(View.VISIBLE);
            pageViews.clear();
            for (int i = 0; i < lines.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_bus_arrival_item, null);
                TextView title = (TextView) view.findViewById(R.id.line_direction);
                TextView time = (TextView) view.findViewById(R.id.running_time);
                TextView timeDesc = (TextView) view.findViewById(R.id.running_time_desc);
                TextView station = (TextView) view.findViewById(R.id.station_desc);
                TextView arrived = (TextView) view.findViewById(R.id.arrived_desc);
                TextView arrivedTime = (TextView) view.findViewById(R.id.arrived_time);
                LinearLayout arriving = (LinearLayout) view.findViewById(R.id.arrived_layout);
                title.setText("开往" + ((RouteDetail) lines.get(i)).getStartStopName());
                time.setText(((RouteDetail) lines.get(i)).getEndTime());
                timeDesc.setText(((RouteDetail) lines.get(i)).getInterval());
                arrivedTime.setText(((RouteDetail) lines.get(i)).getStatus());
                String status = ((RouteDetail) lines.get(i)).getLineCode();
                // Line code "0" or "1": the about-to-arrive text with the status when status is
                // non-empty, otherwise both arrival views are hidden.
                if ("1".equals(status) || "0".equals(status)) {
                    if (!AppUtil2.isEmpty(((RouteDetail) lines.get(i)).getStatus())) {
                        arriving.setVisibility(View.GONE);
                        arrived.setVisibility(View.VISIBLE);
                        arrived.setText("即将到达 "
                                + ((RouteDetail) lines.get(i)).getStatus());
                    } else {
                        arriving.setVisibility(View.GONE);
                        arrived.setVisibility(View.GONE);
                    }
                } else if ("-1".equals(status)) {
                    arriving.setVisibility(View.GONE);
                    arrived.setVisibility(View.VISIBLE);
                    arrived.setText("车辆尚未驶出始发站");
                } else {
                    // Other codes: an empty status hides both views, an empty code with a status
                    // shows the arriving layout with a "...站" placeholder, and anything else shows
                    // the code followed by "站", e.g. "3" gives "3站".
                    if (AppUtil2.isEmpty(status) || status.equals("-1")
                            || AppUtil2.isEmpty(((RouteDetail) lines.get(i)).getStatus())) {
                        if (AppUtil2.isEmpty(((RouteDetail) lines.get(i)).getStatus())) {
                            arriving.setVisibility(View.GONE);
                            arrived.setVisibility(View.GONE);
                        } else {
                            arriving.setVisibility(View.VISIBLE);
                            arrived.setVisibility(View.GONE);
                            station.setText("...站");
                        }
                    } else {
                        arriving.setVisibility(View.VISIBLE);
                        arrived.setVisibility(View.GONE);
                        station.setText(((RouteDetail) lines.get(i)).getLineCode() + "站");
                    }
                }
                pageViews.add(view);
            }

            LinePagerAdapter adapter = new LinePagerAdapter(this, pageViews);
            // The pager width is 90% of screenWidth, truncated, e.g. 720 gives 648 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ((int) (AppDroid.getInstance().screenWidth * 0.9)),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            pager.setLayoutParams(params);
            pager.setAdapter(adapter);
            // Keeps up to four cards on each side of the current one alive, so swiping between
            // directions does not re-create their views.
            pager.setOffscreenPageLimit(4);
            pager.setPageMargin(getResources().getDimensionPixelSize(
                    R.dimen.pager_margin));
            pager.setOnPageChangeListener(this);
            // Restores the direction selected before the rebuild instead of jumping back to the
            // first card.
            pager.setCurrentItem(currentPage);
        } else {
            pagerContainer.setVisibility(View.GONE);
            this.showToast("获取线路信息失败！");
        }
    }

    public void onPageScrollStateChanged(int arg0) {
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Records the chosen direction and posts LineDetailZoomRunnable with this activity to run
     * after 300 ms.
     */
    public void onPageSelected(int position) {
        this.currentPage = position;
        new Handler().postDelayed(new LineDetailZoomRunnable(this),300);
    }

	@Override
	public void onScaleEnd(int currentZoom) {
          if (currentZoom >= 8 && !taxiOverlayShown
                  && overlayMode == 1 && lines != null && lines.size() > 0) {
              overlayManager.showBusLine(
                      ((RouteDetail) lines.get(currentPage)),
                      ((RouteDetail) lines.get(currentPage))
                              .getTransferStations().size() / 2, true,
                      false);
              taxiOverlayShown = true;
          }
          else if(currentZoom < 8 && taxiOverlayShown
                  && overlayMode == 1) {
              if (mapView.getOverlays().size() >= 2) {
                  for (int i = 1; i < mapView.getOverlays().size(); i++) {
                      if (mapView.getOverlays().get(i) instanceof ItemizedIconOverlay) {
                          ItemizedIconOverlay itemOverlay = (ItemizedIconOverlay) mapView
                                  .getOverlays().get(i);
                          for (int j = 0; j < itemOverlay.size(); j++) {
                              Marker marker = itemOverlay.getItem(j);
                              if (marker != null && marker.getToolTip(mapView) != null) {
                                  marker.getToolTip(mapView).getView()
                                          .setVisibility(View.GONE);
                              }
                          }
                      }
                  }
              }
              taxiOverlayShown = false;
          }
	}
}
