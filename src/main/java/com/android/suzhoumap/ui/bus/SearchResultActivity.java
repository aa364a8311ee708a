/*
 * Shows the bus stations and lines that match a name from the launching intent, and opens the
 * detail screen for the chosen one. onCreate starts the search through BusApi. The result comes
 * back as a handler message, where it is checked against the title and bound to a
 * StationListAdapter. A tap saves the chosen station or line to its history table, starts the
 * matching detail activity and finishes this one.
 */
package com.android.suzhoumap.ui.bus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.database.HLineDao;
import com.android.suzhoumap.logic.database.HStationDao;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.line.LineDetailActivity;
import com.android.suzhoumap.ui.bus.station.StationDetailActivity;
import com.android.suzhoumap.ui.bus.view.StationListAdapter;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String tag = "SearchResultActivity";
    private Button backButton;
    private StationListAdapter resultAdapter;
    private ListView resultList;
    private List results;
    private TextView titleView;
    private PoiLogic lineSearcher;
    private BusApi stationSearcher;
    private TextView emptyView;
    private View loadingView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_activity);
        this.backButton = (Button) findViewById(R.id.Button01);
        this.titleView = (TextView) findViewById(R.id.TextView01);
        this.resultList = (ListView) findViewById(R.id.ListView01);
        this.loadingView = findViewById(R.id.loadingView);
        this.progressBar = (ProgressBar) findViewById(R.id.ProgressBar01);
        this.emptyView = (TextView) findViewById(R.id.TextView02);
        Intent intent = getIntent();
        if (intent != null) {
                // stationSearcher is assigned only in initLogic, which must have run by this
                // point. The city id comes from shared preferences and is empty when unset.
                this.stationSearcher.searchLinesByName(intent.getStringExtra("name"), SharedPrefsDb.getInstance().getString("city_id", ""));
                // The title holds the query name, which onHandlerMessage compares against the
                // result's city field to drop stale results.
                this.titleView.setText(intent.getStringExtra("name"));
        }
        // The adapter starts empty and is attached to the list only when results arrive.
        this.resultAdapter = new StationListAdapter(new ArrayList());
        this.backButton.setOnClickListener(this);
        this.resultList.setOnItemClickListener(this);
    }

    @Override
    protected final void initLogic() {
        // Both helpers post their results to this activity's handler.
        this.stationSearcher = new BusApi();
        this.stationSearcher.setHandler(getHandler());
        this.lineSearcher = new PoiLogic();
        this.lineSearcher.setHandler(getHandler());
    }

    @Override
    protected final void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
            // Message 2068 carries a SessionData whose favorites list holds the result rows.
            case 2068:
                SessionData sessionData = (SessionData) msg.obj;
                this.results = sessionData.getFavorites();
                // Ignore results that belong to an earlier query
                if (this.results == null || !sessionData.getCity().equals(this.titleView.getText().toString())) {
                    // Null or mismatched results stop the spinner and show the empty message in
                    // place of the list.
                    this.progressBar.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.emptyView.setText("没有找到数据!");
                    return;
                }
                if (this.loadingView.getVisibility() == View.VISIBLE) {
                    this.loadingView.setVisibility(View.GONE);
                }
                // Each result message calls setItems and then setAdapter, so a later message
                // replaces the rows rather than appending to them.
                this.resultAdapter.setItems(this.results);
                this.resultList.setAdapter(this.resultAdapter);
                this.resultAdapter.notifyDataSetChanged();
                return;
            // Message 2069 reports a failure. It changes the screen only while the loading view is
            // still shown, so it never hides rows that are already bound.
            case 2069:
                if (this.loadingView.getVisibility() == View.VISIBLE) {
                    this.progressBar.setVisibility(View.GONE);
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.emptyView.setText(R.string.no_line_info);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Button01:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The row type comes from results and the LineDetail from the adapter. After message 2068
        // both refer to the same list, so one position indexes each alike.
        String tType = ((LineDetail) this.results.get(arg2)).getRoute();
        LineDetail lineDetail = this.resultAdapter.getStation(arg2);
        Line line;
        Stand station;
        // For station rows, getDescription supplies the GUID, and getInterval and getEndStop
        // supply the two coordinate strings. If any of the three is null, the Stand gets empty
        // strings and a null instead.
        if (tType.equals("公交站台")) {
            String guid = lineDetail.getDescription();
            String str = "Query Station GUID >>> " + guid;
            ErrorLogger.debug();
            String latitude = lineDetail.getInterval();
            String longitude = lineDetail.getEndStop();
            if (guid == null || latitude == null || longitude == null) {
                station = new Stand(lineDetail.getTicketType(), "", "", null, lineDetail.getCode());
            } else {
                station = new Stand(lineDetail.getTicketType(), guid, latitude, longitude, lineDetail.getCode());
            }
            // These setters then fill latitude, longitude and phone from getDistance, getPrice and
            // getRoute.
            station.setLatitude(lineDetail.getDistance());
            station.setLongitude(lineDetail.getPrice());
            station.setPhone(lineDetail.getRoute());
            // The station is saved to the station history before the detail screen opens.
            HStationDao.getInstance().saveStation(station);
            Intent intent = new Intent(this, StationDetailActivity.class);
            intent.putExtra("FStation", station);
            startActivity(intent);
        } else if (tType.equals("公交线路")) {
            String str2 = "Query Line GUID >>> " + lineDetail.getDescription();
            ErrorLogger.debug();
            line = new Line();
            line.setStartName(lineDetail.getTicketType());
            line.setName(lineDetail.getTicketType());
            line.setRoute(lineDetail.getCode());
            line.setColor(lineDetail.getRoute());
            HLineDao.getInstance().saveLine(line);
            Intent intent2 = new Intent(this, LineDetailActivity.class);
            intent2.putExtra("FLine", line);
            startActivity(intent2);
        }
        // Finishes after every tap, including a type that matches neither branch and so opens
        // nothing.
        finish();
    }
}
