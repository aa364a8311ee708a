/*
 * Shows a map of empty taxis around the user's position and lets the user switch between two taxi
 * types, open tickets and orders, and start a taxi call. In onCreate and onLocationReady, position
 * data is copied from the application's shared current location into the local location field, and
 * map drags overwrite that field's coordinates with the map center. Each position change leads to
 * an empty-taxi query or an address lookup. Their results are handled by message number in
 * onHandlerMessage, which draws taxis and updates the status bubble on the map marker. Login
 * checks on the stored user guard the call, ticket and order actions, and the filter panel slides
 * in from the left and back out.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.model.GridPoint;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationSettingActivity;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormActivity;
import com.android.suzhoumap.ui.menu.orderform.TaxiTicketActivity;
import com.android.suzhoumap.ui.poi.ChoosePoiActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;
import com.mapbox.mapboxsdk.views.OnPanListener;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click, location, map event, map view and pan listener at once, so every callback
 * below reads and changes the same activity state.
 */
public class TaxiSearchAllActivity extends BasicActivity implements
		View.OnClickListener, LocationObserver, MapListener, MapViewListener,
		OnPanListener {
	private final String logTag = "TaxiSearchAllActivity";
	private final int REQUEST_CHOOSE_POI = 1;
	private final int REQUEST_NORMAL_STATION = 2;

	private Button backButton;
	private Button filterToggleButton;
	private TextView titleView;

	private MapView mapView;
	private TextView resultText;
	private View infoWindowView;
	private TextView statusText;
	private ProgressBar loadingBar;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ImageButton locateButton;
	private Button callTaxiButton;

	/**
	 * Latest empty-taxi list from message 2032. It is null until the first success and is
	 * forwarded to CallTaxiActivity unchanged.
	 */
	private List taxiInfos;

	private TextView tabOne;
	private TextView tabTwo;
	/**
	 * Stand taken from the latest location or address result; set to null when the address lookup
	 * fails.
	 */
	private Poi currentStand;
	/** 叫车类型： 0 拼车， 1 普通 */
	private int taxiType = 0;
	private boolean mapReady = false;
	private FrameLayout filterPanel;
	private LinearLayout contentLayout;
	private Button ticketButton;
	private Button orderButton;
	private Button closeButton;
	private LinearLayout ticketLayout;
	private LinearLayout orderLayout;

	private PopupWindow tipPopup;

	private TaxiController taxiQueryService;
	private ITileLayer tileLayer;

	private MapOverlayManager nearbyTaxiOverlay;

	/**
	 * Working copy of the position. Each assignment creates a new object and copies fields into
	 * it, so edits here, such as map drags, do not change AppDroid's current location object.
	 */
	private LocationResult location = new LocationResult();

	private PoiLogic nearbyTaxiSearcher;

	/**
	 * Address text handed to CallTaxiActivity. It is set from a successful address lookup and from
	 * the chosen normal station.
	 */
	private String myLocation;

	/**
	 * Bit values OR-ed into stateFlags. Each is a distinct power of two, so each can be tested
	 * with & and cleared with &~ without touching the others.
	 */
	private final int FLAG_NONE = 0;

	private final int FLAG_ONE = 1;

	private final int FLAG_LOCATION_SET = 2;

	private final int FLAG_HELPER_SUPPRESSED = 4;

	private final int FLAG_EIGHT = 8;

	private final int FLAG_WAITING_SUIT = 16;

	/**
	 * Example: with FLAG_WAITING_SUIT and FLAG_HELPER_SUPPRESSED set, the value is 16 | 4 = 20,
	 * and handling message 2034 or 2035 clears both bits, leaving 0.
	 */
	private int stateFlags = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_taxi_search);

		backButton = (Button) findViewById(R.id.btn_back);
		filterToggleButton = (Button) findViewById(R.id.btn_more);
		// Starts hidden; the 2032 and 2033 handlers re-enable it once a taxi query has answered.
		filterToggleButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.tv_title);
		mapView = (MapView) findViewById(R.id.nearby_taxi_map);
		resultText = (TextView) findViewById(R.id.tv_taxi_number);
		zoomInButton = (ImageButton) findViewById(R.id.ib_plus);
		zoomOutButton = (ImageButton) findViewById(R.id.ib_minus);
		locateButton = (ImageButton) findViewById(R.id.ib_location_now);
		callTaxiButton = (Button) findViewById(R.id.taxi_all1);
		// The bubble view is inflated once and reused for every marker. statusText and loadingBar
		// belong to this bubble, not to the activity layout, so showStatus changes what the marker
		// bubble shows.
		infoWindowView = LayoutInflater.from(this).inflate(
				R.layout.overlay_station, null);
		statusText = (TextView) infoWindowView.findViewById(R.id.tv_taxi_number);
		loadingBar = (ProgressBar) infoWindowView
				.findViewById(R.id.locationProgress);

		tabOne = (TextView) this.findViewById(R.id.fast_txi);
		tabTwo = (TextView) this.findViewById(R.id.big_txi);
		filterPanel = (FrameLayout) this.findViewById(R.id.layout_filter);
		contentLayout = (LinearLayout) findViewById(R.id.layout_filter_btn);
		orderButton = (Button) this.findViewById(R.id.img_taxi_el_btn);
		ticketButton = (Button) this.findViewById(R.id.img_orderform_btn);
		closeButton = (Button) this.findViewById(R.id.img_taxi_el_close);
		ticketLayout = (LinearLayout) findViewById(R.id.taxi_el_ticket_parent_lay);
		orderLayout = (LinearLayout) findViewById(R.id.taxi_el_order_parent_lay);

		// Copies the shared location field by field instead of keeping a reference to it, so the
		// shared object stays unchanged when this copy is edited later.
		if (AppDroid.getInstance().currentLocation != null) {
			location = new LocationResult();
			location.setPoi(AppDroid.getInstance().currentLocation
					.getPoi());
			location.setNearbyList(AppDroid.getInstance().currentLocation
					.getNearbyList());
			location.setName(AppDroid.getInstance().currentLocation
					.getName());
			location.setLatitude(AppDroid.getInstance().currentLocation
					.getLatitude());
			location.setLongitude(AppDroid.getInstance().currentLocation
					.getLongitude());
			location.setProvider(AppDroid.getInstance().currentLocation
					.getProvider());
			location.setCode(AppDroid.getInstance().currentLocation
					.getCode());
		}

		View littleTitle = this.findViewById(R.id.little_title);
		littleTitle.setBackgroundColor(Color.parseColor("#259DCC"));
		titleView.setText(R.string.back_call_taxi);// Taxi

		// The initial tab comes from the caller. A value other than 0 or 1 leaves both tabs with
		// their layout colors.
		taxiType = getIntent().getIntExtra("TaxiTypeIndex", 0);

		// The selected tab gets a blue background with yellow text; the other gets a white
		// background with blue text.
		if (taxiType == 0) {
			tabTwo.setBackgroundColor(getResources().getColor(R.color.white));
			tabTwo.setTextColor(getResources().getColor(
					R.color.blue_without_alpha));
			tabOne.setBackgroundColor(getResources().getColor(
					R.color.blue_without_alpha));
			tabOne.setTextColor(getResources().getColor(
					R.color.translucence_yellow));
		} else if (taxiType == 1) {
			tabOne.setBackgroundColor(getResources().getColor(R.color.white));
			tabOne.setTextColor(getResources().getColor(
					R.color.blue_without_alpha));
			tabTwo.setBackgroundColor(getResources().getColor(
					R.color.blue_without_alpha));
			tabTwo.setTextColor(getResources().getColor(
					R.color.translucence_yellow));
		}

		// The web tile layer fills the {z}/{x}/{y} placeholders of the template for each tile it
		// loads.
		this.tileLayer =
				new WebSourceTileLayer(
						"",
						"http://img2.tiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");

		mapView.setTileSource(tileLayer);
		this.mapReady = true;

		ErrorLogger.log();
		// nearbyTaxiOverlay is created in initLogic, so initLogic must have run before this line,
		// or the call fails on a null field.
		nearbyTaxiOverlay.showType(OverlayType.TYPE_NEARBY_TAXI,
				mapView);
		mapView.setOnPanListener(this);

		findViewById(R.id.taxi_all_parent).setOnClickListener(this);
		tabOne.setOnClickListener(this);
		tabTwo.setOnClickListener(this);
		mapView.setMapViewListener(this);
		backButton.setOnClickListener(this);
		filterToggleButton.setOnClickListener(this);
		zoomInButton.setOnClickListener(this);
		zoomOutButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		filterPanel.setOnClickListener(this);
		callTaxiButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		ticketButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// addListener delivers scroll and zoom events, while setMapViewListener above delivers
		// marker and map taps. Both are routed to this activity.
		this.mapView.addListener(this);
		ticketLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
	}

	/**
	 * Starts TaxiHelperActivity with the given type in the "Type" extra, but only while the
	 * helper-suppressed bit is clear; the 2034 and 2035 handlers clear that bit.
	 */
	private void launchHelper(int type) {
		// 判断是否禁止再次启动小助手
		if ((stateFlags & FLAG_HELPER_SUPPRESSED) == 0) {
			Intent intent = new Intent(TaxiSearchAllActivity.this,
					TaxiHelperActivity.class);
			intent.putExtra("Type", type);
			startActivity(intent);
		}
	}

	/**
	 * Writes into the marker bubble: flag true shows the spinner and false hides it. A null status
	 * falls back to the searching text, which mapViewCompleteScroll relies on while an address
	 * lookup runs.
	 */
	private void showStatus(String status, boolean flag) {
		if (flag) {
			loadingBar.setVisibility(View.VISIBLE);
		} else {
			loadingBar.setVisibility(View.GONE);
		}

		if (status == null) {
			statusText.setText(R.string.searching_poi);
		} else {
			statusText.setText(status);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (this.receiverCreated) {
			onLocationUpdate(this);
		}
	}

	/**
	 * Both logic objects get this activity's handler, so their replies can be posted back and
	 * handled in onHandlerMessage.
	 */
	@Override
	protected final void initLogic() {
		nearbyTaxiOverlay = new MapOverlayManager();

		taxiQueryService = new TaxiController();
		taxiQueryService.setHandler(getHandler());

		nearbyTaxiSearcher = new PoiLogic();
		nearbyTaxiSearcher.setHandler(getHandler());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_plus: // 地图放大
			nearbyTaxiOverlay.zoomIn();
			break;

		case R.id.btn_back: // 返回
			finish();
			break;

		case R.id.ib_minus:
			nearbyTaxiOverlay.zoomOut();
			break;

		case R.id.taxi_search_all_view:
			launchHelper(0);
			break;

		case R.id.taxi_search_all_view_2:
			launchHelper(1);
			break;

		case R.id.layout_filter:
			hidePanel();
			break;

		// Any of these three views flips the type instead of selecting the tapped tab, so tapping
		// the tab that is already selected also switches. Example: taxiType 0 becomes 1 and the
		// highlight moves from tabOne to tabTwo.
		case R.id.fast_txi:
		case R.id.big_txi:
		case R.id.taxi_all_parent:
			if (taxiType == 0) {
				taxiType = 1;
				tabOne.setBackgroundColor(getResources().getColor(
						R.color.white));
				tabOne.setTextColor(getResources().getColor(
						R.color.blue_without_alpha));
				tabTwo.setBackgroundColor(getResources().getColor(
						R.color.blue_without_alpha));
				tabTwo.setTextColor(getResources().getColor(
						R.color.translucence_yellow));

			} else if (taxiType == 1) {
				taxiType = 0;
				tabTwo.setBackgroundColor(getResources().getColor(
						R.color.white));
				tabTwo.setTextColor(getResources().getColor(
						R.color.blue_without_alpha));
				tabOne.setBackgroundColor(getResources().getColor(
						R.color.blue_without_alpha));
				tabOne.setTextColor(getResources().getColor(
						R.color.translucence_yellow));

			}
			break;

		case R.id.tv_waiting_tip:
			// The popup and its TextView are built once, on the first tap, and reused. The text
			// shown each time is the String stored as the tapped view's tag.
			if (tipPopup == null) {
				tipPopup = new PopupWindow(this);
				TextView tv = new TextView(this);
				tv.setBackgroundResource(R.drawable.popup_info);
				tv.setTextColor(getResources().getColor(R.color.bg_popwindow));
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				tipPopup.setContentView(tv);
				tipPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				tipPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

				tipPopup.setFocusable(true);
				tipPopup.setTouchable(true);
				tipPopup.setOutsideTouchable(true);
			}

			TextView contentView = (TextView) tipPopup.getContentView();
			contentView.setText((String) view.getTag());

			// 获取评论view宽度
			int specs = View.MeasureSpec.makeMeasureSpec(
					ViewGroup.LayoutParams.MATCH_PARENT,
					View.MeasureSpec.UNSPECIFIED);
			// Measuring in UNSPECIFIED mode gives the text's natural width, not a width limited by
			// a parent.
			contentView.measure(specs, specs);
			int width = contentView.getMeasuredWidth();

			// Centers the popup under the anchor. Example: an anchor 200 px wide and text 120 px
			// wide give an x offset of (200 - 120) / 2 = 40. Text wider than the anchor gives a
			// negative offset, which shifts the popup left.
			tipPopup.showAsDropDown(view, (view.getWidth() - width) / 2, 0);

			break;

		case R.id.taxi_all1:
			UserInfoDao dao = UserInfoDao.getInstance();
			UserInfo user = dao.loadUser();

			// Calling requires a stored user whose phone field holds eleven digits and a non-empty
			// user name. Each failing check opens its own dialog and stops here.
			if (user == null || user.getPhone() == null
					|| !AppUtil2.isElevenDigits(user.getPhone())) {
				showErrorDialog(R.string.ask_for_login);
				return;
			}

			if (AppUtil2.isEmpty(user.getUserName())) {
				showErrorDialog(R.string.ask_for_name);
				return;
			}

			// The call screen opens only once the location has at least one nearby entry;
			// otherwise a toast says locating is still in progress. The type, address, nearby list
			// and latest taxi list all go to CallTaxiActivity.
			if (location != null) {
				if (location.getNearbyList() != null
						&& location.getNearbyList().size() > 0) {
					Intent intent = new Intent(TaxiSearchAllActivity.this,
							CallTaxiActivity.class);
					intent.putExtra("myLocation", myLocation);
					intent.putExtra("TaxiType", taxiType);
					intent.putExtra("AddressDesc", location.getDisplayName());
					intent.putExtra("detailList",(Serializable) location.getNearbyList());
					// The raw list is cast to ArrayList. If no 2032 message has arrived yet,
					// taxiInfos is null and null is passed on.
					intent.putParcelableArrayListExtra("taxiInfosList",
							(ArrayList) taxiInfos);

					startActivity(intent);
				} else {
					showToast("正在定位，请稍等");
				}
			} else {
				showToast("定位出现异常，请重新定位");
			}
			break;
		case R.id.ib_location_now:
			if (AppDroid.getInstance().currentLocation != null) {
				// Clears the shared nearby list before relocating. The next copy taken in onLocationReady
				// then has none, so the call button reports locating until fresh data arrives.
				AppDroid.getInstance().currentLocation
						.setNearbyList((List) null);
			}
			AppDroid.getInstance().resetLocation();
			break;

		case R.id.img_taxi_el_close://隐藏叫车框
			hidePanel();
			break;

		// The ticket and order entries check only for an eleven-digit phone, not for a user name.
		// The panel closes only when the new screen is started.
		case R.id.taxi_el_ticket_parent_lay://打开打车票
		case R.id.img_orderform_btn:
			UserInfo userInfo = UserInfoDao.getInstance().loadUser();
			if (userInfo != null && userInfo.getPhone() != null
					&& AppUtil2.isElevenDigits(userInfo.getPhone())) {
				Intent intent = new Intent(this, TaxiTicketActivity.class);
				startActivity(intent);
				hidePanel();
			}else {
				showErrorDialog(R.string.ask_for_login);
				return;
			}
			break;

		case R.id.taxi_el_order_parent_lay://打开打车单
		case R.id.img_taxi_el_btn:
			UserInfo userInfo1 = UserInfoDao.getInstance().loadUser();
			if (userInfo1 != null && userInfo1.getPhone() != null
					&& AppUtil2.isElevenDigits(userInfo1.getPhone())) {
				Intent intent = new Intent(this, MyOrderFormActivity.class);
				startActivity(intent);
				hidePanel();
			}else {
				showErrorDialog(R.string.ask_for_login);
				return;
			}
			break;

		case R.id.btn_more://打开/隐藏叫车框
			// Toggles the panel with slide animations, while hidePanel and onBackPressed only
			// perform the hiding half.
			if (filterPanel.getVisibility() == View.GONE) {
				filterPanel.setVisibility(View.VISIBLE);
				filterPanel.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_in_from_left));
			} else {
				filterPanel.setVisibility(View.GONE);
				filterPanel.setAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_out_to_left));
			}
			break;

		case R.id.ib_set_location:// 设置当前位置
			// The POI picker opens only when the shared location already has a POI; its result
			// returns under REQUEST_CHOOSE_POI.
			if (AppDroid.getInstance().currentLocation != null
					&& AppDroid.getInstance().currentLocation
							.getPoi() != null) {
				Intent poiIntent = new Intent(this, ChoosePoiActivity.class);
				startActivityForResult(poiIntent, REQUEST_CHOOSE_POI);
			}
			break;

		case R.id.ib_mylocation1: // 我的常去站
			Intent intent = new Intent(TaxiSearchAllActivity.this,
					MyNormalStationSettingActivity.class);
			intent.putExtra("IntentFromLocation", true);
			startActivityForResult(intent, REQUEST_NORMAL_STATION);
			break;
		}

	}

	/**
	 * Hides the panel with the slide-out animation, and does nothing if the panel is already
	 * hidden.
	 */
	private void hidePanel() {
		if (filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.GONE);
			filterPanel.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_left));
		}
	}

	@Override
	public final void onLocating() {
		ErrorLogger.log();
		// Locating has started: the locate button stays disabled until onLocationReady re-enables it.
		locateButton.setEnabled(false);// 当定位中屏蔽地图刷新功能
		showStatus(this.getResources().getString(R.string.locate_status),
				true);

		// Draws the bubble at the working location's coordinates, falling back to the map center
		// if the working location is null.
		LatLng current;
		if (location != null) {
			current = new LatLng(location.getLatitude(),
					location.getLongitude());
		} else {
			current = mapView.getCenter();
		}
		nearbyTaxiOverlay.showMarkerWithBubble(infoWindowView, current);

		nearbyTaxiOverlay.showAt(current);
	}

	@Override
	public final void onLocationReady() {
		// Re-enables the locate button that onLocating disabled. Without a shared location, it
		// asks for a new location instead of drawing anything.
		locateButton.setEnabled(true);// 当定位结束显示地图刷新功能
		if (AppDroid.getInstance().currentLocation == null) {
			AppDroid.getInstance().resetLocation();
		} else {
			// The nearby list copied here comes from the shared location, so after the locate
			// button has cleared that list, the call button reports locating until a new list
			// arrives.
			location = new LocationResult();
			location.setPoi(AppDroid.getInstance().currentLocation
					.getPoi());
			location.setNearbyList(AppDroid.getInstance().currentLocation
					.getNearbyList());
			location.setName(AppDroid.getInstance().currentLocation
					.getName());
			location.setLatitude(AppDroid.getInstance().currentLocation
					.getLatitude());
			location.setLongitude(AppDroid.getInstance().currentLocation
					.getLongitude());
			location.setProvider(AppDroid.getInstance().currentLocation
					.getProvider());
			location.setCode(AppDroid.getInstance().currentLocation
					.getCode());
			if (location == null) {
				ErrorLogger.log();
				currentStand = null;
				nearbyTaxiOverlay.reset();
			} else {
				// Without a POI, the marker still moves to the raw coordinates and shows the
				// bad-address text; currentStand becomes null and empty taxis are still queried
				// there. queryEmptyTaxi takes longitude before latitude.
				if (location.getPoi() == null) {
					String msg = "showLocation() >>> " + location.toString();
					ErrorLogger.log();
					currentStand = location.getPoi();
					nearbyTaxiOverlay.showAt(new LatLng(location
							.getLatitude(), location.getLongitude()));
					showStatus(this.getResources().getString(
							R.string.bad_adress_status), false);
					LatLng currentStandLatLng = new LatLng(
							location.getLatitude(), location.getLongitude());
					nearbyTaxiOverlay.showMarkerWithBubble(infoWindowView,
							currentStandLatLng);
					try {
						taxiQueryService.queryEmptyTaxi(
								currentStandLatLng.getLongitude(),
								currentStandLatLng.getLatitude());
					} catch (UnsupportedEncodingException e) {
						ErrorLogger.logError(e);
					}
				} else {
					// With a POI, the bubble shows the location name, and taxis are queried at the
					// same coordinates.
					String msg = "showLocation() >>> " + location.toString();
					ErrorLogger.log();
					currentStand = location.getPoi();					
					nearbyTaxiOverlay.showAt(new LatLng(location
							.getLatitude(), location.getLongitude()));// 把地址坐标显示到地图
					showStatus(location.getName(),
							false);
					nearbyTaxiOverlay.showMarkerWithBubble(infoWindowView,
							new LatLng(location.getLatitude(),
									location.getLongitude()));
					try {
						taxiQueryService.queryEmptyTaxi(
								location.getLongitude(),
								location.getLatitude());
					} catch (UnsupportedEncodingException e) {
						ErrorLogger.logError(e);
					}
				}
			}

		}

	}

	@Override
	protected final void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);

		switch (msg.what) {
		// Draws the taxis and writes a count line. Example: with the name "X" and 7 taxis, the
		// text names X and the count 7. With an empty name, only the count is shown.
		case 2032: // 获取车辆信息成功
			filterToggleButton.setEnabled(true);

			List infos = (ArrayList) msg.obj;
			taxiInfos = infos;

			nearbyTaxiOverlay.showTaxis(taxiInfos);
			resultText.setVisibility(View.VISIBLE);
			if (location != null
					&& !AppUtil2.isEmpty(location.getName())) {
				resultText.setText("在" + location.getName() + "附近共找到"
						+ taxiInfos.size() + "辆空车");
			} else {
				resultText.setText("附近共找到" + taxiInfos.size() + "辆空车");
			}
			break;

		case 2033: // 获取车辆信息出错
			// Re-enables the toggle as on success, and reports in the bubble that no empty taxis
			// were found.
			filterToggleButton.setEnabled(true);
			showStatus("周围未找到空车, 请移动地图重试", false);
			break;

		case 2006: // 查询地址成功

			PoiInfo poiInfo = (PoiInfo) msg.obj;
			// The first POI becomes the stand, so an empty getPois() list throws
			// IndexOutOfBoundsException here. The taxi query uses the working location's
			// coordinates, which a map drag set to the map center, not the POI's coordinates.
			currentStand = (Poi) poiInfo.getPois().get(0);
			location.setPoi(currentStand);
			location.setNearbyList(poiInfo.getPois());
			location.setName(poiInfo.getFullAddress());

			String address = location.getName();
			if (address != null) {
				myLocation = address;
			}

			showStatus(address, false);

			LatLng currentStandLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());

			try {
				taxiQueryService.queryEmptyTaxi(
						currentStandLatLng.getLongitude(),
						currentStandLatLng.getLatitude());
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.logError(e);
			}
			break;

		case 2007: // 查询地址出错
			// Even after a failed address lookup, taxis are still queried at the working
			// location's coordinates.
			currentStand = null;
			showStatus(this.getResources().getString(R.string.bad_adress_status),
					false);
			LatLng currentStandLatLng1 = new LatLng(location
					.getLatitude(), location.getLongitude());
			try {
				taxiQueryService.queryEmptyTaxi(location.getLongitude(),
						location.getLatitude());
			} catch (UnsupportedEncodingException e) {
				ErrorLogger.logError(e);
			}
			break;
		case 2034:
			// Suitability results count only while FLAG_WAITING_SUIT is set; otherwise the message
			// is ignored. Both outcomes clear the waiting and helper-suppressed bits, so
			// launchHelper works again afterwards.
			if ((stateFlags & FLAG_WAITING_SUIT) != 0) {
				dismissProgress();
				GridPoint gridPoint = (GridPoint) msg.obj;
				showSuitableTaxi(gridPoint);
				stateFlags &= ~(FLAG_WAITING_SUIT | FLAG_HELPER_SUPPRESSED);
			}
			break;
		case 2035:
			if ((stateFlags & FLAG_WAITING_SUIT) != 0) {
				dismissProgress();
				showSuitableTaxi(null);
				String msgStr = "FAILURE_TAXI_SUIT_ACTION:" + msg.obj;
				ErrorLogger.log();
				stateFlags &= ~(FLAG_WAITING_SUIT | FLAG_HELPER_SUPPRESSED);
			}
			break;
		}

	}

	// 呼叫适合打车
	private void showSuitableTaxi(GridPoint gridPoint) {
		// A null grid point comes from the 2035 failure case and ends in a toast.
		if (gridPoint == null) {
			showToast("抱歉, 无法获取打车适合信息！");
			return;
		}

		// 判断是拼车还是普通，并进行打车适合判断
		int type = "putong".equals("") ? 1 : 0;
		// The two fixed strings differ, so type is 0, and only getRow() == 1 counts as suitable.
		// The column check applies only when type is 1. The confirm screen takes its address and
		// coordinates from the shared current location, not from the working copy.
		if ((type == 0 && 1 == gridPoint.getRow())
				|| (type == 1 && 1 == gridPoint.getColumn())) {
			// 适合, 打开打车确认窗口
			ErrorLogger.log();
			// 判断用户是否登录
			UserInfoDao userInfoDao = UserInfoDao.getInstance();
			UserInfo userInfo = userInfoDao.loadUser();
			if (userInfo != null && userInfo.getPhone() != null
					&& AppUtil2.isElevenDigits(userInfo.getPhone())) {
				Intent intent = new Intent(
						TaxiSearchAllActivity.this,
						TaxiOrderConfirmActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("TaxiType", type);
				LocationResult answerLoc = AppDroid.getInstance().currentLocation;
				bundle.putString("AddressDesc", answerLoc.getDisplayName());
				bundle.putDouble("Longitude", answerLoc.getLongitude());
				bundle.putDouble("Latitude", answerLoc.getLatitude());

				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				showErrorDialog(R.string.ask_for_login);
			}

		} else {
			showToast("抱歉, 您周边不适合打车...");
			ErrorLogger.log();
		}
	}

	/**
	 * 显示带有取消和确认按钮的dialog
	 */
	private void showErrorDialog(int titleResource) {
		// The same title resource is shown in the dialog and also handed, with the dialog, to
		// LoginOrModifyListener for the login button; the cancel button uses
		// DismissDialogListener.
		final Dialog dialog = new Dialog(TaxiSearchAllActivity.this,
				R.style.PhotoDialog);
		dialog.setContentView(R.layout.dialog_error_alert);
		TextView titleTextView = ((TextView) (dialog
				.findViewById(R.id.tv_error_title)));
		titleTextView.setText(titleResource);
		dialog.findViewById(R.id.btn_login)
				.setOnClickListener(new LoginOrModifyListener(this,
						titleResource, dialog));

		dialog.findViewById(R.id.btn_cancle).setOnClickListener(
				new DismissDialogListener(this, dialog)); // 取消

		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 0 is not one of the two constants; a result code of 1 under it shows a
		// login-success toast.
		if (requestCode == 0) {
			if (1 == resultCode) {
				showToast("登录成功！");
			}
		} else if (REQUEST_CHOOSE_POI == requestCode) {
			if (resultCode == RESULT_OK
					&& AppDroid.getInstance().currentLocation != null) {
				// 定位
				onLocationUpdate(TaxiSearchAllActivity.this);
			}
		} else if (REQUEST_NORMAL_STATION == requestCode) {
			if (resultCode == RESULT_OK) {
				// This local variable hides the field, so the working location is not updated
				// here. Redrawing, the taxi query and the FLAG_LOCATION_SET bit all use the shared
				// location instead.
				LocationResult location = AppDroid.getInstance().currentLocation;
				if (location != null) {
					myLocation = location.getDisplayName();
					try {
						currentStand = location.getPoi();
						LatLng latLng = new LatLng(location
								.getLatitude(), location.getLongitude());
						nearbyTaxiOverlay.showAt(latLng);
						taxiQueryService.queryEmptyTaxi(
								location.getLongitude(),
								location.getLatitude());
						stateFlags |= FLAG_LOCATION_SET;
					} catch (UnsupportedEncodingException e) {
						ErrorLogger.logError(e);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// While the panel is open, back closes it instead of leaving the activity.
		if (filterPanel.getVisibility() == View.VISIBLE) {
			filterPanel.setVisibility(View.GONE);
			filterPanel.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.slide_out_to_left));
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * These marker and map tap callbacks are required by MapViewListener and do nothing here.
	 */
	@Override
	public void onShowMarker(MapView view, Marker marker) {

	}

	@Override
	public void onHidemarker(MapView view, Marker marker) {

	}

	@Override
	public void onTapMarker(MapView view, Marker marker) {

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
	public void onScroll(ScrollEvent event) {
		event.getUserAction();
	}

	@Override
	public void onZoom(ZoomEvent event) {

	}

	@Override
	public void mapViewCompleteScroll(boolean isMove) {
		// If the map did not move, the marker is hidden. If it moved, the bubble goes to the new
		// center with the searching text, the working location takes the center coordinates, and a
		// road lookup starts for that point with 20 as its third argument. The address handlers
		// 2006 and 2007 later query taxis at these coordinates.
		if (!isMove) {
			mapView.hideMarker();
		} else {
			LatLng center = mapView.getCenter();
			showStatus(null, true);
			nearbyTaxiOverlay.showMarkerWithBubble(infoWindowView, center);
			location.setLongitude(center.getLongitude());
			location.setLatitude(center.getLatitude());// 更新
			nearbyTaxiSearcher.queryRoad(center.getLongitude(),
					center.getLatitude(), 20);
		}
	}

	@Override
	public void mapViewIsScrolling() {

	}
}
