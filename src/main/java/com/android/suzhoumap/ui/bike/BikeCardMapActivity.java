/*
 * Shows the card points passed in the CardInfos extra on the bike-card map layer, with zoom,
 * locate and back buttons. initLogic creates the overlay manager, and onCreate then binds it to
 * the map view and fills it with cardList. Button clicks go through onClick by view id, while the
 * marker, map and pan callbacks all do nothing.
 */
package com.android.suzhoumap.ui.bike;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnPanListener;

import java.util.ArrayList;

public class BikeCardMapActivity extends BasicActivity implements
        View.OnClickListener, MapViewListener, OnPanListener {

    private MapView mapView;

    private Button backButton;

    private TextView titleText;

    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private ImageButton locateButton;

    private MapOverlayManager mapLayerController;
    private final String logTag = "BikeRentMapActivity";
    /**
     * Comes from the CardInfos extra. It is null when the intent lacks that extra.
     */
    private ArrayList cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bike_map);

        backButton = (Button) findViewById(R.id.normal_back_button);
        titleText = (TextView) findViewById(R.id.normal_title_text);

        mapView = (MapView) findViewById(R.id.map_view);

        zoomInButton = (ImageButton) findViewById(R.id.btn_zoom_in);
        zoomOutButton = (ImageButton) findViewById(R.id.btn_zoom_out);
        locateButton = (ImageButton) findViewById(R.id.btn_locate);
        titleText.setText(R.string.bike_card_map_view);
        // BikeActivity only starts this screen with a non-empty list.
        cardList = getIntent().getParcelableArrayListExtra("CardInfos");
        //加载地图
        WebSourceTileLayer webSourceTileLayer = new WebSourceTileLayer("",
                "http://tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");

        mapView.setTileSource(webSourceTileLayer);

		// mapLayerController must already be set by initLogic here, or this call fails.
		mapLayerController.showType(OverlayType.TYPE_BIKE_CARD, mapView);
        // Adds one marker set for the passed card points to the overlay chosen just above.
        mapLayerController.showCards(cardList);
		backButton.setOnClickListener(this);
        // This activity receives pan and map events, and its handlers for them are empty.
        mapView.setOnPanListener(this);
		mapView.setMapViewListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normal_back_button: {
                finish();
                break;
            }
            case R.id.btn_zoom_in:
                mapLayerController.zoomIn();
                break;
            case R.id.btn_zoom_out:
                mapLayerController.zoomOut();
                break;
            case R.id.btn_locate: {
                // The locate button uses the app-wide last fix. Without one it shows the
                // location_null message instead of moving.
                LocationResult locationResult = AppDroid.getInstance().currentLocation;
                if (locationResult != null) {
                    mapLayerController.showAt(new LatLng(AppDroid.getInstance().currentLocation.getLatitude(), AppDroid.getInstance().currentLocation.getLongitude()));
                    // Re-centres on the current location first, then resets the overlay manager.
                    mapLayerController.reset();
                }else{
                    showToast(getString(R.string.location_null));
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected final void initLogic() {
        mapLayerController = new MapOverlayManager();
    }

    /**
     * Marker and map taps are ignored on this screen.
     */
    @Override
    public void onShowMarker(MapView mapView, Marker marker) {

    }

    @Override
    public void onHidemarker(MapView mapView, Marker marker) {

    }

    @Override
    public void onTapMarker(MapView mapView, Marker marker) {

    }

    @Override
    public void onLongPressMarker(MapView mapView, Marker marker) {

    }

    @Override
    public void onTapMap(MapView mapView, ILatLng iLatLng) {

    }

    @Override
    public void onLongPressMap(MapView mapView, ILatLng iLatLng) {

    }

    /**
     * Pan events are ignored too; registering the listener only routes them here.
     */
    @Override
    public void mapViewCompleteScroll(boolean b) {

    }

    @Override
    public void mapViewIsScrolling() {

    }
}
