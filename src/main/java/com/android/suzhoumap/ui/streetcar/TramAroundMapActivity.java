/*
 * Shows a map around one stop: it draws the line overlay, centers on the coordinates passed in the
 * intent, then asks for the stop's run times, nearby stations and nearby bikes. The three query
 * objects built in initLogic report back through the activity's handler. onHandlerMessage turns
 * each success message into overlays or a countdown timer, and each failure message into the
 * loader's error text. Tapping a bike marker fills its tooltip from a soft-reference cache keyed
 * by bike id, or starts a LoadBikeInfoTask on a miss, while loadBikeInfo fetches and caches one
 * bike's info over HTTP. The back button, onBackPressed and onDestroy each cancel the countdown
 * and remove pending refreshTask posts.
 */
package com.android.suzhoumap.ui.streetcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.bike.parse.BikeInfoParser;
import com.android.suzhoumap.logic.bike.request.BikeAroundTask;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.metro.request2.MetroRequests;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.station.StationActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnMarkViewClickListener;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class TramAroundMapActivity extends BasicActivity implements View.OnClickListener, MapViewListener, OnMarkViewClickListener {
    private RouteInfo routeInfo;
    private ITileLayer tileLayer;

    private TextView titleView;

    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private View progressContainer;
    TextView distanceView;

    private Button backButton;

    private TextView errorView;

    private ProgressBar progressBar;
    private LineList lineDetail;
    MapView mapView;
    public double longitude;
    public double latitude;

    private MapOverlayManager overlayManager;
    public BusApi nearbyStationQuery;
    public BikeAroundTask nearbyBikeQuery;
    private List bikes;

    /**
     * Countdown started when the run-time result arrives; it is nulled after cancel so that later
     * exit paths skip it.
     */
    ShuttleCountdownTimer bikeRefreshThread;
    String metroStationId;
    String metroLineId;
    MetroRequests stationQuery;
    private final String tag = "TramAroundActivity";
    Handler handler = new Handler();

    /**
     * Kept in a field so every exit path passes the same instance to removeCallbacks; a new
     * instance would match no pending post.
     */
    Runnable refreshTask = new RefreshMapRunnable(TramAroundMapActivity.this);
    // bike id -> soft reference to the parsed bike info list
    private Map bikeCache = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_linemap);

        final MapView mapView = (MapView) findViewById(R.id.vf_mapbox_map);

        // The local shadows the field; assigning the field here lets callbacks outside onCreate
        // reach the same map.
        this.mapView = mapView;
        this.backButton = (Button) findViewById(R.id.metro_map_back);
        this.titleView = (TextView) findViewById(R.id.metro_map_title);
        this.distanceView = (TextView) findViewById(R.id.metro_map_direction);
        this.zoomInButton = (ImageButton) findViewById(R.id.vf_mapbox_btn_zoom_plus);
        this.zoomOutButton = (ImageButton) findViewById(R.id.vf_mapbox_btn_zoom_minus);


        // progress loader
        progressContainer = findViewById(R.id.progress_loader_ll);
        progressBar = (ProgressBar) findViewById(R.id.progress_loader_pb);
        errorView = (TextView) findViewById(R.id.progress_loader_error_tv);
        titleView.setText(getIntent().getStringExtra("stationName"));
        // Tiles are fetched by filling the zoom, x and y placeholders of this template.
        tileLayer = new WebSourceTileLayer("", "http://img2.cityguide.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");

        mapView.setTileSource(tileLayer);


        // overlayManager is not created anywhere in onCreate, so it must already exist from
        // initLogic, as must the three query objects used below.
        overlayManager.showType(OverlayType.TYPE_LINE, mapView);

        // Missing extras default to 0, which would center the map and both nearby searches on 0,0.
        double longitude = this.getIntent().getDoubleExtra("longitude", 0);
        double latitude = this.getIntent().getDoubleExtra("latitude", 0);
        this.longitude = longitude;
        this.latitude = latitude;
        overlayManager.showAt(new LatLng(latitude, longitude));

        metroLineId = this.getIntent().getStringExtra("metroLineID");
        metroStationId = this.getIntent().getStringExtra("metroStationId");
        // The result comes back later as a handler message rather than as a return value.
        stationQuery.requestRuntimes(metroLineId, metroStationId);

        // Both nearby searches run asynchronously from the intent's point, so the line can appear
        // before the station or bike markers.
        nearbyStationQuery.searchPoiByCategory(longitude, latitude, 500, 4);
        nearbyBikeQuery.searchAround(longitude, latitude, longitude, latitude, 2000, true, -1);

        mapView.setMapViewListener(this);

        mapView.setOnMarkViewOnClickListener(this);

        this.backButton.setOnClickListener(this);
        this.zoomInButton.setOnClickListener(this);
        this.zoomOutButton.setOnClickListener(this);

    }

    @Override
    protected final void initLogic() {
        // Each query gets the activity handler, so its result reaches onHandlerMessage instead of
        // being returned to the caller.
        overlayManager = new MapOverlayManager();
        nearbyStationQuery = new BusApi();
        nearbyStationQuery.setHandler(this.getHandler());
        nearbyBikeQuery = new BikeAroundTask();
        nearbyBikeQuery.setHandler(this.getHandler());
        stationQuery = new MetroRequests();
        stationQuery.setHandler(this.getHandler());
    }

    // Text for the remaining time in milliseconds; -1 and -2 are status codes
    String formatArrivalTime(long millis) {
        // Integer division truncates, so 150000 ms gives 150 s; negative inputs give 0 s and skip
        // the minutes branch.
        long seconds = millis / 1000L;
        String text;
        // Zero is tested first, so an exact 0 never reaches the "imminent" fallback.
        if (millis == 0L) {
            text = "已经进站";
        } else if (seconds >= 60L) {
            // Continuing the example, 150 s gives 2 whole minutes; a position extra of 0 then
            // takes the departure suffix, and any other position takes the arrival suffix.
            String minutes = (seconds / 60L) + "分钟后";
            text = getIntent().getIntExtra("position", 0) == 0 ? minutes + "发车" : minutes + "进站";
        } else if (millis == -1L && getIntent().getStringExtra("type") == null) {
            text = "停止运营";
        } else if (millis == -1L && getIntent().getStringExtra("type") != null) {
            text = getIntent().getIntExtra("position", 0) == 0 ? "尚未发车" : "暂无实时信息";
        } else if (millis == -2L && getIntent().getStringExtra("type") != null) {
            text = "停止运营";
        } else {
            // Reached for 1..59 s, for -2 without a type, and for any other negative value; the
            // wording again depends on the position extra.
            text = getIntent().getIntExtra("position", 0) == 0 ? "即将发车" : "即将进站";
        }
        return text;
    }


    @Override
    public void onShowMarker(MapView mapView, Marker clusterMarker) {
    }

    @Override
    public void onHidemarker(MapView mapView, Marker clusterMarker) {

    }

    @Override
    public void onTapMarker(MapView mapView, Marker marker) {
        // Only markers carrying a map with a bikeId key are handled; any other tap is ignored.
        if (marker.getMap() != null) {
            String bikeId = (String) marker.getMap().get("bikeId");
            if (bikeId != null) {
                SoftReference ref = (SoftReference) this.bikeCache.get(bikeId);
                List segments = null;
                if (ref != null) {
                    segments = (List) ref.get();
                    // A cleared soft reference is removed, so the entry counts as a miss and is
                    // fetched again below.
                    if (segments == null)
                        this.bikeCache.remove(bikeId);
                }
                if (segments != null) {
                    // Both counts are read from the first parsed entry only.
                    String desc = "可借：" + ((BikeInfo) segments.get(0)).getAvailBikeCount() + "  可还：" + ((BikeInfo) segments.get(0)).getParkBikeCount();
                    // The text goes on the marker and also straight onto its tooltip's
                    // bikeDescription view, with marker and map invalidated so the change is
                    // redrawn.
                    marker.setDescription(desc);
                    marker.invalidate();
                    this.mapView.invalidate();
                    View view = marker.getToolTip(this.mapView).getView();
                    TextView desctv = (TextView) view.findViewById(R.id.bikeDescription);
                    desctv.setText(desc);
                } else {
                    // On a miss the fetch runs in a task that is handed the marker, which keeps
                    // network work out of this tap callback.
                    LoadBikeInfoTask task = new LoadBikeInfoTask(this, marker);
                    task.execute(new String[]{bikeId});
                }
            }
        }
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
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        // Codes come in pairs. 2012, 2020 and 2166 carry a result in msg.obj and hide the whole
        // loader. 2013, 2021 and 2167 hide only the spinner and show the error text. Other codes
        // are ignored.
        switch (msg.what) {
            case 2012:
                // Stored so that onMarkViewClick can match a tapped station against these items.
                lineDetail = (LineList) msg.obj;
                progressContainer.setVisibility(View.GONE);
                overlayManager.showStationsWithMap(lineDetail.getItems());
                break;
            case 2013:
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.location_error);

                break;
            case 2020:
                bikes = (List) msg.obj;
                progressContainer.setVisibility(View.GONE);
                overlayManager.loadBikeMarkers(bikes);
                break;
            case 2021:
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.location_error);
                break;
            case 2166:
                routeInfo = (RouteInfo) msg.obj;
                progressContainer.setVisibility(View.GONE);
                // The timer gets the route's duration and is kept in a field so every exit path
                // can cancel it.
                bikeRefreshThread = new ShuttleCountdownTimer(TramAroundMapActivity.this, routeInfo.getDuration());
                bikeRefreshThread.start();

                break;
            case 2167:
                progressBar.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText(R.string.location_error);
                break;
            default:
                break;
        }

    }


    @Override
    public void onMarkViewClick(MapView mapView, Marker marker) {
        String stationName = marker.getTitle();
        // Taps on marker views do nothing until a 2012 message has stored lineDetail.
        if (lineDetail == null) {
            return;
        }
        List<LineDetail> lineDetailList = lineDetail.getItems();
        for (int i = 0; i < lineDetailList.size(); i++) {
            // The marker title is compared with getTicketType. The first match opens
            // StationActivity with a Stand built from that item, and the break skips any later
            // match.
            if (lineDetailList.get(i).getTicketType().equals(stationName)) {
                LineDetail stop = lineDetailList.get(i);
                Intent intent = new Intent(this, StationActivity.class);
                Stand busStop = new Stand(stop.getTicketType(), stop.getDescription(), stop.getInterval(), stop.getEndStop(), stop.getCode());
                intent.putExtra("FStation", busStop);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vf_mapbox_btn_zoom_plus:
                overlayManager.zoomIn();
                break;
            case R.id.vf_mapbox_btn_zoom_minus:
                overlayManager.zoomOut();
                break;
            case R.id.metro_map_back:
                // Stopping pending refresh posts and the timer before finish keeps them from
                // running against a closing activity. Nulling the field lets onDestroy skip a
                // second cancel.
                this.handler.removeCallbacks(refreshTask);
                if (this.bikeRefreshThread != null) {
                    bikeRefreshThread.cancel();
                    this.bikeRefreshThread = null;
                }
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Blocking fetch of one bike's info by id. It returns the parsed list and caches it under the
     * id, or returns null on a non-200 status or on any caught exception. It does network I/O, so
     * Android rejects calls from the main thread.
     */
    public final List loadBikeInfo(String id) {
        java.io.InputStream ins = null;
        int len;
        byte[] buf = new byte[1024];
        SessionData sessionData;
        java.net.HttpURLConnection httpURLConnection = null;
        try {
            sessionData = new SessionData();
            java.io.ByteArrayOutputStream result = new java.io.ByteArrayOutputStream();
            java.util.List params = new java.util.ArrayList();
            // The id is appended to the path, and the URL is signed with an empty parameter list.
            String url = AppUtil2.buildSignedUrl("http://api2.cityguide.example/api/bike/bikeId/" + id, params);
            java.net.URL u = new java.net.URL(url);
            // The https branch uses a TLS context with default key and trust managers; a plain
            // http URL skips it.
            if (url.startsWith("https")) {
                // default trust managers and default hostname verification
                SecureRandom sc = new SecureRandom();
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, sc);
                HttpsURLConnection con = (HttpsURLConnection) u.openConnection();
                con.setSSLSocketFactory(context.getSocketFactory());
                httpURLConnection = con;
            } else {
                httpURLConnection = (HttpURLConnection) u.openConnection();
            }
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // Any status other than 200 falls through to the final null return without reading a
            // body.
            if (httpURLConnection.getResponseCode() == 200) {
                ins = httpURLConnection.getInputStream();
                // The body is copied in 1024-byte chunks until read returns -1. It is then decoded
                // as UTF-8 in one piece, so multi-byte characters split across chunks stay intact.
                len = ins.read(buf);
                while (len != -1) {
                    result.write(buf, 0, len);
                    len = ins.read(buf);
                }
                byte[] bout = result.toByteArray();
                String jsonResult = new String(bout, "UTF-8");
                // Segments start as an empty list, which the static parseJson call fills from the
                // JSON text.
                sessionData.setSegments(new ArrayList());
                new BikeInfoParser();
                BikeInfoParser.parseJson(sessionData, jsonResult);
                // The cached list is the same object that is returned, so a later onTapMarker
                // reads exactly what this call parsed.
                this.bikeCache.put(id, new SoftReference(sessionData.getSegments()));
                return sessionData.getSegments();
            }
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after the return, after caught exceptions and after a non-200 status, so the
            // stream is closed and the connection released in each case.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // Same teardown as the back button, for the system back key.
        this.handler.removeCallbacks(refreshTask);
        if (this.bikeRefreshThread != null) {
            this.bikeRefreshThread.cancel();
            this.bikeRefreshThread = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Also covers exits that bypass both back paths; the null check skips a timer that was
        // already cancelled.
        this.handler.removeCallbacks(refreshTask);
        if (this.bikeRefreshThread != null) {
            this.bikeRefreshThread.cancel();
            this.bikeRefreshThread = null;
        }
        super.onDestroy();
    }
}
