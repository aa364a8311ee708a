/*
 * Station detail screen: it shows the bus lines at a station with live arrival status over a map,
 * and lets a signed-in user save the station and its first line as favorites. initLogic creates
 * the BusApi, CollectUploader and MapOverlayManager. onCreate then binds the views, and initData
 * sends two BusApi queries whose replies come back as handler messages. onHandlerMessage merges
 * the stop-list reply and the live reply by matching each PathInfo's start stop, because either
 * may arrive first. Live data that lands before the stop list is parked in liveResults and copied
 * in when the list arrives. Zoom buttons and scale gestures show or hide stop tooltips while
 * panelMode is 1.
 */
package com.android.suzhoumap.ui.bus.station;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.logic.collect.upload.CollectUploader;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.bus.line.LineDetailActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.util.NetworkUtil;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StationDetailActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener,
		MapView.MapViewScaleGestureListener, MapViewListener {
	/**
	 * Reloaded on every onResume; null means not signed in, which sends the add-station clicks to
	 * the login screen instead.
	 */
	public UserInfo userInfo;
	/**
	 * Preference key that marks the first-visit guide as seen for from_where 1; floatGuidKey plays
	 * the same role for from_where 2.
	 */
	private final String prefKey = "StationDetailActivity";
	private final String floatGuidKey = "float_guid";
	private BusApi busStationService;// 公交获取实时数据Service
	StationAdapter adapter;
	/**
	 * Latest stop-list reply from message 2016; until it exists, message 2181 parks live data in
	 * liveResults instead of merging it.
	 */
	StationDetail stationResult;
	private List arrivals = new ArrayList();// 站点的到站信息
	/**
	 * Queue of guide overlays; each entry maps views to the visibility they get when the guide is
	 * dismissed, consumed one at a time by dismissPendingPanel.
	 */
	private LinkedList pendingPanels = new LinkedList();
	/**
	 * Set when zooming to level 8 or more shows the labels and cleared when zooming below 8 hides
	 * them, so each change runs once per crossing.
	 */
	private boolean overlaysShown = false;// 地图上是否已有覆盖物
	private int panelMode = 0;// stationListPanel的状态:1，lineDetailPanel显示；0，stationListPanel显示
	/**
	 * Set in message 2014 to the first transfer station whose direction equals this station's
	 * district; it keeps its previous value if none matches.
	 */
	private int focusIndex = 0;// 经过站名的索引
	private ImageButton listToggleButton;
	private ImageButton refreshButton;
	private TextView stationNameText;// 站名
	private TextView directionText;// 站点途径方向
	private TextView lineLabelText;// 上下行的方向
	private TextView addressText;// 站点的具体位置
	/**
	 * Comes from the FStation extra; its type, district and image url are the arguments of every
	 * BusApi query here, so the extra must be present before initData runs.
	 */
	Stand station;// 收藏的站点
	private LinearLayout stationListPanel;
	private RelativeLayout panelCloseArea;
	private RelativeLayout topPanel;
	private TextView emptyText;
	private ProgressBar progressBar;
	private PullToRefreshListView stationListView;
	private View loadingView;
	private Button backButton;
	private Button confirmButton;
	private RouteDetail lineResult;
	private MapOverlayManager overlayManager;// 地图覆盖物管理
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private MapView mapView;
	/**
	 * Once true, later live-data failures no longer show the failure toast.
	 */
	private boolean dataReceived = false;// 判断实时数据有没有返回
	/**
	 * Read from the from_where extra with default 1; it picks which guide preference key the
	 * first-visit checks use.
	 */
	private int sourceType = 1;
	private RelativeLayout dialogOverlay;
	private TextView dialogTitleText = null;
	private ITileLayer tileLayer;
	private RelativeLayout dialogContainer;
	private ImageButton addStationButton;
	private RelativeLayout addStationLayout;
	/**
	 * -1 means no row is highlighted; the adapter compares each position against it when drawing.
	 */
	int selectedRow = -1;// listview的行选中状态

	/**
	 * Line details keyed by their station count, filled each time message 2014 succeeds.
	 */
	private SparseArray lineCache = new SparseArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_station_detail);
		// The station is read first because initData builds both queries and the title text from
		// it.
		station = (Stand) getIntent().getSerializableExtra("FStation");
		backButton = (Button) findViewById(R.id.button_back);
		confirmButton = (Button) findViewById(R.id.button_confirm);
		stationNameText = (TextView) findViewById(R.id.textview_title);
		addressText = (TextView) findViewById(R.id.station_address_text);
		lineLabelText = (TextView) findViewById(R.id.bus_station_route_label_text);
		directionText = (TextView) findViewById(R.id.station_detail_line_direction_text);
		loadingView = findViewById(R.id.layout_loading_main);
		progressBar = (ProgressBar) findViewById(R.id.progressbar_fragment_loading_main);
		emptyText = (TextView) findViewById(R.id.button_send_failed);

		stationListView = (PullToRefreshListView) findViewById(R.id.station_list);
		listToggleButton = (ImageButton) findViewById(R.id.toggle_list_button);
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		stationListPanel = (LinearLayout) findViewById(R.id.station_list_panel);
		panelCloseArea = (RelativeLayout) findViewById(R.id.panel_close_area);
		mapView = (MapView) findViewById(R.id.fh_map);
		zoomInButton = (ImageButton) findViewById(R.id.map_zoom_in_btn);
		zoomOutButton = (ImageButton) findViewById(R.id.map_zoom_out_btn);
		topPanel = (RelativeLayout) findViewById(R.id.fragment_title_main);
		dialogContainer = (RelativeLayout) findViewById(R.id.first_add_station_layout);
		dialogOverlay = (RelativeLayout) findViewById(R.id.first_guide_background);
		dialogTitleText = (TextView) findViewById(R.id.first_guide_title);
		addStationButton = (ImageButton) findViewById(R.id.first_guide_addstation_button);
		addStationLayout = (RelativeLayout) findViewById(R.id.first_guide_add_station_bnt);
		// noticeText must be found before initData, which hides it as its first step.
		noticeText = (TextView) findViewById(R.id.other_tip_info);
		// initData calls busStationService and overlayManager, which only initLogic assigns, so
		// initLogic must already have run at this point.
		initData();
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		loadingView.setOnClickListener(this);
		listToggleButton.setOnClickListener(this);// 点击列表按钮
		refreshButton.setOnClickListener(this);// 点击刷新按钮
		dialogOverlay.setOnClickListener(this);// 点击空白处引导消失
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		panelCloseArea.setOnClickListener(this);

		stationListView.setOnItemClickListener(this);
		stationListView.setonRefreshListener(this);
		mapView.setMapViewScaleGestureListener(this);
		markLogicReady();
	}

	private TextView noticeText;

	/**
	 * Resets the screen and starts loading: hides the notice, attaches a new adapter, and sends
	 * the stop-list and live queries whose replies reach onHandlerMessage. It then fills the title
	 * and address, sets the tile source and registers an observer on the refresh URI. The loading
	 * view's retry runs it again.
	 */
	private void initData() {
		noticeText.setVisibility(View.GONE);
		sourceType = getIntent().getIntExtra("from_where", 1);

		adapter = new StationAdapter(this);
		stationListView.setAdapter(adapter);
		arrivals.clear();
		busStationService.queryStandLines(station.getType(),
				station.getDistrict(), station.getImageUrl(), 0);// 查询经过站点的线路信息
		busStationService.queryRealtimeLine(station.getType(),
				station.getDistrict(), station.getImageUrl(), 0);// 查询站点的实时信息
		stationNameText.setText(station.getCode());
		addressText.setText(station.getAddress());

		tileLayer = new WebSourceTileLayer("",
				"http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(tileLayer);// 获取地图源
		overlayManager.attachMapWithZoom(OverlayType.TYPE_LINE, mapView, 10);// 站点图标缩放等级
		// The observer watches the same URI that the add-station path notifies after saving, so
		// that save and this registration pair up.
		contentObserver = new StationDataObserver(this, new Handler());
		getContentResolver().registerContentObserver(
				Uri.withAppendedPath(
						Uri.parse("content://com.android.suzhoumap/refresh/FH"),
						""), false, contentObserver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		userInfo = UserInfoDao.getInstance().loadUser();
		if ("S08".equals(station.getImageUrl())) {

		} else if ("K".equals(station.getImageUrl())) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		// Confirm and the list button both reset panelMode to 0 and toggle the list panel; opening
		// it also zooms to 10 and shows the station, and only the list button animates the panel
		// in.
		case R.id.button_confirm:
			panelMode = 0;
			if (stationListPanel.getVisibility() == View.VISIBLE) {
				stationListPanel.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.slide_out_left));
				stationListPanel.setVisibility(View.GONE);
			} else {
				stationListPanel.setVisibility(View.VISIBLE);
				mapView.zoomToScale(mapView.getCenter(), 10);
				overlayManager.showLocation(station);
			}
			selectedRow = -1;// 退出时选中行标记重置
			adapter.notifyDataSetChanged();
			break;
		case R.id.toggle_list_button:
			panelMode = 0;
			if (stationListPanel.getVisibility() == View.VISIBLE) {
				stationListPanel.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.slide_out_left));
				stationListPanel.setVisibility(View.GONE);
			} else {
				stationListPanel.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.slide_in_left));
				stationListPanel.setVisibility(View.VISIBLE);
				mapView.zoomToScale(mapView.getCenter(), 10);
				overlayManager.showLocation(station);
			}
			selectedRow = -1;// 退出时选中行标记重置
			adapter.notifyDataSetChanged();
			break;
		// The progress dialog shown here is dismissed by message 2181 or 2182 when the live query
		// answers.
		case R.id.refresh_button:
			showProgress("\u6570\u636e\u5237\u65b0",
					"\u6b63\u5728\u5237\u65b0\u6570\u636e\uff0c\u8bf7\u7a0d\u7b49");
			arrivals.clear();
			busStationService.queryRealtimeLine(station.getType(),
					station.getDistrict(), station.getImageUrl(), 0);
			break;
		// The loading view only retries while the failure text is visible, swapping it for the
		// spinner and rerunning initData.
		case R.id.layout_loading_main:
			if (emptyText.getVisibility() == View.VISIBLE) {
				emptyText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				initData();
			}
			break;
		case R.id.first_guide_background:
			dismissPendingPanel();
			break;
		case R.id.station_collect_btn:
			// 已登录时只检查网络，未登录则跳转登录
			if (userInfo != null) {
				if (!NetworkUtil.isNetworkAvailable()) {
					showToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\uff01");
				}
				break;
			}
			Intent loginIntent = new Intent();
			loginIntent.setClass(this, UserLoginActivity.class);
			loginIntent.putExtra("close_sucess", true);
			startActivity(loginIntent);
			break;
		// Either guide control saves the station, plus its first line when it has stops, notifies
		// the refresh URI and shows the success dialog; without a user it opens login. Both paths
		// then dismiss the guide.
		case R.id.first_guide_addstation_button:
		case R.id.first_guide_add_station_bnt:
			if (userInfo != null) {
				// The click listeners for these ids are attached only in the 2016 handler, which
				// also sets stationResult. stationResult therefore exists here, but it may hold
				// no stops.
				PathInfo lineStation = stationResult.getStops().isEmpty() ? null
						: (PathInfo) stationResult.getStops().get(0);
				Stand fStation = new Stand(station.getCode(),
						stationResult.getGuid(), stationResult.getName(),
						stationResult.getCode(), station.getImageUrl());
				fStation.setLatitude(stationResult.getLatitude());
				fStation.setLongitude(stationResult.getLongitude());
				fStation.setPhone("0");
				StationDao.getInstance().saveStation(fStation);
				if (lineStation != null) {
					Line fLine = new Line(stationResult.getGuid(),
							lineStation.getStartStop(),
							lineStation.getStartTime(),
							lineStation.getEndStop(),
							lineStation.getLineName());
					LineDao.getInstance().insertLine(fLine);
				}
				getContentResolver().notifyChange(
						Uri.parse("content://com.android.suzhoumap/refresh/FH"),
						null);
				showAddStationDialog("\u5df2\u6dfb\u52a0\u5230\u6211\u7684\u7ad9\u70b9");
			} else {
				Intent intent = new Intent();
				intent.setClass(this, UserLoginActivity.class);
				intent.putExtra("close_sucess", true);
				startActivity(intent);
			}
			dismissPendingPanel();
			break;
		case R.id.map_zoom_in_btn:
			overlayManager.zoomIn();
			// Reaching zoom 8 or more while panelMode is 1 calls showBusLine with the labels flag
			// once; overlaysShown keeps later zoom steps from repeating it.
			if (mapView.getZoomLevel() >= 8.0F
					&& !overlaysShown && panelMode == 1) {// 显示站名与进站
				overlayManager.showBusLine(lineResult, focusIndex, true, false);
				overlaysShown = true;
			}
			break;
		case R.id.map_zoom_out_btn:
			overlayManager.zoomOut();
			if (mapView.getZoomLevel() < 8.0F
					&& overlaysShown && panelMode == 1) {// 隐藏站名与进站
				// Overlay 0 is skipped; in each later icon overlay, every marker's tooltip view is
				// hidden while the markers themselves stay on the map.
				if (mapView.getOverlays().size() >= 2) {
					for (int k = 1; k < mapView.getOverlays().size(); ++k) {
						if (mapView.getOverlays().get(k) instanceof ItemizedIconOverlay<?>) {
							ItemizedIconOverlay<?> tempItemizedIconOverlay = (ItemizedIconOverlay<?>) mapView
									.getOverlays().get(k);
							for (int i = 0; i < tempItemizedIconOverlay.size(); ++i) {
								Marker marker = (Marker) tempItemizedIconOverlay
										.getItem(i);
								if (marker != null
										&& marker.getToolTip(mapView) != null)
									marker.getToolTip(mapView).getView()
											.setVisibility(View.GONE);
							}
						}
					}
				}
				overlaysShown = false;
			}
			break;
		case R.id.panel_close_area:
			stationListPanel.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_left));
			stationListPanel.setVisibility(View.GONE);
			selectedRow = -1;// 退出时选中行标记重置
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Pops the oldest guide entry and applies each stored view visibility. When that empties the
	 * queue, the key for the current source is marked visited, e.g. from_where 2 with float_guid
	 * unvisited marks float_guid, so message 2016 will not show the guide again. An empty queue
	 * does nothing.
	 */
	private void dismissPendingPanel() {
		HashMap element = (HashMap) pendingPanels.poll();
		if (element != null) {
			Set keys = element.keySet();
			Iterator iterator = keys.iterator();
			while (iterator.hasNext()) {
				View view = (View) iterator.next();
				view.setVisibility((Integer) element.get(view));
			}
			if (pendingPanels.size() == 0) {
				if (sourceType == 1
						&& !PrefsAccessor.getPrefs().isVersionVisited(prefKey)) {
					PrefsAccessor.getPrefs().markVersionVisited(prefKey);
					return;
				}
				if (sourceType == 2
						&& !PrefsAccessor.getPrefs().isVersionVisited(floatGuidKey)) {
					PrefsAccessor.getPrefs().markVersionVisited(floatGuidKey);
					return;
				}
			}

		}
	}

	/**
	 * Holds the live reply under the single key "key" when message 2181 arrives before
	 * stationResult exists; message 2016 reads it to seed the new rows' costs.
	 */
	@SuppressLint("UseSparseArrays")
	private Map liveResults = new HashMap();

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2014:// 线路详情加载成功
			// Keeps the line, caches it by station count, sets focusIndex, then zooms to 5 and
			// draws the line around that stop; a non-empty schedule is shown as a toast.
			lineResult = (RouteDetail) msg.obj;
			if (lineResult != null) {
				lineCache.put(lineResult.getStationCount(), lineResult);
				// 覆盖物显示前先确定正向还是反向
				for (int i = 0; i < lineResult.getTransferStations().size(); ++i) {
					if (station.getDistrict().equals(
							((StopDetail) lineResult.getTransferStations().get(
									i)).getDirection())) {
						focusIndex = i;
						break;
					}
				}
				mapView.zoomToScale(mapView.getCenter(), 5);
				overlayManager.showBusLine(lineResult, focusIndex, false, true);
			}
			dismissProgress();
			if (lineResult != null && !AppUtil2.isEmpty(lineResult.getSchedule())) {
				showToast(lineResult.getSchedule());
			}
			break;
		case 2015:// 线路详情加载失败
			dismissProgress();
			showToast("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
			break;

		case 2016:// 经过站点的线路加载成功
			loadingView.setVisibility(View.GONE);
			// The guide appears only on a first visit for the current source; && binds tighter
			// than ||, so prefKey pairs with from_where 1 and floatGuidKey with from_where 2.
			if (!PrefsAccessor.getPrefs().isVersionVisited(prefKey)
					&& sourceType == 1
					|| !PrefsAccessor.getPrefs().isVersionVisited(floatGuidKey)
					&& sourceType == 2) {
				HashMap firstAddElement = new HashMap();
				firstAddElement.put(findViewById(R.id.first_guide_title),
						View.GONE);
				firstAddElement.put(findViewById(R.id.first_guide_background),
						View.GONE);
				pendingPanels.add(firstAddElement);
				dialogOverlay.setVisibility(View.VISIBLE);
				// An alpha of 128 out of 255 makes the backdrop half transparent.
				dialogOverlay.getBackground().setAlpha(128);
				// Puts the guide box just under the title bar and the hint text level with the add
				// button: a 50 px bar, 120 px box and 40 px button give a top margin of 50 + 60 +
				// 20 = 130 px, and the right margin clears the button plus 15 dp.
				int containerHeigh = NetworkUtil.getViewHeight(topPanel);
				RelativeLayout.LayoutParams customframe = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				customframe.topMargin = containerHeigh;
				dialogContainer.setLayoutParams(customframe);
				RelativeLayout.LayoutParams paramss = (RelativeLayout.LayoutParams) dialogTitleText
						.getLayoutParams();
				int dailogHeight = NetworkUtil
						.getViewHeight(dialogContainer);
				int addBtnWidth = NetworkUtil
						.getViewWidth(findViewById(R.id.first_guide_addstation_button));
				int addBtnHeight = NetworkUtil
						.getViewHeight(findViewById(R.id.first_guide_addstation_button));
				paramss.topMargin = containerHeigh + dailogHeight / 2
						+ addBtnHeight / 2;
				paramss.rightMargin = NetworkUtil.dp(this, 15.0F) + addBtnWidth;
				dialogTitleText.setLayoutParams(paramss);
				addStationLayout.setOnClickListener(this);
				addStationButton.setOnClickListener(this);
			} else {
				dialogOverlay.setVisibility(View.GONE);
			}
			StationDetail currentLiveData = (StationDetail) msg.obj;
			// The notice shows the reply's address only when the reply has stops; otherwise it
			// keeps its previous state.
			if (currentLiveData.getStops().size() > 0) {
				noticeText.setVisibility(View.VISIBLE);
				noticeText.setText(currentLiveData.getAddress());
			}
			StationDetail liveDataCopyStation = (StationDetail) liveResults
					.get("key");
			// If live data came first, each new row takes the cached cost of the row with the same
			// start stop; rows still at -1000 afterwards become -100 so they stop showing the
			// loading dots.
			if (liveDataCopyStation != null) {
				List oldInfo = liveDataCopyStation.getStops();
				List currentInfo = currentLiveData.getStops();
				for (int i = 0; i < currentInfo.size(); i++) {
					PathInfo station_instance = (PathInfo) currentInfo
							.get(i);
					for (int j = 0; j < oldInfo.size(); j++) {
						PathInfo oldInstance = (PathInfo) oldInfo
								.get(j);
						if (station_instance.getStartStop().equals(
								oldInstance.getStartStop())) {
							station_instance
									.setCost(oldInstance
											.getCost());
							break;
						}
					}
					if (station_instance.getCost() == -1000) {
						station_instance.setCost(-100);
					}
				}
			}
			// Storing the merged reply lets later 2181 messages update these rows directly instead
			// of the cache.
			stationResult = currentLiveData;
			adapter.setStations(stationResult.getStops());
			break;
		case 2017:// 经过站点的线路加载失败
			// A failure hides the notice and the loading view; no retry is started here.
			noticeText.setVisibility(View.GONE);
			if (loadingView.getVisibility() == View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
			}
			if (msg.obj == null) {
				break;
			}
			return;
		case 2181:// 实时数据更新成功
			dismissProgress();
			dataReceived = true;
			if (stationListView.isRefreshing()) {
				stationListView.onRefreshComplete();
			}
			// Live update: each existing row takes the cost of the reply row with the same start
			// stop, and rows still at -1000 become -100. For example, rows A(-1000) and B(7) with
			// reply A(3) become A 3 and B 7.
			StationDetail liveData = (StationDetail) msg.obj;
			if (stationResult != null && stationResult.getStops() != null
					&& stationResult.getStops().size() > 0) {
				if (liveData != null && liveData.getStops() != null
						&& liveData.getStops().size() > 0) {
					List newInfo = liveData.getStops();
					List oldInfo = stationResult.getStops();
					for (int i = 0; i < oldInfo.size(); ++i) {
						PathInfo station_instance = (PathInfo) oldInfo.get(i);
						for (int j = 0; j < newInfo.size(); ++j) {
							PathInfo newInstance = (PathInfo) newInfo
									.get(j);
							if (station_instance.getStartStop()
									.equals(newInstance.getStartStop())) {
								station_instance.setCost(newInstance.getCost());
								break;
							}
						}
						if (station_instance.getCost() == -1000) {
							station_instance.setCost(-100);
						}
					}
					adapter.setStations(stationResult.getStops());
				}
			}
			// With no stop list yet, the reply is parked for message 2016, and a later reply
			// overwrites it.
			if (stationResult == null) {
				liveResults.put("key", liveData);
			}
			break;
		case 2182:// 实时数据更新失败
			dismissProgress();
			if (stationListView.isRefreshing()) {
				stationListView.onRefreshComplete();
			}
			// The failure toast appears only if no live data has ever arrived on this screen.
			if (!dataReceived) {
				showToast("\u672a\u63a5\u6536\u5230\u5b98\u65b9\u6570\u636e\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
			}
			break;
		}
		confirmButton.setEnabled(true);
	}

	@Override
	protected final void initLogic() {
		busStationService = new BusApi();
		busStationService.setHandler(getHandler());
		lineStore = new CollectUploader();
		lineStore.setHandler(getHandler());
		overlayManager = new MapOverlayManager();
	}

	/**
	 * Builds the success dialog with the given title: its first action closes it and opens
	 * favorites, and its second only closes it.
	 */
	final void showAddStationDialog(String title) {
		Dialog addStationDialog = new Dialog(this,
				R.style.my_custom_progress_dialog);
		addStationDialog.setContentView(R.layout.dialog_add_favorite_success);
		TextView titleText = (TextView) addStationDialog
				.findViewById(R.id.title);
		TextView viewStationText = (TextView) addStationDialog
				.findViewById(R.id.check_in_favorite);
		TextView continueAddText = (TextView) addStationDialog
				.findViewById(R.id.member_profile_gender_male);

		titleText.setText(title);
		viewStationText.setText("\u67e5\u770b\u6211\u7684\u7ad9\u70b9 ");
		continueAddText.setText("\u7ee7\u7eed\u6dfb\u52a0");

		addStationDialog.findViewById(R.id.check_in_favorite).setOnClickListener(
				new GoToFavoriteListener(this, addStationDialog));
		addStationDialog.findViewById(R.id.member_profile_gender_male)
				.setOnClickListener(
						new DismissDialogListener(this, addStationDialog));
		addStationDialog.show();
	}

	/**
	 * The marker and map tap callbacks from MapViewListener are accepted and do nothing.
	 */
	@Override
	public void onShowMarker(MapView view, Marker marker) {

	}

	@Override
	public void onHidemarker(MapView view, Marker marker) {

	}

	@Override
	public void onTapMarker(MapView view, Marker marker) {

	}

	@Override
	public void onLongPressMarker(MapView view, Marker marker) {

	}

	@Override
	public void onTapMap(MapView view, ILatLng tapPoint) {

	}

	@Override
	public void onLongPressMap(MapView view, ILatLng tapPoint) {

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
			// 跳转进线路详情染色
			Intent lineIntent = new Intent(this, LineDetailActivity.class);
			Line fline = new Line();
			StationAdapter stationAdapter = (StationAdapter) ((HeaderViewListAdapter) parent
					.getAdapter()).getWrappedAdapter();
			fline.setName(stationAdapter.getStation(position - 1)
					.getStartTime());
			fline.setRoute(stationAdapter.getStation(position - 1)
					.getLineName());
			lineIntent.putExtra("FLine", fline);
			startActivity(lineIntent);
		} catch (Exception e) {
			e.printStackTrace();
			ErrorLogger.report();
		}
	}

	@Override
	public final void onRefresh() {
		arrivals.clear();
		busStationService.queryRealtimeLine(station.getType(),
				station.getDistrict(), station.getImageUrl(), 0);
	}

	private CollectUploader lineStore;

	@Override
	public void onScaleEnd(int scalelevel) {
		if (scalelevel >= 8 && !overlaysShown
				&& panelMode == 1) {// 显示站名与进站
			overlayManager.showBusLine(lineResult, focusIndex, true, false);
			overlaysShown = true;
		} else if (mapView.getZoomLevel() < 8.0F
				&& overlaysShown && panelMode == 1) {// 隐藏站名与进站
			if (mapView.getOverlays().size() >= 2) {
				for (int k = 1; k < mapView.getOverlays().size(); ++k) {
					if (mapView.getOverlays().get(k) instanceof ItemizedIconOverlay<?>) {
						ItemizedIconOverlay<?> tempItemizedIconOverlay = (ItemizedIconOverlay<?>) mapView
								.getOverlays().get(k);
						for (int i = 0; i < tempItemizedIconOverlay.size(); ++i) {
							Marker marker = (Marker) tempItemizedIconOverlay
									.getItem(i);
							if (marker != null
									&& marker.getToolTip(mapView) != null)
								marker.getToolTip(mapView).getView()
										.setVisibility(View.GONE);
						}
					}
				}
			}
			overlaysShown = false;
		}

	}
}
