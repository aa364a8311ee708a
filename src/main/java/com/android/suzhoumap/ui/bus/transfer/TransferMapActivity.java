/*
 * Shows one transfer scheme on a tile map and steps through its key points. onCreate reads the
 * TransferScheme and endpoint names from the intent, hands the scheme to MapOverlayManager and
 * shows the first stop. The next and previous buttons move currentIndex, and showCurrentStop
 * clamps it, centres the map and puts a text bubble on that point. On a first visit, tapping the
 * tip applies the queued visibility changes in popupQueue, and once the queue is empty the visit
 * is saved in preferences.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.android.suzhoumap.logic.route.model.SchemeKeyPoint;
import com.android.suzhoumap.logic.route.model.SchemePolyline;
import com.android.suzhoumap.logic.route.model.TransferScheme;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

import java.util.HashMap;
import java.util.LinkedList;

public class TransferMapActivity extends BasicActivity implements View.OnClickListener, MapViewListener {

    private final String tag = "TransferMapActivity";

    private View titleBar;
    private Button backButton;
    private TextView titleText;

    private TextView routeText;
    private View loadingView;
    private ProgressBar loadingProgress;
    private TextView loadingText;

    private MapView mapView;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;

    private MapOverlayManager overlayManager; // 地图显示

    private TransferScheme routeInfo;

    private View markerView;
    private TextView markerText;
    private ProgressBar markerProgress;

    /**
     * Starts at -1; showCurrentStop clamps it, so the first call lands on 0.
     */
    private int currentIndex = -1; // 当前关键点的下标, 从0至keyPoints.size()-1

    /**
     * Each entry maps a View to the Integer visibility it gets when the tip is tapped. On a first
     * visit onCreate queues one entry that hides the zoom pad and the tip.
     */
    private LinkedList popupQueue = new LinkedList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_transfer_map);

        this.titleBar = findViewById(R.id.bus_transfer_title);
        this.backButton = (Button) findViewById(R.id.leftButton);
        backButton.setBackgroundResource(R.drawable.ic_back);
        backButton.setVisibility(View.VISIBLE);

        this.titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText(R.string.s_route_detail);
        routeText = (TextView) findViewById(R.id.bus_trasfer_map_start_to_end);

        loadingView = findViewById(R.id.taxi_order_loading);
        loadingProgress = (ProgressBar) findViewById(R.id.taxi_loading_progressbar);
        loadingText = (TextView) findViewById(R.id.taxi_status);

        mapView = (MapView) findViewById(R.id.bus_transfer_map_mapview);
        nextButton = (ImageButton) findViewById(R.id.bus_transfer_map_next);
        prevButton = (ImageButton) findViewById(R.id.bus_transfer_map_prev);
        zoomInButton = (ImageButton) findViewById(R.id.bus_transfer_map_zoom_in);
        zoomOutButton = (ImageButton) findViewById(R.id.bus_transfer_map_zoom_out);

        // Inflated once and reused for every stop; only its text changes, and its progress bar
        // stays hidden.
        markerView = LayoutInflater.from(this).inflate(R.layout.bubble_layout_simple, null);
        markerText = (TextView) markerView.findViewById(R.id.bubble_message);
        markerProgress = (ProgressBar) markerView
                .findViewById(R.id.bubble_progress);
        markerProgress.setVisibility(View.GONE);

        routeInfo = (TransferScheme) getIntent().getSerializableExtra("TransferInfo");
        String startName = getIntent().getStringExtra("StartName");
        String endName = getIntent().getStringExtra("EndName");

        // String.valueOf and append turn a missing name into the text "null" instead of throwing.
        routeText.setText(new StringBuilder(String.valueOf(startName)).append(" - ").append(endName).toString());

        WebSourceTileLayer tileLayer = new WebSourceTileLayer("",
                "http://img2.tileserver.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");

        mapView.setTileSource(tileLayer);

        if (!PrefsAccessor.getPrefs().isVersionVisited(tag)) {
            HashMap firstStep = new HashMap();
            firstStep.put(findViewById(R.id.bus_transfer_map_zoom_pad), View.GONE);
            firstStep.put(findViewById(R.id.bus_transfer_map_tip), View.GONE);
            popupQueue.add(firstStep);
        } else {
            findViewById(R.id.bus_transfer_map_tip).setVisibility(View.GONE);
        }

        ErrorLogger.init();
        overlayManager.showType(OverlayType.TYPE_TRANSFER, mapView);
        overlayManager.showRoutePlan(routeInfo);

        if (!PrefsAccessor.getPrefs().isVersionVisited(tag)) {
            View tipView = findViewById(R.id.bus_transfer_map_tip);

            Drawable b = tipView.getBackground();
            // An alpha of 150 out of 255 makes the tip background about 59% opaque, so the map
            // shows through.
            b.setAlpha(150);
            tipView.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bus_transfer_map_tip).setVisibility(View.GONE);
        }
        // Called while currentIndex is still -1; the clamp turns it into 0, so the map opens on
        // the first key point.
        showCurrentStop();

        mapView.setMapViewListener(this);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        findViewById(R.id.bus_transfer_map_tip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Next and previous change currentIndex without bounds checks. showCurrentStop clamps
        // afterwards, so tapping next on the last stop just redraws it.
        switch (v.getId()) {
            case R.id.bus_transfer_map_next:
                currentIndex++;
                showCurrentStop();
                break;
            case R.id.bus_transfer_map_prev:
                currentIndex--;
                showCurrentStop();
                break;
            case R.id.bus_transfer_map_zoom_in:
                overlayManager.zoomIn();
                break;
            case R.id.bus_transfer_map_zoom_out:
                overlayManager.zoomOut();
                break;
            case R.id.bus_transfer_map_tip:
                // poll returns null once the queue is empty, so later taps do nothing. The visit
                // is saved only after the last queued step has been applied.
                HashMap nextView = (HashMap) popupQueue.poll();

                if (nextView != null) {
                    for (Object o : nextView.keySet()) {
                        ((View) o).setVisibility((Integer) nextView.get(o));
                    }
                    if (popupQueue.size() == 0) {
                        PrefsAccessor.getPrefs().markVersionVisited(tag);
                    }
                }
                break;
            case R.id.leftButton:
                finish();
                break;
        }
    }

    /**
     * Clamps currentIndex to 0 .. keyPoints.size()-1 and disables the arrow at either end. Example
     * with 3 key points: -1 becomes 0 with prev disabled and next enabled, and 3 becomes 2 with
     * next disabled. With a single point both arrows are disabled.
     */
    private void showCurrentStop() {
        if (currentIndex <= 0) {
            currentIndex = 0;
            prevButton.setBackgroundResource(R.drawable.walk_btn_prev_disabled);
            nextButton.setBackgroundResource(routeInfo.getKeyPoints().size() > 1
                    ? R.drawable.walk_btn_next : R.drawable.walk_btn_next_disabled);
        } else if (currentIndex >= (routeInfo.getKeyPoints().size() - 1)) {
            currentIndex = routeInfo.getKeyPoints().size() - 1;
            nextButton.setBackgroundResource(R.drawable.walk_btn_next_disabled);
            prevButton.setBackgroundResource(R.drawable.walk_btn_prev);
        } else {
            prevButton.setBackgroundResource(R.drawable.walk_btn_prev);
            nextButton.setBackgroundResource(R.drawable.walk_btn_next);
        }

        String markerInfo = "";

        // When the index equals the polyline count, the key point's own name is shown; otherwise
        // the polyline at that index supplies the text. With 4 points and 3 polylines, index 3
        // shows the last point's name and index 1 the second polyline.
        if (currentIndex == routeInfo.getKeyPolylines().size()) {
            markerInfo = ((SchemeKeyPoint) routeInfo.getKeyPoints().get(currentIndex)).getName();
        } else {
            SchemePolyline line = (SchemePolyline) routeInfo.getKeyPolylines().get(currentIndex);
            StringBuilder builder = new StringBuilder();

            // Type "1" uses the name alone, and "2" and "3" build 乘坐 plus name plus description.
            // Any other type leaves the bubble empty.
            if (line.getType().equals("1")) {
                builder.append(line.getName());
            } else if (line.getType().equals("2")) {
                builder.append(
                        "乘坐" + line.getName() + line.getDescription());
            } else if (line.getType().equals("3")) {
                builder.append(
                        "乘坐" + line.getName() + line.getDescription());
            }

            markerInfo = builder.toString();
        }

        markerText.setText(markerInfo);
        // LatLng takes latitude first, so the point's Y is the latitude and X the longitude.
        mapView.setCenter(new LatLng(
                ((SchemeKeyPoint) routeInfo.getKeyPoints().get(currentIndex)).getY(),
                ((SchemeKeyPoint) routeInfo.getKeyPoints().get(currentIndex)).getX()), false);

        overlayManager.showMarkerWithBubble(markerView, new LatLng(
                ((SchemeKeyPoint) routeInfo.getKeyPoints().get(currentIndex)).getY(),
                ((SchemeKeyPoint) routeInfo.getKeyPoints().get(currentIndex)).getX()));
    }

    @Override
    protected final void initLogic() {
        overlayManager = new MapOverlayManager();
    }

    /**
     * The listener is registered in onCreate, but every callback is empty, so taps and long
     * presses on the map or markers do nothing here.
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
    public void onTapMap(MapView mapView, ILatLng coord) {
    }

    @Override
    public void onLongPressMap(MapView mapView, ILatLng coord) {
    }

}
