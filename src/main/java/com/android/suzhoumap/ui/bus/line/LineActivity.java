/*
 * Shows one bus line as one swipeable page per direction, with live arrivals, favorites and a map
 * link. onCreate reads the Line from the "FLine" extra and calls loadLineData, which sends the
 * line query. Every reply comes back through onHandlerMessage by msg.what, where 2066 builds one
 * LineFragment and title per returned LineSummary and then asks for trend and arrival data of the
 * current page. Trend and arrival replies can arrive in either order and are merged into the page
 * fragment's RouteDetail, using pendingDetails when the trend comes first. currentPage,
 * loadedPages and the favorite button label are shared by onClick, onPageSelected and the reply
 * handling, and linePresenter must be set by initLogic before any query runs.
 */
package com.android.suzhoumap.ui.bus.line;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.api.BusQueryTask;
import com.android.suzhoumap.logic.bus.model.LineSummary;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.logic.model.json.CollectJson;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.collect.upload.CollectUploader;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.indicator.PageIndicator;
import com.android.suzhoumap.ui.bus.line.adapter.LineFragment;
import com.android.suzhoumap.ui.bus.line.adapter.LinePagerAdapter2;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.message.BasicNameValuePair;

/**
 * 公交线路
 * 包含线路的去程和回程
 */
public class LineActivity extends BasicActivity implements OnPageChangeListener, OnClickListener {
    /**
     * 线路主页集
     */
    private LinePagerAdapter2 pagerAdapter;
    /**
     * One fragment per direction, in the same order as lineInfos and pageTitles. The index in this
     * list is the page index that the reply handlers look up, and the pager adapter, built on this
     * list and pageTitles, is told to refresh after the 2066 reply fills them.
     */
    private List lineFragments = new ArrayList();
    private Fragment fragment;
    private List pageTitles = new ArrayList();

    /**
     * 页指示
     */
    private PageIndicator pageIndicator;

    /**
     * 标题
     */
    private TextView titleText;

    /**
     * 实时
     */
    private Button realtimeButton;

    /**
     * 返回
     */
    private Button backButton;

    /**
     * 分页
     */
    private ViewPager viewPager;

    /**
     * 站点查询BIZ
     */
    private BusApi linePresenter;

    /**
     * 站点查询结果
     */
    private List lineInfos;

    private View headerView;
    private Button mapButton;
    private static final String TAG = LineActivity.class.getSimpleName();

