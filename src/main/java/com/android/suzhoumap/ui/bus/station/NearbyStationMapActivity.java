/*
 * Shows stations on a map, with an info bubble for a tapped one. initLogic creates the overlay
 * manager and both search objects. onCreate uses that manager, so initLogic must already have run,
 * and it wires the views and a web tile source. Location callbacks disable the locate button, then
 * query roads around the fix and mark it on the map. Handler messages show station markers, rerun
 * a category search around the map centre or show the no-result text. A marker tap selects a
 * station, and the bubble's detail button opens StationActivity for it.
 */
package com.android.suzhoumap.ui.bus.station;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

public class NearbyStationMapActivity extends BasicActivity
  implements View.OnClickListener, LocationObserver, MapViewListener
{
  private final String tag = "NearbyStationMapActivity";
  private Button backButton;
  private TextView titleText;
  private MapView mapView;
  /**
   * Set only by onTapMarker; the detail button copies its fields into a Stand.
   */
  private LineDetail selectedStation;
  private ImageButton zoomInButton;
  private ImageButton zoomOutButton;
  private ImageButton locationButton;
  private View noResultView;
  private TextView noResultText;
  private ProgressBar loadingBar;
  private View infoView;
  private View detailButton;
  private TextView infoTitle;
  private TextView infoDistance;
  private MapOverlayManager mapLayerManager;
  private BusApi stationSearch;
  /**
   * The latest list from message 2012; onTapMarker searches it by marker title.
   */
  private LineList lineResult;
  /**
   * The first POI of message 2006, reset to null by message 2007.
   */
  Poi selectedPlace;
  private PoiLogic nearbySearch;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.nearby_station_map);
    this.backButton = ((Button)findViewById(R.id.back_button_2));
    this.titleText = ((TextView)findViewById(R.id.title_text_2));
    this.titleText.setText(getString(R.string.nearby_station));
    this.mapView = ((MapView)findViewById(R.id.map_view_2));
    this.zoomInButton = ((ImageButton)findViewById(R.id.zoom_in_button_2));
    this.zoomOutButton = ((ImageButton)findViewById(R.id.zoom_out_button_2));
    this.locationButton = ((ImageButton)findViewById(R.id.location_button_2));
    this.noResultView = LayoutInflater.from(this).inflate(R.layout.around_map_info_bubble, null);
    this.noResultText = ((TextView)this.noResultView.findViewById(R.id.no_result_text));
    this.loadingBar = ((ProgressBar)this.noResultView.findViewById(R.id.loading_bar_2));
    this.infoView = LayoutInflater.from(this).inflate(R.layout.nearby_station_map_info_view, null);
    this.detailButton = this.infoView.findViewById(R.id.detail_button_2);
    this.infoTitle = ((TextView)this.infoView.findViewById(R.id.name_view));
    this.infoDistance = ((TextView)this.infoView.findViewById(R.id.info_distance));
    // The URL is a template whose {z}, {x} and {y} placeholders are filled for each tile
    // requested.
    WebSourceTileLayer webSourceTileLayer = new WebSourceTileLayer("", "http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
    this.mapView.setTileSource(webSourceTileLayer);
    ErrorLogger.log();
    // mapLayerManager must exist here, and only initLogic creates it.
    this.mapLayerManager.attachMapWithZoom(OverlayType.TYPE_STATION, this.mapView, 8);
    this.backButton.setOnClickListener(this);
    this.mapView.setMapViewListener(this);
    this.zoomInButton.setOnClickListener(this);
    this.zoomOutButton.setOnClickListener(this);
    this.locationButton.setOnClickListener(this);
    this.detailButton.setOnClickListener(this);
  }

  protected void onStart()
  {
    super.onStart();
    // Only when receiverCreated is set does starting the activity rerun onLocationUpdate with this
    // activity as the observer.
    if (this.receiverCreated)
      onLocationUpdate(this);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      return;
    case R.id.detail_button_2:
      // Needs a prior marker tap, since selectedStation is set nowhere else; five of its fields go
      // into the Stand passed under the key FStation.
      Stand stand = new Stand(this.selectedStation.getTicketType(), this.selectedStation.getDescription(),
          this.selectedStation.getInterval(), this.selectedStation.getEndStop(), this.selectedStation.getCode());
      Intent intent = new Intent(this, StationActivity.class);
      intent.putExtra("FStation", stand);
      startActivity(intent);
      return;
    case R.id.back_button_2:
      finish();
      return;
    case R.id.location_button_2:
      AppDroid.getInstance().resetLocation();
      return;
    case R.id.zoom_in_button_2:
      this.mapLayerManager.zoomIn();
      return;
    // Only this case falls through to zoomOut(). Every other case returns first.
    case R.id.zoom_out_button_2:
    }
    this.mapLayerManager.zoomOut();
  }

  protected final void onHandlerMessage(Message message)
  {
    super.onHandlerMessage(message);
    // Handled codes are 2012 with a LineList, 2006 with a PoiInfo and 2007 whose payload is not
    // read; 2013 falls through to the no-result text and any other code returns.
    switch (message.what)
    {
    default:
      return;
    case 2012:
      this.lineResult = ((LineList)message.obj);
      this.mapLayerManager.showStations(this.lineResult.getItems());
      return;
    case 2006:
      // Only the first POI is kept, so the list must hold at least one.
      this.selectedPlace = ((Poi)((PoiInfo)message.obj).getPois().get(0));
      LatLng placeCenter = this.mapView.getCenter();
      // 2006 and 2007 run the same search around the current map centre, longitude first, with the
      // same fixed arguments; they differ only in selectedPlace.
      this.stationSearch.searchPoiByCategory(placeCenter.getLongitude(), placeCenter.getLatitude(), 1000, -1);
      return;
    case 2007:
      this.selectedPlace = null;
      LatLng mapCenter = this.mapView.getCenter();
      this.stationSearch.searchPoiByCategory(mapCenter.getLongitude(), mapCenter.getLatitude(), 1000, -1);
      return;
    // Having no body, 2013 falls through to hiding the spinner and showing the no-result text.
    case 2013:
    }
    this.loadingBar.setVisibility(View.GONE);
    this.noResultText.setText("没有搜索到结果, 请移动地图重试");
  }

  protected final void initLogic()
  {
    // All three objects are created here, not in onCreate; both searches get this activity's
    // handler.
    this.mapLayerManager = new MapOverlayManager();
    this.stationSearch = new BusApi();
    this.stationSearch.setHandler(getHandler());
    this.nearbySearch = new PoiLogic();
    this.nearbySearch.setHandler(getHandler());
  }

  public void onShowMarker(MapView mapView, Marker marker)
  {
  }

  public void onHidemarker(MapView mapView, Marker marker)
  {
  }

  public void onTapMarker(MapView mapView, Marker marker)
  {
    // The tapped marker's title names the station; its row becomes the one the detail button opens.
    if (this.lineResult == null || this.lineResult.getItems() == null)
      return;
    // Linear scan in list order; the first station whose ticket type equals the marker title wins,
    // so duplicate titles always select the earlier row.
    for (Object item : this.lineResult.getItems())
    {
      LineDetail station = (LineDetail)item;
      if (station.getTicketType() != null && station.getTicketType().equals(marker.getTitle()))
      {
        this.selectedStation = station;
        this.infoTitle.setText(station.getTicketType());
        // The status is shown with a metre suffix, e.g. 250 becomes 250米.
        this.infoDistance.setText(station.getStatus() + "米");
        // The bubble is anchored at the tapped marker's point, not at a position computed from the
        // station row.
        this.mapLayerManager.showMarkerWithBubble(this.infoView, marker.getPoint());
        return;
      }
    }
  }

  public void onLongPressMarker(MapView mapView, Marker marker)
  {
  }

  public void onTapMap(MapView mapView, ILatLng latLng)
  {
  }

  public void onLongPressMap(MapView mapView, ILatLng latLng)
  {
  }

  public final void onLocating()
  {
    ErrorLogger.log();
    // Re-enabled only at the end of onLocationReady. Its early returns leave the button disabled.
    this.locationButton.setEnabled(false);
  }

  public final void onLocationReady()
  {
    // Reads the app-wide last result rather than a value passed to this callback.
    LocationResult locationResult = AppDroid.getInstance().currentLocation;
    if (locationResult == null)
    {
      ErrorLogger.log();
      showToast("定位失败");
      return;
    }
    // A fix with no POI is reported as a failed surrounding search, and the map is not updated.
    if (locationResult.getPoi() == null)
    {
      String failMessage = "showLocation() >>> " + locationResult.toString();
      ErrorLogger.log();
      showToast("搜索周边信息失败");
      return;
    }
    String locationMessage = "showLocation() >>> " + locationResult.toString();
    ErrorLogger.log();
    // queryRoad takes longitude first while showLocationPoint below takes latitude first, so the
    // argument order differs between the two calls.
    this.nearbySearch.queryRoad(locationResult.getLongitude(), locationResult.getLatitude(), 1);
    this.mapLayerManager.showLocationPoint(locationResult.getLatitude(), locationResult.getLongitude());
    this.locationButton.setEnabled(true);
  }
}
