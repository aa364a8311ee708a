/*
 * Shows bus transfer plans between the two points in the "FTransfer" RoutePlan extra. loadData
 * builds each endpoint's query, either a plain string or an encoded coordinate, and asks
 * TransferSchemeTask for the first plan type. Replies come back through onHandlerMessage, which
 * caches them per plan key and shows only the current tab's list. Four tab buttons reuse a cached
 * list or send a new request. A failure replaces the spinner with a status message, and tapping
 * that message retries.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.RoutePlan;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.transfer.request.TransferSchemeTask;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.transfer.listener.RouteAdapter;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiSearchAllActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.framework.data.SessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferActivity extends BasicActivity implements View.OnClickListener {

    private final String tag = "TransferActivity";

    private View titleBar;
    private Button backButton;
    private TextView titleText;

    private TextView startText;
    private TextView endText;
    private ExpandableListView resultList;

    private TextView fareText;
    private View loadingView;
    private TextView statusText;
    private ProgressBar progressBar;
    private TextView durationText;

    private Button tabMinTransfer;
    private Button tabLeastWalk;
    private Button tabLeastTimes;
    private Button tabBus;

    private RoutePlan transferInfo;

    private String startQuery;
    private String endQuery;
    /**
     * Sent unchanged with every scheme request; nothing in this class changes it.
     */
    private int maxTransfers = 3;

    private RouteAdapter resultAdapter;
    private TransferSchemeTask transferSearcher;

    /**
     * Maps a plan key, read back from the result's city field, to its route list. Entries are
     * never removed, so a tab that has loaded once is served from memory from then on.
     */
    private HashMap resultCache = new HashMap();
    /**
     * Index i here is tab i in selectTab, tabSelected and onClick. The same key is sent with the
     * request and used as the cache key.
     */
    private String[] planKeys = {"MinTransfer", "LeastWalkTransfer", "LeastTimesTransfer", "BusTransfer"};
    /**
     * After selectTab runs, exactly one of the keys 0 to 3 is true: the current tab.
     */
    private SparseBooleanArray tabSelected = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_transfer_scheme);

        // loadData dereferences this immediately, so the extra must be present.
        transferInfo = (RoutePlan) getIntent().getSerializableExtra("FTransfer");

        titleBar = findViewById(R.id.bus_transfer_title);
        backButton = (Button) findViewById(R.id.leftButton);
        titleText = (TextView) findViewById(R.id.title_text);

        startText = (TextView) findViewById(R.id.bus_trasfer_start_edittext);
        endText = (TextView) findViewById(R.id.bus_trasfer_end_edittext);
        resultList = (ExpandableListView) findViewById(R.id.bus_transfer_result_list);

        tabMinTransfer = (Button) findViewById(R.id.bus_transfer_min_btn);
        tabLeastWalk = (Button) findViewById(R.id.bus_transfer_least_walking_btn);
        tabLeastTimes = (Button) findViewById(R.id.bus_transfer_least_times_btn);
        tabBus = (Button) findViewById(R.id.bus_transfer_bus_btn);

        loadingView = findViewById(R.id.taxi_order_loading);
        progressBar = (ProgressBar) findViewById(R.id.taxi_loading_progressbar);
        statusText = (TextView) findViewById(R.id.taxi_status);

        fareText = (TextView) findViewById(R.id.bus_trasfer_result_fare);
        durationText = (TextView) findViewById(R.id.bus_trasfer_duration);

        loadData();

        backButton.setOnClickListener(this);
        tabMinTransfer.setOnClickListener(this);
        tabLeastWalk.setOnClickListener(this);
        tabLeastTimes.setOnClickListener(this);
        tabBus.setOnClickListener(this);
        loadingView.setOnClickListener(this);

        findViewById(R.id.bus_transferscheme_call_car).setOnClickListener(this);
        findViewById(R.id.bus_transferscheme_bybus).setOnClickListener(this);
    }

    /**
     * Fills the labels and gives the list a fresh, empty RouteAdapter. It then works out both
     * queries, requests the first plan type and marks tab 0 as selected. A rerun from the retry
     * path replaces the adapter but keeps resultCache.
     */
    private void loadData() {
        titleText.setText(R.string.title_transfer_search_s_r);

        // The start label comes from getAlias and the end label from getStatus; the RouteAdapter
        // gets the same two values.
        startText.setText(transferInfo.getAlias());

        endText.setText(transferInfo.getStatus());

        resultAdapter = new RouteAdapter(new ArrayList(), this,
                transferInfo.getAlias(), transferInfo.getStatus());
        resultList.setAdapter(resultAdapter);

        // With a sequence of 1 the district string is the start query; with 3 it is the latitude
        // and longitude encoded by PolylineCodec. Any other value leaves startQuery as it was,
        // which is null on the first run.
        if (transferInfo.getSequence() == 1)
            startQuery = transferInfo.getDistrict();
        else if (transferInfo.getSequence() == 3)
            startQuery = PolylineCodec.encodeCoordinate(
                    transferInfo.getLatitude(),
                    transferInfo.getLongitude());

        // The end query is chosen the same way from capacity: 1 uses getImageUrl, and 3 encodes
        // getDistance and getScore as a coordinate pair.
        if (transferInfo.getCapacity() == 1)
            endQuery = transferInfo.getImageUrl();
        else if (transferInfo.getCapacity() == 3)
            endQuery = PolylineCodec.encodeCoordinate(
                    transferInfo.getDistance(),
                    transferInfo.getScore());

        transferSearcher.requestTransferScheme(transferInfo.getSequence(), startQuery,
                transferInfo.getCapacity(), endQuery,
                maxTransfers, planKeys[0]);
        selectTab(0);
    }

    /**
     * Sets marker-image visibility for the chosen tab. Index 3 also hides the bus image. Then
     * tabSelected is rewritten.
     */
    private void selectTab(int index) {
        switch (index) {
            case 0:
                findViewById(R.id.bus_transfer_least_walking_img).setVisibility(View.VISIBLE);
                findViewById(R.id.bus_transfer_bus_img).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.bus_transfer_bus_img).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.bus_transfer_least_times_img).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.bus_transfer_least_times_img).setVisibility(View.VISIBLE);
                findViewById(R.id.bus_transfer_least_walking_img).setVisibility(View.VISIBLE);
                findViewById(R.id.bus_transfer_bus_img).setVisibility(View.GONE);
                break;
        }

        // Every index is written, so the previous tab's true entry is cleared; onHandlerMessage
        // relies on this to pick which cached list to show.
        for (int i = 0; i < planKeys.length; i++) { // 标记已选择的tab!
            if (i == index)
                tabSelected.put(i, true);
            else
                tabSelected.put(i, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                finish();
                break;
            // Each tab case has the same shape. Only this button is coloured tabOn. A cached list
            // is shown at once (showLoading(true) hides the overlay); otherwise the overlay and
            // spinner are shown and the plan is requested. Finally the tab is marked selected.
            case R.id.bus_transfer_min_btn: // 最少换乘
                tabMinTransfer.setTextColor(getResources().getColor(R.color.tabOn));
                tabLeastWalk.setTextColor(getResources().getColor(R.color.tabOff));
                tabLeastTimes.setTextColor(getResources().getColor(R.color.tabOff));
                tabBus.setTextColor(getResources().getColor(R.color.tabOff));
                if (resultCache.containsKey(planKeys[0])) {
                    showLoading(true);
                    resultAdapter.setRoutes((List) resultCache.get(planKeys[0]));
                    resultAdapter.notifyDataSetChanged();
                } else {
                    showLoading(false);
                    transferSearcher.requestTransferScheme(transferInfo.getSequence(), startQuery,
                            transferInfo.getCapacity(), endQuery,
                            maxTransfers, planKeys[0]);
                }
                selectTab(0);
                break;
            case R.id.bus_transfer_least_walking_btn: //最少步行
                tabMinTransfer.setTextColor(getResources().getColor(R.color.tabOff));
                tabLeastWalk.setTextColor(getResources().getColor(R.color.tabOn));
                tabLeastTimes.setTextColor(getResources().getColor(R.color.tabOff));
                tabBus.setTextColor(getResources().getColor(R.color.tabOff));
                if (resultCache.containsKey(planKeys[1])) {
                    showLoading(true);
                    resultAdapter.setRoutes((List) resultCache.get(planKeys[1]));
                    resultAdapter.notifyDataSetChanged();
                } else {
                    showLoading(false);
                    transferSearcher.requestTransferScheme(transferInfo.getSequence(), startQuery,
                            transferInfo.getCapacity(), endQuery,
                            maxTransfers, planKeys[1]);
                }
                selectTab(1);
                break;
            case R.id.bus_transfer_least_times_btn: // 最少站数
                tabMinTransfer.setTextColor(getResources().getColor(R.color.tabOff));
                tabLeastWalk.setTextColor(getResources().getColor(R.color.tabOff));
                tabLeastTimes.setTextColor(getResources().getColor(R.color.tabOn));
                tabBus.setTextColor(getResources().getColor(R.color.tabOff));
                if (resultCache.containsKey(planKeys[2])) {
                    showLoading(true);
                    resultAdapter.setRoutes((List) resultCache.get(planKeys[2]));
                    resultAdapter.notifyDataSetChanged();
                } else {
                    showLoading(false);
                    transferSearcher.requestTransferScheme(transferInfo.getSequence(), startQuery,
                            transferInfo.getCapacity(), endQuery,
                            maxTransfers, planKeys[2]);
                }
                selectTab(2);
                break;
            case R.id.bus_transfer_bus_btn:
                tabMinTransfer.setTextColor(getResources().getColor(R.color.tabOff));
                tabLeastWalk.setTextColor(getResources().getColor(R.color.tabOff));
                tabLeastTimes.setTextColor(getResources().getColor(R.color.tabOff));
                tabBus.setTextColor(getResources().getColor(R.color.tabOn));
                if (resultCache.containsKey(planKeys[3])) {
                    showLoading(true);
                    resultAdapter.setRoutes((List) resultCache.get(planKeys[3]));
                    resultAdapter.notifyDataSetChanged();
                } else {
                    showLoading(false);
                    transferSearcher.requestTransferScheme(transferInfo.getSequence(), startQuery,
                            transferInfo.getCapacity(), endQuery,
                            maxTransfers, planKeys[3]);
                }
                selectTab(3);
                break;
            // Acts only when the status message is visible, which means after a failure. It
            // restores the spinner, colours the first tab as active and reruns loadData. While
            // only the spinner shows, taps do nothing.
            case R.id.taxi_order_loading:
                if (statusText.getVisibility() == View.VISIBLE) {
                    statusText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    tabMinTransfer.setTextColor(getResources().getColor(R.color.tabOn));
                    tabLeastWalk.setTextColor(getResources().getColor(R.color.tabOff));
                    tabLeastTimes.setTextColor(getResources().getColor(R.color.tabOff));
                    tabBus.setTextColor(getResources().getColor(R.color.tabOff));
                    loadData();
                }
                break;
            // Both buttons open TaxiSearchAllActivity and differ only in TaxiTypeIndex: 0 here and
            // 1 for the call-car button.
            case R.id.bus_transferscheme_bybus:
                Intent intent = new Intent(this, TaxiSearchAllActivity.class);
                intent.putExtra("TaxiTypeIndex", 0);
                startActivity(intent);
                break;
            case R.id.bus_transferscheme_call_car:
                intent = new Intent(this, TaxiSearchAllActivity.class);
                intent.putExtra("TaxiTypeIndex", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * true hides the loading overlay. false shows it with the spinner and clears any old status
     * message, so a new request never shows a stale error.
     */
    private void showLoading(boolean show) {
        if (show) {
            if (loadingView.getVisibility() == View.VISIBLE)
                loadingView.setVisibility(View.GONE);
        } else {
            if (statusText.getVisibility() == View.VISIBLE)
                statusText.setVisibility(View.GONE);
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);

            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);

        // Message 2010 carries a SessionData result, and 2011 a failure code in msg.obj.
        switch (msg.what) {
            case 2010:
                SessionData result = (SessionData) msg.obj;
                List routes = result.getRoutes();
                // The labels show the result's start-name and end-name fields prefixed with 约, or
                // are blanked, so values from an earlier plan are not left behind.
                if (!AppUtil2.isEmpty(result.getStartName())) {
                    fareText.setText("约" + result.getStartName());
                } else {
                    fareText.setText("");
                }
                if (!AppUtil2.isEmpty(result.getEndName())) {
                    durationText.setText("约" + result.getEndName());
                } else {
                    durationText.setText("");
                }
                // Routes are cached under the result's city field, which must equal a planKeys
                // entry for any tab to find them. A result with no routes or no key is not cached
                // and leaves the overlay showing.
                if (routes != null
                        && !TextUtils.isEmpty(result.getCity())) {
                    resultCache.put(result.getCity(), routes);

                    // Example: tab 2 is selected when the planKeys[0] reply arrives. That reply is
                    // cached, but planKeys[2] is still missing, so nothing is shown and the
                    // spinner stays. Tapping tab 0 later shows the cached list.
                    for (int i = 0; i < tabSelected.size(); i++) { // 显示已选择的tab
                        if (tabSelected.get(i))
                            if (resultCache.get(planKeys[i]) != null) {
                                resultAdapter.setRoutes((List) resultCache.get(planKeys[i]));
                                resultAdapter.notifyDataSetChanged();
                                loadingView.setVisibility(View.GONE);
                                break;
                            }
                    }
                }
                break;
            // Each branch stops the spinner and shows a message chosen by the code string.
            // Unlisted codes and a null obj get the general no-scheme message. The visible status
            // text is what enables the retry tap.
            case 2011:
                if (msg.obj != null && "1202"
                        .equals(msg.obj.toString())) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.msg_no_forestcar);
                } else if (msg.obj != null && "1203"
                        .equals(msg.obj.toString())) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.msg_no_taxi);
                } else if (msg.obj != null && ("1200"
                        .equals(msg.obj.toString()) || "1204"
                        .equals(msg.obj.toString()))) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.msg_no_transfer_scheme);
                } else if (msg.obj != null && ("1201"
                        .equals(msg.obj.toString()) || "1205"
                        .equals(msg.obj.toString()))) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.msg_no_transfer_scheme_out_map);
                } else {
                    progressBar.setVisibility(View.GONE);
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(R.string.msg_no_transfer_scheme_all);
                }
                break;
        }
    }

    /**
     * Connects the task to this activity's handler so replies reach onHandlerMessage. loadData
     * uses transferSearcher, so this must run before it.
     */
    @Override
    protected final void initLogic() {
        transferSearcher = new TransferSchemeTask();
        transferSearcher.setHandler(getHandler());
    }

}
