/*
 * Lists metro stations near the device, or near a point picked in MetroLineSlidingFragment, with
 * the fragment held in a right-hand DrawerLayout drawer. Location callbacks, pull-to-refresh and
 * point picks all call metroQuery.requestNearestLines, and handler messages carry the replies back
 * to rebuild the list adapter. Opening the drawer from the left label or the menu button also asks
 * for all lines until one reply has filled the stations cache, and the result goes to the
 * fragment. When both longitude and latitude are -1.0 no point is picked, so requests use
 * AppDroid's current location.
 */
package com.android.suzhoumap.ui.metro.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.metro.StationListAdapter;
import com.android.suzhoumap.ui.metro.tram.MetroLineSlidingFragment;
import com.android.suzhoumap.ui.metro.tram.OnPointSelectedListener;

import java.util.List;

public class NewMetroLineActivity extends BasicActivity implements View.OnClickListener, LocationObserver,
        RefreshListener, OnPointSelectedListener
{

	private Button backButton;
	public TextView titleView;
	TextView leftLabel;
	private StationListAdapter adapter;
	private PullToRefreshListView listView;

	public View loadingView;
	public TextView statusText;
	public ProgressBar progressBar;
	ImageButton menuButton;

	/**
	 * Stays null until the all-lines reply carries a list. While it is null, each drawer open
	 * repeats the request.
	 */
	public List stations;
	private List nearbyStations;
	public MetroExitLogic metroQuery;
	private MetroLineSlidingFragment metroFragment;

	/**
	 * When both fields hold -1.0, no point is picked. onPointSelected sets these fields and
	 * onRefresh reads them.
	 */
	public double longitude = -1.0D;
	public double latitude = -1.0D;

	public DrawerLayout drawerLayout;
	private LinearLayout contentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_metro_line_new);

		// left fragment
		if (savedInstanceState == null)
		{
			// A new fragment is added only on a first start. After recreation the fragment manager
			// restores it, so it is looked up in content_frame instead of being added again.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			metroFragment = new MetroLineSlidingFragment();
			transaction.replace(R.id.content_frame, metroFragment);
			transaction.commit();
		}
		else
		{
			metroFragment = (MetroLineSlidingFragment) getSupportFragmentManager().findFragmentById(
			        R.id.content_frame);
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.line_drawer_layout);
		// The right drawer starts locked closed, so the user can't swipe it open. OpenRightMenu
		// unlocks it only after opening it.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
		contentLayout = (LinearLayout) findViewById(R.id.content_frame);

		findViewById(R.id.basic_activity_tip).setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.basic_activity_title);
		backButton = (Button) findViewById(R.id.basic_activity_backbtn);
		leftLabel = (TextView) findViewById(R.id.basic_activity_left_text);
		menuButton = (ImageButton) findViewById(R.id.basic_activity_rightbtn);
		loadingView = findViewById(R.id.ls_loading);
		statusText = (TextView) findViewById(R.id.loading_status);
		progressBar = (ProgressBar) findViewById(R.id.loading_proBar);

		listView = (PullToRefreshListView) findViewById(R.id.station_list);

		drawerLayout.setDrawerListener(new NewMetroDrawerListener(this));

		titleView.setText("附近地铁站");
		// The adapter starts empty so the list has one before the first reply, which replaces it.
		adapter = new StationListAdapter(this, null);
		listView.setAdapter(adapter);

		// 注册控件监听事件
		backButton.setOnClickListener(this);
		leftLabel.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		// The loading view is clickable so that a tap on it can retry locating while its status
		// text shows.
		loadingView.setOnClickListener(this);
		listView.setonRefreshListener(this);

		// The fragment reports picked points back through onPointSelected.
		metroFragment.setListener(this);

	}

	@Override
	protected final void initLogic()
	{
		metroQuery = new MetroExitLogic();
		metroQuery.setHandler(getHandler());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		if (receiverCreated)
			onLocationUpdate(this);
	}

	/**
	 * Swaps the left label for the menu button, opens the right drawer and unlocks it so it
	 * responds to swipes again.
	 */
	public void OpenRightMenu(View view)
	{
		this.leftLabel.setVisibility(View.GONE);
		this.menuButton.setVisibility(View.VISIBLE);
		this.drawerLayout.openDrawer(Gravity.RIGHT);
		this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
	}

	@Override
	public final void onRefresh()
	{
		// A refresh is ignored while listView.isRefreshing() holds. It reuses the picked point if there is
		// one, otherwise the current location.
		if (!listView.isRefreshing())
		{
			if ((this.longitude == -1.0D) && (this.latitude == -1.0D))
			{
				metroQuery.requestNearestLines(AppDroid.getInstance().currentLocation, null);
			}
			else
			{
				LocationResult lr = new LocationResult();
				lr.setLatitude(latitude);
				lr.setLongitude(longitude);
				metroQuery.requestNearestLines(lr, "1");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ls_loading:
			// A tap retries only while the status text is showing. It brings back the spinner and
			// asks AppDroid to reset the location.
			if (statusText.getVisibility() == View.VISIBLE)
			{
				statusText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				AppDroid.getInstance().resetLocation();
			}
			break;
		case R.id.basic_activity_backbtn:
			finish();
			break;
		case R.id.basic_activity_left_text:
		case R.id.basic_activity_rightbtn:

			// The fragment's slide layout, its line list, is shown instead of its station content
			// before the drawer opens.
			metroFragment.slideLayout.setVisibility(View.VISIBLE);
			metroFragment.contentLayout.setVisibility(View.GONE);

			OpenRightMenu(v);

			// Lines are requested only while stations is null, so once a reply has filled it,
			// later opens skip the request.
			if (this.stations == null)
			{
				this.metroQuery.requestAllLines();
				metroFragment.showProgress("加载其他站点", "正在加载，请稍后...");
			}

			break;
		}
	}

	@Override
	protected final void onHandlerMessage(Message msg)
	{
		super.onHandlerMessage(msg);
		switch (msg.what)
		{
		// <<<<<<<<<<<<<<<<<<<<<<附近站点
		case 2189:
			// The status text replaces the spinner only when the loading view is still visible. A
			// pending pull-to-refresh is completed either way.
			if (loadingView.getVisibility() == View.VISIBLE)
			{
				statusText.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			if (listView.isRefreshing())
				listView.onRefreshComplete();
			break;
		case 2188:
			if (listView.isRefreshing())
				listView.onRefreshComplete();
			nearbyStations = (List) msg.obj;
			// Each reply gets a fresh adapter around the received list, and the loading view is
			// then hidden.
			adapter = new StationListAdapter(this, nearbyStations);
			listView.setAdapter(adapter);
			loadingView.setVisibility(View.GONE);
			break;
		// <<<<<<<<<<<<<<<<<<<<<<站点列表
		case 2201:
			metroFragment.refreshLineList();
			metroFragment.showToast("加载失败");
			break;
		case 2200:
			stations = (List) msg.obj;
			// The same list object goes to the fragment's lineGroups and its adapter, so all three
			// share it.
			metroFragment.lineGroups = stations;
			metroFragment.lineAdapter.setLines(stations);
			metroFragment.refreshLineList();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onLocating()
	{
		ErrorLogger.log();
	}

	@Override
	public final void onLocationReady()
	{
		LocationResult currentLocation = AppDroid.getInstance().currentLocation;
		// With no location, nothing is requested. The retry message is set only while the loading
		// view is visible.
		if (currentLocation == null)
		{
			ErrorLogger.log();
			if (loadingView.getVisibility() == View.VISIBLE)
			{
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("定位失败，请点击重试！");
				progressBar.setVisibility(View.GONE);
			}
			return;
		}
		else if (currentLocation.getPoi() == null)
		{
			String ss = "showLocation() >>> " + currentLocation.toString();
			ErrorLogger.log();
			// Whether or not the location carries a POI, nearest lines are requested for
			// AppDroid's current location with a null second argument.
			this.metroQuery.requestNearestLines(AppDroid.getInstance().currentLocation, null);
			return;
		}
		else
		{
			String ss = "showLocation() >>> " + currentLocation.toString();
			ErrorLogger.log();
			this.metroQuery.requestNearestLines(AppDroid.getInstance().currentLocation, null);
		}
	}

	@Override
	public final void onPointSelected(double longitude, double latitude)
	{
		// The spinner shows without the status text until a reply hides the loading view in
		// onHandlerMessage.
		loadingView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);

		this.longitude = longitude;
		this.latitude = latitude;

		// Passing -1.0 for both coordinates switches back to the current location and resets the
		// title. Any other pair, for example (120.6, 31.3), is sent as a LocationResult with "1".
		if ((this.longitude == -1.0D) && (this.latitude == -1.0D))
		{
			titleView.setText("附近地铁站");
			metroQuery.requestNearestLines(AppDroid.getInstance().currentLocation, null);
		}
		else
		{
			titleView.setText("地铁站");

			LocationResult lr = new LocationResult();
			lr.setLatitude(this.latitude);
			lr.setLongitude(this.longitude);
			metroQuery.requestNearestLines(lr, "1");

		}
	}

}
