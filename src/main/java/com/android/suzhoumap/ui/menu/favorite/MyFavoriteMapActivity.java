/*
 * Shows one favourite station on a web-tiled map with an info bubble, plus back, zoom and locate
 * controls. The Stand arrives as the serializable extra "station"; onCreate sets its code as the
 * title and bubble text, attaches the overlay manager to the map at zoom 10 and places the bubble
 * at the station. Zoom buttons go through MapOverlayManager, and the locate button asks AppDroid
 * to reset the location.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;

public class MyFavoriteMapActivity extends BasicActivity implements
		OnClickListener {
	private MapView mapView;
	private MapOverlayManager stationOverlay;

	private Button backButton;
	private ImageButton zoomOutButton;
	private ImageButton zoomInButton;

	private ImageButton locateButton;
	private ITileLayer tileLayer;
	private ProgressBar loadingBar;

	/**
	 * Must be passed as a Stand extra under "station"; it is read without a null check, so a
	 * missing extra fails at the first getCode call.
	 */
	private Stand station;
	private View infoView;
	private TextView stationNameView;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_map_layout);
		backButton = (Button) findViewById(R.id.back_btn);
		titleView = (TextView) findViewById(R.id.title_text);
		mapView = (MapView) findViewById(R.id.mapview);
		zoomInButton = (ImageButton) findViewById(R.id.zoom_in);
		zoomOutButton = (ImageButton) findViewById(R.id.zoom_out);
		locateButton = (ImageButton) findViewById(R.id.location);

		// The bubble view is inflated without a parent and handed to the overlay at the station;
		// its loading bar is hidden because the name is set right away.
		infoView = LayoutInflater.from(this).inflate(
				R.layout.bubble_location, null);
		stationNameView = (TextView) infoView
				.findViewById(R.id.location_name);
		loadingBar = (ProgressBar) infoView.findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.GONE);

		station = (Stand) getIntent().getSerializableExtra("station");
		titleView.setText(station.getCode());
		// Tiles come from a web URL template whose {z}, {x} and {y} slots are filled with the zoom
		// level and the tile column and row.
		tileLayer = new WebSourceTileLayer("",
				"http://img2.tileserver.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(tileLayer);
		// stationOverlay is assigned only in initLogic, so initLogic must have run before this
		// point.
		stationOverlay.attachMapWithZoom(OverlayType.TYPE_LINE, mapView, 10);
		// Zooms to scale 10 around the map's current center before the station bubble is shown.
		mapView.zoomToScale(mapView.getCenter(), 10);
		stationOverlay.showLocationWithBubble(station, infoView);
		stationNameView.setText((station.getCode()));
		backButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
	}

	@Override
	protected final void initLogic() {
		stationOverlay = new MapOverlayManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// Back calls finish(), closing this screen directly instead of going through
			// onBackPressed.
			finish();
			break;
		case R.id.zoom_in:
			stationOverlay.zoomIn();
			break;
		case R.id.zoom_out:
			stationOverlay.zoomOut();
			break;
		case R.id.location:
			AppDroid.getInstance().resetLocation();
			break;
		}
	}
}
