/*
 * Lists metro stations near the device, or near a point picked in a side fragment, inside a
 * sliding-menu activity. Location callbacks, pull-to-refresh and point picks all call
 * metroQuery.requestNearestLines. Its replies come back as handler messages that rebuild the
 * station list adapter. A tap on the left label or the menu button asks metroQuery for all lines
 * until one reply has filled the stations cache, and that reply goes to the fragment. The
 * longitude and latitude fields are shared state: when both are -1.0 no point is picked, so
 * requests fall back to AppDroid's current location.
 */
package com.android.suzhoumap.ui.metro.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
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
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
import com.android.suzhoumap.ui.bike.view.PullToRefreshListView;
import com.android.suzhoumap.ui.bike.view.RefreshListener;
import com.android.suzhoumap.ui.metro.StationListAdapter;
import com.android.suzhoumap.ui.metro.tram.MetroLineSlidingFragment;
import com.android.suzhoumap.ui.metro.tram.OnPointSelectedListener;
import com.android.suzhoumap.ui.slidingmenu.scheme2.lib.SlidingMenu;
import com.android.suzhoumap.ui.slidingmenu.scheme2.lib.app.SlidingActivity;

import java.util.List;

public class MetroLineActivity extends SlidingActivity implements View.OnClickListener, LocationObserver,
        RefreshListener, OnPointSelectedListener
{

    TextView leftLabel;
    private Button backButton;
    public TextView titleView;
    private StationListAdapter adapter;
    private PullToRefreshListView listView;

    public View loadingView;
    public TextView statusText;
    public ProgressBar progressBar;
    ImageButton menuButton;

    /**
     * Holds all lines from the all-lines reply. It stays null until such a reply carries a list,
     * and while it is null every menu tap sends the request again.
     */
    public List stations;
    private List nearbyStations;
    public MetroExitLogic metroQuery;
    private SlidingMenu slidingMenu;
    MetroLineSlidingFragment metroFragment;

    /**
     * When both fields hold -1.0, no point is picked. onPointSelected sets these fields and
     * onRefresh reads them to decide what to request.
     */
    public double longitude = -1.0D;
    public double latitude = -1.0D;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_line_list);

        o();

        // left fragment
        if (savedInstanceState == null)
        {
            // A new fragment is created and committed only on a first start. After recreation the
            // fragment manager restores its own instance, so the else branch looks it up by
            // container id instead of adding a second one.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            metroFragment = new MetroLineSlidingFragment();
            transaction.replace(R.id.drawer_layout, metroFragment);
            transaction.commit();
        }
        else
        {
            metroFragment = (MetroLineSlidingFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_layout);
        }

        // configure the SlidingMenu
        slidingMenu = getSlidingMenu();
        slidingMenu.setMode(1);
        // Integer division truncates: a screenWidth of 720 gives an offset of 120, and 725 also
        // gives 120.
        slidingMenu.setBehindOffset(AppDroid.getInstance().screenWidth / 6);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(2); // 控制手势区域

        findViewById(R.id.basic_activity_tip).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.basic_activity_title);
        backButton = (Button) findViewById(R.id.basic_activity_backbtn);
        leftLabel = (TextView) findViewById(R.id.basic_activity_left_text);
        menuButton = (ImageButton) findViewById(R.id.basic_activity_rightbtn);
        loadingView = findViewById(R.id.ls_loading);
        statusText = (TextView) findViewById(R.id.loading_status);
        progressBar = (ProgressBar) findViewById(R.id.loading_proBar);

        listView = (PullToRefreshListView) findViewById(R.id.station_list);
        titleView.setText("附近地铁站");
        // The adapter starts with no stations so the list has an adapter before the first reply
        // arrives. Each reply then replaces it with a new adapter.
        adapter = new StationListAdapter(this, null);
        listView.setAdapter(adapter);

        // 注册控件监听事件
        backButton.setOnClickListener(this);
        leftLabel.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // The loading view is clickable so that, while its status text shows, a tap can retry
        // locating (see onClick).
        loadingView.setOnClickListener(this);
        listView.setonRefreshListener(this);

        // The fragment reports picked points back through onPointSelected.
        metroFragment.setListener(this);

        slidingMenu.setOnOpenListener(new MetroLineOpenListener(this));
        slidingMenu.setOnCloseListener(new MetroLineCloseListener(this));

    }

    @Override
    protected final void initLogic()
    {
        // Replies from metroQuery arrive as messages on this activity's handler and are dispatched
        // in onHandlerMessage.
        metroQuery = new MetroExitLogic();
        metroQuery.setHandler(getHandler());
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // onLocationUpdate gets this activity, which is a LocationObserver, only when the
        // inherited receiverCreated flag is set.
        if (receiverCreated)
            onLocationUpdate(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onRefresh()
    {
        // Nothing is requested while listView.b() is true. Otherwise the last kind of request is
        // repeated: the current location with a null second argument, or the picked point with
        // "1". Example: after a pick at (120.6, 31.3), a refresh asks again for lines near that
        // point.
        if (!listView.b())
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
            // A tap retries only while the status text is showing. It swaps the text for the
            // spinner and asks AppDroid to reset the location.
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

            r();

            // Lines are requested only while stations is still null, so once a reply has filled
            // it, later taps skip the request.
            if (this.stations == null)
            {
                this.metroQuery.requestAllLines();
                metroFragment.showLoadingHint("加载其他站点", "正在加载，请稍后...");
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
            // The status text replaces the spinner only when the loading view is still visible, so
            // a list already on screen stays as it is.
            if (loadingView.getVisibility() == View.VISIBLE)
            {
                statusText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            if (listView.b())
                listView.a();
            break;
        case 2188:
            if (listView.b())
                listView.a();
            // Each reply wraps the received list in a fresh adapter rather than updating the old
            // one, then hides the loading view.
            nearbyStations = (List) msg.obj;
            adapter = new StationListAdapter(this, nearbyStations);
            listView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
            break;
        // <<<<<<<<<<<<<<<<<<<<<<站点列表
        case 2201:
            metroFragment.refreshLineList();
            metroFragment.showMessage("加载失败");
            break;
        case 2200:
            // The same list object is stored here and handed to the fragment's lineGroups and its
            // adapter, so all three share it.
            stations = (List) msg.obj;
            metroFragment.lineGroups = stations;
            metroFragment.lineAdapter.setItems(stations);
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
        // With no location, nothing can be requested. The retry message is set only while the
        // loading view is visible, and tapping that view later starts the retry.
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
            String ss ="showLocation() >>> " + currentLocation.toString();
            ErrorLogger.log();
            // Whether or not the location carries a POI, nearest lines are requested for
            // AppDroid's current location with a null second argument, unlike the "1" used for a
            // picked point.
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (slidingMenu.d())
                slidingMenu.b();
            else
                finish();
        }
        else if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            slidingMenu.c();
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }

        // Back and menu are consumed here; every other key goes to the default handling of the
        // superclass.
        return true;
    }

    @Override
    public final void onPointSelected(double longitude, double latitude)
    {
        q();

        // The loading view is shown with its spinner and without the status text until a reply
        // hides it in onHandlerMessage.
        loadingView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);

        this.longitude = longitude;
        this.latitude = latitude;

        // Passing -1.0 for both coordinates switches back to the current location and resets the
        // title. Any other pair, for example (120.6, 31.3), is wrapped in a LocationResult and
        // sent with "1".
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
