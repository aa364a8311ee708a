/*
 * Shows rental bikes around a point on a tiled map, with a status bubble at that point giving its
 * address. Two handler-driven steps do the work. First an address lookup (queryRoad) answers with
 * 2006 or 2007. Either answer then starts a bike search around the map centre, and its 2020 reply
 * draws the bikes and puts the address, or a fallback, in the bubble. Startup and each finished
 * pan start this chain; the locate button skips the lookup and searches directly. A first-visit
 * guide overlay is hidden by a tap and then marked as seen in preferences.
 */
package com.android.suzhoumap.ui.bike;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.sensor.MoveSensor;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.ant.liao.GifView;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnPanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 地图查看共享单车器具的现状
 * 
 */
public class BikeRentMapActivity extends BasicActivity implements	View.OnClickListener, MapViewListener, OnPanListener {

	/**
	 * Draws the bike markers and the status bubble and handles centring and zoom. It is created in
	 * initLogic, and onCreate uses it directly, so it has to be set before onCreate reaches
	 * showType.
	 */
	private MapOverlayManager bikeOverlayManager;
	private ArrayList bikeInfoList;
	/** 地图提供者view */
	private MapView mapView;

	private ImageView centerMarkerView;//地图中心标记
	private TextView titleText;//标题文字
	private View statusPanel;//定位状态的view
	private TextView statusText;//定位状态显示文字
	private ProgressBar progressBar;//定位状态显示进度条
	
	private BikeAroundTask bikeRouteSearcher;
	private PoiLogic geoSearcher;//定位信息获取
	/**
	 * Poi from the latest address lookup. A failed lookup sets it to null, which makes the 2020
	 * reply show the fallback text.
	 */
	Poi currentBikeAddress;
	private String selectedBikeId;

	private View cardView;
	private TextView cardTitleText;
	private TextView cardDistanceText;
	private TextView cardCountText;
	private GifView gifStatusA;
	private TextView statusTextA;
	private GifView gifStatusB;
	private ImageButton locateButton;//定位按钮view
	private ImageButton zoomInButton;//放大按钮view
	private ImageButton zoomOutButton;//缩小按钮view
	private Button confirmButton;
	
	private final String tag = "BikeRentMapActivity";
	/**
	 * Queue of maps from view to visibility. Each tap on the guide polls one map from the head and
	 * applies it, so entries are undone in the order they were added.
	 */
	private LinkedList hiddenViewStack = new LinkedList();//双向链表

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		setContentView(R.layout.bike_view_map_view);
		
		confirmButton = (Button) findViewById(R.id.title_back_btn);
		titleText = (TextView) findViewById(R.id.title_txt);
		mapView = (MapView) findViewById(R.id.bike_view_map_map_mv);
		zoomInButton = (ImageButton) findViewById(R.id.bike_view_map_zoom_in_imgbtn);
		zoomOutButton = (ImageButton) findViewById(R.id.bike_view_map_zoom_out_imgbtn);
		locateButton = (ImageButton) findViewById(R.id.bike_view_map_current_locate_imgbtn);

		cardView = LayoutInflater.from(this).inflate(R.layout.bike_view_map_card_view, null);
		cardTitleText = (TextView) cardView.findViewById(R.id.bike_view_map_card_title_txt);
		cardDistanceText = (TextView) cardView.findViewById(R.id.bike_view_map_card_dis);
		cardCountText = (TextView) cardView.findViewById(R.id.bike_view_map_card_count);
		gifStatusA = (GifView) cardView.findViewById(R.id.bike_view_map_card_gif_a);
		statusTextA = (TextView) cardView.findViewById(R.id.bike_view_map_card_status_a);
		gifStatusB = (GifView) cardView.findViewById(R.id.bike_view_map_card_gif_b);

		centerMarkerView = (ImageView) findViewById(R.id.bike_view_map_center_point_imgv);
		centerMarkerView.setVisibility(View.VISIBLE);
		statusPanel = LayoutInflater.from(this).inflate(R.layout.bike_view_map_status_view, null);
		statusText = (TextView) statusPanel.findViewById(R.id.bike_view_map_progressbar_txt);
		progressBar = (ProgressBar) statusPanel.findViewById(R.id.bike_progressbar);

		titleText.setText(R.string.bike_table_view);

