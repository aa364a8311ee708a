/*
 * Shows the stations of one metro line. onCreate reads the line id, line name and terminus from
 * the Intent and asks MetroExitLogic for the stations. The answer arrives in onHandlerMessage as
 * 2088, which builds the list, or 2089, which shows an error. Each station becomes a clickable row
 * in main_layout plus two coloured segments in line_layout, so the two columns form a track beside
 * the rows. The refresh button and the loading view re-request through the same presenter. A hint
 * overlay (group_detail) waits in pendingOverlays until tapped, after which PrefsAccessor records
 * TAG as visited so it no longer appears.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.request.MetroExitLogic;
import com.android.suzhoumap.logic.metro.model.RouteInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MetroStationActivity extends BasicActivity implements
        OnClickListener {

    private View loadingView;

    private TextView titleView;
    private Button backButton;

    /**
     * Kept so that refresh and retry can repeat the request for the same line.
     */
    String metroLineId;
    private ProgressBar progressBar;
    private TextView errorText;
    private MetroExitLogic metroLinePresenter;
    /**
     * When false, no arrival times are shown and every track segment uses the plain mark drawable,
     * whatever the station data says.
     */
    boolean isOpenLine;
    List stations;
    private LinearLayout titleLayout;
    private final String TAG = "MetroStationActivity";
    /**
     * Queue of visibility changes, one map per tap on group_detail. When it empties, TAG is marked
     * visited.
     */
    private LinkedList<HashMap<View, Integer>> pendingOverlays = new LinkedList<HashMap<View, Integer>>();;

    @Override
    protected final void initLogic() {
        // Results come back as messages to the activity's handler. onCreate calls
        // requestLineStands after super.onCreate, so this presenter must exist by then.
        metroLinePresenter = new MetroExitLogic();
        metroLinePresenter.setHandler(getHandler());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.metro_line_detail);

        titleLayout = (LinearLayout) findViewById(R.id.title);

        titleView = (TextView) findViewById(R.id.header_title);
        backButton = (Button) findViewById(R.id.header_back_button);
        findViewById(R.id.header_button).setBackgroundResource(
                R.drawable.btn_station_refresh);
        findViewById(R.id.header_button).setVisibility(View.VISIBLE);
        loadingView = findViewById(R.id.loading);
        errorText = (TextView) findViewById(R.id.error_txt);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        /**群组弹框**/
        findViewById(R.id.group_detail).setOnClickListener(this);
        Intent intent = getIntent();

        metroLineId = intent.getStringExtra("metroLineID");
        String metroLineName = intent.getStringExtra("metroLineName");
        String metroEndStand = intent.getStringExtra("metroEndStand");
        isOpenLine = intent.getBooleanExtra("isOpenLine", false);

        // The request goes out before the title is built. Its answer is handled later in
        // onHandlerMessage.
        metroLinePresenter.requestLineStands(metroLineId);
        // Drops the terminus name's last character, for example "ABCD" becomes "ABC". A null or
        // empty extra throws here.
        metroEndStand = metroEndStand.substring(0, metroEndStand.length() - 1);
        // Takes characters at indices 2 to 4 of the line name, so the name needs at least five
        // characters. For example, "0123456" with terminus "XY" gives "234(XY方向)".
        titleView.setText(new StringBuilder(
                String.valueOf(metroLineName.substring(2, 5)))
                .append("(").append(metroEndStand).append("方向").append(")")
                .toString());

        backButton.setOnClickListener(this);
        findViewById(R.id.header_button).setOnClickListener(this);
        loadingView.setOnClickListener(this);
        // On a first visit one step is queued that hides both group_button and group_detail. The
        // overlay itself is shown only after the stations load. Otherwise it is hidden at once.
        if (!PrefsAccessor.getPrefs().isVersionVisited(TAG)) {
            HashMap<View, Integer> popup = new HashMap<View, Integer>();
            popup.put(findViewById(R.id.group_button), View.GONE);
            popup.put(findViewById(R.id.group_detail), View.GONE);
            pendingOverlays.add(popup);
        } else {
            findViewById(R.id.group_detail).setVisibility(View.GONE);
        }
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            case 2088: // 获取线路站点成功
                // A list of RouteInfo, one per station in line order. Its index is what each row's
                // click listener receives.
                stations = (List) msg.obj;

                loadingView.setVisibility(View.GONE);
                LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_layout);

                LinearLayout lineLayout = (LinearLayout) findViewById(R.id.line_layout);

                // Clearing both columns makes a refresh rebuild the list instead of appending a
                // second copy.
                mainLayout.removeAllViews();
                lineLayout.removeAllViews();

                // Each station adds dpToPx(59) plus a 1px divider to the list, and two segments
                // with the same total height to the track, so both columns stay aligned.
                for (int i = 0; i < stations.size(); i++) {

                    RelativeLayout item = (RelativeLayout) getLayoutInflater()
                            .inflate(R.layout.metro_line_detail_item, null);
                    LayoutParams param = new LayoutParams(
                            LayoutParams.MATCH_PARENT, dpToPx(59));

                    item.setOnClickListener(new MetroStationClickListener(this, i));
                    item.setLayoutParams(param);
                    TextView stationNameView = (TextView) item
                            .findViewById(R.id.station_name);

                    stationNameView
                            .setText(((RouteInfo) stations.get(i)).getLineName());
                    TextView timeView = (TextView) item
                            .findViewById(R.id.metro_runtime);

                    // Duration is in milliseconds. 0 means the train is at this station and a
                    // negative value means the line is not running.
                    long sccond = ((RouteInfo) stations.get(i)).getDuration();
                    if (isOpenLine && ((RouteInfo) stations.get(i)).isOpen()) {
                        TextView time = (TextView) item
                                .findViewById(R.id.time_txt);
                        time.setVisibility(View.VISIBLE);

                        // The cases are checked in this order: 0 means arrived; 60 s or more shows
                        // whole minutes; negative means not running; anything left (1 to 59 s)
                        // means imminent. For example, 150000 ms gives 150 s, which shows "2分钟后".
                        // 59999 ms truncates to 59 s and falls to the imminent case.
                        long arrivalTime = sccond / 1000;
                        if (0 == sccond) {
                            time.setText("已经进站");
                        } else if (arrivalTime >= 60) {
                            long minite = (arrivalTime / 60);
                            time.setText(minite + "分钟后");
                            // Row 0 is the departure station, so it is labelled as a departure and
                            // every later row as an arrival.
                            if (i == 0) {
                                timeView.setText("发车");
                            } else {
                                timeView.setText("进站");
                            }

                        } else if (sccond < 0) {
                            time.setText("停止运营");
                        } else {
                            if (i == 0) {
                                time.setText("即将发车");
                            } else {
                                time.setText("即将进站");
                            }
                        }

                        // The station where the train currently stands gets a highlighted
                        // background and green text in all three labels.
                        if (0 == sccond) {
                            item.setBackgroundColor(getResources().getColor(
                                    R.color.station_i_want_get_bg));
                            time.setTextColor(Color.parseColor("#40985d"));
                            timeView.setTextColor(Color.parseColor("#40985d"));
                            stationNameView.setTextColor(Color
                                    .parseColor("#40985d"));
                        }

                    } else {
                        // Closed lines or stations show no time label at all.
                        timeView.setText("");
                    }
                    mainLayout.addView(item);

                    // A 1px divider after each row. It is why the track segments below add 1 to
                    // the row height.
                    ImageView line = new ImageView(MetroStationActivity.this);
                    LayoutParams param3 = new LayoutParams(-1, 1);
                    param3.setMargins(0, 0, 0, 0);
                    line.setLayoutParams(param3);
                    line.setBackgroundColor(getResources().getColor(R.color.line_mark));
                    mainLayout.addView(line);

                    // Height of one row plus its divider, split between two track segments so they
                    // sum exactly to it. For example, at density 2.0 dpToPx(59) is 118, so
                    // itemHeight is 119, the top segment 59 and the bottom 60.
                    int itemHeight = dpToPx(59) + 1;

                    /** 地铁界面左侧线路的起始状态 **/

                    LinearLayout stand = new LinearLayout(
                            MetroStationActivity.this);
                    stand.setLayoutParams(new LayoutParams(dpToPx(40),
                            itemHeight / 2));
                    // isValid picks the top segment's image, but only for open stations on an open
                    // line.
                    boolean isBegin = ((RouteInfo) stations.get(i)).isValid();
                    if (isOpenLine && ((RouteInfo) stations.get(i)).isOpen()) {
                        if (isBegin) {
                            stand.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.img_port_name_line));
                        } else {
                            stand.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.mark));
                        }

                    } else {
                        stand.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.mark));
                    }

                    lineLayout.addView(stand);

                    LinearLayout stand1 = new LinearLayout(
                            MetroStationActivity.this);
                    stand1.setLayoutParams(new LayoutParams(dpToPx(40),
                            itemHeight - itemHeight / 2));
                    if (isOpenLine && ((RouteInfo) stations.get(i)).isOpen()) {
                        // The bottom segment lights up only at the station where the train
                        // currently is.
                        if (0 == sccond) {
                            stand1.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.port_light));
                        } else {
                            stand1.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.mark));
                        }

                    } else {
                        stand1.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.mark));
                    }
                    lineLayout.addView(stand1);

                    // Applied after the branch above, so the first station's top segment is always
                    // port_light_wait regardless of isValid.
                    if (i == 0) {
                        stand.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.port_light_wait));
                    }
                    // After the last station an extra quarter-height cap ends the track, for
                    // example 119 / 4 = 29 px.
                    if (i == stations.size() - 1) {
                        LinearLayout stand2 = new LinearLayout(
                                MetroStationActivity.this);
                        stand2.setLayoutParams(new LayoutParams(dpToPx(40),
                                itemHeight / 4));
                        stand2.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.port_light_wait));
                        lineLayout.addView(stand2);
                    }

                }

                // The hint is shown at alpha 150 of 255 only once the list exists, and only while
                // TAG is not yet visited.
                if (!PrefsAccessor.getPrefs().isVersionVisited(TAG)) {
                    View group = findViewById(R.id.group_detail);
                    group.getBackground().setAlpha(150);
                    group.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.group_detail).setVisibility(View.GONE);
                }

                break;
            // loadingView stays visible with the error text, which is what lets a tap on it retry.
            case 2089: // 获取线路站点失败

                progressBar.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(R.string.error_tip);
                break;
        }
    }

    /**
     * Converts dp to pixels, rounding by adding 0.5 before truncating. For example, 59 dp at
     * density 1.5 is 88.5 + 0.5, which gives 89.
     */
    private int dpToPx(float dp) {
        float densityDpi = getResources().getDisplayMetrics().density;
        return (int) ((dp) * densityDpi + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_button: // 返回

                MetroStationActivity.this.finish();
                break;
            case R.id.header_button: // 刷新
                // A refresh runs after an error or after a successful load has hidden the loading
                // view. While a request is in flight (loading shown, no error), taps do nothing,
                // so requests don't pile up.
                if (errorText.getVisibility() == View.VISIBLE
                        || loadingView.getVisibility() == View.GONE) {

                    loadingView.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    metroLinePresenter.requestLineStands(metroLineId);
                }
                break;
            case R.id.loading:
                // Tapping the loading view retries only when the error text is showing.
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    metroLinePresenter.requestLineStands(metroLineId);
                }
                break;
            case R.id.group_detail:
                HashMap<View, Integer> views = null;
                // Each tap applies the next queued step. Once the queue is empty TAG is marked
                // visited, so with the single step queued in onCreate, the first tap hides both
                // views and records the visit.
                if ((views = pendingOverlays.poll()) != null) {
                    for (View view : views.keySet()) {
                        view.setVisibility(views.get(view));
                    }
                    if (pendingOverlays.size() == 0) {
                        PrefsAccessor.getPrefs().markVersionVisited(TAG);
                    }
                }
                break;
        }
    }
}
