/*
 * Shows nearby places of one AroundType on a tile map, with an info bubble anchored at a point.
 * onCreate reads the PoiItem list, the type and an optional focus index from the intent, chooses a
 * numeric category code or a tag name for that type, centers on the focused item or on the current
 * location, and draws every item. Ending a pan or pressing locate sends a new unpaged query around
 * the new point. onHandlerMessage then redraws the places from the reply, or removes one overlay
 * and shows a no-results prompt. presenter and aroundService, created in initLogic, are shared by
 * all of these steps.
 */
package com.android.suzhoumap.ui.around;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.around.request.PoiService;
import com.android.suzhoumap.logic.around.result.PoiItem;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnPanListener;

import java.io.UnsupportedEncodingException;

public class AroundMapActivity extends BasicActivity implements
		OnClickListener, MapViewListener, OnPanListener {
	private Button backButton;
	private TextView titleView;
	/**
	 * Declared as the listener interface but assigned a MapOverlayManager in initLogic, which is
	 * what makes the casts below succeed.
	 */
	private com.android.suzhoumap.logic.map.overlay.MapOverlayListener presenter;
	private MapView mapView;
	private View infoBubble;
	private ProgressBar loadingBar;
	private TextView infoText;
	private ImageView markerView;
	private ImageButton prevButton;
	private AroundType aroundType;
	private PoiItem aroundInfo;
	private ImageButton nextButton;
	private ImageButton locateButton;
	/**
	 * For each type, onCreate sets exactly one of typeCode or categoryName. A typeCode selects the
	 * category query and a categoryName selects the tag query, and typeCode is checked first.
	 */
	private String typeCode;
	private PoiService aroundService;
	private String categoryName;
	private final String tag = "AroundMapActivity";
	/**
	 * -1 means no item is focused, and the map then centers on the current location instead.
	 */
	private int focusIndex = -1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.around_map);
		backButton = (Button) findViewById(R.id.accept_btn);
		titleView = (TextView) findViewById(R.id.tripline_description_stretch_edt);
		mapView = (MapView) findViewById(R.id.map_view);
		prevButton = (ImageButton) findViewById(R.id.bus_change_btn);
		nextButton = (ImageButton) findViewById(R.id.bus_next_btn);
		locateButton = (ImageButton) findViewById(R.id.bus_locate_btn);
		infoBubble = LayoutInflater.from(this).inflate(
				R.layout.around_map_info_bubble, null);
		infoText = (TextView) infoBubble.findViewById(R.id.content_txt);
		loadingBar = (ProgressBar) infoBubble.findViewById(R.id.loading_pb);
		markerView = (ImageView) findViewById(R.id.center_imgv);

		aroundInfo = (PoiItem) this.getIntent().getSerializableExtra(
				"AroundInfo");
		aroundType = (AroundType) this.getIntent().getSerializableExtra(
				"AroundType");
		focusIndex = this.getIntent().getIntExtra("focusIndex", -1);
		if (aroundType == AroundType.MOBILE_HOME) {
			titleView.setText(R.string.mobile_home);
			categoryName = "移动营业厅";
		} else if (aroundType == AroundType.BUS_STATION) {
			titleView.setText(R.string.station);
			typeCode = "4100301";
		} else if (aroundType == AroundType.BIKE_RENT) {
			titleView.setText(R.string.bike_rent);
			categoryName = "公共自行车";
		} else if (aroundType == AroundType.GAS_STATION) {
			titleView.setText(R.string.gas_station);
			typeCode = "4100304";
		} else if (aroundType == AroundType.FEATURE_SPOT) {
			titleView.setText(R.string.feture_spot);
			categoryName = "景点";
		} else if (aroundType == AroundType.PARKING_LOT) {
			titleView.setText(R.string.parking_lot);
			typeCode = "4100305";
		} else if (aroundType == AroundType.TAXI_STATION) {
			titleView.setText(R.string.taxi_station);
			typeCode = "4100309";
		} else if (aroundType == AroundType.BANK) {
			titleView.setText(R.string.bank);
			typeCode = "30501";
		} else if (aroundType == AroundType.FOUR_S) {
			titleView.setText(R.string.four_s);
			typeCode = "3030114";
		}

		// Map tiles are fetched from a web tile layer through a zoom/x/y URL template.
		WebSourceTileLayer l = new WebSourceTileLayer("",
				"http://img2.cityguide.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(l);

		ErrorLogger.trace();
		// presenter is only assigned in initLogic, so initLogic must have run before this line.
		presenter.showType(OverlayType.TYPE_AROUND, mapView);
		LocationResult locInfo = AppDroid.getInstance().currentLocation;
		// When an item is focused, the bubble shows that item's details. Otherwise the bubble
		// shows the current location's POI category, but only when both a location and its POI
		// exist. With neither, the map keeps its default center and no bubble is shown.
		if (focusIndex != -1) {
			// focusIndex must be a valid index into aroundInfo's items.
			PoiItem poiInfo=(PoiItem) aroundInfo.getItems()
					.get(focusIndex);
			String title;
			// For MOBILE_HOME the bubble shows the item description as a third line. Other kinds add a
			// phone line only when getPhone() is not empty.
			if(aroundType == AroundType.MOBILE_HOME)
			{
				title=poiInfo
						.getName()+ "\n地址: "+ poiInfo
						.getAddress() +"\n"+poiInfo.getDescription();
			}
			else
			{
				title=poiInfo
						.getName()+ "\n地址: "+ poiInfo
						.getAddress() ;
				if(!AppUtil2.isEmpty(poiInfo.getPhone()))
				{
					title+="\n电话:"+poiInfo.getPhone();
				}
			}
			LatLng latLng = new LatLng(poiInfo
					.getLatitude(),
					poiInfo.getLongitude());
			mapView.setCenter(latLng, false);
			// false hides the spinner, because the text is final and no query is pending.
			showInfo(title,false);
			((MapOverlayManager) presenter).showMarkerWithBubble(infoBubble,
					latLng);
		} else if (locInfo != null && locInfo.getPoi() != null) {
			LatLng latLng = new LatLng(locInfo.getLatitude(),
					locInfo.getLongitude());
			mapView.setCenter(latLng, false);
		 showInfo(locInfo.getPoi().getCategory(),false);
			((MapOverlayManager) presenter).showMarkerWithBubble(infoBubble,
					latLng);
		}

		((MapOverlayManager) presenter).showAroundPois(
				aroundInfo.getItems(), aroundType);

		mapView.setOnPanListener(this);

		backButton.setOnClickListener(this);
		mapView.setOnPanListener(this);
		mapView.setMapViewListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
	}

	/**
	 * showDialog only toggles the spinner. A null text shows the "searching" string, so
	 * showInfo(null, true) means a query is in flight.
	 */
	private void showInfo(String text, boolean showDialog) {
		if (showDialog) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}
		if(text==null)
		{
			infoText.setText(R.string.searching_poi);
		}
		else
		{
			infoText.setText(text);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.accept_btn:
			finish();
			break;
		// The previous button zooms the map in and the next button zooms it out.
		case R.id.bus_change_btn:
			((MapOverlayManager) presenter).zoomIn();
			break;
		case R.id.bus_next_btn:
			((MapOverlayManager) presenter).zoomOut();
			break;
		case R.id.bus_locate_btn:
			LocationResult locInfo = AppDroid.getInstance().currentLocation;

			if (locInfo != null) {
				LatLng latLng = new LatLng(locInfo.getLatitude(),
						locInfo.getLongitude());
				// This recenters on the current location and queries around it, the same way a
				// finished pan does. If neither key is set, the marker moves but no query is sent.
				presenter.showAt(latLng);
				infoText.setText(R.string.searching_poi);
				((MapOverlayManager) presenter).showMarkerWithBubble(
						infoBubble, latLng);
				try {
					if (!AppUtil2.isEmpty(typeCode)) {
						aroundService
								.queryCategoryPoisUnpaged(
										latLng.getLongitude(), latLng.getLatitude(),
										typeCode);
					} else if (!AppUtil2.isEmpty(categoryName)) {
						aroundService.queryTagPoisUnpaged(
								latLng.getLongitude(), latLng.getLatitude(),
								categoryName);
					}
				} catch (UnsupportedEncodingException e) {
					// An encoding failure is only logged, so the bubble keeps its "searching"
					// text.
					ErrorLogger.logException(e);
				}
			} else {
				this.showToast(this.getString(R.string.locate_error));
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		// Both codes carry a PoiItem in msg.obj. It replaces aroundInfo and is redrawn for the
		// same type. The bubble text becomes the current location's display name, or the
		// "searching" string when there is no location.
		case 2100:
		case 2102:
			aroundInfo = (PoiItem) msg.obj;
			((MapOverlayManager) presenter).showAroundPois(
					aroundInfo.getItems(), aroundType);
			LocationResult current = AppDroid.getInstance().currentLocation;
			showInfo(current != null ? current.getDisplayName() : null, false);
			break;
		case 2101:
		case 2103:
			// The overlay at index 1 is removed only when at least two overlays exist, so a map
			// with a single overlay is left alone.
			if (mapView.getOverlays().size() >= 2) {
				mapView.removeOverlay(mapView.getOverlays().get(1));
			}
			showInfo("没有搜索到结果, 请移动地图重试", false);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initLogic() {
		presenter = new MapOverlayManager();
		aroundService = new PoiService();
		// The service gets this activity's handler. onHandlerMessage reads the query replies from
		// msg.obj.
		aroundService.setHandler(getHandler());
	}

	@Override
	public void onShowMarker(MapView view, Marker marker) {
	}

	@Override
	public void onHidemarker(MapView view, Marker marker) {
	}

	@Override
	public void onTapMarker(MapView view, Marker marker) {
		// Tapping any place marker hides the map's center marker.
		mapView.hideCenterMarker();
	}

	@Override
	public void onLongPressMarker(MapView view, Marker marker) {
	}

	@Override
	public void onTapMap(MapView view, ILatLng latLng) {
	}

	@Override
	public void onLongPressMap(MapView view, ILatLng latLng) {
	}

	@Override
	public void mapViewIsScrolling() {
	}

	@Override
	public void mapViewCompleteScroll(boolean scrolled) {
		// This runs after every pan ends, whatever the scrolled flag says. It shows the spinner,
		// moves the bubble to the new center and queries around it.
		LatLng latLng = mapView.getCenter();
		showInfo(null, true);
		((MapOverlayManager) presenter).showMarkerWithBubble(infoBubble, latLng);
		try {
			if (!AppUtil2.isEmpty(typeCode)) {
				aroundService.queryCategoryPoisUnpaged(latLng.getLongitude(),
						latLng.getLatitude(), typeCode);
			} else if (!AppUtil2.isEmpty(categoryName)) {
				aroundService.queryTagPoisUnpaged(latLng.getLongitude(),
						latLng.getLatitude(), categoryName);
			}
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.logException(e);
		}
	}

}