		bikeInfoList = getIntent().getParcelableArrayListExtra("BikeInfos");

		// Tile layer with an empty id, built from a web tile URL template whose {z}/{x}/{y} parts
		// the library fills in for each tile.
		WebSourceTileLayer alllayer = new WebSourceTileLayer(
				"", "http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		this.mapView		.setTileSource(alllayer);

		// 首次进入时记录引导图相关的view，点击引导图后依次隐藏
		if (!PrefsAccessor.getPrefs().isVersionVisited(tag)) {
			// On a first visit the guide image and the guide layout go into one map, so a single
			// tap hides both. On later visits the layout is hidden at once.
			HashMap itemMap = new HashMap();
			itemMap.put(findViewById(R.id.bike_view_map_guide_img), View.GONE);
			itemMap.put(findViewById(R.id.bike_view_map_guide_layout), View.GONE);
			hiddenViewStack.add(itemMap);
		} else {
			findViewById(R.id.bike_view_map_guide_layout).setVisibility(View.GONE);
		}

		MoveSensor.start();

		bikeOverlayManager.showType(OverlayType.TYPE_BIKE_RENT, mapView);

		// The location can be null before a first fix. In that case only a toast is shown, and no
		// lookup or search starts until the user pans the map.
		LocationResult location = AppDroid.getInstance().currentLocation;

		if (location != null) {

			// Longitude comes first here. The reply arrives as 2006 or 2007, and both lead to the
			// bike search.
			geoSearcher.queryRoad(location.getLongitude(), location.getLatitude(), 1);

			LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
			mapView.setCenter(point, false);

			setStatus(null, true);

			bikeOverlayManager.zoomTo(7);

			bikeOverlayManager.showMarkerWithBubble(statusPanel, point);

		} else {
			showToast("定位失败, 请移动地图重试");
		}

		mapView.setOnPanListener(this);

		confirmButton.setOnClickListener(this);

		//地图相关监听
		mapView.setOnPanListener(this);
		mapView.setMapViewListener(this);

		//添加地图上方按钮点击监听
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);

