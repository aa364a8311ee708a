/*
 * Shows tram stops near the user, or near a stop picked in the right drawer, which lists the stops
 * of all lines. MetroRequests replies come back as handler messages: 2186 and 2187 deliver nearby
 * stops or their failure to the pull-to-refresh list, and 2202 and 2203 deliver all lines or their
 * failure to MetroLineSlidingFragment. longitude and latitude hold the picked stop and decide
 * which location requestStations uses. A mask covers the list until nearby results arrive, and
 * after a failure it becomes a tap-to-retry prompt.
 */
package com.android.suzhoumap.ui.streetcar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.metro.request2.MetroRequests;
import com.android.suzhoumap.logic.subway.model.TransferStand;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.metro.tram.MetroLineSlidingFragment;
import com.android.suzhoumap.ui.metro.tram.OnPointSelectedListener;
import com.android.suzhoumap.ui.streetcar.stationlist.StationGroupAdapter;

import java.util.List;

/**
 * 有轨电车：附近站点及到站信息，右侧抽屉可选择全部线路的站点
 */
public class NewStreetCarActivity extends BasicActivity implements View.OnClickListener, LocationObserver,
        RefreshListener, OnPointSelectedListener
{

	private Button backButton;
	public TextView titleView;
	/**
	 * Shown while the drawer is open; StreetCarDrawerListener hides it again on close.
	 */
	public View hintView;
	private StationGroupAdapter adapter;
	private PullToRefreshListView listView;

	/**
	 * Covers the list until the first nearby reply; HideViewRunnable hides it.
	 */
	public View maskView;
	public TextView statusText;
	public ProgressBar progressBar;
	public ImageButton menuButton;

	/**
	 * Stays null until the first all-lines reply, and the menu button requests lines only while it
	 * is null.
	 */
	public List stations;
	private List<TransferStand> nearbyStations;
	public MetroRequests stationQuery;
	private MetroLineSlidingFragment metroFragment;

	/**
	 * Both coordinates at -1.0 mean no stop has been picked in the drawer, so requests use the
	 * current location.
	 */
	public double longitude = -1.0D;
	public double latitude = -1.0D;

	public DrawerLayout drawerLayout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_metro_line_new);

		// After recreation the fragment manager has already restored the fragment, so it is looked
		// up here instead of adding a second copy.
		if (savedInstanceState == null)
		{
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
		// The drawer opens only from the menu button.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

		hintView = findViewById(R.id.basic_activity_tip);
		hintView.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.basic_activity_title);
		backButton = (Button) findViewById(R.id.basic_activity_backbtn);
		findViewById(R.id.basic_activity_left_text).setVisibility(View.GONE);
		menuButton = (ImageButton) findViewById(R.id.basic_activity_rightbtn);
		menuButton.setVisibility(View.VISIBLE);
		maskView = findViewById(R.id.ls_loading);
		statusText = (TextView) findViewById(R.id.loading_status);
		progressBar = (ProgressBar) findViewById(R.id.loading_proBar);

		listView = (PullToRefreshListView) findViewById(R.id.station_list);

		drawerLayout.setDrawerListener(new StreetCarDrawerListener(this));

		titleView.setText("附近有轨电车站");
		// Starts with no data. Each nearby reply replaces this adapter with a new one.
		adapter = new StationGroupAdapter(this, null);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		maskView.setOnClickListener(this);
		listView.setonRefreshListener(this);

		// Runs on both the first-creation and the restore path, so a restored fragment also
		// reports picks to this activity.
		metroFragment.setListener(this);
	}

	@Override
	protected final void initLogic()
	{
		stationQuery = new MetroRequests();
		// Replies to stationQuery are sent to this activity's handler, which is how they reach
		// onHandlerMessage.
		stationQuery.setHandler(getHandler());
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Once receiverCreated is set, each restart passes this observer to onLocationUpdate
		// again.
		if (receiverCreated)
			onLocationUpdate(this);
	}

	/**
	 * Hides the menu button and shows the hint while the drawer is open. The lock is released only
	 * after the drawer opens.
	 */
	public void OpenRightMenu(View view)
	{
		this.menuButton.setVisibility(View.GONE);
		this.hintView.setVisibility(View.VISIBLE);
		this.drawerLayout.openDrawer(Gravity.RIGHT);
		this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
	}

	/**
	 * Nearby stops around the picked stop if there is one, otherwise around the current location.
	 */
	private void requestStations()
	{
		// Only the exact pair (-1, -1) means no pick, so a stop with just one coordinate equal to
		// -1 still counts as picked.
		if ((this.longitude == -1.0D) && (this.latitude == -1.0D))
		{
			stationQuery.requestNearestLines(AppDroid.getInstance().currentLocation, null);
		}
		else
		{
			LocationResult lr = new LocationResult();
			lr.setLatitude(latitude);
			lr.setLongitude(longitude);
			// A picked stop is sent with "1" as the second argument; the current location is sent
			// with null.
			stationQuery.requestNearestLines(lr, "1");
		}
	}

	@Override
	public final void onRefresh()
	{
		// Skips the request while the list is still refreshing, so a refresh already in progress
		// is not started again.
		if (!listView.isRefreshing())
			requestStations();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ls_loading:
			// Retry only from the failure state.
			if (statusText.getVisibility() == View.VISIBLE)
			{
				statusText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// With no location fix yet, asks for a new location instead of requesting stops.
				if (AppDroid.getInstance().currentLocation == null)
					AppDroid.getInstance().resetLocation();
				else
					requestStations();
			}
			break;
		case R.id.basic_activity_backbtn:
			finish();
			break;
		case R.id.basic_activity_rightbtn:
			// Swaps the fragment to its sliding layout before the drawer opens.
			metroFragment.slideLayout.setVisibility(View.VISIBLE);
			metroFragment.contentLayout.setVisibility(View.GONE);

			OpenRightMenu(v);

			// All lines are requested until one reply has arrived.
			if (this.stations == null)
			{
				this.stationQuery.requestMoreLines();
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
		// 附近站点
		case 2187:
			// The error text replaces the spinner only while the mask is still up. A failed
			// pull-to-refresh keeps the list already shown.
			if (maskView.getVisibility() == View.VISIBLE)
			{
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.error_loading);
				progressBar.setVisibility(View.GONE);
			}
			if (listView.isRefreshing())
				listView.onRefreshComplete();
			break;
		case 2186:
			if (listView.isRefreshing())
				listView.onRefreshComplete();
			nearbyStations = (List<TransferStand>) msg.obj;
			// A new adapter is built for every reply rather than updating the old one.
			adapter = new StationGroupAdapter(this, nearbyStations);
			listView.setAdapter(adapter);
			// An empty reply keeps the mask up with a message. Because statusText is then visible,
			// tapping the mask retries.
			if (nearbyStations == null || nearbyStations.isEmpty())
			{
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("附近没有有轨电车站");
				progressBar.setVisibility(View.GONE);
			}
			else
				getHandler().post(new HideViewRunnable(this));
			break;
		// 全部线路站点
		case 2203:
			// stations stays null on failure, so the next menu tap requests the lines again.
			metroFragment.refreshLineList();
			metroFragment.showToast("加载失败");
			break;
		case 2202:
			// The same list is handed to the fragment's lineGroups and to its adapter.
			stations = (List) msg.obj;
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
		// Locating only writes a log entry; the mask keeps showing its spinner.
		ErrorLogger.log();
	}

	@Override
	public final void onLocationReady()
	{
		// With no fix, the mask turns into a tap-to-retry prompt.
		if (AppDroid.getInstance().currentLocation == null)
		{
			if (maskView.getVisibility() == View.VISIBLE)
			{
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("定位失败，请点击重试！");
				progressBar.setVisibility(View.GONE);
			}
			return;
		}
		// A picked stop takes priority, so a new location fix does not replace the results shown
		// for it.
		if ((this.longitude == -1.0D) && (this.latitude == -1.0D))
			stationQuery.requestNearestLines(AppDroid.getInstance().currentLocation, null);
	}

	@Override
	public final void onPointSelected(double longitude, double latitude)
	{
		// Each pick shows the loading mask again until the new reply hides it.
		maskView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.GONE);

		this.longitude = longitude;
		this.latitude = latitude;

		// (-1.0, -1.0) switches back to stops near the current location.
		if ((this.longitude == -1.0D) && (this.latitude == -1.0D))
			titleView.setText("附近有轨电车站");
		else
			titleView.setText("有轨电车站");
		requestStations();
	}
}
