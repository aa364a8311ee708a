/*
 * Shows one bus line on a map and lets the user step from stop to stop, with a popup bubble at
 * each stop. The line comes either ready-made as a RouteDetail intent extra, or is queried by line
 * guid and city id, with the reply arriving as handler message 2014 (success) or 2015 (failure).
 * On success the stop whose direction matches the requested station guid is chosen, then showRoute
 * draws the line and updateStationView centers the map on that stop. stationIndex is the shared
 * cursor over the transfer stations that the next and previous buttons move and updateStationView
 * clamps.
 */
package com.android.suzhoumap.ui.bus.line;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnPanListener;

public class LineMapActivity extends BasicActivity implements View.OnClickListener,MapViewListener,OnPanListener{
    private Button backButton;
    private TextView titleText, directionText;
    private MapView mapView;
    private ImageButton zoomInButton, zoomOutButton, nextButton, prevButton;
    /**
     * Line and station guids from the intent, used for the query and for picking the starting
     * stop; both stay null when a RouteDetail extra is supplied.
     */
    private String lineGuid, stationGuid;
    /**
     * Index into the line's transfer stations of the stop in focus; it defaults to 0 and is kept
     * in range by updateStationView.
     */
    private int stationIndex;
    private ITileLayer tileLayer;
    private ProgressBar loadingBar, popupProgress;
    private TextView errorText, popupText;
    private View titleBar;
    private BusApi linePresenter;
    private MapOverlayManager overlayManager;
    private RouteDetail line;
    /**
     * Bubble view reused for every stop, showing that stop's getOpenTime text.
     */
    private View popupView;
    View refreshView;
    private final String tag = "LineMapActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view);
        titleBar = this.findViewById(R.id.map_title_bar);
        backButton = (Button) this.findViewById(R.id.backbtn);
        titleText = (TextView) this.findViewById(R.id.title_text);
        directionText = (TextView) this.findViewById(R.id.direction);
        refreshView = this.findViewById(R.id.error_layout);
        loadingBar = (ProgressBar) this.findViewById(R.id.status_progress);
        errorText = (TextView) this.findViewById(R.id.status_text);
        mapView = (MapView) findViewById(R.id.line_mapview);
        nextButton = (ImageButton) this.findViewById(R.id.non_btn);
        prevButton = (ImageButton) this.findViewById(R.id.pre_btn);
        zoomInButton = (ImageButton) this.findViewById(R.id.zoomin_btn);
        zoomOutButton = (ImageButton) this.findViewById(R.id.zoomout_btn);
        popupView = LayoutInflater.from(this).inflate(R.layout.run_line_popup_view, null);
        popupText = (TextView) popupView.findViewById(R.id.marker_desc);
        popupProgress = (ProgressBar) popupView.findViewById(R.id.marker_progress);
        popupProgress.setVisibility(View.GONE);
        tileLayer = new WebSourceTileLayer("","http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
        mapView.setTileSource(tileLayer);
        refreshView.setVisibility(View.VISIBLE);
        // Ready-made line path: the title gets the route suffix "路" only when the line type ends
        // in a digit, e.g. "1" shows as "1路" while a name ending in a letter stays as it is, and
        // LineMapHideRunnable is posted after 1000 ms.
        line = (RouteDetail) getIntent().getSerializableExtra("BuslineInfo");
        if (line != null) {
            directionText.setText("往" + line.getStartStopName());
            if (Character.isDigit(line.getLineType().charAt(line.getLineType().length() - 1))) {
                titleText.setText(line.getLineType() + "路");
            } else {
                titleText.setText(line.getLineType());
            }
            new Handler().postDelayed(new LineMapHideRunnable(this),1000);
        } else {
            // Query path: the title comes from the lName extra, and the line is fetched with the
            // stored city id, or "" if none is stored; this needs linePresenter from initLogic to
            // exist already.
            lineGuid = this.getIntent().getStringExtra("lGuid");
            stationGuid = this.getIntent().getStringExtra("sGuid");
            String lineName = this.getIntent().getStringExtra("lName");
            if (Character.isDigit(lineName.charAt(lineName.length() - 1))) {
                titleText.setText(lineName + "路");
            } else {
                titleText.setText(lineName);
            }
            linePresenter.queryLineTrend(lineGuid,
                    SharedPrefsDb.getInstance().getString("city_id", ""),
                    0);
        }
        mapView.setOnPanListener(this);
        mapView.setMapViewListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        this.refreshView.setOnClickListener(this);
    }

