/*
 * Shows one exit of a metro station on a map, with the bus stops and bike stations found around it
 * listed together in one adapter. onCreate reads a PlaceInfo and an exit index from the intent,
 * centres the map on the place and asks metroQuery for its exits by address. The exits reply picks
 * the entry at that index, draws the exits and starts a bus stop search and a bike search around
 * it. Both search replies append rows to stationItems, place markers and call refreshList. Tapping
 * an exit marker clears the rows and repeats both searches for that exit, and tapping a bus stop
 * marker view opens StationDetailActivity.
 */
package com.android.suzhoumap.ui.metro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.android.suzhoumap.logic.map.overlay.OnMarkItemClickListener;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.metro.model.ExitMetroInfo;
import com.android.suzhoumap.logic.metro.model.PlaceInfo;
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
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

public class MetroStationDetailActivity extends BasicActivity implements View.OnClickListener,
        OnMarkItemClickListener, MapViewListener, OnMarkViewClickListener
{

    private Button backButton;

    private TextView nameView;

    private TextView exitView;

    // 线路
    private TextView lineView;

    // 站距
    private TextView distanceView;

    private ITileLayer tileLayer;

    private MapView mapView;

    private ListView listView;

    private TextView emptyView;

    public BusApi stationQuery;

    public BikeAroundTask bikeQuery;

    private MetroExitLogic metroQuery;

    private MapOverlayManager mapController;

    private NearbyStationAdapter streetcarAdapter;

    // 缩放地图
    private ImageButton zoomInButton;

    private ImageButton zoomOutButton;

    // 我的位置
    private ImageButton locateButton;

    private final String logTag = "MetroStationDetailActivity";

    public double lng;

    public double lat;

    private String stationName;

    /**
     * Index into exitList of the exit to show first. It comes from the intent and is 0 when the
     * extra is absent.
     */
    private int position;

    private List stationList;

    /**
     * All exits of the station as ExitMetroInfo, taken from the exits reply. Exit marker view tags
     * index into this list.
     */
    private List exitList;

    private LineList stationDetail;

    /**
     * Combined bus and bike rows shown by streetcarAdapter. Both search replies append to this
     * list, so row order follows which reply arrives first. Only onMarkItemClick clears it.
     */
    private List stationItems = new ArrayList();

    private boolean hasStationDetail = false;

    private boolean hasBikeInfo = false;

    /**
     * Bus stop markers from showStationsWithMap; bikeMarkers below holds the bike markers. Each
     * stays null until its own reply arrives and is passed to the adapter as it stands.
     */
    private Map stationMap = null;

    private Map bikeMarkers = null;

    /**
     * Location taken once in onCreate. onTapMarker compares marker points with it to find the
     * user's own marker.
     */
    private LocationResult myLocation = null;

    private PlaceInfo metroInfo;

    private View loadingView;

    private ProgressBar progressBar;

    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_exit);

        nameView = (TextView) findViewById(R.id.basic_activity_title);
        exitView = (TextView) findViewById(R.id.basic_activity_subtitle);
        backButton = (Button) findViewById(R.id.basic_activity_backbtn);
        lineView = (TextView) findViewById(R.id.nb_set_metroline_tv);
        distanceView = (TextView) findViewById(R.id.nb_set_exitdistance_tv);
        mapView = (MapView) findViewById(R.id.nb_set_metroexit_mapview);
        loadingView = findViewById(R.id.ls_loading);
        progressBar = (ProgressBar) findViewById(R.id.loading_proBar);
        statusText = (TextView) findViewById(R.id.loading_status);
        listView = (ListView) findViewById(R.id.nb_set_metrostop_listview);
        // 缩放地图
        zoomInButton = (ImageButton) findViewById(R.id.zoomin_button);
        zoomOutButton = (ImageButton) findViewById(R.id.zoomout_button);
        // 我的位置
        locateButton = (ImageButton) findViewById(R.id.imageButton_locate);
        emptyView = (TextView) findViewById(R.id.nb_set_metroexit_nextsite_tv);

        // The place comes as a serializable extra. When it is missing, no centring, location point
        // or exit request happens.
        metroInfo = (PlaceInfo) getIntent().getSerializableExtra("NewMetroInfo");
        position = getIntent().getIntExtra("position", 0);

        tileLayer = new WebSourceTileLayer("",
                "http://tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
        mapView.setTileSource(tileLayer);
        // mapController and metroQuery are used from here on, so initLogic must already have
        // created them by the time this body runs.
        mapController.attachMapWithZoom(OverlayType.TYPE_LINE, mapView, 10);

        if (metroInfo != null)
        {
            stationName = metroInfo.getName();
            lng = metroInfo.getLongitude();
            lat = metroInfo.getLatitude();
            // The map is centred and marked at the station. The user's point is added only if
            // AppDroid already holds a location.
            mapController.showAt(new LatLng(lat, lng));
            mapController.addCenterMarker(lng, lat);
            // 定位
            myLocation = AppDroid.getInstance().currentLocation;
            if (myLocation != null)
                mapController.showLocationPoint(myLocation.getLatitude(), myLocation.getLongitude());
        }

        if (metroInfo != null)
            metroQuery.requestGateways(metroInfo.getAddress());

        streetcarAdapter = new NearbyStationAdapter(this);
        listView.setAdapter(streetcarAdapter);

        backButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);

        // mapController gets this activity as its callback, since it implements
        // OnMarkItemClickListener. The map view sends marker-view clicks to onMarkViewClick and
        // other map events to the MapViewListener methods.
        mapController.setCallback(this);
        mapView.setOnMarkViewOnClickListener(this);
        mapView.setMapViewListener(this);
    }

    @Override
    protected final void initLogic()
    {
        // All three queries post their replies to this activity's handler, so their results are
        // handled one at a time in onHandlerMessage.
        stationQuery = new BusApi();
        stationQuery.setHandler(getHandler());
        bikeQuery = new BikeAroundTask();
        bikeQuery.setHandler(getHandler());
        mapController = new MapOverlayManager();
        metroQuery = new MetroExitLogic();
        metroQuery.setHandler(getHandler());
    }

    @Override
    protected final void onHandlerMessage(Message msg)
    {
        super.onHandlerMessage(msg);
        switch (msg.what)
        {
        case 2090:
            exitList = (List) msg.obj;
            // A null exit list ends here with nothing shown. Otherwise the exit at position is
            // used: both searches take its longitude and getAltitude() value with 500 and 4, and
            // the bike search passes the point twice. showExitMetros gets all exits plus that
            // exit's id.
            if (exitList != null)
            {
                stationQuery.searchPoiByCategory(((ExitMetroInfo) exitList.get(position)).getLongitude(),
                        ((ExitMetroInfo) exitList.get(position)).getAltitude(), 500, 4);
                bikeQuery.searchAround(((ExitMetroInfo) exitList.get(position)).getLongitude(),
                        ((ExitMetroInfo) exitList.get(position)).getAltitude(),
                        ((ExitMetroInfo) exitList.get(position)).getLongitude(),
                        ((ExitMetroInfo) exitList.get(position)).getAltitude(), 500, true, 4);
                nameView.setText(stationName);
                exitView.setText(((ExitMetroInfo) exitList.get(position)).getAddress());
                mapController.showExitMetros(exitList, lng, lat,
                        ((ExitMetroInfo) exitList.get(position)).getExitId());
            }
            break;
        case 2012:
            // The flag is set even for a null reply. A non-null reply has its items copied into
            // stationItems one by one so that bike rows can join them. The loading view is then
            // hidden, bus markers are placed and stationMap is kept for the adapter.
            hasStationDetail = true;
            stationDetail = (LineList) msg.obj;
            if (stationDetail != null)
            {
                for (int i = 0; i < stationDetail.getItems().size(); i++)
                {
                    stationItems.add(stationDetail.getItems().get(i));
                }
            }
            loadingView.setVisibility(View.GONE);
            if (stationDetail != null)
                stationMap = mapController.showStationsWithMap(stationDetail.getItems());
            refreshList();
            break;
        case 2013:
            // The loading view stays up, with the not-found text in place of the spinner, and the
            // list is not refreshed.
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.not_found_station_name_by_key);

            break;
        case 2020:
            hasBikeInfo = true;
            stationList = (List) msg.obj;
            loadingView.setVisibility(View.GONE);
            if (stationList != null)
            {
                // Each bike station is wrapped as a LineDetail so the one adapter can show both
                // kinds. Bike address, code, name and distance go into the company, end stop, ticket
                // type and status fields.
                for (int i = 0; i < stationList.size(); i++)
                {
                    LineList list = new LineList();
                    LineDetail detail = new LineDetail(list);
                    detail.setCompany(((BikeInfo) stationList.get(i)).getAddress());
                    detail.setEndStop(((BikeInfo) stationList.get(i)).getBikeCode());
                    detail.setTicketType(((BikeInfo) stationList.get(i)).getName());
                    detail.setStatus(((BikeInfo) stationList.get(i)).getDistance());
                    stationItems.add(detail);
                }
            }
            // loadBikeMarkers is called even when the list is null. The markers it keeps are
            // copied into bikeMarkers for the adapter.
            mapController.loadBikeMarkers(stationList);
            bikeMarkers = mapController.bikeMarkers;
            refreshList();
            break;
        case 2021:
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.not_found_station_name_by_key);

            break;

        }
        // dismissProgress runs after every message, handled or not, pairing with the showProgress
        // call in onMarkItemClick.
        dismissProgress();
    }

    private void refreshList()
    {
        // The empty view shows only when no search has added a row yet. The adapter gets the rows
        // together with both marker maps, either of which may still be null.
        if (stationItems.size() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
        streetcarAdapter.updateData(stationItems, bikeMarkers, stationMap, mapView);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.basic_activity_backbtn:
            finish();
            break;
        case R.id.zoomin_button:
            mapView.zoomIn();
            break;
        case R.id.zoomout_button:
            mapView.zoomOut();
            break;
        case R.id.imageButton_locate:
            // Recentres on AppDroid's location at tap time, which may differ from myLocation taken
            // in onCreate. With no location, the tap does nothing.
            if (AppDroid.getInstance().currentLocation != null)
                mapController.showAt(new LatLng(AppDroid.getInstance().currentLocation
                        .getLatitude(), AppDroid.getInstance().currentLocation.getLongitude()));
            break;
        }
    }

    /**
     * The show, hide and long-press marker callbacks and both map callbacks have empty bodies.
     * Only onTapMarker and onMarkViewClick react to taps on the map.
     */
    @Override
    public void onShowMarker(MapView view, Marker marker)
    {

    }

    @Override
    public void onHidemarker(MapView view, Marker marker)
    {

    }

    @Override
    public void onTapMarker(MapView view, Marker marker)
    {
        // Nothing happens before streetcarAdapter exists. A marker whose point exactly equals
        // myLocation is the user's own point, so its tooltip is hidden and the selection is left
        // unchanged.
        if (streetcarAdapter != null)
        {
            if (myLocation != null && marker.getPoint().getLatitude() == myLocation.getLatitude()
                    && marker.getPoint().getLongitude() == myLocation.getLongitude())
            {
                marker.getToolTip(mapView).getView().setVisibility(View.GONE);
                return;
            }
            // The previous marker's tooltip is hidden only when that marker is a different object
            // with a different hash code. This marker's bubble is then shown and the adapter
            // records it as selected, so the next tap can hide it.
            Marker sMarker = streetcarAdapter.getSelectedMarker();
            if (sMarker != null && sMarker != marker && marker.hashCode() != sMarker.hashCode())
            {
                sMarker.getToolTip(mapView).getView().setVisibility(View.GONE);
            }
            marker.getToolTip(mapView).getView().setVisibility(View.VISIBLE);
            marker.showBubble(marker.getToolTip(mapView), mapView, true);
            streetcarAdapter.setSelectedMarker(marker);
        }
    }

    @Override
    public void onLongPressMarker(MapView view, Marker marker)
    {

    }

    @Override
    public void onTapMap(MapView view, ILatLng coord)
    {

    }

    @Override
    public void onLongPressMap(MapView view, ILatLng point)
    {

    }

    /**
     * Exit marker view currently drawn as selected. It is taken from mapController.selectedView on
     * the first click.
     */
    private View selectedView;

    @Override
    public final void onMarkItemClick(View view)
    {
        if (selectedView == null)
        {
            selectedView = mapController.selectedView;
        }
        // A different earlier selection gets the unselected colour and background, and the tapped
        // view then gets the selected look.
        if ((selectedView != null) && (selectedView.hashCode() != view.hashCode()))
        {
            ((TextView) selectedView.findViewById(R.id.file_path)).setTextColor(Color
                    .parseColor("#F36B85"));
            ((TextView) selectedView.findViewById(R.id.file_path))
                    .setBackgroundResource(R.drawable.icon_stationnum_nor);
        }
        selectedView = view;
        ((TextView) selectedView.findViewById(R.id.file_path)).setTextColor(getResources()
                .getColor(R.color.white));
        ((TextView) selectedView.findViewById(R.id.file_path))
                .setBackgroundResource(R.drawable.icon_stationnum_sel);
        // Old rows are cleared before the new searches start, so the list ends up holding only
        // this exit's results. The view tag is the exit's Integer index into exitList; for
        // example, tag 2 picks the third exit.
        showProgress("数据查询", "查询周边站点");
        stationItems.clear();
        int index = (Integer) view.getTag();
        nameView.setText(stationName);
        exitView.setText(((ExitMetroInfo) exitList.get(index)).getAddress());
        stationQuery.searchPoiByCategory(((ExitMetroInfo) exitList.get(index)).getLongitude(),
                ((ExitMetroInfo) exitList.get(index)).getAltitude(), 500, 4);
        bikeQuery.searchAround(((ExitMetroInfo) exitList.get(index)).getLongitude(),
                ((ExitMetroInfo) exitList.get(index)).getAltitude(),
                ((ExitMetroInfo) exitList.get(index)).getLongitude(),
                ((ExitMetroInfo) exitList.get(index)).getAltitude(), 500, true, 4);
    }

    @Override
    public void onMarkViewClick(MapView mapView, Marker marker)
    {
        String mark = marker.getTitle();
        // Only bus stops can match, because bike rows are never added to stationDetail. The marker
        // title is compared with each bus item's ticketType, and the first match opens
        // StationDetailActivity with a Stand built from that item under "FStation". No match, or
        // no bus reply yet, does nothing.
        if (stationDetail == null)
            return;
        List<LineDetail> busStations = stationDetail.getItems();
        for (int i = 0; i < busStations.size(); i++)
        {
            String cCode = busStations.get(i).getTicketType();
            if (!cCode.equals(mark))
                continue;

            LineDetail station = busStations.get(i);
            Intent intent = new Intent(this, StationDetailActivity.class);
            final Stand stand = new Stand(station.getTicketType(), station.getDescription(),
                    station.getInterval(), station.getEndStop(), station.getCode());
            intent.putExtra("FStation", stand);
            startActivity(intent);
            break;
        }
    }
}
