/*
 * Shows one station's next two arrival times, its first and last train times, and a map centred on
 * it. The Intent's "type" extra picks the data source. Without it MetroExitLogic.requestRuntimes
 * answers with 2104 or 2105; with it MetroRequests answers with 2166 or 2167. Both success paths
 * format duration and interval through formatArrivalTime, which also reads type and position from
 * the Intent. Tapping the surroundings row opens MetroExitAroundActivity, or TramAroundActivity
 * when type is set. The same one-time hint overlay as the station list is kept here under this
 * class's TAG.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.map.overlay.MapOverlayManager;
import com.android.suzhoumap.logic.map.overlay.OverlayType;
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.logic.metro.request2.MetroRequests;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.tileprovider.tilesource.WebSourceTileLayer;
import com.mapbox.mapboxsdk.views.MapView;
import com.mapbox.mapboxsdk.views.MapViewListener;

import java.util.HashMap;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
public class OldMetroStationDetailActivity extends BasicActivity implements
        OnClickListener, MapViewListener {

    private LinearLayout headerLayout;
    /**
     * Both coordinates come from the Intent and default to -1 when missing.
     */
    private double longitude;
    private double latitude;

    private TextView titleView;
    private Button backButton;

    private MapView mapView;
    private RelativeLayout exitLayout;

    private MetroExitLogic metroPresenter;
    private MapOverlayManager mapController;

    private TextView weekdayText;
    private TextView weekendText;

    private View loadingView;

    private TextView errorText;
    private ProgressBar progressBar;

    /**
     * The last successful result. Its duration and interval feed the two time labels.
     */
    private RouteInfo stationInfo;

    private String stationName;
    private String lineId;
    private String stationId;

    private final String TAG = "MetroStationDetailActivity";

    private LinkedList<HashMap<View, Integer>> pendingOverlays = new LinkedList<HashMap<View, Integer>>();

    @Override
    protected final void initLogic() {
        // Both presenters report to the same handler, and the message codes tell their answers
        // apart.
        metroPresenter = new MetroExitLogic();
        metroPresenter.setHandler(getHandler());
        mapController = new MapOverlayManager();
        busPresenter = new MetroRequests();
        busPresenter.setHandler(getHandler());
    }

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metro_exit_detail);

        headerLayout = (LinearLayout) findViewById(R.id.title);

        titleView = (TextView) findViewById(R.id.header_title);
        backButton = (Button) findViewById(R.id.header_back_button);

        exitLayout = (RelativeLayout) findViewById(R.id.metro_exit_around);
        weekdayText = (TextView) findViewById(R.id.weekday_text);
        weekendText = (TextView) findViewById(R.id.weekend_text);
        mapView = (MapView) findViewById(R.id.mapview);

        loadingView = findViewById(R.id.loading);
        errorText = (TextView) findViewById(R.id.error_txt);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        Intent intent = getIntent();
        stationName = intent.getStringExtra("stationName");
        titleView.setText(stationName);
        backButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        String metroEndStand = intent.getStringExtra("metroEndStand");
        TextView direction = (TextView) findViewById(R.id.direction_text);
        metroEndStand = "开往" + metroEndStand;
        direction.setText(metroEndStand);

        lineId = intent.getStringExtra("metroLineID");
        stationId = intent.getStringExtra("metroStationId");

        // Both branches show the same title row and enable the surroundings row. Only the header
        // text and the presenter asked for times differ.
        if (getIntent().getStringExtra("type") == null) {
            ((TextView) findViewById(R.id.header_title_model)).setText("出口详情");
            findViewById(R.id.metro_exit_around_title).setVisibility(View.VISIBLE);
            exitLayout.setEnabled(true);
            metroPresenter.requestRuntimes(lineId, stationId);
        } else {
            ((TextView) findViewById(R.id.header_title_model)).setText("周边公交");
            findViewById(R.id.metro_exit_around_title).setVisibility(View.VISIBLE);
            exitLayout.setEnabled(true);
            busPresenter.requestRuntimes(lineId, stationId);
        }

        String weekdayFirst = intent.getStringExtra("weekdayFirst");
        String weekdayLast = intent.getStringExtra("weekdayLast");

        String weekendFirst = intent.getStringExtra("weekendFirst");
        String weekendLast = intent.getStringExtra("weekendLast");

        // When the weekday first time is empty, both lines show placeholders, even if weekend
        // times were given. Otherwise, for example, "06:00" and "22:30" become "06:00-22:30(工作日)".
        // The weekend values are not checked separately.
        if (AppUtil2.isEmpty(weekdayFirst)) {
            weekdayText.setText("-(工作日)");
            weekendText.setText("-(周末)");
        } else {
            weekdayFirst = weekdayFirst + "-" + weekdayLast + "(工作日)";
            weekendFirst = weekendFirst + "-" + weekendLast + "(周末)";
            weekdayText.setText(weekdayFirst);
            weekendText.setText(weekendFirst);
        }
        loadingView.setOnClickListener(this);

        longitude = intent.getDoubleExtra("longitude", -1);
        latitude = intent.getDoubleExtra("latitude", -1);

        // Tiles are fetched by the {z}/{x}/{y} template in this URL.
        WebSourceTileLayer tileSource = new WebSourceTileLayer("",
                "http://img2.maptiles.example/Layers20140616_retina/_alllayers/{z}/{x}/{y}.png");

        mapView.setTileSource(tileSource);

        ErrorLogger.getInstance();

        // Centres on the station with longitude passed first, then zooms to level 10. With missing
        // extras the centre is (-1, -1).
        mapController.showType(OverlayType.TYPE_STATION, mapView);
        mapController.centerOn(longitude, latitude);

        mapController.zoomTo(10);

        mapView.setMapViewListener(this);

        // Same queue as the station list: one tap hides the hint and its button, and then TAG is
        // marked visited.
        if(!PrefsAccessor.getPrefs().isVersionVisited(TAG)){
            HashMap<View, Integer> popup = new HashMap<View, Integer>();
            popup.put(findViewById(R.id.group_button), View.GONE);
            popup.put(findViewById(R.id.group_detail), View.GONE);
            pendingOverlays.add(popup);
        } else {
            findViewById(R.id.group_detail).setVisibility(View.GONE);
        }
        findViewById(R.id.group_detail).setOnClickListener(this);
    }

    /**
     * Turns a duration in milliseconds into a label. 0 means arrived; 60 s or more gives minutes
     * plus a departure suffix at position 0 or an arrival suffix elsewhere. Everything else
     * depends on type: -1 without type means not running; -1 with type means not yet departed at
     * position 0, else no live data; -2 with type means not running. Any other value, including -2
     * without type, reads as imminent. For example, 125000 ms at position 3 gives "2分钟后进站".
     */
    private String formatArrivalTime(long duration) {
        // Integer division truncates, so 59999 ms becomes 59 s and lands in the last branch
        // instead of minutes.
        long arrivalTime = duration / 1000; // s
        String arrivalText;
        if (0 == duration) {
            arrivalText = "已经进站";
        } else if (arrivalTime >= 60) { // 包装：分钟
            long minite = (arrivalTime / 60);
            arrivalText = minite + "分钟后";
            int pos = getIntent().getIntExtra("position",0);
            if(pos == 0) {
                arrivalText = arrivalText + "发车";
            } else {
                arrivalText = arrivalText + "进站";
            }
        } else { // 包装：即将进站
            String msg = "";
            if (duration == -1 && getIntent().getStringExtra("type") == null) { // 停止运行
                msg = "停止运营";
            } else if(duration == -1 && getIntent().getStringExtra("type") != null){
                int pos = getIntent().getIntExtra("position",0);
                if(pos == 0) {
                    msg = "尚未发车";
                }else{
                    msg = "暂无实时信息";
                }

            } else if(duration ==-2 && getIntent().getStringExtra("type") != null){
                msg = "停止运营";

            }else{
                int pos = getIntent().getIntExtra("position",0);
                if(pos == 0){
                    msg = "即将发车";
                }else {
                    msg = "即将进站";
                }

            }
            arrivalText = msg;
        }
        return arrivalText;
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            case 2104: // 地铁出口发车成功
                // getDuration and getInterval fill the first and second arrival labels. Both go
                // through the same formatter.
                stationInfo = (RouteInfo) msg.obj;
                loadingView.setVisibility(View.GONE);
                long pastTime = stationInfo.getDuration();
                long presentTime = stationInfo.getInterval();

                TextView pastTimeView = (TextView) findViewById(R.id.metro_exit_past_time_tv);
                TextView presentTimeView = (TextView) findViewById(R.id.metro_exit_present_time_tv);

                pastTimeView
                        .setText(this.formatArrivalTime(pastTime));
                presentTimeView
                        .setText(this.formatArrivalTime(presentTime));
                // The hint appears only after the times have loaded, and only while TAG is
                // unvisited.
                if(!PrefsAccessor.getPrefs().isVersionVisited(TAG)){
                    View group = findViewById(R.id.group_detail);
                    group.getBackground().setAlpha(150);
                    group.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.group_detail).setVisibility(View.GONE);
                }
                break;
            // loadingView stays visible with the error, so tapping it retries through the matching
            // presenter.
            case 2105: // 地铁出口发车失败
                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.error_tip);
                break;
            // The MetroRequests counterpart of 2104, handled the same way.
            case 2166:
                stationInfo = (RouteInfo) msg.obj;

                loadingView.setVisibility(View.GONE);
                pastTime = stationInfo.getDuration();

                presentTime = stationInfo.getInterval();

                pastTimeView = (TextView) findViewById(R.id.metro_exit_past_time_tv);
                presentTimeView = (TextView) findViewById(R.id.metro_exit_present_time_tv);

                pastTimeView
                        .setText(this.formatArrivalTime(pastTime));
                presentTimeView
                        .setText(this.formatArrivalTime(presentTime));
                if(!PrefsAccessor.getPrefs().isVersionVisited(TAG)){
                    View group = findViewById(R.id.group_detail);
                    group.getBackground().setAlpha(150);
                    group.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.group_detail).setVisibility(View.GONE);
                }
                break;
            case 2167:
                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.error_tip);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_button: // 返回
                this.finish();
                break;
            case R.id.metro_exit_around:
                // Without type a fresh Intent carries only the name and id. With type, this
                // activity's own Intent is retargeted, so TramAroundActivity receives every extra
                // here, including stationName, longitude and latitude.
                if (getIntent().getStringExtra("type") == null) {
                    Intent around = new Intent(OldMetroStationDetailActivity.this,
                            MetroExitAroundActivity.class);
                    around.putExtra("stationName", stationName);
                    around.putExtra("stationId", stationId);
                    startActivity(around);
                } else {
                    Intent around = getIntent();
                    around.setClass(OldMetroStationDetailActivity.this,
                            TramAroundActivity.class);
                    startActivity(around);
                }
                break;
            // Retries only while the error text is showing, through the presenter that loaded it.
            case R.id.loading:
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    if (getIntent().getStringExtra("type") == null) {
                        metroPresenter.requestRuntimes(lineId, stationId);
                    } else {
                        busPresenter.requestRuntimes(lineId, stationId);
                    }
                }
                break;
            case R.id.group_detail:
                HashMap<View, Integer> views = null;
                if ((views = pendingOverlays.poll()) != null) {
                    for (View view : views.keySet()) {
                        view.setVisibility(views.get(view));
                    }
                    if (pendingOverlays.size() == 0) {
                        PrefsAccessor.getPrefs().markVersionVisited(TAG);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The map listener is registered in onCreate, but all its callbacks are empty, so marker and
     * map gestures trigger nothing here.
     */
    @Override
    public void onShowMarker(MapView mapView, Marker marker) {

    }

    @Override
    public void onTapMarker(MapView mapView, Marker marker) {
    }

    /**
     * Used only when the Intent carries type, for both the first request and retries.
     */
    private MetroRequests busPresenter;

    @Override
    public void onTapMap(MapView mapView, ILatLng iLatLng) {
    }

    @Override
    public void onLongPressMap(MapView mapView, ILatLng iLatLng) {
    }

    @Override
    public void onHidemarker(MapView mapView, Marker marker) {
    }

    @Override
    public void onLongPressMarker(MapView mapView, Marker marker) {
    }

}
