/*
 * Shows a map centred on the rider's current position and, when an order is present, tracks the
 * assigned taxi on it. onCreate sets the tile layer, centres and zooms the map on the app's
 * current location and marks that spot. When a ServiceRecord arrives under the "TaxiOrder" extra,
 * it starts a fixed-rate timer task. Position updates reach onHandlerMessage as message 2042
 * carrying a TaxiInfo; each one moves the taxi marker, pins a start marker at the first position
 * and extends a red route line. The back button, the back key and onDestroy all cancel the timer.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.logic.taxi.model.TaxiInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.PathOverlay;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaxiLocationActivity extends BasicActivity implements
		OnClickListener, MapViewListener {
	/**
	 * 出租车逻辑类
	 */
	TaxiController taxiLogic;
	private MapView mapView;
	/**
	 * 地图控制器
	 */
	private MapOverlayManager mapController;
	UserInfo user;
	/**
	 * Order received through the intent; the 2042 handler reads its fields for the bubble text, so
	 * it expects this to be set.
	 */
	ServiceRecord taxiOrder;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ImageButton locateButton;
	private Button backButton;
	private TextView titleView;
	private View infoWindowView;
	private TextView infoView;
	private ProgressBar progressBar;
	/**
	 * Marker at the taxi's latest position, null until the first update and replaced on each later
	 * one.
	 */
	private Marker taxiMarker;
	/**
	 * Start marker, placed once at the first reported taxi position and never moved afterwards.
	 */
	private Marker originMarker;
	private final String tag="TaxiLocationActivity";
	/**
	 * Timer used for polling; once cancelled, a java.util.Timer accepts no new tasks, so it cannot
	 * be restarted within this instance.
	 */
	private Timer refreshTimer=new Timer();
	/**
	 * Route line, drawn with the points collected in routePoints.
	 */
	private PathOverlay routeOverlay=new PathOverlay();
	/**
	 * Collects one LatLng per 2042 message, in arrival order.
	 */
	private List routePoints=new ArrayList();
	private Handler locationHandler=new LocationHandler(this);
	private double minLng=AppDroid.getInstance().currentLocation.getLongitude()-0.0194933333333;
	private double minLat=AppDroid.getInstance().currentLocation.getLatitude()-0.0194933333333;
	private TimerTask refreshTask=new LocationPollTask(this);
	
	/**
	 * 界面初始化
	 * @param savedInstanceState 保存实例恢复的数据
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.taxi_for_example_layout);
		backButton = (Button) this.findViewById(R.id.reg_btn_back);
		titleView = (TextView) this.findViewById(R.id.reg_text_reg);
		titleView.setText(R.string.taxi_title_active);
		mapView=(MapView)findViewById(R.id.mapview);
		zoomInButton = (ImageButton) findViewById(R.id.button_zoom_in);
		zoomOutButton = (ImageButton) findViewById(R.id.button_zoom_out);
		locateButton = (ImageButton) findViewById(R.id.button_localtion);
		infoWindowView = LayoutInflater.from(this).inflate(R.layout.popup_layout, null);
		infoView = (TextView) infoWindowView.findViewById(R.id.tv_tip);
		progressBar=(ProgressBar)infoWindowView.findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);
		user = UserInfoDao.getInstance().loadUser();
		taxiOrder = (ServiceRecord) this.getIntent().getSerializableExtra(
				"TaxiOrder");
		WebSourceTileLayer offlineLayer=new WebSourceTileLayer("", "http://img2.maptiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");
		mapView.setTileSource(offlineLayer);
		ErrorLogger.debug();
		// mapController is created in initLogic, so it must already exist here or this call
		// throws.
		mapController.showType(OverlayType.TYPE_TAXI_LOCATION, mapView);
		LocationResult pointo=AppDroid.getInstance().currentLocation;
		LatLng pento=new LatLng(pointo.getLatitude(), pointo.getLongitude());
		mapController.showAt(pento);	
		// Zooms to scale 7 around the centre that showAt has just set.
		mapView.zoomToScale(mapView.getCenter(), 7);
		// Marker for the current location
		Drawable marker=getResources().getDrawable(R.drawable.blue_point);
		Marker marker3=new Marker("","",pento);
		marker3.setMarker(marker);
		mapView.addMarker(marker3);
		if (taxiOrder != null) {
			// Polling runs only when an order was passed in: the first run comes after 500 ms and
			// later runs follow every 2000 ms.
			refreshTimer.scheduleAtFixedRate(refreshTask, 500, 2000);
		}
		backButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		mapView.setMapViewListener(this);
		locateButton.setOnClickListener(this);
	}

	/**
	 * 按钮事件响应
	 * @param v 触发点击事件的控件
	 */
	@Override
	public void onClick(View v) {
		int resId = v.getId();
		LocationResult point;
		switch (resId) {
		case R.id.button_zoom_in:
			mapController.zoomIn();
			break;
		case R.id.button_zoom_out:
			mapController.zoomOut();
			break;
		case R.id.button_localtion:
			// Clears the manager's state before re-centring on the app's latest known location.
			mapController.reset();
			point=AppDroid.getInstance().currentLocation;
			LatLng pento=new LatLng(point.getLatitude(), point.getLongitude());
			mapController.showAt(pento);
			break;
		case R.id.reg_btn_back:
			// Cancels the timer before finishing, so no poll fires after this screen is left.
			refreshTimer.cancel();
			finish();
			break;
		default:
			break;
		}
	}	

	@Override
	protected final void initLogic() {
		mapController = new MapOverlayManager();
		taxiLogic = new TaxiController();
		// Passes this activity's handler to the controller, so its results come back through this
		// screen's message handling.
		taxiLogic.setHandler(this.getHandler());
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Stops polling when the back key is used as well as when the back button is pressed.
		refreshTimer.cancel();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		refreshTimer.cancel();
	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2042:
			TaxiInfo taxiInfo=(TaxiInfo)msg.obj;
			// The bubble text comes from the order's address, reason and description fields, under
			// the driver-name, car-phone and plate labels.
			String desc = "司机姓名: " + taxiOrder.getAddress() + "\n" + "车载电话: "
					+ taxiOrder.getReason() + "\n" + "车牌号码: " + taxiOrder.getDescription();
			String info = "出租车位置信息：" + taxiInfo.getLongitude() + ", " + taxiInfo.getLatitude();
			ErrorLogger.debug();
			infoView.setText(desc);
			mapController.showMarkerWithBubble(infoWindowView, new LatLng(taxiInfo.getLatitude(),taxiInfo.getLongitude()));
			routePoints.add(new LatLng(taxiInfo.getLatitude(),taxiInfo.getLongitude()));
			// The old path and marker are cleared only after a previous update has set taxiMarker
			// and at least two overlays exist.
			if(taxiMarker!=null&&mapView.getOverlays().size()>=2){
				for(int i=0;i<mapView.getOverlays().size();i++){
					if(mapView.getOverlays().get(i) instanceof PathOverlay){
						// Only a path holding more than two points is emptied, and the loop stops
						// at the first one it clears.
						if (((PathOverlay)mapView.getOverlays().get(i)).getNumberOfPoints()>2){
							((PathOverlay) mapView.getOverlays().get(i)).removeAllPoints();
							((PathOverlay) mapView.getOverlays().get(i)).clearPath();
							break;
						}
					}			
				}
				// Removes the previous taxi marker from the first itemized overlay found, so only
				// one taxi icon stays on the map.
				for(int i=0;i<mapView.getOverlays().size();i++){
					if(mapView.getOverlays().get(i) instanceof ItemizedIconOverlay){
						((ItemizedIconOverlay) mapView.getOverlays().get(i)).removeItem(taxiMarker);
						break;
					}
				}
			}
			Drawable marker=getResources().getDrawable(R.drawable.map_maker_taxi_icon_large);
			taxiMarker=new Marker("", "", new LatLng(taxiInfo.getLatitude(),taxiInfo.getLongitude()));
			taxiMarker.setMarker(marker);
			mapView.addMarker(taxiMarker);
			// Placed only on the first update, so it stays at the taxi's initial position.
			if (originMarker==null){
				Drawable marker2=getResources().getDrawable(R.drawable.map_origin_point_green);
				originMarker=new Marker("", "", new LatLng(taxiInfo.getLatitude(),taxiInfo.getLongitude()));
				originMarker.setMarker(marker2);
				mapView.addMarker(originMarker);
			}
			Paint paint=new Paint();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(5f);
			routeOverlay.setPaint(paint);
			routeOverlay.addPoints(routePoints);
			// First update: routePoints has size 1, so the overlay is not added yet. Second
			// update: size 2, so the overlay is added and the map is redrawn.
			if (routePoints.size()>1){
				mapView.getOverlays().add(routeOverlay);
				mapView.invalidate();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onTapMarker(MapView mapView, Marker marker) {}

	@Override
	public void onLongPressMarker(MapView mapView, Marker marker) {}

	@Override
	public void onTapMap(MapView mapView, ILatLng point) {}

	@Override
	public void onLongPressMap(MapView mapView, ILatLng point) {}

	@Override
	public void onShowMarker(MapView mapView, Marker marker) {}

	@Override
	public void onHidemarker(MapView mapView, Marker marker) {}
	
 
}