    /**
     * busLine must be present in the intent, since its name is read at once for the title and its
     * route is used by every later query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_line_main);
        busLine = (Line) getIntent().getSerializableExtra("FLine");
        headerView = findViewById(R.id.header);
        backButton = (Button) findViewById(R.id.back);
        realtimeButton = (Button) findViewById(R.id.btn_bus_line_realtime);
        realtimeButton.setBackgroundResource(R.drawable.btn_bus_refresh);
        realtimeButton.setVisibility(View.VISIBLE);
        // 数据加载前禁用刷新按钮
        realtimeButton.setEnabled(false);
        titleText = (TextView) findViewById(R.id.header_title);
        titleText.setText(busLine.getName());
        pageIndicator = (PageIndicator) findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        refreshView = findViewById(R.id.refresh);
        progressBar = (ProgressBar) findViewById(R.id.loading_pb);
        emptyText = (TextView) findViewById(R.id.reload_tv);
        contentLayout = (LinearLayout) findViewById(R.id.company_layout);
        favoriteButton = (Button) findViewById(R.id.btn_favorite);
        mapButton = ((Button) findViewById(R.id.btn_map));
        pagerAdapter = new LinePagerAdapter2 (getSupportFragmentManager(), lineFragments, pageTitles);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        // currentPage is still 0 here; the page matched from the intent is applied only after the
        // 2066 reply.
        viewPager.setCurrentItem(currentPage);
        loadLineData();
        backButton.setOnClickListener(this);
        realtimeButton.setOnClickListener(this);
        pageIndicator.setOnPageChangeListener(this);
        favoriteButton.setOnClickListener(this);

        refreshView.setOnClickListener(this);

        mapButton.setOnClickListener(this);
    }

    /**
     * Re-reads the logged-in user each time the activity comes to the front, so a login done in
     * UserLoginActivity from the favorite button is seen on return. The favorite label is then
     * re-checked against LineDao for the current page, as onPageSelected does.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentUser = UserInfoDao.getInstance().loadUser();

        // Before the 2066 reply the adapter has no pages, so the lookup is skipped; a page whose
        // route has not arrived yet also keeps its current label.
        if(pagerAdapter != null && pagerAdapter.getCount() > 0){
            RouteDetail routeDetail = pagerAdapter.getFragment(currentPage).getRoute();

            if(routeDetail != null) {
                if(LineDao.getInstance().findLine(routeDetail.getEndStopName()) != null){
                    favoriteButton.setText(R.string.bus_inoutrecord_del);
                }else{
                    favoriteButton.setText(R.string.bus_inoutrecord_add);
                }
            }
        }

		/* 区域为 S08 或 K 时不显示查看地图 */
        if(!"S08".equals(busLine.getRoute()) && !"K".equals(busLine.getRoute())){
            mapButton.setVisibility(View.VISIBLE);
        }else{
            mapButton.setVisibility(View.GONE);
        }
    }

    private int retryCount;// 重试次数
    private int lastPage;// 上一页
    private int currentPage = 0;// 默认页

    // 获取线路数据请求
    private void loadLineData() {
        // Starts every load on page 0, with every page marked unloaded in loadedPages.
        retryCount = 0;
        lastPage = 0;
        currentPage = 0;
        pageList.clear();
        loadedPages.clear();
            BusApi busApi = linePresenter;
            String lineName = busLine.getName();
            String regionId = busLine.getRoute();
            // 统计事件
            com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
            List params = new ArrayList();
            params.add(new BasicNameValuePair("lname", lineName));
            params.add(new BasicNameValuePair("match", String.valueOf(true)));
            params.add(new BasicNameValuePair("regionId", regionId));
            // The request carries the signed query URL built from lname, match=true and regionId
            // (the line's route), plus the line name as keyword; onHandlerMessage handles the line
            // list as 2066 and a failed load as 2067.
            HashMap requestMap = new HashMap();
            requestMap.put("url", AppUtil2.buildSignedUrl("http://api2.transit.example/api/bus/static/line/lname", params));
            requestMap.put("keyword", lineName);
            new BusQueryTask().resend(busApi, 33, requestMap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // 刷新实时信息
            case R.id.btn_bus_line_realtime:
                // Disabled here and re-enabled at the end of onHandlerMessage when a reply comes
                // in. If no line list has loaded yet, the same button retries the whole line query
                // instead.
                realtimeButton.setEnabled(false);
                if (lineInfos != null && lineInfos.size() > 0) {
                    LineFragment lineFrgamnet = (LineFragment) lineFragments.get(currentPage);
                    lineFrgamnet.loadingLayout.setVisibility(View.VISIBLE);
                    // Only the arrival query is resent, with currentPage as the page index, so the
                    // 2014 or 2015 reply updates this page's fragment.
                    linePresenter.queryBusArrival(((LineSummary) lineInfos.get(currentPage)).getGuid(),busLine.getRoute(), currentPage);
                } else {
                    loadLineData();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.refresh:
                // Acts only while the error text from a 2067 reply is showing; at any other time
                // taps on the refresh area do nothing.
                if (emptyText.getVisibility() == View.VISIBLE) {
                    emptyText.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    loadLineData();
                }
                break;
            case R.id.btn_favorite:
                // Without a logged-in user the tap opens UserLoginActivity instead, and onResume
                // reloads currentUser afterwards.
                if (currentUser != null) {

                    if (!NetworkUtil.isNetworkAvailable()) {
                        showToast("请检查您的网络！");
                        return;
                    }

                    // The button label doubles as the favorite state: the add label means the
                    // current page is not saved, and any other label means it is saved, so the tap
                    // removes it.
                    if(favoriteButton.getText().toString().equals(getString(R.string.bus_inoutrecord_add))){
                        RouteDetail routeDetail = pagerAdapter.getFragment(currentPage).getRoute();
                        // A page without loaded transfer stations cannot be saved, because the
                        // saved entry needs the first and last station open times; the tap then
                        // does nothing.
                        if (routeDetail == null || routeDetail.getTransferStations() == null || routeDetail.getTransferStations().isEmpty()) {
                            break;
                        }
                        // The saved Line is keyed by the route's end stop name, the same value
                        // that findLine and markLineDeleted use. Its third field joins the first
                        // and last transfer station open times, so "05:30" and "22:00" give
                        // "05:30=>22:00". The entry is uploaded first and then inserted locally.
                        Line line = new Line(routeDetail.getEndStopName(), busLine.getName(), ((StopDetail) routeDetail.getTransferStations().get(0)).getOpenTime() + "=>" + ((StopDetail) routeDetail.getTransferStations().get(routeDetail.getTransferStations().size() - 1)).getOpenTime(), busLine.getRoute());

                        new CollectJson();
                        String line2 = CollectJson.toJson(line);
                        favoriteService.uploadCollect(line2);//上传
                        LineDao.getInstance().insertLine(line);//保存

                        favoriteButton.setText(R.string.bus_inoutrecord_del);//切换按钮

                        // Any observer registered on this URI is told that favorites changed; the
                        // same URI is notified again on removal.
                        getContentResolver().notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"),null);
                        showToast("收藏成功!");
                    }else{
                        // Removal sends type "line", the user's phone and the end stop name as
                        // lguid, then calls markLineDeleted with the same key.
                        RouteDetail routeDetail = pagerAdapter.getFragment(currentPage).getRoute();
                        Map busLineMap = new HashMap();
                        busLineMap.put("type", "line");
                        busLineMap.put("phone", AppDroid.getInstance().currentUser.getPhone());
                        busLineMap.put("lguid", routeDetail.getEndStopName());

                        CollectUploader albumService = new CollectUploader();
                        CollectJson busLineJson = new CollectJson();
                        albumService.cancelCollect(busLineJson.mapToJson(busLineMap));//上传
                        LineDao.getInstance().markLineDeleted(routeDetail.getEndStopName());//删除

                        favoriteButton.setText(R.string.bus_inoutrecord_add);
                        getContentResolver().notifyChange(Uri.parse("content://com.android.suzhoumap/refresh/FH"),null);
                        showToast("已取消收藏!");
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setClass(LineActivity.this, UserLoginActivity.class);
                    intent.putExtra("close_sucess", true);
                    startActivity(intent);
                }

                break;

            case R.id.btn_map:
                // Passes whatever route the current page's fragment holds as the BuslineInfo
                // extra.
                RouteDetail routeDetail = pagerAdapter.getFragment(currentPage).getRoute();
                Intent intent = new Intent(LineActivity.this, LineMapActivity.class);
                intent.putExtra("BuslineInfo", routeDetail);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Loads a page's data the first time it is shown. loadedPages stays false for a page until a
     * 2014 reply for it, so swiping to page 1 before its arrival reply has come back sends both
     * its trend and arrival queries again.
     */
    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        if (!loadedPages.get(currentPage)) {
            // The content area stays hidden until the next 2014 reply shows it again.
            contentLayout.setVisibility(View.GONE);

            if (lineInfos.size() > currentPage) {
                linePresenter.queryLineTrend(((LineSummary) lineInfos.get(currentPage)).getGuid(), busLine.getRoute(), currentPage);
                linePresenter.queryBusArrival(((LineSummary) lineInfos.get(currentPage)).getGuid(),busLine.getRoute(), currentPage);
            }
        } else {
            if (lineFragments.size() > currentPage) {
                LineFragment lineFragment = (LineFragment) lineFragments.get(currentPage);
                lineFragment.loadingLayout.setVisibility(View.GONE);
            }
        }

        // The favorite label follows the selected page, since each direction's route has its own
        // end stop name key.
        RouteDetail routeDetail = pagerAdapter.getFragment(position).getRoute();
        if(routeDetail != null) {
            if(LineDao.getInstance().findLine(routeDetail.getEndStopName()) != null){
                favoriteButton.setText(R.string.bus_inoutrecord_del);
            }else{
                favoriteButton.setText(R.string.bus_inoutrecord_add);
            }
        }
    }




    private UserInfo currentUser;

    private Button favoriteButton;
    private CollectUploader favoriteService;

    private Line busLine;
    private List pageList = new ArrayList();

    /**
     * Holds trend replies (2184) for pages whose fragment had no route yet, keyed by page index;
     * the 2014 reply for that page merges the entry in and removes it.
     */
    @SuppressLint("UseSparseArrays")
    private Map pendingDetails = new HashMap();    // 线路详情未就绪时暂存的趋势数据

    private SparseBooleanArray loadedPages = new SparseBooleanArray();

    private TextView emptyText;
    private ProgressBar progressBar;
    private View refreshView;
    private LinearLayout contentLayout;

   
    
    /**
     * Dispatches the replies of linePresenter and favoriteService. Page-specific replies carry
     * their page index in a station count field, read with getStationCount on the RouteDetail, or
     * on getFareInfo of the SessionData for failures. That index is used directly as an index into
     * lineFragments.
     */
    @Override
    protected final void onHandlerMessage(android.os.Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {

            // 查询线路上下行数据
            case 2066:
                SessionData sessionData66 = (SessionData) msg.obj;
                lineInfos = sessionData66.getLines();
                for (int i = 0; i < lineInfos.size(); i++) {
                    pageTitles.add(((LineSummary) lineInfos.get(i)).getDirection());
                    fragment = new LineFragment();
                    lineFragments.add(i, (LineFragment)fragment);

                    // 跳转到指定页
                    if (busLine.getStartName().equals(((LineSummary) lineInfos.get(i)).getGuid())) {
                        // When several summaries match, the last one wins; with no match the pager
                        // stays on page 0.
                        currentPage = i;
                    }

                }

                // Keeps every direction off-screen, so the pager does not drop the views of pages
                // the user swipes away from.
                viewPager.setOffscreenPageLimit((lineInfos).size());
                pagerAdapter.notifyDataSetChanged();
                pageIndicator.refresh();
                viewPager.setCurrentItem(currentPage);

                // Only the selected page is queried here; other pages are queried from
                // onPageSelected the first time they are shown.
                linePresenter.queryLineTrend(((LineSummary) lineInfos.get(currentPage)).getGuid(), busLine.getRoute(), currentPage);
                linePresenter.queryBusArrival(((LineSummary) lineInfos.get(currentPage)).getGuid(),busLine.getRoute(), currentPage);
                refreshView.setVisibility(View.GONE);
                break;


            // 获取线路趋势成功
            case 2184:
                RouteDetail routeDetail84 = (RouteDetail) msg.obj;
                int cpage = routeDetail84.getStationCount();
                RouteDetail mLineTrend = null;
                if(((LineFragment) lineFragments.get(cpage)).route != null){
                    mLineTrend = ((LineFragment) lineFragments.get(cpage)).route;
                }
                // Merges only when both lists are non-empty. Each stored transfer station takes
                // stop code, name and address from the first reply station with the same line name
                // and direction; unmatched stored stations keep their values, and unmatched reply
                // stations are dropped.
                if (mLineTrend != null && mLineTrend.getTransferStations() != null && mLineTrend.getTransferStations().size() > 0 && routeDetail84 != null && routeDetail84.getTransferStations() != null && routeDetail84.getTransferStations().size() > 0) {
                    List<StopDetail> newTransferStationList = routeDetail84.getTransferStations();
                    List<StopDetail> oldTransferStationList = mLineTrend.getTransferStations();

                    for (int i = 0; i < oldTransferStationList.size(); i++) {
                        StopDetail station1 = oldTransferStationList.get(i);

                        for (int k = 0; k < newTransferStationList.size(); k++) {
                            StopDetail station2 = newTransferStationList.get(k);
                            if (station1.getLineName().equals(station2.getLineName())
                                    && station1.getDirection().equals(station2.getDirection())) {
                                station1.setStopCode(station2.getStopCode());
                                station1.setStopName(station2.getStopName());
                                station1.setAddress(station2.getAddress());
                                break;
                            }
                        }
                    }
                }

                // If no arrival reply has set a route yet, the trend is held until one does. For
                // example, a trend for page 1 arriving first gives pendingDetails[1] = trend, the
                // fragment route stays null, and the later 2014 reply for page 1 uses it.
                if (mLineTrend == null) {
                    pendingDetails.put(cpage, routeDetail84);
                }

                ((LineFragment) lineFragments.get(cpage)).setRoute(mLineTrend);

                // The loading overlay is hidden only once the page has a route; a stashed trend
                // leaves it showing until the 2014 reply.
                if(mLineTrend != null) {
                    if (lineFragments.size() > cpage && lineFragments.get(cpage) != null) {
                        ((LineFragment) lineFragments.get(cpage)).loadingLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // 获取线路趋势失败
            case 2185:
                SessionData sessionData85 = (SessionData) msg.obj;
                // A failed trend only hides that page's loading overlay and shows a toast; the
                // page's route is left as it was.
                int cpage85 = sessionData85.getFareInfo().getStationCount();
                if (lineFragments.size() > cpage85 && lineFragments.get(cpage85) != null) {
                    ((LineFragment) lineFragments.get(cpage85)).loadingLayout.setVisibility(View.GONE);
                }
                showToast("暂无实时信息");


                break;

            // 获得公交实时信息成功
            case 2014:
                RouteDetail routeDetail = (RouteDetail) msg.obj;
                int cpage14 = routeDetail.getStationCount();
                RouteDetail mLineTrend14 = ((LineFragment) lineFragments.get(cpage14)).route;
                // When the page already has a route, it is updated in place so that merged trend
                // details survive. Route-level fields are overwritten, and each reply transfer
                // station is matched to the first stored one with the same direction (line name is
                // not compared here), or appended as a new StopDetail when none matches. All eight
                // fields are then copied over.
                if (mLineTrend14 != null) {
                    mLineTrend14.setStartStopName(routeDetail.getStartStopName());
                    mLineTrend14.setLineName(routeDetail.getLineName());
                    mLineTrend14.setEndStopName(routeDetail.getEndStopName());
                    mLineTrend14.setLineType(routeDetail.getLineType());
                    mLineTrend14.setSchedule(routeDetail.getSchedule());
                    mLineTrend14.setLineIndex(routeDetail.getLineIndex());
                    mLineTrend14.setReverseStations(routeDetail.getReverseStations());
                    mLineTrend14.setStations(routeDetail.getStations());

                    List<StopDetail> inTransferStationList = routeDetail.getTransferStations();
                    List<StopDetail> outTransferStationList = mLineTrend14.getTransferStations();
                    for (StopDetail station1 : inTransferStationList) {
                        StopDetail tmpStop = null;
                        for (StopDetail stopDetail : outTransferStationList) {
                            if (station1.getDirection().equals(stopDetail.getDirection())) {
                                tmpStop = stopDetail;
                                break;
                            }
                        }

                        if (tmpStop == null) {
                            tmpStop = new StopDetail(Objects.requireNonNull(new RouteDetail()));
                            outTransferStationList.add(tmpStop);
                        }

                        tmpStop.setStopName(station1.getStopName());
                        tmpStop.setStopCode(station1.getStopCode());
                        tmpStop.setSequence(station1.getSequence());
                        tmpStop.setAddress(station1.getAddress());
                        tmpStop.setLineName(station1.getLineName());
                        tmpStop.setDirection(station1.getDirection());
                        tmpStop.setZone(station1.getZone());
                        tmpStop.setOpenTime(station1.getOpenTime());
                    }
                } else {
                    // The arrival came before any route. A stashed trend for this page fills stop
                    // code, name and address into the reply's transfer stations, matched by line
                    // name and direction, and then the reply itself becomes the page's route.
                    if (pendingDetails.get(cpage14) != null) {
                        List<StopDetail> newTransferStationList = ((RouteDetail) pendingDetails.get(cpage14)).getTransferStations();
                        List<StopDetail> realTransferStationList = routeDetail.getTransferStations();

                        for (int i = 0; i < realTransferStationList.size(); i++) {
                            StopDetail stopDetail1 = realTransferStationList.get(i);

                            for (int k = 0; k < newTransferStationList.size(); k++) {
                                StopDetail stopDetail2 = newTransferStationList.get(k);
                                if (stopDetail1.getLineName().equals(stopDetail2.getLineName())
                                        && stopDetail1.getDirection().equals(stopDetail2.getDirection())) {

                                    stopDetail1.setStopCode(stopDetail2.getStopCode());
                                    stopDetail1.setStopName(stopDetail2.getStopName());
                                    stopDetail1.setAddress(stopDetail2.getAddress());
                                    break;
                                }
                            }
                        }

                        pendingDetails.remove(Integer.valueOf(cpage14));
                    }

                    mLineTrend14 = routeDetail;
                }

                // A non-empty schedule text from the reply is shown as a toast on every successful
                // arrival reply.
                if (!AppUtil2.isEmpty(routeDetail.getSchedule())) {
                    Toast.makeText(this, routeDetail.getSchedule(), Toast.LENGTH_SHORT).show();
                }

                ((LineFragment) lineFragments.get(cpage14)).setRoute(mLineTrend14);

                // Marks the page the reply is for as loaded, so reselecting it skips the queries
                // in onPageSelected.
                loadedPages.put(cpage14, true);
                realtimeButton.setEnabled(true);
                ((LineFragment) lineFragments.get(cpage14)).loadingLayout.setVisibility(View.GONE);

                if (contentLayout.getVisibility() == View.GONE) {
                    contentLayout.setVisibility(View.VISIBLE);
                }

                // The favorite label is taken from the current page, which may differ from cpage14
                // when the reply is for a page the user has already left.
                RouteDetail routeDetail14 = pagerAdapter.getFragment(currentPage).getRoute();
                if (routeDetail14 != null) {
                    if (LineDao.getInstance().findLine(routeDetail14.getEndStopName()) != null) {
                        favoriteButton.setText(R.string.bus_inoutrecord_del);
                    } else {
                        favoriteButton.setText(R.string.bus_inoutrecord_add);
                    }
                }
                break;

            // 获取线路实时信息失败
            case 2015:
                realtimeButton.setEnabled(true);
                SessionData sessionData15 = (SessionData) msg.obj;
                // A failed arrival clears the page's route, so the favorite and map actions on
                // this page see no route until a later success.
                int cpage15 = sessionData15.getFareInfo().getStationCount();
                ((LineFragment) lineFragments.get(cpage15)).setRoute(null);
                if (lineFragments.size() > cpage15 && lineFragments.get(cpage15) != null) {
                    ((LineFragment) lineFragments.get(cpage15)).loadingLayout.setVisibility(View.GONE);
                }
                break;

            // 页面加载失败
            case 2067:
                // Result code "1103" from getOrderId selects the no-data message; any other
                // failure, or no object at all, shows the query error. Either way the error text
                // becomes visible, which is what lets a refresh tap retry.
                if (msg.obj != null && "1103".equals(((SessionData) msg.obj).getOrderId())) {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.bus_indexpage_nodata1);
                } else {
                    progressBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.bus_indexpage_query_error);
                }
                break;
            default:
                break;
        }
        // Runs after every message, including failures and unrelated ones, so a reply always
        // re-enables the realtime button that the tap or onCreate disabled.
        realtimeButton.setEnabled(true);// 重置按钮
    }

    /**
     * Both services post their replies to this activity's handler, which delivers them to
     * onHandlerMessage; linePresenter must exist before loadLineData or any query runs.
     */
    @Override
    protected final void initLogic() {
        linePresenter = new BusApi();
        linePresenter.setHandler(getHandler());

        favoriteService = new CollectUploader();
        favoriteService.setHandler(getHandler());
    }


}