    /**
     * Switches the overlay to the line type, sets the initial button states, draws the line around
     * stationIndex and shows that stop's bubble.
     */
    public final void showRoute() {
        ErrorLogger.clear();
        overlayManager.showType(OverlayType.TYPE_LINE, mapView);
        // An empty station list disables both buttons; otherwise only the button at an end of the
        // transfer list is disabled.
        if (line.getStations().size() == 0) {
            nextButton.setBackgroundResource(R.drawable.bike_map_right_disable);
            prevButton.setBackgroundResource(R.drawable.bike_map_left_disable);
        } else if (stationIndex == 0) {
            prevButton.setBackgroundResource(R.drawable.bike_map_left_disable);
        } else if (stationIndex == line.getTransferStations().size() - 1) {
            nextButton.setBackgroundResource(R.drawable.bike_map_right_disable);
        }
        overlayManager.showBusLine(line, stationIndex, false, true);
        updateStationView();

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backbtn:
                finish();
                break;
            case R.id.error_layout:
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    linePresenter.queryLineTrend(lineGuid,
                            SharedPrefsDb.getInstance().getString("city_id",
                                    ""), 0);
                }
                break;
            case R.id.non_btn:
                // The index may step past either end here; updateStationView clamps it back.
                stationIndex++;
                updateStationView();
                break;
            case R.id.pre_btn:
                stationIndex--;
                updateStationView();
                break;
            case R.id.zoomin_btn:
                overlayManager.zoomIn();
                break;
            case R.id.zoomout_btn:
                overlayManager.zoomOut();
                break;
            default:
                break;
        }
    }

    /**
     * Clamps stationIndex into the transfer list and updates the buttons, then centers the map on
     * that stop and shows its bubble at the map center. With 5 stops, pressing next at index 4
     * gives 5, which is clamped to 4 and keeps next disabled.
     */
    private void updateStationView() {
        if (line.getStations().size() == 0) {
            return;
        }
        // At an end only that end's button is changed; a middle index restores both buttons to
        // their normal images.
        if (stationIndex <= 0) {
            stationIndex = 0;
            prevButton.setBackgroundResource(R.drawable.bike_map_left_disable);
        } else if (stationIndex >= line.getTransferStations().size() - 1) {
            stationIndex = line.getTransferStations().size() - 1;
            nextButton.setBackgroundResource(R.drawable.bike_map_right_disable);
        } else {
            prevButton.setBackgroundResource(R.drawable.bike_map_left_normal);
            nextButton.setBackgroundResource(R.drawable.bike_map_right_normal);
        }
        overlayManager.centerOnBusStop(line, stationIndex);
        popupText.setText(((StopDetail) line.getTransferStations().get(
                stationIndex)).getOpenTime());
        overlayManager.showMarkerWithBubble(popupView, mapView.getCenter());
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
        	// Line loaded: hide the retry view, set direction and title as in onCreate, then pick
        	// the starting stop.
        	case 2014:
        		refreshView.setVisibility(View.GONE);
        		line=(RouteDetail) msg.obj;
        		directionText.setText("往" + line.getStartStopName());
        		if(Character.isDigit(line.getLineType().charAt(line.getLineType().length()-1))){
        			titleText.setText(line.getLineType()+"路");
        		}else{
        			titleText.setText(line.getLineType());
        		}
        		// Finds the first stop whose direction equals the requested station guid, ignoring
        		// case; with no match stationIndex keeps its previous value.
        		for(int j=0;j<line.getTransferStations().size();j++){
                    if(((StopDetail)line.getTransferStations().get(j)).getDirection().toLowerCase().equals(stationGuid.toLowerCase())){
                    	stationIndex = j;
                    	break;
                    }
                }
        		showRoute();
        		break;
        	// Replaces the spinner with the error text; tapping the error layout then re-runs the
        	// line query.
        	case 2015:
        		this.loadingBar.setVisibility(View.GONE);
                this.errorText.setVisibility(View.VISIBLE);
                this.errorText.setText(R.string.status_error);
        		break;
        	default:
        		break;
        }
    }

    @Override
    protected final void initLogic() {
        overlayManager = new MapOverlayManager();
        linePresenter = new BusApi();
        linePresenter.setHandler(this.getHandler());
    }

	/**
	 * These marker, map tap and scroll callbacks are empty, so those events trigger no action on
	 * this screen.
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
	public void onTapMap(MapView mapView, ILatLng point) {
		
	}

	@Override
	public void onLongPressMap(MapView mapView, ILatLng point) {
		
	}

	@Override
	public void mapViewCompleteScroll(boolean arg0) {
		
	}

	@Override
	public void mapViewIsScrolling() {
		
	}
}
