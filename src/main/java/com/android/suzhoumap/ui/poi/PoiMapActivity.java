/*
 * Shows a map around one bus or metro station that is passed in the starting intent. onCreate
 * reads the PoiType extra and the matching station data, sets a web tile layer, and asks the
 * MapOverlayManager built in initLogic to draw station overlays and position the map. The two zoom
 * buttons then step the zoom through that same manager. For bus stations, the map's scale is
 * written to preferences in onDestroy, and the next bus view checks that stored value.
 */
package com.android.suzhoumap.ui.poi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

/**
 * 公共PIO地图
 */
public class PoiMapActivity extends BasicActivity implements
		View.OnClickListener, MapViewListener{
	private final String tag = "StationMapActivity";
	// 标题栏
	private View titleBar;
	// 返回按钮
	private Button backButton;
	// 标题文本
	private TextView titleText;

	/** 公共类型 */
	private PoiType poiType;
	// 刷新按钮
	private View refreshButton;
	// 进度条
	private ProgressBar progressBar;
	// 友情提示
	private TextView errorText;

	/** 地图视图 */
	private MapView mapView;
	// 缩放控制层
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	/** 叠加物管理器 */
	private MapOverlayManager mapController;

	/** 站点名称 */
	private String stationName;
	/** 站点信息 */
	private StationDetail crossBusInfo;

	/**
	 * Set only for METRO_STATION; it supplies the line name for the title and the point the map
	 * centres on.
	 */
	private RouteInfo metroStationInfo;
	private ITileLayer tileLayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_map);

		titleBar = findViewById(R.id.titlebar);
		backButton = (Button) findViewById(R.id.title_backbtn);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(R.string.nearby_page_subject);

		refreshButton = findViewById(R.id.refresh);
		progressBar = (ProgressBar) findViewById(R.id.loading_bar);
		errorText = (TextView) findViewById(R.id.empty_text);

		mapView = (MapView) findViewById(R.id.mapview);
		zoomInButton = (ImageButton) findViewById(R.id.control_zoom_out);
		zoomOutButton = (ImageButton) findViewById(R.id.control_zoom_in);

		// 获取Poi类型对象
		poiType = (PoiType) getIntent().getSerializableExtra("PoiType");

		// The intent must carry the extras for its type: CrossBusInfo and StationName for
		// BUS_STATION, MetroStationInfo for METRO_STATION. For any other type both station fields
		// stay null and the positioning steps below are skipped.
		if (poiType == PoiType.BUS_STATION) {
			// 获取跨线公交地址信息
			crossBusInfo = (StationDetail) getIntent()
					.getSerializableExtra("CrossBusInfo");
			stationName = getIntent().getStringExtra("StationName");
		} else if (poiType == PoiType.METRO_STATION) {
			metroStationInfo = (RouteInfo) getIntent()
					.getSerializableExtra("MetroStationInfo");
			// Metro views replace the default title with the line name, so the MetroStationInfo
			// extra must be present or this dereference throws.
			titleText.setText(metroStationInfo.getLineName());
		}
		// Tiles are requested from a web source by zoom, x and y placeholders.
		tileLayer = new WebSourceTileLayer("poi",
				"http://tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(tileLayer);
		ErrorLogger.init();

		// 显示地图
		mapController.showType(OverlayType.TYPE_STATION, mapView);
		// showType above runs for every type; only the marker, centring and zoom differ by type.
		if (poiType == PoiType.BUS_STATION) {
			// 地图定位当前坐标
			mapController.showPlaceMarker(crossBusInfo.getLatitude(),
					crossBusInfo.getLongitude(), stationName);
			// 已保存过缩放级别时缩放地图
			if (PrefsAccessor.getPrefs().getZoom() != -1) {
				// Any stored zoom other than -1 leads to zoomTo(9); the stored value itself is not
				// passed.
				mapController.zoomTo(9);
			}
		} else if (poiType == PoiType.METRO_STATION) {
			// 地图定位当前坐标
			mapController.centerOn(metroStationInfo.getLatitude(),
					metroStationInfo.getLongitude());
			// Metro views always open at level 7 and never read the stored zoom.
			mapController.zoomTo(7);
		}
		
		// This activity is registered as the map listener, but its callbacks below do nothing.
		mapView.setMapViewListener(this);

		backButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_backbtn:
			finish();
			break;
		// The view with id control_zoom_out zooms in, and it is bound to the zoomInButton field,
		// so each field name matches its action.
		case R.id.control_zoom_out:
			mapController.zoomIn();
			break;
		case R.id.control_zoom_in:
			mapController.zoomOut();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 保存当前缩放级别
		if (poiType == PoiType.BUS_STATION) {
			// Only bus-station views save a zoom, and the value is the map's scale read while the
			// activity is being destroyed. Metro views leave the stored value untouched.
			double zoom = mapView.getScale();
			PrefsAccessor.getPrefs().setZoom(zoom);
		}

	}

	@Override
	protected final void initLogic() {
		// onCreate and onClick call mapController, so it must exist before either runs.
		mapController = new MapOverlayManager();
	}

	/**
	 * This and the following map callbacks are empty, so marker and map taps or long presses
	 * trigger no action.
	 */
	@Override
	public void onHidemarker(MapView mapView, Marker marker) {
	}

	@Override
	public void onLongPressMap(MapView mapView, ILatLng point) {
	}

	@Override
	public void onLongPressMarker(MapView mapView, Marker marker) {
	}

	@Override
	public void onShowMarker(MapView mapView, Marker marker) {
	}

	@Override
	public void onTapMap(MapView mapView, ILatLng point) {
	}

	@Override
	public void onTapMarker(MapView mapView, Marker marker) {
	}
}
