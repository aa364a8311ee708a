/*
 * Shows one tram route on the map and steps a highlighted station back and forth along it.
 * onCreate reads the route, title and direction from the intent. Only when a route is present does
 * it post a RefreshListRunnable to run after three seconds. showLine draws the line and route
 * overlays for the current stationIndex. updateStationIndex clamps that index to the route list,
 * sets the enabled or disabled look of the two step buttons, and moves the map and a popup bubble
 * to the chosen stop. Step, zoom and back buttons all go through onClick.
 */
package com.android.suzhoumap.ui.streetcar;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.subway.model.SubwayRouteInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnPanListener;

public class TramMapActivity extends BasicActivity implements View.OnClickListener,MapViewListener,OnPanListener {
	private SubwayRouteInfo tramInfo;

	/**
	 * Index into tramInfo.getRoutes(). It starts at 0 and is kept within 0..size-1 by
	 * updateStationIndex.
	 */
	private int stationIndex;

	private String direction;

	
	private ImageButton  nextButton;
	private ImageButton  prevButton;

	private ITileLayer tileLayer;

	private TextView titleView;
	private TextView directionView;
	private Button backButton;

	View mapPanel;
	
	private MapView mapView;
	
	private ProgressBar progressBar;
	
	private TextView errorView;
	
	private ProgressBar popupProgress; 
	
	private MapOverlayManager overlayManager;
	
	private View controlPanel;
	private View popupView;
	private TextView popupText;
	private final String tag="LineMapActivity";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_streetcarmap);
       
        this.controlPanel = findViewById(R.id.metro_map_control);
        this.backButton = (Button) findViewById(R.id.metro_map_back);
        this.titleView = (TextView) findViewById(R.id.metro_map_title);
        this.directionView = (TextView) findViewById(R.id.metro_map_direction);
        this.mapPanel=findViewById(R.id.progress_loader_ll);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_loader_pb);
        this.errorView = (TextView) findViewById(R.id.progress_loader_error_tv);
        this.mapView = (MapView) findViewById(R.id.vf_mapbox_map);
        
        this.prevButton = (ImageButton) findViewById(R.id.metro_map_prev);
        this.nextButton = (ImageButton) findViewById(R.id.metro_map_next);
        
        this.zoomInButton= (ImageButton) findViewById(R.id.vf_mapbox_btn_zoom_plus);
        this.zoomOutButton = (ImageButton) findViewById(R.id.vf_mapbox_btn_zoom_minus);
        
        LayoutInflater layoutInflater = LayoutInflater.from(this);
    	// Inflated once and reused for every bubble; only its text changes per station.
    	popupView = layoutInflater.inflate(R.layout.metro_station_tip, null);
    	popupText = (TextView) popupView.findViewById(R.id.id_archive_imageview);
    	popupProgress = (ProgressBar) popupView.findViewById(R.id.metro_tip_progress);
    	popupProgress.setVisibility(View.GONE);
		tileLayer = new WebSourceTileLayer("", "http://img2.cityguide.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(tileLayer);
		
		mapPanel.setVisibility(View.VISIBLE);
		
		tramInfo = (SubwayRouteInfo) this.getIntent().getSerializableExtra("TramInfo");

		String title = this.getIntent().getStringExtra("title");

		direction = this.getIntent().getStringExtra("direction");

		this.titleView.setText(title);
		// The direction text is shown with a fixed prefix.
		this.directionView.setText("往"+(direction));
		// The delayed post happens only with a route, because showLine and updateStationIndex
		// dereference tramInfo without checking it.
		if (tramInfo != null) {
			
			Handler handler2=new Handler();
			handler2.postDelayed(new RefreshListRunnable(this),3000);
			}

		mapView.setOnPanListener(this);
		mapView.setMapViewListener(this);
		backButton.setOnClickListener(this);
		
    	this.prevButton.setOnClickListener(this);
    	this.nextButton.setOnClickListener(this);
    	
		this.zoomInButton.setOnClickListener(this);
		this.zoomOutButton.setOnClickListener(this);
		mapPanel.setOnClickListener(this);
    }

	@Override
	protected final void initLogic() {
		overlayManager = new MapOverlayManager();
		
	}
	
	public final void showLine(){
		ErrorLogger.log();
		overlayManager.showType(OverlayType.TYPE_LINE, mapView);
		// Without transfer stands both step buttons show as disabled, and updateStationIndex
		// returns early, so stepping moves nothing.
		if(tramInfo.getTransferStands().size()==0)
		{
			prevButton.setBackgroundResource(R.drawable.metro_map_prev_disable);
			nextButton.setBackgroundResource(R.drawable.metro_map_next_disable);
			}
		else
		{
			// At either end only one button is marked disabled here; updateStationIndex sets the
			// final state of both right after.
			if(stationIndex==0)
				nextButton.setBackgroundResource(R.drawable.metro_map_next_disable);
			else if(stationIndex==tramInfo.getRoutes().size()-1)
				prevButton.setBackgroundResource(R.drawable.metro_map_prev_disable);
			}
    	overlayManager.showMetroRoute(tramInfo, stationIndex);
		updateStationIndex();
	}

	@Override
	public void onShowMarker(MapView mapView, Marker clusterMarker) {
		
	}

	@Override
	public void onHidemarker(MapView mapView, Marker clusterMarker) {
		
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
	
	@Override
	public void mapViewCompleteScroll(boolean success) {
		}

	@Override
	public void mapViewIsScrolling() {
		
	}

	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// zoom in/out
			case R.id.vf_mapbox_btn_zoom_plus:
				overlayManager.zoomIn();
				break;

			case R.id.vf_mapbox_btn_zoom_minus:
				overlayManager.zoomOut();
				break;
			// forward/backward
			case R.id.metro_map_next:
				// Next lowers the index and prev raises it. Clamping follows, so pressing next at
				// 0 gives -1, which is set back to 0.
				stationIndex--;
				updateStationIndex();
				break;
			case R.id.metro_map_prev:
				stationIndex++;
				updateStationIndex();
				break;
			case R.id.metro_map_back:
				finish();
				break;
			default:
				break;
		}
	}
	private void updateStationIndex()
{
	if(tramInfo.getTransferStands().size()==0)
		return;
	if(stationIndex<=0){
		stationIndex=0;
		nextButton.setBackgroundResource(R.drawable.metro_map_next_disable);
		prevButton.setBackgroundResource(R.drawable.metro_map_prev_normal);
		
	}
	else if(stationIndex>=tramInfo.getRoutes().size()-1){
		// With 5 routes, pressing prev at index 4 gives 5, which is clamped to 4. With a single
		// route the index stays 0, and because stationIndex>0 fails, next keeps its current look.
		stationIndex=tramInfo.getRoutes().size()-1;
		if(stationIndex>0)
			nextButton.setBackgroundResource(R.drawable.metro_map_next_normal);
		prevButton.setBackgroundResource(R.drawable.metro_map_prev_disable);}
	else{
		// A middle index restores both buttons. Each end branch restores the other button.
		nextButton.setBackgroundResource(R.drawable.metro_map_next_normal);
		prevButton.setBackgroundResource(R.drawable.metro_map_prev_normal);}
	// The bubble is anchored at the map's center, read only after centerOnMetroStop has run for
	// the chosen stop.
	overlayManager.centerOnMetroStop(tramInfo, stationIndex);
	// The bubble shows the chosen route entry's line name.
	popupText.setText(((RouteInfo) tramInfo.getRoutes().get(stationIndex)).getLineName());
	overlayManager.showMarkerWithBubble( popupView, mapView.getCenter());
}
}
