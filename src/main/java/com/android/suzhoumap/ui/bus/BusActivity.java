/*
 * Runs the bus screen, which has three parts: a nearby and history list, a main search box that
 * opens line or station detail, and a start/end form that builds a RoutePlan and opens
 * TransferActivity. onCreate binds the views and listeners and loads the history list. The main
 * box and the station input start delayed Timer tasks (restartRefreshTimer, searchKeyword), and
 * the BusApi and PoiLogic results come back as handler messages to onHandlerMessage. Picks from
 * the lists return through onItemSelected. The start and end TextViews keep their chosen point in
 * their tag: a LocationResult for the current location, a PoiDetail for a picked place, or null
 * while only text has been typed.
 */
package com.android.suzhoumap.ui.bus;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.database.HLineDao;
import com.android.suzhoumap.logic.database.HStationDao;
import com.android.suzhoumap.logic.database.TransferDao;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.RoutePlan;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.library.ActionSlideExpandableListView;
import com.android.suzhoumap.ui.bus.line.LineDetailActivity;
import com.android.suzhoumap.ui.bus.station.StationDetailActivity;
import com.android.suzhoumap.ui.bus.transfer.TransferActivity;
import com.android.suzhoumap.ui.bus.view.BusNearbyAdapter;
import com.android.suzhoumap.ui.bus.view.LineListAdapter;
import com.android.suzhoumap.ui.bus.view.StationListAdapter;
import com.android.suzhoumap.ui.bus.view.StopListAdapter;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationActivity;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationSettingActivity;
import com.android.suzhoumap.ui.poi.ChoosePoiActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class BusActivity extends BasicActivity implements View.OnClickListener, LocationObserver, LocationListener2
{
    /**
     * Replaced by each list from message 2012. It becomes an empty LineList marked loaded when
     * there is no location or when message 2013 arrives.
     */
    private LineList locationResult; // 定位返回的数据
    /**
     * Set only when the first item of a 2012 list has route 公交站台, so it keeps the most recent
     * station list even after a line list arrives.
     */
    private LineList lastStationResult;
    /**
     * Built in onCreate from the screen height, the top offset and the header height, and filled
     * by refreshNearby and by message 2012.
     */
    private BusNearbyAdapter nearbyPanel;
    private int topOffset;
    private View headerView;
    private View footerView;
    private LinearLayout tabContainer;
    LinearLayout homeLayout;
    LinearLayout searchLayout;
    private RelativeLayout overlayLayout;
    private LinearLayout toolbarLayout;
    private LinearLayout linePanel;
    private TextView headerText;
    private LinearLayout stationLayout;
    EditText searchInput;
    ListView suggestList;
    StopListAdapter suggestAdapter;
    private Button cancelButton;
    ImageButton clearButton;
    Button confirmButton;
    ImageButton searchClearButton;
    ActionSlideExpandableListView slideListView;
    TextView startText;
    TextView endText;
    private Button searchButton;
    private ListView endSuggestList;
    LineListAdapter endSuggestAdapter;
    private ImageButton swapButton;
    private LinearLayout swapLayout;
    private TextView favoriteStationView;
    private Button lineTabButton;
    private Button stationTabButton;
    private TextView startHint;
    private TextView endHint;
    /**
     * onClick sets it to 0 or 1 on a tap on the start or end field, just before the search layout
     * replaces the home layout.
     */
    int endpointIndex = 0; // 搜索结果回传标识 0:起点 1:终点
    ScrollView locationScroll;
    /**
     * Common places from CommonPlaceDao. While it is null the tabs have not been built, so
     * buildTypeTabs adds its tab views only once.
     */
    private List busLineTypes;
    /**
     * Taken from the total of the last 2008 result. This is the server count, not the number of
     * rows in suggestAdapter.
     */
    int resultCount; // 搜索结果总数
    /**
     * One label per station tab. Index 0 is 我的位置 and index i is the common place at busLineTypes
     * position i - 1.
     */
    private String[] typeNames;
    /**
     * Saved stations from HStationDao plus one Stand made from each saved line, sorted by
     * DistanceComparator.
     */
    private List nearbyItems;
    EditText mainSearchBox;
    ListView resultList;
    StationListAdapter searchAdapter;
    /**
     * Favorites from the last 2068 message. They are stored even when they are not shown.
     */
    List searchResults;
    int lastIndex;
    /**
     * True when btn_bus_search resolves typed start or end text. In that mode messages 2008 and
     * 2009 dismiss the progress dialog and name the endpoint that still needs a point.
     */
    private boolean exactSearch;
    String pendingQuery; // 待查询的关键字
    /**
     * Each searchKeyword call cancels the previous timer, so of several calls within 500 ms only
     * the last PageLoadTask runs.
     */
    private Timer searchTimer; // 延迟搜索定时器
    /**
     * Added to the main box in onStart and removed in onItemSelected, so text set from code does
     * not reach it.
     */
    TextWatcher inputWatcher = new SearchTextWatcher(this);
    private TextWatcher queryWatcher = new InputTextWatcher(this);
    BusApi stationSearcher;
    PoiLogic lineSearcher;
    private final String logTag = "BusActivity";
    /**
     * Each entry maps a View to the Integer visibility it should get back. A click on
     * layout_bus_loading applies one entry per click, in queue order.
     */
    private LinkedList pendingOverlays = new LinkedList(); // 待关闭的浮层队列
    boolean suppressWatcher = true;
    /**
     * Read from the from_where extra, with 1 when the extra is absent.
     */
    private int fromWhere = 1; // 来源
    boolean firstLaunch = true;
    private TextView titleView;
    private Button backButton;
    private Button locateButton;
    private Button searchAction;
    /**
     * 0 makes a 2008 result replace the suggestion rows; any other value appends to them.
     * applyStartInput and applyEndInput reset it to 0.
     */
    int searchPage;

    /**
     * Values passed to applyTabState; 0 there hides both panels and clears both tab backgrounds.
     */
    private final int tabLine = 1;
    private final int tabStation = 2;
    /**
     * Owned by restartRefreshTimer, which replaces it on each call.
     */
    Timer refreshTimer;
    /**
     * screenHeight and panelHeight are measured once in onCreate and passed to BusNearbyAdapter.
     */
    private int screenHeight;
    private int panelHeight;

    /**
     * Shows either the line panel or the station layout and colours the tab buttons to match.
     * tabId 0 clears both tabs and hides both panels. Any other unmatched value, such as the -1
     * that onCreate passes when there is no SelectTab extra, leaves the views as they were laid
     * out. The S08 check at the end runs for every tabId.
     */
    private void applyTabState(int tabId) {

        switch (tabId) {
            case 0:
                this.lineTabButton.setBackgroundDrawable(null);
                this.stationTabButton.setBackgroundDrawable(null);
                this.linePanel.setVisibility(View.GONE);
                this.stationLayout.setVisibility(View.GONE);
                this.locateButton.setVisibility(View.INVISIBLE);
                break;
            // Unlike cases 0 and tabStation, this case leaves locateButton's visibility as it was.
            case tabLine:
                this.lineTabButton.setBackgroundResource(R.color.bg_tab_bar_active);
                this.stationTabButton.setBackgroundResource(R.color.bg_tab_bar_inactive);
                this.lineTabButton.setTextColor(this.getResources().getColor(R.color.app_red));
                this.stationTabButton.setTextColor(this.getResources().getColor(R.color.tab_inactive));
                this.linePanel.setVisibility(View.VISIBLE);
                this.stationLayout.setVisibility(View.GONE);
                break;
            case tabStation:
                this.stationTabButton.setBackgroundResource(R.color.bg_tab_bar_active);
                this.lineTabButton.setBackgroundResource(R.color.bg_tab_bar_inactive);
                this.lineTabButton.setTextColor(this.getResources().getColor(R.color.tab_inactive));
                this.stationTabButton.setTextColor(this.getResources().getColor(R.color.app_red));
                this.linePanel.setVisibility(View.GONE);
                this.stationLayout.setVisibility(View.VISIBLE);
                this.locateButton.setVisibility(View.INVISIBLE);
            default:
        }

        // For city_id S08 the locate button is hidden whatever tab was chosen; for other cities
        // only the cases above decide.
        if ("S08".equals(SharedPrefsDb.getInstance().getString("city_id", ""))) {
            this.locateButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The order of the steps matters. Views are looked up before updateCityButtons and
     * applyTabState touch them, and nearbyPanel is built before refreshNearby hands it the history
     * records. Then bindAdapter gets the nearbyItems list that refreshNearby just filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus);
        headerView = this.findViewById(R.id.layout_header);
        footerView = this.findViewById(R.id.layout_footer);
        backButton = (Button)this.findViewById(R.id.header_back_button);
        locateButton = (Button)this.findViewById(R.id.header_location_button);
        locateButton.setVisibility(View.INVISIBLE);
        titleView = (TextView)this.findViewById(R.id.header_title);
        titleView.setText(R.string.title_tab_bus);
        lineTabButton = (Button)this.findViewById(R.id.tab_line_btn);
        stationTabButton = (Button)this.findViewById(R.id.tab_station_btn);
        updateCityButtons();
        homeLayout = (LinearLayout)this.findViewById(R.id.bus_toolbar);
        searchLayout = (LinearLayout)this.findViewById(R.id.result_tab);
        cancelButton = (Button)this.findViewById(R.id.btn_informationtab_cancel);
        clearButton = (ImageButton)this.findViewById(R.id.edit_search_remove);
        slideListView = (ActionSlideExpandableListView)this.findViewById(R.id.list_nearby);
        linePanel = (LinearLayout)this.findViewById(R.id.line_panel);
        mainSearchBox = (EditText)this.findViewById(R.id.edit_search_input);
        searchAction = (Button)this.findViewById(R.id.btn_search);
        resultList = (ListView)this.findViewById(R.id.list_suggest);
        favoriteStationView = (TextView)this.findViewById(R.id.default_station);
        SharedPrefsDb.getInstance().getString("city_id", "");
        stationLayout = (LinearLayout)this.findViewById(R.id.result_bus);
        startText = (TextView)this.findViewById(R.id.edit_start_point);
        endText = (TextView)this.findViewById(R.id.edit_end_point);
        searchButton = (Button)this.findViewById(R.id.btn_bus_search);
        endSuggestList = (ListView)this.findViewById(R.id.list_suggest_remark);
        swapButton = (ImageButton)this.findViewById(R.id.img_exchange);
        swapLayout = (LinearLayout)this.findViewById(R.id.layout_exchange);
        suggestList = (ListView)this.findViewById(R.id.list_bus_suggest);
        confirmButton = (Button)this.findViewById(R.id.btn_setting_sure);
        locationScroll = (ScrollView)this.findViewById(R.id.scroll_station_setting);
        searchClearButton = (ImageButton)this.findViewById(R.id.img_clear);
        searchInput = (EditText)this.findViewById(R.id.input_station);
        tabContainer = (LinearLayout)this.findViewById(R.id.layout_station_tab);
        overlayLayout = (RelativeLayout)this.findViewById(R.id.layout_bus_loading);
        toolbarLayout = (LinearLayout)this.findViewById(R.id.layout_bus_starticon);
        headerText = (TextView)this.findViewById(R.id.txt_doc_text);
        startHint = (TextView)this.findViewById(R.id.text_hint_start);
        endHint = (TextView)this.findViewById(R.id.text_hint_end);
        // Without a SelectTab extra the value is -1, which matches no case in applyTabState, so
        // only its S08 check runs.
        int tabId = this.getIntent().getIntExtra("SelectTab", -1);
        fromWhere = this.getIntent().getIntExtra("from_where", 1);
        applyTabState(tabId);
        searchAdapter = new StationListAdapter(new ArrayList());
        resultList.setAdapter(searchAdapter);
        endSuggestAdapter = new LineListAdapter(new ArrayList());
        // The end suggestion list starts out holding the saved transfers, and HistoryClickListener
        // handles taps on them.
        endSuggestAdapter.setItems(TransferDao.getInstance().loadTransfers());
        endSuggestList.setAdapter(endSuggestAdapter);
        suggestAdapter = new StopListAdapter(new ArrayList());
        suggestList.setAdapter(suggestAdapter);
        slideListView.setItemActionListener(new BusPanelListener(this));
        contentObserver = new RefreshObserver(this, new Handler());
        // The observer listens on the FH refresh URI. The station, line and transfer saves in this
        // class notify a URI built from the same parts.
        getContentResolver().registerContentObserver(Uri.withAppendedPath(Uri.parse("content://" + "com.android.suzhoumap" + "/" + "refresh" + "/" + "FH"), ""), false, contentObserver);
        // The start point defaults to the current location. If AppDroid has no location yet the
        // tag is null, and btn_bus_search will then try to resolve the start text by search.
        startText.setTag(AppDroid.getInstance().currentLocation);
        buildTypeTabs();
        backButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        lineTabButton.setOnClickListener(this);
        stationTabButton.setOnClickListener(this);
        swapButton.setOnClickListener(this);
        favoriteStationView.setOnClickListener(this);
        swapLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        resultList.setOnItemClickListener(new SuggestItemClickListener(this));
        resultList.setOnTouchListener(new InputHideTouchListener(this));
        searchAction.setOnClickListener(this);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        searchInput.addTextChangedListener(queryWatcher);
        suggestList.setOnScrollListener(new PagingScrollListener(this));
        suggestList.setOnItemClickListener(new StationPickClickListener(this));
        endSuggestList.setOnItemClickListener(new HistoryClickListener(this));
        endSuggestList.setOnTouchListener(new KeyboardHideTouchListener(this));
        searchButton.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        // The real display height and the measured header height size the nearby panel before it
        // is created.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        topOffset = NetworkUtil.getTopOffset(this);
        panelHeight = NetworkUtil.getViewHeight(headerView);
        NetworkUtil.getViewHeight(footerView);
        // nearbyPanel must exist here, because refreshNearby on the next line calls
        // setHistoryRecords on it.
        nearbyPanel = new BusNearbyAdapter(this, screenHeight, topOffset, panelHeight);
        refreshNearby();
        slideListView.bindAdapter(nearbyPanel, nearbyItems);
        nearbyPanel.setClickHandler(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The main box watcher is added on every start. onItemSelected removes it before setting
        // text itself.
        mainSearchBox.addTextChangedListener(inputWatcher);
        // Once receiverCreated is set, each start resets locationState to -1 and then runs
        // onLocationUpdate with this activity.
        if (receiverCreated)
        {
            AppDroid.getInstance().locationState = -1;
            onLocationUpdate(this);
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The history list is reloaded on resume only when pendingRefresh is set; onCreate and the
        // station tab reload it themselves.
        if (pendingRefresh)
        {
            refreshNearby();
        }
        updateCityButtons();
        // Restored to true on each resume; onItemSelected clears it after filling the box.
        suppressWatcher = true;
    }

    /**
     * Hides the station tab with GONE, so it takes no space, only for city_id S08. An empty or
     * missing city_id counts as any other city and shows the tab.
     */
    private void updateCityButtons() {
        SharedPrefsDb localSharedPrefsDb = SharedPrefsDb.getInstance();
        String city = localSharedPrefsDb.getString("city_id", "");

        if (!"S08".equals(city)) {
            this.stationTabButton.setVisibility(View.VISIBLE);
        } else {
            this.stationTabButton.setVisibility(View.GONE);
        }
    }

    // Applies the station input to the start point
    static void applyStartInput(BusActivity activity) {
        // There are three cases. Input "Station A" with start text other than 我的位置 clears the tag
        // and schedules a fuzzy search. Input 我的位置 puts the current location into the tag and
        // shows the location list. Any other case only resets the colour and keeps the tag. The
        // first test reads the start field, so input "X" with start 我的位置 ends in that last case.
        activity.searchPage = 0;
        if (!AppUtil2.isEmpty(activity.searchInput.getText().toString().trim())
                && !"我的位置".equals(activity.startText.getText().toString().trim())) {
            activity.startText.setTextColor(Color.parseColor("#8E8E93"));
            activity.startText.setTag(null);
            // The tag stays null until a search result is picked, so btn_bus_search would search
            // this text again.
            activity.searchKeyword(activity.searchInput.getText().toString().trim(), false);
        } else if ("我的位置".equals(activity.searchInput.getText().toString().trim())) {
            activity.startText.setTextColor(Color.parseColor("#8E8E93"));
            activity.startText.setTag(AppDroid.getInstance().currentLocation);
            // Confirm is disabled and the common place list returns, because there is nothing to
            // search for.
            activity.confirmButton.setEnabled(false);
            activity.locationScroll.setVisibility(View.VISIBLE);
            activity.suggestList.setVisibility(View.GONE);
        } else {
            activity.startText.setTextColor(Color.parseColor("#8E8E93"));
        }
    }

    // Applies the station input to the end point
    static void applyEndInput(BusActivity activity) {
        // Same layout as applyStartInput, but both 我的位置 tests read the end field, and the last
        // case also clears the tag. For example, empty input with end text "abc" leaves the end
        // tag null. Input "X" with end text 我的位置 gives the end tag the current location.
        activity.searchPage = 0;
        if (!AppUtil2.isEmpty(activity.searchInput.getText().toString().trim())
                && !"我的位置".equals(activity.endText.getText().toString().trim())) {
            activity.endText.setTextColor(Color.parseColor("#8E8E93"));
            activity.endText.setTag(null);
            activity.searchKeyword(activity.searchInput.getText().toString().trim(), false);
        } else if ("我的位置".equals(activity.endText.getText().toString().trim())) {
            activity.endText.setTextColor(Color.parseColor("#8E8E93"));
            activity.endText.setTag(AppDroid.getInstance().currentLocation);
            activity.locationScroll.setVisibility(View.VISIBLE);
            activity.suggestList.setVisibility(View.GONE);
        } else {
            activity.endText.setTextColor(Color.parseColor("#8E8E93"));
            activity.endText.setTag(null);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Every case returns after its work, except layout_bus_loading, which can leave by break,
        // and ids not listed, which do nothing.
        switch (v.getId()) {
            case R.id.header_location_button:
                AppDroid.getInstance().resetLocation();
                return;
            case R.id.btn_search:
                // A blank box only shows a toast. Otherwise the trimmed text goes to
                // SearchResultActivity as the name extra.
                if (AppUtil2.isEmpty(mainSearchBox.getText().toString().trim())) {
                    showToast("您还未输入内容！");
                } else {
                    Intent localIntent2 = new Intent(this, SearchResultActivity.class);
                    localIntent2.putExtra("name", mainSearchBox.getText().toString().trim());
                    startActivity(localIntent2);
                }
                return;
            case R.id.img_my_location:
                LocationResult location = AppDroid.getInstance().currentLocation;
                // ChoosePoiActivity opens only once the current location has a POI. Its result
                // comes back with request code 1, which onActivityResult handles together with
                // code 2.
                if (location != null && location.getPoi() != null) {
                    startActivityForResult(new Intent(this, ChoosePoiActivity.class), 1);
                }
                return;
            case R.id.header_back_button:
                this.finish();
                return;
            case R.id.tab_line_btn:
                applyTabState(tabLine);
                return;
            case R.id.tab_station_btn:
                applyTabState(tabStation);
                refreshNearby();
                return;
            // Marks the end as the field being edited and shows the search layout. Prefilling the
            // input with the current end text runs queryWatcher, which onCreate attached.
            case R.id.edit_end_point:
                endpointIndex = 1;
                homeLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.setHint(R.string.input_station_hint_end);
                if (AppUtil2.isEmpty(endText.getText().toString().trim())) return;
                searchInput.setText(endText.getText().toString().trim());
                return;
            // Tags and texts are swapped together so each tag still matches its text. For example,
            // start 我的位置 with a LocationResult and end "Station A" with a PoiDetail become the
            // reverse, which openTransfer handles in its second branch.
            case R.id.layout_exchange:
            case R.id.img_exchange:
                Object startTag = startText.getTag();
                Object endTag = endText.getTag();
                //交换起点终点标签
                String txt1 = startText.getText().toString();
                String txt2 = endText.getText().toString();
                startText.setTag(endTag);
                endText.setTag(startTag);
                startText.setText(txt2);
                endText.setText(txt1);
                return;
            case R.id.edit_start_point:
                endpointIndex = 0;
                homeLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                searchInput.setHint(R.string.input_station_hint_start);
                if (AppUtil2.isEmpty(startText.getText().toString().trim())) return;
                searchInput.setText(startText.getText().toString().trim());
                return;
            // Leaves the search layout and empties the input and the suggestion rows, so the next
            // field tap starts fresh.
            case R.id.btn_informationtab_cancel:
                hideKeyboard();
                searchInput.setText("");
                searchClearButton.setVisibility(View.GONE);
                homeLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                suggestAdapter.clearStops();
                suggestAdapter.notifyDataSetChanged();
                return;
            // The checks run in order: blank start, blank end, unresolved start, unresolved end.
            // Only one unresolved field is searched per click, the start first. Example: start tag
            // LocationResult and end typed "Station A" with a null tag shows progress and starts
            // an exact search for "Station A". openTransfer runs only when both tags are set.
            case R.id.btn_bus_search:
                if (AppUtil2.isEmpty(startText.getText().toString().trim())) {
                    showToast("请输入起点");
                    return;
                }
                if (AppUtil2.isEmpty(endText.getText().toString().trim())) {
                    showToast("请输入终点");
                    return;
                }
                if (startText.getTag() == null && !AppUtil2.isEmpty(startText.getText().toString().trim())) {
                    showProgress(null, "正在搜索您所需要的信息...");
                    searchKeyword(startText.getText().toString().trim(), true);
                    return;
                }
                if (endText.getTag() == null && !AppUtil2.isEmpty(endText.getText().toString().trim())) {
                    showProgress(null, "正在搜索您所需要的信息...");
                    searchKeyword(endText.getText().toString().trim(), true);
                    return;
                }
                SharedPrefsDb.getInstance().getString("city_id", "");
                openTransfer();
                return;
            // Swaps the common place list for the suggestion list and runs a fuzzy search on the
            // current input.
            case R.id.btn_setting_sure:
                locationScroll.setVisibility(View.GONE);
                suggestList.setVisibility(View.VISIBLE);
                searchKeyword(searchInput.getText().toString().trim(), false);
                return;
            // Returns the search layout to its empty state: common places shown, suggestions
            // cleared and hidden, confirm disabled.
            case R.id.img_clear:
                searchInput.setText("");
                searchInput.clearFocus();
                locationScroll.setVisibility(View.VISIBLE);
                suggestList.setVisibility(View.GONE);
                suggestAdapter.clearStops();
                suggestAdapter.notifyDataSetChanged();
                searchClearButton.setVisibility(View.GONE);
                confirmButton.setEnabled(false);
                return;
            // Opens the common station settings with request code 2; on RESULT_OK,
            // onActivityResult searches again around the current location.
            case R.id.btn_bus_morestop:// MyNormalStationSettingActivity
                Intent localIntent = new Intent(this, MyNormalStationSettingActivity.class);
                localIntent.putExtra("IntentFromLocation", true);
                startActivityForResult(localIntent, 2);
                return;
            // Clearing the tag means openStationDetail and openLineDetail must not run until a new
            // pick sets a LineDetail again.
            case R.id.edit_search_remove:
                mainSearchBox.setText("");
                mainSearchBox.clearFocus();
                mainSearchBox.setTag(null);
                resultList.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                return;
            case R.id.default_station:
                Intent localIntent3 = new Intent();
                localIntent3.setClass(this, MyNormalStationActivity.class);
                startActivity(localIntent3);
                return;
            case R.id.layout_bus_loading:
                // Takes the oldest entry and restores the visibility stored for each of its views.
                // When the queue is empty afterwards, BusActivity is marked visited in the prefs.
                // When entries remain, break leaves them for the next click. An empty queue does
                // nothing.
                HashMap localHashMap = (HashMap)this.pendingOverlays.poll();
                if (localHashMap != null) {
                    Iterator localIterator = localHashMap.keySet().iterator();
                    while (true) {
                        if (!localIterator.hasNext()) {
                            if (this.pendingOverlays.size() != 0) break;
                            PrefsAccessor.getPrefs().markVersionVisited("BusActivity");
                            return;
                        }
                        View localView = (View) localIterator.next();
                        localView.setVisibility(((Integer) localHashMap.get(localView)).intValue());
                    }
                }
            default:
        }
    }

    /**
     * Builds one tab per common place plus a first tab for 我的位置. Example: two saved places make
     * typeNames length 3, such as 我的位置, then the home label followed by ": " and the place name.
     * Pos values "0" to "4" pick the label and icon. Any other pos leaves that label null and the
     * icon unset.
     */
    private void buildTypeTabs()
    {
        if (this.busLineTypes == null)
        {
            this.busLineTypes = CommonPlaceDao.getInstance().getAllCommonPlaces();
            this.typeNames = new String[1 + this.busLineTypes.size()];
            CommonPlace localCommonPlace = null;
            for (int i = 0; i < this.typeNames.length; i++)
            {
                View childView = LayoutInflater.from(this).inflate(R.layout.item_bus_station_tab, null);
                ImageView photoView = (ImageView)childView.findViewById(R.id.img_photo);
                TextView labelView = (TextView)childView.findViewById(R.id.text_hint);
                if (i == 0)
                {
                    // The first tab has no common place, so its click listener gets a null place.
                    this.typeNames[i] = "我的位置";
                    photoView.setBackgroundResource(R.drawable.location_begin);
                }
                else
                {
                    localCommonPlace = (CommonPlace)this.busLineTypes.get(i - 1);
                    String type = localCommonPlace.getPos();
                    if ("0".equals(type)) {
                        this.typeNames[i] = (this.getString(R.string.common_place_home) + ": " + localCommonPlace.getName());
                        photoView.setBackgroundResource(R.drawable.bus_mystation_home);
                    } else if ("1".equals(type)) {
                        this.typeNames[i] = (this.getString(R.string.common_place_office) + ": " + localCommonPlace.getName());
                        photoView.setBackgroundResource(R.drawable.bus_mystation_office);
                    } else if ("2".equals(type)) {
                        this.typeNames[i] = (this.getString(R.string.common_place_school) + ": " + localCommonPlace.getName());
                        photoView.setBackgroundResource(R.drawable.bus_mystation_other);
                    } else if ("3".equals(type)) {
                        this.typeNames[i] = (this.getString(R.string.common_place_customer) + ": " + localCommonPlace.getName());
                        photoView.setBackgroundResource(R.drawable.bus_mystation_other);
                    } else if ("4".equals(type)) {
                        this.typeNames[i] = (this.getString(R.string.common_place_friend) + ": " + localCommonPlace.getName());
                        photoView.setBackgroundResource(R.drawable.bus_mystation_other);
                    }
                }
                labelView.setText(this.typeNames[i]);
                // localCommonPlace is still null for i == 0 and is the place at i - 1 for the
                // later tabs.
                childView.setOnClickListener(new MyLocationClickListener(this, localCommonPlace));
                this.tabContainer.addView(childView);
            }
        }
    }

    /**
     * Precondition: the main search box tag holds a LineDetail, as set in onItemSelected. If the
     * description or interval is null, the station is built with empty strings and no end stop.
     */
    final void openStationDetail(String name)
    {
        LineDetail detail = (LineDetail)this.mainSearchBox.getTag();
        String bseq = detail.getDescription();
        String msg = "Query Station GUID >>> " + bseq;
        ErrorLogger.log();
        String brief = detail.getInterval();
        String endStop = detail.getEndStop();
        Stand station;
        if ((bseq == null) || (brief == null))
            station = new Stand(detail.getTicketType(), "", "", null, name);
        else {
            station = new Stand(detail.getTicketType(), bseq, brief, endStop, name);
        }
        // Distance, price and route on the LineDetail come from latitude, longitude and phone in
        // onItemSelected, so this maps them back onto the Stand.
        station.setLatitude(detail.getDistance());
        station.setLongitude(detail.getPrice());
        station.setPhone(detail.getRoute());
        // The station goes into history before the notifyChange, so the content observer sees the
        // new record.
        HStationDao.getInstance().saveStation(station);
        getContentResolver().notifyChange(Uri.parse("content://" + "com.android.suzhoumap" + "/" + "refresh" + "/" + "FH"), null);
        // Reuses this activity's own intent, so its extras, such as SelectTab and from_where, go
        // to StationDetailActivity along with FStation.
        Intent intent = this.getIntent();
        intent.setClass(this, StationDetailActivity.class);
        intent.putExtra("FStation", station);
        this.startActivity(intent);
    }

    /**
     * Needs a LineDetail in the main box tag, like openStationDetail. The Line fields are filled
     * so that refreshNearby can map them back into a Stand: start name to district, name to code,
     * route to image URL, colour to phone.
     */
    final void openLineDetail(){
        LineDetail detail = (LineDetail)this.mainSearchBox.getTag();
        String bseq = detail.getDescription();
        String msg = "Query Line GUID >>> " + bseq;
        ErrorLogger.log();
        Line line = new Line();
        line.setStartName(detail.getTicketType());
        line.setName(detail.getTicketType());
        line.setRoute(detail.getCode());
        line.setColor(detail.getRoute());
        HLineDao.getInstance().saveLine(line);
        getContentResolver().notifyChange(Uri.parse("content://" + "com.android.suzhoumap" + "/" + "refresh" + "/" + "FH"), null);
        Intent intent = this.getIntent();
        intent.setClass(this, LineDetailActivity.class);
        intent.putExtra("FLine", line);
        this.startActivity(intent);
    }

    final void openTransfer()
    {
        // The route shape depends on which field holds the current location. In the first branch
        // the start is the location (sequence 3, capacity 1). In the second the end is the
        // location (sequence 1, capacity 3). In the third both are POIs (1 and 1). onItemSelected
        // reads sequence 3 and capacity 3 back to rebuild the tags. If either tag is null, route
        // stays null and nothing is opened.
        RoutePlan route = null;
        //起点是当前位置 终点是具体位置的poi
        if ((this.startText.getTag() instanceof LocationResult) && (this.endText.getTag() != null)){
            route = new RoutePlan();
            LocationResult location = (LocationResult)this.startText.getTag();
            // If the location has no POI yet, a toast asks the user to wait and nothing is saved
            // or opened.
            if (location.getPoi() == null) {
                showToast("正在获取当前位置，请稍后再试");
                return;
            }
            // The end tag is cast to PoiDetail here, so in this branch the end must be a picked
            // place and not a location.
            PoiDetail arrivePoi = (PoiDetail)this.endText.getTag();
            route.setAlias("我的位置");
            route.setAddress(location.getPoi().getAddress());
            route.setDistrict(location.getPoi().getPid());
            route.setSequence(3);
            route.setLatitude(location.getLongitude());
            route.setLongitude(location.getLatitude());
            route.setStatus(arrivePoi.getName());
            route.setPhone(arrivePoi.getAddress());
            route.setCapacity(1);
            route.setImageUrl(arrivePoi.getId());
        }
        //起点是具体位置的poi 终点是当前位置
        else if ((this.startText.getTag() != null) && ((this.endText.getTag() instanceof LocationResult))){
            route = new RoutePlan();
            PoiDetail detail = (PoiDetail)this.startText.getTag();
            LocationResult location = (LocationResult)this.endText.getTag();
            if (location.getPoi() == null) {
                showToast("正在获取当前位置，请稍后再试");
                return;
            }
            route.setAlias(detail.getName());
            route.setAddress(detail.getAddress());
            route.setSequence(1);
            route.setDistrict(detail.getId());
            route.setStatus("我的位置");
            route.setPhone(location.getPoi().getAddress());
            route.setImageUrl(location.getPoi().getPid());
            route.setCapacity(3);
            route.setDistance(location.getLongitude());
            route.setScore(location.getLatitude());
        }
        //起点是具体位置的poi 终点是具体位置的poi
        else if ((this.startText.getTag() != null) && (this.endText.getTag() != null))
        {
            route = new RoutePlan();
            // Both tags are cast to PoiDetail. A LocationResult tag never reaches this branch,
            // because the two branches above catch it first.
            PoiDetail startPoi = (PoiDetail)this.startText.getTag();
            PoiDetail arrivePoi = (PoiDetail)this.endText.getTag();
            route.setAlias(startPoi.getName());
            route.setAddress(startPoi.getAddress());
            route.setSequence(1);
            route.setDistrict(startPoi.getId());
            route.setStatus(arrivePoi.getName());
            route.setPhone(arrivePoi.getAddress());
            route.setCapacity(1);
            route.setImageUrl(arrivePoi.getId());
        }
        if ((route != null))
        {
            // The route is saved to the transfer history before TransferActivity opens.
            // notifyChange then signals the FH refresh URI.
            TransferDao.getInstance().saveTransfer(route);
            Intent intent = new Intent(this, TransferActivity.class);
            intent.putExtra("FTransfer", route);
            this.startActivity(intent);
            getContentResolver().notifyChange(Uri.parse("content://" + "com.android.suzhoumap" + "/" + "refresh" + "/" + "FH"), null);
        }
    }

    @Override
    public final void onLocating() {
        ErrorLogger.log();
    }

    @Override
    public final void onLocationReady() {
        // Null location: a new fix is requested and locationResult is set to an empty list marked
        // loaded. Otherwise BusApi runs both nearby searches at the fix coordinates, and their
        // results come back as handler messages. Both branches make the same two calls.
        // stationSearcher must already exist, which initLogic provides.
        LocationResult location = AppDroid.getInstance().currentLocation;
        if (location == null)
        {
            ErrorLogger.log();//定位结果为空时后台自动触发定位
            AppDroid.getInstance().resetLocation();
            locationResult = new LineList();
            locationResult.markLoaded();
            return;
        }
        if (location.getPoi() == null){
            String msg = "showLocation() >>> " + location.toString();
            ErrorLogger.log();
            stationSearcher.searchPoiByCategory(location.getLongitude(), location.getLatitude(), 1000, -1);
            stationSearcher.searchNearbyPoi(location.getLongitude(), location.getLatitude());
        }else{
            String msg = "showLocation() >>> " + location.toString();
            ErrorLogger.log();
            stationSearcher.searchPoiByCategory(location.getLongitude(), location.getLatitude(), 1000, -1);
            stationSearcher.searchNearbyPoi(location.getLongitude(), location.getLatitude());
        }
    }

    // Closes the keyboard over the main box's suggestions; the picked row is read afterwards
    static void dismissSuggestions(BusActivity activity) {
        activity.hideKeyboard();
    }

    // Clears the endpoint search once a place was picked
    final void resetSearch() {
        hideKeyboard();
        suggestAdapter.clearStops();
        suggestAdapter.notifyDataSetChanged();
    }

    // Restarts the delayed suggestion query for the main search box
    static void restartRefreshTimer(BusActivity activity) {
        // Cancelling the previous timer makes this a 500 ms debounce. If three characters are
        // typed within 500 ms, only the SearchTask from the last one runs.
        if (activity.refreshTimer != null) {
            activity.refreshTimer.cancel();
            activity.refreshTimer.purge();
            activity.refreshTimer = null;
        }
        activity.refreshTimer = new Timer();
        activity.refreshTimer.schedule(new SearchTask(activity), 500L);
    }

    final void searchKeyword(String keyword, boolean exactSearch)
    {
        // PageLoadTask reads the keyword and mode from these fields when it fires. If
        // applyStartInput and then btn_setting_sure run within 500 ms, only the second search
        // runs.
        this.pendingQuery = keyword;
        this.exactSearch = exactSearch;
        if (this.searchTimer != null)
        {
            this.searchTimer.cancel();
            this.searchTimer.purge();
            this.searchTimer = null;
        }
        this.searchTimer = new Timer();
        this.searchTimer.schedule(new PageLoadTask(this), 500L);
    }

    @Override
    public final void onItemSelected(String src, Object data)
    {
        // Three kinds of picks are handled. A Stand or LineDetail fills the main box and opens
        // line or station detail. A RoutePlan rebuilds the start and end tags and opens the
        // transfer again. Other data is ignored.
        if ((data instanceof Stand))
        {
            Stand station = (Stand)data;
            String msg = src + "站点查询 >>> sname:" + station.getCode() + "  sguid:" + station.getDistrict() + "  dataguid:" + station.getType();
            ErrorLogger.log();
            // Copies the Stand into a LineDetail: district to description, type to interval, code
            // to ticket type, address to end stop, latitude to distance, longitude to price, image
            // URL to code, phone to route. The open methods read these fields back.
            LineDetail detail = new LineDetail(new LineList());
            detail.setDescription(station.getDistrict());
            detail.setInterval(station.getType());
            detail.setTicketType(station.getCode());
            detail.setEndStop(station.getAddress());
            detail.setDistance(station.getLatitude());
            detail.setPrice(station.getLongitude());
            detail.setCode(station.getImageUrl());
            detail.setRoute(station.getPhone());
            // The watcher is removed before setText so the programmatic text does not reach it.
            // onStart adds it back.
            mainSearchBox.removeTextChangedListener(inputWatcher);
            mainSearchBox.clearFocus();
            suppressWatcher = false;
            mainSearchBox.setText(detail.getTicketType());
            mainSearchBox.setSelection(mainSearchBox.getText().toString().length());
            mainSearchBox.setTag(detail);
            clearButton.setVisibility(View.VISIBLE);
            // The phone field chooses the screen: 公交线路 opens line detail, and 公交站台 opens station
            // detail named by the image URL. Any other value only fills the box.
            if ("公交线路".equals(station.getPhone()))
            {
                station.getImageUrl();
                openLineDetail();
            }
            else if ("公交站台".equals(station.getPhone()))
            {
                String phone = station.getImageUrl();
                openStationDetail(phone);
            }
        } else if ((data instanceof RoutePlan)){
            RoutePlan route = (RoutePlan)data;
            // Sequence 3 marks a saved route whose start was the current location, and capacity 3
            // one whose end was. Both sides become PoiDetail tags, so the openTransfer call below
            // takes its third branch. For example, a history entry with sequence 3 is saved again
            // with sequence 1 and capacity 1, and the former location is now a place named by its
            // address.
            if (route.getSequence() == 3){
                startText.setText(route.getAddress());
                PoiDetail poi = new PoiDetail(new PoiSearchResult());
                poi.setId(route.getDistrict());
                poi.setName(route.getAddress());
                poi.setAddress(route.getAddress());
                startText.setTag(poi);
                endText.clearFocus();
                endText.setText(route.getStatus());
                PoiDetail detail = new PoiDetail(new PoiSearchResult());
                detail.setId(route.getImageUrl());
                detail.setName(route.getStatus());
                detail.setAddress(route.getPhone());
                endText.setTag(detail);
            }
            else if (route.getCapacity() == 3){
                startText.setText(route.getAlias());
                PoiDetail poi = new PoiDetail(new PoiSearchResult());
                poi.setId(route.getDistrict());
                poi.setName(route.getAlias());
                poi.setAddress(route.getAddress());
                startText.setTag(poi);
                endText.clearFocus();
                // In a capacity 3 route the end was the location, so its address in phone serves
                // as both the text and the POI name.
                endText.setText(route.getPhone());
                PoiDetail detail = new PoiDetail(new PoiSearchResult());
                detail.setId(route.getImageUrl());
                detail.setName(route.getPhone());
                detail.setAddress(route.getPhone());
                endText.setTag(detail);
            }
            else{
                startText.setText(route.getAlias());
                PoiDetail poi = new PoiDetail(new PoiSearchResult());
                poi.setId(route.getDistrict());
                poi.setName(route.getAlias());
                poi.setAddress(route.getAddress());
                startText.setTag(poi);
                endText.clearFocus();
                endText.setText(route.getStatus());
                PoiDetail detail = new PoiDetail(new PoiSearchResult());
                detail.setId(route.getImageUrl());
                detail.setName(route.getStatus());
                detail.setAddress(route.getPhone());
                endText.setTag(detail);
            }
            route.getOpenTime();
            this.openTransfer();
        }
        else if ((data instanceof LineDetail)) {
            // Unlike the Stand branch, this does not clear suppressWatcher. src LineNearby opens
            // line detail; any other source opens station detail named by the code.
            LineDetail detail = (LineDetail)data;
            String msg = src + "站点查询 >>> sname:" + detail.getTicketType() + "  sguid:" + detail.getDescription() + "  dataguid:" + detail.getInterval();
            ErrorLogger.log();
            mainSearchBox.removeTextChangedListener(inputWatcher);
            mainSearchBox.clearFocus();
            mainSearchBox.setText(detail.getTicketType());
            mainSearchBox.setSelection(mainSearchBox.getText().toString().length());
            mainSearchBox.setTag(detail);
            clearButton.setVisibility(View.VISIBLE);

            if (src.equals("LineNearby")) {
                detail.getCode();
                openLineDetail();
            }else {
                String station = detail.getCode();
                openStationDetail(station);
            }
        }
    }

    @Override
    protected final void initLogic()
    {
        // Both searchers post to this activity's handler, so all of their results reach
        // onHandlerMessage.
        stationSearcher = new BusApi();
        stationSearcher.setHandler(getHandler());
        lineSearcher = new PoiLogic();
        lineSearcher.setHandler(this.getHandler());
    }

    @Override
    protected final void onHandlerMessage(Message msg)
    {
        super.onHandlerMessage(msg);
        switch (msg.what){
            case 2008:
                // Carries a PoiSearchResult. In exact mode the progress dialog is dismissed and a
                // toast names the first endpoint, start before end, that still has a null tag.
                // Both modes then update suggestAdapter the same way.
                PoiSearchResult result = (PoiSearchResult)msg.obj;
                if (exactSearch) {
                    dismissProgress();
                    if (startText.getTag() == null){
                        showToast("请选择起点");
                    }else if (endText.getTag() == null){
                        showToast("请选择终点");
                    }
                    resultCount = result.getTotal();
                    // searchPage 0 replaces the suggestion list; any other value appends, for
                    // paged results. resultCount keeps the server total.
                    if (searchPage == 0){
                        suggestAdapter.setStops(result.getPois());
                    }else{
                        suggestAdapter.addStops(result.getPois());
                    }
                    suggestAdapter.notifyDataSetChanged();
                }else{
                    resultCount = result.getTotal();
                    if (searchPage == 0){
                        suggestAdapter.setStops(result.getPois());
                    }else{
                        suggestAdapter.addStops(result.getPois());
                    }
                    suggestAdapter.notifyDataSetChanged();
                }
                break;
            case 2009:
                // In exact mode the toast names the endpoint that was not found. Otherwise a null
                // obj means the query failed, and a non-null obj means no such place.
                if (exactSearch){
                    dismissProgress();
                    if (startText.getTag() == null){
                        showToast("起点不存在");
                    }else if (endText.getTag() == null){
                        showToast("终点不存在");
                    }
                }else{
                    if (msg.obj == null) {
                        showToast("查询失败");
                    } else {
                        showToast("不存在此地点");
                    }
                }
                break;
            case 2012:
                // Carries a LineList. A null or empty list changes nothing on screen. Otherwise
                // the route of the first item decides whether the panel shows lines or stations.
                // Any other route value sets neither, but the nearby layout is still hidden.
                locationResult = (LineList)msg.obj;
                if ((locationResult != null) && (locationResult.getItems() != null) && (locationResult.getItems().size() != 0)){
                    String listType = ((LineDetail) locationResult.getItems().get(0)).getRoute();
                    if (listType.equals("公交线路"))
                        nearbyPanel.setNearbyLines(locationResult);
                    else if (listType.equals("公交站台")) {
                        nearbyPanel.setNearbyStations(locationResult);
                        lastStationResult = locationResult;
                    }
                    nearbyPanel.nearbyLayout.setVisibility(View.GONE);
                }
                break;
            case 2013:
                // Leaves an empty list marked loaded in place of a result.
                locationResult = new LineList();
                locationResult.markLoaded();
                break;
            case 2068:
                SessionData queryResult = (SessionData)msg.obj;
                // Favorites are always stored. They are shown only when the city field of the
                // response equals the current main box text. Example: after typing A and then AB,
                // a late response for A is stored but not shown.
                searchResults = queryResult.getFavorites();
                if (queryResult.getCity().equals(mainSearchBox.getText().toString())) {
                    searchAdapter.setItems(searchResults);
                    searchAdapter.notifyDataSetChanged();
                }
                break;
            case 2069:
                // A null obj means the query failed. Order id 1104 for the current text shows that
                // no such bus station exists, and other answers show nothing.
                if (msg.obj == null) {
                    showToast("查询失败");
                } else {
                    SessionData data = (SessionData)msg.obj;
                    if ((data.getCity().equals(mainSearchBox.getText().toString())) && ("1104".equals(data.getOrderId()))) {
                        showToast("不存在此公交站点");
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request codes 1 (ChoosePoiActivity) and 2 (common station settings) both re-run the two
        // nearby searches on RESULT_OK when a location is known. Other results are ignored.
        switch (requestCode) {
            case 1:
            case 2:
                //常用站点设置回调
                if (resultCode == RESULT_OK) {
                    LocationResult location = AppDroid.getInstance().currentLocation;
                    if (location != null) {
                        stationSearcher.searchPoiByCategory(location.getLongitude(), location.getLatitude(), 1000, -1);
                        stationSearcher.searchNearbyPoi(location.getLongitude(), location.getLatitude());
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Builds the history list. Saved stations come first, then each saved line becomes a Stand
     * through the mapping in openLineDetail, and the combined list is sorted. Called from onCreate
     * before bindAdapter, from onResume when pendingRefresh is set, and from the station tab
     * click.
     */
    final void refreshNearby()
    {
        nearbyItems = HStationDao.getInstance().loadStations();
        List lines = HLineDao.getInstance().loadLines();
        Iterator iterator = lines.iterator();
        while (iterator.hasNext())
        {
            Line line = (Line)iterator.next();
            Stand station = new Stand();
            station.setDistrict(line.getStartName());
            station.setCode(line.getName());
            station.setImageUrl(line.getRoute());
            station.setPhone(line.getColor());
            station.setUpdateTime(line.getUpdatedAt());
            nearbyItems.add(station);
        }
        Collections.sort(nearbyItems, new DistanceComparator(this));
        nearbyPanel.setHistoryRecords(nearbyItems);
    }

    @Override
    public void onBackPressed() {
        // Back runs the same steps as the cancel button while the search layout is open. Only with
        // the home layout showing does it reach the default handling.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            searchInput.setText("");
            searchClearButton.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            homeLayout.setVisibility(View.VISIBLE);
            suggestAdapter.clearStops();
            suggestAdapter.notifyDataSetChanged();
        } else super.onBackPressed();
    }
}
