/*
 * Shows one station on a map, with a list of what lies around it. onCreate reads the station's
 * name and coordinates from the intent, marks and centres them on the map, and starts two
 * searches: nearby stations through BusApi and nearby bike points through BikeAroundTask. Their
 * replies come back as handler messages. onHandlerMessage adds both kinds of result to one
 * stations list and to marker maps, and refreshOverlays hands these to the adapter. Tapping a
 * marker shows its tooltip, and tapping a marker's view opens details for a matching station row.
 */
package com.android.suzhoumap.ui.streetcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.station.StationDetailActivity;
import com.android.suzhoumap.ui.streetcar.stationlist.NearbyStationAdapter;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnMarkViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class TramStationDetailActivity extends
		BasicActivity implements OnClickListener,
		MapViewListener, OnMarkViewClickListener {

	/**
	 * Both queries report back through the activity's handler; onCreate calls them after
	 * super.onCreate, so they and mapHelper must be set by then.
	 */
	public BusApi stationQuery;
	public BikeAroundTask bikeQuery;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tram_station_detail);
		nameText = (TextView) findViewById(R.id.station_name_text);
		backButton = (Button) findViewById(R.id.detail_back_button);
		titleText = (TextView) findViewById(R.id.detail_line_text);
		addressText = (TextView) findViewById(R.id.detail_line_name_text);
		mapView = (MapView) findViewById(R.id.id_map_view);
		loadingView = findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		errorText = (TextView) findViewById(R.id.error_text);
		listView = (ListView) findViewById(R.id.stand_list);

		zoomInButton = (ImageButton) findViewById(com.android.suzhoumap.R.id.zoom_in_button);
		zoomOutButton = (ImageButton) findViewById(com.android.suzhoumap.R.id.zoom_out_button);
		locationButton = (ImageButton) findViewById(com.android.suzhoumap.R.id.location_button);
		emptyText = (TextView) findViewById(R.id.empty_text);

		// 隐藏指南针
		findViewById(R.id.compass_layout).setVisibility(View.GONE);

		// The tile source has an empty id and a URL template whose {z}/{x}/{y} parts the map
		// library fills in for each tile.
		tileLayer = new WebSourceTileLayer("",
				"http://img.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(tileLayer);
		mapHelper.attachMapWithZoom(OverlayType.TYPE_LINE, mapView, 9);
		// 获取传递参数 站点经纬度
		stationName = getIntent().getStringExtra("station_name");
		// A missing extra leaves the coordinate at 0, so the marker and map centre would fall at
		// 0,0.
		longitude = getIntent().getDoubleExtra("lon", 0);
		latitude = getIntent().getDoubleExtra("lat", 0);
		mapHelper.addPointMarker(longitude, latitude);
		LocationResult location = AppDroid.getInstance().currentLocation;
		// The user's position is drawn only when one is known; showLocationPoint takes latitude
		// first, while addPointMarker above takes longitude first.
		if (location != null) {
			mapHelper
					.showLocationPoint(location.getLatitude(), location.getLongitude());
		}
		mapHelper.showAt(new LatLng(latitude,longitude));
		nameText.setText(stationName);
		titleText.setText(stationName);
		// 查询周边场站
		stationQuery.searchPoiByCategory(longitude, latitude, 500,
				4);
		// 查询周边租车点
		bikeQuery.searchAround(longitude, latitude, longitude, latitude, 500,
				true, 4);

		// refreshOverlays calls this adapter, so it must exist before any search reply is handled.
		adapter = new NearbyStationAdapter(this);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		mapView.setOnMarkViewOnClickListener(this);
		mapView.setMapViewListener(this);

	}

	@Override
	protected final void initLogic() {
		stationQuery = new BusApi();
		stationQuery.setHandler(getHandler());
		bikeQuery = new BikeAroundTask();
		bikeQuery.setHandler(getHandler());
		mapHelper = new MapOverlayManager();
	}

	/**
	 * 2012 brings a LineList of nearby stations and 2020 a list of BikeInfo; 2013 and 2021 are
	 * failures that hide the progress bar and show the error text.
	 */
	@Override
	protected final void onHandlerMessage(final Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2012:
			stationLoaded = true;
			stationResult = (LineList) msg.obj;
			if (stationResult != null) {
				// Rows are appended, never replaced, so station rows and bike rows share one list
				// whose order follows which reply came first.
				for (int i = 0; i < stationResult.getItems().size(); i++) {
					stations.add((LineDetail) stationResult.getItems().get(i));
				}
			}
			// Whichever successful reply arrives first hides the loading view; the failure cases
			// leave it as it is.
			loadingView.setVisibility(View.GONE);
			// 放置地图点标识
			if (stationResult != null) {
				stationMarkers = mapHelper.showStationsWithMap(stationResult
						.getItems());
			}
			refreshOverlays();
			break;
		case 2013:
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.error_loading);
			break;
		case 2020:
			bikeLoaded = true;
			bikeInfos = (List) msg.obj;
			loadingView.setVisibility(View.GONE);
			if (bikeInfos != null) {
				for (int i = 0; i < bikeInfos.size(); i++) {
					// Each bike point is packed into a LineDetail so the one adapter can list it:
					// address goes into company, bike code into endStop, name into ticketType and
					// distance into status.
					LineDetail around = new LineDetail(Objects.requireNonNull(new LineList()));
					around.setCompany(((BikeInfo) bikeInfos.get(i)).getAddress());
					around.setEndStop(((BikeInfo) bikeInfos.get(i)).getBikeCode());
					around.setTicketType(((BikeInfo) bikeInfos.get(i)).getName());
					around.setStatus(((BikeInfo) bikeInfos.get(i)).getDistance());
					stations.add(around);
				}
			}
			// 放置地图点标识
			bikeMarkers = mapHelper.loadBikeMarkers(bikeInfos);
			bikeMarkers = mapHelper.bikeMarkers;
			refreshOverlays();
			break;
		case 2021:
			progressBar.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.error_loading);
			break;
		default:
			break;
		}

	}

	/**
	 * 地图刷新
	 */
	private final void refreshOverlays() {
		// The empty text shows when no reply has added a row; either marker map may still be null
		// if its reply has not come yet.
		if (stations.size() == 0) {
			emptyText.setVisibility(View.VISIBLE);
		} else {
			emptyText.setVisibility(View.GONE);
		}
		adapter.updateData(stations, this.bikeMarkers, this.stationMarkers,
				mapView);
	}

	private MapOverlayManager mapHelper;
	private MapView mapView;
	private ITileLayer tileLayer;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ImageButton locationButton;

	private String stationName;
	/**
	 * The station coordinates from the intent, used for both searches, the station marker and the
	 * first map centre.
	 */
	public double longitude;
	public double latitude;

	private TextView nameText;
	private Button backButton;
	private TextView titleText;
	private TextView addressText;
	private ListView listView;
	private NearbyStationAdapter adapter;
	private View loadingView;
	private ProgressBar progressBar;
	private TextView errorText;
	private TextView emptyText;

	private final String tag = "StationDetailActivity";
	/**
	 * Holds station rows and bike rows together; the shown code only appends to it and never
	 * clears it.
	 */
	private List stations = new ArrayList();
	private LineList stationResult;
	private Map stationMarkers = null;
	private List bikeInfos;
	private Map bikeMarkers = null;
	
	private boolean stationLoaded = false;
	private boolean bikeLoaded = false;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.detail_back_button:
			this.finish();
			break;
		case R.id.zoom_in_button:
			mapHelper.zoomIn();
			break;
		case R.id.zoom_out_button:
			mapHelper.zoomOut();
			break;
		case R.id.location_button:
			// Recentres only when a current location is known; otherwise the tap does nothing.
			if (AppDroid.getInstance().currentLocation != null) {
				mapHelper.showAt(
						new LatLng(AppDroid.getInstance().currentLocation
								.getLatitude(), AppDroid.getInstance()
								.currentLocation.getLongitude()));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onShowMarker(final MapView view, final Marker marker) {

	}

	@Override
	public void onHidemarker(final MapView view, final Marker marker) {

	}

	@Override
	public void onTapMarker(final MapView view, final Marker marker) {
		// Taps are ignored until the adapter exists, and the adapter keeps track of which marker
		// is selected.
		if (adapter != null) {
			Marker selectedMarker = adapter.getSelectedMarker();
			// A different, previously selected marker has its tooltip hidden first, so taps
			// through here leave only the newly tapped tooltip shown.
			if (selectedMarker != null && selectedMarker != marker) {
				if (marker.hashCode() != selectedMarker.hashCode()) {
					selectedMarker.getToolTip(mapView).getView()
							.setVisibility(View.GONE);
				}

			}
			marker.getToolTip(mapView).getView().setVisibility(View.VISIBLE);
			marker.showBubble(marker.getToolTip(mapView), mapView, true);
			adapter.setSelectedMarker(marker);
		}
	}

	@Override
	public void onLongPressMarker(final MapView view, final Marker marker) {

	}

	@Override
	public void onTapMap(final MapView view, final ILatLng latLng) {

	}

	@Override
	public void onLongPressMap(final MapView view, final ILatLng latLng) {

	}

	@Override
	public void onMarkViewClick(final MapView view, final Marker marker) {
		// The marker title is matched against the ticketType of each station result; bike rows in
		// the stations list are not searched. The first match opens StationDetailActivity with a
		// Stand built from that row's ticketType, description, interval, endStop and code, passed
		// under the key FStation.
		String stationName = marker.getTitle();
		if (stationResult == null) {
			return;
		}
		List list = stationResult.getItems();
		for (int i = 0; i < list.size(); i++) {
			if (((LineDetail) list.get(i)).getTicketType().equals(stationName)) {
				LineDetail around = (LineDetail) list.get(i);
				Intent intent = new Intent(TramStationDetailActivity.this,
						StationDetailActivity.class);
				Stand stand = new Stand(around.getTicketType(), around.getDescription(), around.getInterval(), around.getEndStop(), around.getCode());
				intent.putExtra("FStation", stand);
				startActivity(intent);
				break;
			}
		}
	}
}