		//引导图的区域，点击消失
		findViewById(R.id.bike_view_map_guide_layout).setOnClickListener(this);
	}
	
	@Override
	protected final void initLogic() {
		bikeOverlayManager = new MapOverlayManager();

		bikeRouteSearcher = new BikeAroundTask();
		bikeRouteSearcher.setHandler(getHandler());
		
		geoSearcher = new PoiLogic();
		geoSearcher.setHandler(getHandler());
	}
	
	/**
	 * 设置定位状态面板状态
	 * 
	 * @param text 状态文字，为 null 时显示默认的定位文字
	 * @param showProgressBar 是否显示进度条
	 */
	private void setStatus(String text, boolean showProgressBar) {

		if (showProgressBar) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

		if (text == null) {
			statusText.setText(R.string.bike_status_location);
		} else {
			statusText.setText(text);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bike_view_map_current_locate_imgbtn://定位按钮
			LocationResult location = AppDroid.getInstance().currentLocation;
			if (location != null) {
				centerMarkerView.setVisibility(View.VISIBLE);
				LatLng point = new LatLng(location.getLatitude(), location.getLongitude());

				// The spinner status and bubble are set before the search, so they stay visible
				// until the 2020 or 2021 reply replaces the text.
				bikeOverlayManager.showAt(point);

				setStatus(null, true);

				bikeOverlayManager.showMarkerWithBubble(statusPanel, point);

				// No address lookup is made on this path. The status text set by the 2020 reply
				// therefore uses whatever currentBikeAddress the last lookup left.
				bikeRouteSearcher.searchAround(point.getLongitude(), point.getLatitude(),
						point.getLongitude(), point.getLatitude(), 1000);

			} else {
				String msg = getString(R.string.location_fail);
				showToast(msg);
			}

			break;

		case R.id.bike_view_map_zoom_in_imgbtn://放大
			bikeOverlayManager.zoomIn();
			break;

		case R.id.bike_view_map_zoom_out_imgbtn://缩小
			bikeOverlayManager.zoomOut();
			break;
			
		
		case R.id.bike_view_map_guide_layout://引导图的区域，点击后消失
			// poll returns null once the queue is empty, so taps after the guide is gone do
			// nothing. With the single entry queued in onCreate, the first tap hides both guide
			// views.
			HashMap itemMap = (HashMap) hiddenViewStack.poll();
			if (itemMap != null) {
				Iterator it = itemMap.keySet().iterator();
				while (it.hasNext()) {
					View view = (View) it.next();
					view.setVisibility((Integer) itemMap.get(view));
				}
				// The guide is marked as seen only once the queue has drained, which keeps it
				// hidden on later launches.
				if (hiddenViewStack.size() == 0) {
					PrefsAccessor.getPrefs().markVersionVisited(tag);
				}
			}
			break;

		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}

	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);

		switch (msg.what) {
		case 2006:// 地址查询成功
			PoiInfo poiInfo = (PoiInfo) msg.obj;
			// The first Poi of the reply becomes the address shown in the status text.
			currentBikeAddress = (Poi) poiInfo.getPois()
					.get(0);
			// The search is centred on the current map centre, not on the coordinates of the
			// returned Poi.
			LatLng poiPoint = mapView.getCenter();

			bikeRouteSearcher.searchAround(poiPoint.getLongitude(), poiPoint.getLatitude(),
					poiPoint.getLongitude(), poiPoint.getLatitude(), 1000);
			break;
			
		case 2007:// 地址查询失败
			currentBikeAddress = null;
			LatLng latLng = mapView.getCenter();
			// A failed lookup still searches. Because currentBikeAddress is now null, the 2020
			// reply shows "地址不详".
			bikeRouteSearcher.searchAround(latLng.getLongitude(), latLng.getLatitude(),
					latLng.getLongitude(), latLng.getLatitude(), 1000);
			break;
			
		case 2020:// 周边单车查询成功
			List<BikeInfo> bikeList = (List<BikeInfo>) msg.obj;

			bikeOverlayManager.showBikes(bikeList);

			bikeOverlayManager.clearCache();

			String addr;
			if (currentBikeAddress != null) {
				addr = currentBikeAddress.getPoiName();
			} else {
				addr = "地址不详";
			}
			setStatus(addr, false);

			// The guide is shown only after a successful bike search, and only while the visited
			// flag is unset.
			if (!PrefsAccessor.getPrefs().isVersionVisited(tag)) {
				View view = findViewById(R.id.bike_view_map_guide_layout);
				// Drawable alpha runs from 0 to 255, so 150 leaves the guide background about 59%
				// opaque over the map.
				view.getBackground().setAlpha(150);
				view.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.bike_view_map_guide_layout).setVisibility(View.GONE);
			}
			break;
			
		case 2021:// 周边单车查询失败
			setStatus("没有搜索到结果, 请移动地图重试", false);
			break;
			
		case 2022:// 单车信息查询成功

			List<BikeInfo> bikeInfos = (List<BikeInfo>) msg.obj;
			BikeInfo bikeInfo = bikeInfos.get(0);

			// The refresh runs only when the first returned bike's address equals selectedBikeId.
			// Passing a null selectedBikeId to equals never matches.
			if (bikeInfo.getAddress().equals(this.selectedBikeId)) {
				bikeOverlayManager.refreshSelectedBike();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onShowMarker(MapView mapView, Marker marker) {

	}

	@Override
	public void onHidemarker(MapView mapView, Marker marker) {

	}

	@Override
	public void onTapMarker(MapView mapView, Marker marker) {
		// Tapping any marker hides the map's centre marker.
		this.mapView.hideCenterMarker();
	}

	@Override
	public void onLongPressMarker(MapView mapView, Marker marker) {

	}

	@Override
	public void onTapMap(MapView mapView, ILatLng latLngData) {

	}

	@Override
	public void onLongPressMap(MapView mapView, ILatLng latLngData) {

	}

	@Override
	public void mapViewCompleteScroll(boolean reachBorfer) {

		// At the end of each pan the status goes back to the spinner and the bubble moves to the
		// new centre. A new lookup then restarts the lookup-then-search chain for that centre.
		LatLng latLng = mapView.getCenter();
		setStatus(null, true);
		bikeOverlayManager.showMarkerWithBubble(statusPanel, latLng);

		geoSearcher.queryRoad(latLng.getLongitude(), latLng.getLatitude(), 1);

	}

	@Override
	public void mapViewIsScrolling() {
	}
}
