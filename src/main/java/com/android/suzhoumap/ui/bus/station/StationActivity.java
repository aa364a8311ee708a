/*
 * Shows the bus lines serving one stop as swipeable pages and lets the user favorite a page's stop
 * or open it on a map. onCreate wires the views and an empty pager, then loadStations sends the
 * lookup. The replies come back through onHandlerMessage: the list reply builds one
 * StationListFragment per entry, and each page then gets two queries (line data and arrivals)
 * tagged with its page index. The two answers can arrive in either order, so an arrivals answer
 * that comes before the line data is held in cachedResults and merged in later. loadedPages stops
 * onPageSelected from querying a page again once it has had an answer.
 */
package com.android.suzhoumap.ui.bus.station;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.bus.api.BusQueryTask;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.StationDetail;
import com.android.suzhoumap.logic.model.json.CollectJson;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.logic.collect.upload.CollectUploader;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.indicator.PageIndicator;
import com.android.suzhoumap.ui.bus.station.a.StationListFragment;
import com.android.suzhoumap.ui.bus.station.a.StationPagerAdapter;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.ui.poi.PoiMapActivity;
import com.android.suzhoumap.ui.poi.PoiType;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;
import com.android.suzhoumap.util.PrefsAccessor;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StationActivity extends BasicActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private final String TAG = StationActivity.class.getSimpleName();
	private List pendingRequests;
	private ViewPager viewPager;
	private PageIndicator pageIndicator;
	/**
	 * Entries from the list reply, each cast to LineDetail; entry i belongs to pageFragments i and
	 * pageNames i. Stays null until that reply is handled.
	 */
	private List stations;
	/**
	 * Selected page; set by onPageSelected and by the list reply, which picks the entry whose
	 * description equals the station's district.
	 */
	private int currentIndex;
	/**
	 * Queue of guide steps; each step maps a view to the visibility it gets when the guide image
	 * is tapped.
	 */
	private LinkedList pendingViews;
	private View retryView;
	private Button reloadButton;
	private LinearLayout contentLayout;
	private ProgressBar progressBar;
	private TextView statusText;
	/**
	 * Passed with pageNames to the adapter's constructor and filled in the list reply, which then
	 * calls notifyDataSetChanged.
	 */
	private List pageFragments;
	private List pageNames;
	private StationPagerAdapter pagerAdapter;
	private Fragment pageFragment;
	private Stand station;
	/**
	 * Page index to whether a line-data answer, success or failure, has been handled for that
	 * page.
	 */
	private SparseBooleanArray loadedPages;
	private TextView titleText;
	@SuppressLint("UseSparseArrays")
	private Map cachedResults;
	private CollectUploader favoriteRequest;
	private Button favoriteButton;
	private Button backButton;
	private BusApi stationRequest;
	/**
	 * Logged-in user, reloaded in each onResume; when null, the favorite button opens the login
	 * screen instead.
	 */
	public UserInfo busInfo;
	private Button mapButton;

	public StationActivity() {
		pendingRequests = new ArrayList();
		currentIndex = 0;
		pendingViews = new LinkedList();
		pageFragments = new ArrayList();
		pageNames = new ArrayList();
		loadedPages = new SparseBooleanArray();
		cachedResults = new HashMap();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_query_result);
		// The intent must carry a Stand under "FStation"; its code becomes the title and, with its
		// region value, feeds the lookup.
		station = (Stand) getIntent().getSerializableExtra("FStation");
		backButton = (Button) findViewById(R.id.titlebar_btn_back);
		reloadButton = (Button) findViewById(R.id.titlebar_btn);
		reloadButton.setBackgroundResource(R.drawable.button_refresh);
		reloadButton.setVisibility(View.VISIBLE);
		// Reload stays disabled until a reply handled in onHandlerMessage turns it back on.
		reloadButton.setEnabled(false);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		titleText.setText(station.getCode());
		pageIndicator = (PageIndicator) findViewById(R.id.station_indicator);
		viewPager = (ViewPager) findViewById(R.id.station_viewpager);
		retryView = findViewById(R.id.retry_view);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		statusText = (TextView) findViewById(R.id.tv_loadfailed);
		contentLayout = (LinearLayout) findViewById(R.id.common_line_top_layout);
		favoriteButton = (Button) findViewById(R.id.collectsite_btn);
		mapButton = (Button) findViewById(R.id.mapsite_btn);
		// The adapter starts over empty lists; pages only appear once the list reply fills them.
		pagerAdapter = new StationPagerAdapter(getSupportFragmentManager(),
				pageFragments, pageNames);
		viewPager.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(viewPager);
		loadStations();
		
		backButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		pageIndicator.setOnPageChangeListener(this);
		retryView.setOnClickListener(this);
		findViewById(R.id.imv_show_guide).setOnClickListener(this);

		// 界面准备完毕，告之逻辑层可以发送消息
		markLogicReady();
	}

	/**
	 * Sends the stop lookup and, on a first visit, queues the guide step that a tap on the guide
	 * image will apply.
	 */
	private void loadStations() {
		pendingRequests.clear();
			// The station's code is sent as the stop name and its image-url value as the region
			// id.
			String stationName = station.getCode();
			String area = station.getImageUrl();
			com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(),
					"Interface", "Bus");
			BusApi stationRequest = this.stationRequest;
			List<NameValuePair> _parameters = new ArrayList<NameValuePair>();
			_parameters.add(new BasicNameValuePair("sname", stationName));
			_parameters.add(new BasicNameValuePair("match", String
					.valueOf(true)));
			_parameters.add(new BasicNameValuePair("regionId", area));
			HashMap _items = new HashMap();
			// The signed URL is built from the same parameters that are listed above, and the stop
			// name also travels as the keyword.
			_items.put(
					"url",
					AppUtil2.buildSignedUrl(
							"http://api2.citybus.example/api/bus/static/stand/sname",
							_parameters));
			_items.put("keyword", stationName);
			new BusQueryTask().resend(stationRequest, 34, _items);

		// On a first visit one step is queued that hides both the help overlay and the guide
		// image, so a single tap ends the guide; later visits hide the guide at once.
		if (!PrefsAccessor.getPrefs().isVersionVisited("StationActivity")) {
			pendingViews.clear();
			HashMap map = new HashMap();
			map.put(this.findViewById(R.id.userHelp4), View.GONE);
			map.put(this.findViewById(R.id.imv_show_guide), View.GONE);
			pendingViews.add(map);
		} else {
			findViewById(R.id.imv_show_guide).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is reloaded here, so logging in from the login screen opened below takes effect
		// on return.
		busInfo = UserInfoDao.getInstance().loadUser();
		// The favorite label is also the favorite state read by onClick, so it is refreshed from
		// StationDao for the current page whenever that page has data.
		if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
			StationDetail info = pagerAdapter.getFragment(currentIndex)
					.getStationInfo();
			if (info != null) {
				StationDao stationDao = StationDao.getInstance();
				if (stationDao.findStation(info.getGuid()) != null)
					favoriteButton.setText(R.string.quite_collect);
				else
					favoriteButton.setText(R.string.collect);
			}
		}

		// The map button is hidden when the station's region value equals either of these two
		// fixed codes.
		if ("S08".equals(station.getImageUrl())
				|| "K".equals(station.getImageUrl())) {
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_show_guide:
			// Applies the next queued guide step; once the queue is empty the page is marked
			// visited, so later list replies keep the guide hidden.
			HashMap root = (HashMap) pendingViews.poll();
			if (root != null) {
				for (View view : (Set<View>) root.keySet()) {
					view.setVisibility((Integer) root.get(view));
				}

				if (pendingViews.size() == 0) {
					PrefsAccessor.getPrefs().markVersionVisited("StationActivity");
				}
			}
			break;

		case R.id.collectsite_btn:
			if (busInfo != null) {
				if (!NetworkUtil.isNetworkAvailable()) {
					showToast("请检查您的网络！");
					break;
				}
				// The button's text is the state: a label equal to the "collect" string means the
				// stop is not yet a favorite, so this click adds it.
				boolean isFav = favoriteButton.getText().toString()
						.equals(getString(R.string.collect));
				if (isFav) {
					StationDetail detail = pagerAdapter.getFragment(
							currentIndex).getStationInfo();
					// The saved Stand joins this activity's station code and region with the
					// current page's guid, name, code and position; it is stored locally first,
					// then uploaded as JSON.
					Stand standEntity = new Stand(station.getCode(),
							detail.getGuid(), detail.getName(),
							detail.getCode(), station.getImageUrl());
					standEntity.setLatitude(detail.getLatitude());
					standEntity.setLongitude(detail.getLongitude());
					StationDao.getInstance().saveStation(standEntity);
					// 更新服务器数据
					CollectJson json = new CollectJson();
					String _postParams = json.toJson(standEntity);
					favoriteRequest.uploadCollect(_postParams);
					favoriteButton.setText(R.string.quite_collect);

					// Observers of this refresh URI are notified after both the add and the
					// remove, so lists of favorites can reload.
					getContentResolver().notifyChange(
							Uri.parse("content://com.android.suzhoumap/refresh/FH"),
							null);
					showToast("收藏成功!");
				} else {
					// Removal deletes the local row by guid, then sends a cancel request built
					// from the type, the current user's phone and that guid.
					StationDetail info = pagerAdapter.getFragment(currentIndex)
							.getStationInfo();
					StationDao stationDao = StationDao.getInstance();
					stationDao.deleteStation(info.getGuid());
					favoriteButton.setText(R.string.collect);
					getContentResolver().notifyChange(
							Uri.parse("content://com.android.suzhoumap/refresh/FH"),
							null);
					showToast("已取消收藏!");

					// 更新服务器数据
					Map<String, String> _params = new HashMap<String, String>();
					_params.put("type", "stand");
					_params.put("phone", AppDroid.getInstance().currentUser
							.getPhone());
					_params.put("lguid", info.getGuid());
					CollectUploader favoriteRequest = new CollectUploader();
					CollectJson json = new CollectJson();
					String _postParams = json.mapToJson(_params);
					favoriteRequest.cancelCollect(_postParams);
				}
			} else {
				// Without a logged-in user the click opens the login screen, passing the
				// close_sucess flag.
				Intent intent = new Intent();
				intent.setClass(StationActivity.this, UserLoginActivity.class);
				intent.putExtra("close_sucess", true);
				startActivity(intent);
			}
			break;

		case R.id.mapsite_btn:
			// The map screen gets the current page's detail and the station's code as its name.
			StationDetail info = pagerAdapter.getFragment(currentIndex)
					.getStationInfo();
			Intent mapIntent = new Intent(this, PoiMapActivity.class);
			mapIntent.putExtra("PoiType", PoiType.BUS_STATION);
			mapIntent.putExtra("CrossBusInfo", info);
			mapIntent.putExtra("StationName", station.getCode());
			startActivity(mapIntent);
			break;

		case R.id.titlebar_btn:
			reloadButton.setEnabled(false);
			// Once the station list is known, the current page's arrivals are requested again,
			// and its line data too when none is held. Before that, the whole list is reloaded.
			if (stations != null && stations.size() > 0) {
				((StationListFragment) pageFragments.get(currentIndex))
						.loadingLayout.setVisibility(View.VISIBLE);
				// Line data is asked for only when the page holds none; arrivals are always asked
				// for again, tagged with currentIndex so the answers land on this page.
				if (((StationListFragment) pageFragments.get(currentIndex)).stationInfo == null)
					stationRequest.queryStandLines(
							((LineDetail) stations.get(currentIndex)).getInterval(),
							((LineDetail) stations.get(currentIndex)).getDescription(),
							((LineDetail) stations.get(currentIndex)).getCode(),
							currentIndex);
				stationRequest.queryRealtimeLine(
						((LineDetail) stations.get(currentIndex)).getInterval(),
						((LineDetail) stations.get(currentIndex))
								.getDescription(), ((LineDetail) stations
								.get(currentIndex)).getCode(), currentIndex);
			} else {
				loadStations();
			}
			break;

		case R.id.retry_view:
			// Acts only while the failure text is shown, which happens after the list lookup
			// fails; it swaps that text for the spinner and sends the lookup again.
			if (statusText.getVisibility() == View.VISIBLE) {
				statusText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				loadStations();
			}
			break;

		case R.id.titlebar_btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int index) {
		currentIndex = index;

		if (!loadedPages.get(currentIndex)) {
			reloadButton.setEnabled(false);
			contentLayout.setVisibility(View.GONE);

			if (stations.size() > currentIndex
					&& stations.get(currentIndex) != null) {
				stationRequest.queryStandLines(
						((LineDetail) stations.get(currentIndex)).getInterval(),
						((LineDetail) stations.get(currentIndex))
								.getDescription(), ((LineDetail) stations
								.get(currentIndex)).getCode(), currentIndex);
				stationRequest.queryRealtimeLine(
						((LineDetail) stations.get(currentIndex)).getInterval(),
						((LineDetail) stations.get(currentIndex))
								.getDescription(), ((LineDetail) stations
								.get(currentIndex)).getCode(), currentIndex);
			}
		} else if (pageFragments.size() > currentIndex
				&& pageFragments.get(currentIndex) != null) {
			((StationListFragment) pageFragments.get(currentIndex))
					.loadingLayout.setVisibility(View.GONE);
		}

		StationDetail info = pagerAdapter.getFragment(currentIndex)
				.getStationInfo();
		if (info != null) {
			StationDao stationDao = StationDao.getInstance();
			if (stationDao.findStation(info.getGuid()) != null)
				favoriteButton.setText(R.string.quite_collect);
			else
				favoriteButton.setText(R.string.collect);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onHandlerMessage(Message msg) {
		// Every case that does not return early ends by re-enabling reload at the bottom.
		super.onHandlerMessage(msg);

		switch (msg.what) {
		// 站点线路数据加载成功
		case 2016: {
			// The answer carries its page index, which selects the fragment to update.
			StationDetail stationInfo = (StationDetail) msg.obj;
			int index = stationInfo.getIndex();
			StationDetail orgStationInfo = ((StationListFragment) pageFragments
					.get(index)).stationInfo;
			// When the page already holds data, as after a reload, the answer is merged into it:
			// station fields are copied, and each answered path updates the stored path with the
			// same start stop or is appended. For example, stored A, B and answered A, C gives A
			// updated, B kept and C added; costs of stored paths are kept, since only stops, times
			// and line name are set.
			if (orgStationInfo != null) {
				orgStationInfo.setInService(stationInfo.isInService());
				orgStationInfo.setLongitude(stationInfo.getLongitude());
				orgStationInfo.setLatitude(stationInfo.getLatitude());
				orgStationInfo.setDirection(stationInfo.getDirection());
				orgStationInfo.setName(stationInfo.getName());
				orgStationInfo.setGuid(stationInfo.getGuid());
				orgStationInfo.setCode(stationInfo.getCode());

				List<PathInfo> realTimePaths = stationInfo.getStops();
				List<PathInfo> orgPaths = orgStationInfo.getStops();

				for (PathInfo realTimePath : realTimePaths) {
					PathInfo orgPath = null;
					Iterator it = orgPaths.iterator();
					while (it.hasNext()) {
						orgPath = (PathInfo) it.next();
						if (realTimePath.getStartStop().equals(
								orgPath.getStartStop())) {
							break;
						}
						orgPath = null;
					}

					if (orgPath == null) {
						// 如果原数据中没有实时的车站名则添加
						orgPath = new PathInfo(Objects.requireNonNull(new StationDetail()));
						orgPaths.add(orgPath);
					}

					// 用实时数据更新原数据
					orgPath.setStartStop(realTimePath.getStartStop());
					orgPath.setEndStop(realTimePath.getEndStop());
					orgPath.setStartTime(realTimePath.getStartTime());
					orgPath.setEndTime(realTimePath.getEndTime());
					orgPath.setLineName(realTimePath.getLineName());
				}
			} else {
				// First line data for this page: any cached arrivals give their cost to the path
				// with the same start stop, and paths still at -1000 after matching become -100.
				// The answer itself then becomes the page's data.
				StationDetail cachedStationInfo = (StationDetail) cachedResults
						.get(index);
				if (cachedStationInfo != null) {
					List<PathInfo> orgPaths = cachedStationInfo.getStops();
					List<PathInfo> realTimePaths = stationInfo.getStops();

					for (int i = 0; i < realTimePaths.size(); i++) {
						PathInfo realTimePath = realTimePaths.get(i);
						PathInfo orgPath = null;
						for (int j = 0; j < orgPaths.size(); j++) {
							orgPath = orgPaths.get(j);
							if (realTimePath.getStartStop().equals(
									orgPath.getStartStop())) {
								realTimePath.setCost(orgPath.getCost());
								break;
							}
							orgPath = null;
						}

						// 未匹配到到站数据的标记为 -100
						if (realTimePath.getCost() == -1000) {
							realTimePath.setCost(-100);
						}
					}
				}
				orgStationInfo = stationInfo;
			}

			((StationListFragment) pageFragments.get(index)).bindStation(
					orgStationInfo, station.getCode());
			// From here on onPageSelected treats the page as answered and sends no new queries for
			// it.
			loadedPages.put(index, true);
			StationDetail info = pagerAdapter.getFragment(index)
					.getStationInfo();

			if (contentLayout.getVisibility() == View.GONE)
				contentLayout.setVisibility(View.VISIBLE);

			// The favorite label is only changed when the answered page is the one on screen.
			if (index == currentIndex) {
				if (StationDao.getInstance().findStation(info.getGuid()) != null)
					favoriteButton.setText(R.string.quite_collect);
				else
					favoriteButton.setText(R.string.collect);
			}

			// On a first visit the guide image is shown over the page, its background at alpha 150
			// of 255.
			if (!PrefsAccessor.getPrefs().isVersionVisited("StationActivity")) {
				View guideView = findViewById(R.id.imv_show_guide);
				guideView.getBackground().setAlpha(150);
				guideView.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.imv_show_guide).setVisibility(View.GONE);
			}

			// A non-empty direction is shown as the page's empty-view message; the early return
			// skips re-enabling reload and hiding the loading layout.
			if (!AppUtil2.isEmpty(stationInfo.getDirection())) {
				((StationListFragment) pageFragments.get(index))
						.progressBar.setVisibility(View.GONE);
				((StationListFragment) pageFragments.get(index)).emptyView
						.setVisibility(View.VISIBLE);
				((StationListFragment) pageFragments.get(index)).emptyView
						.setText(stationInfo.getDirection());
				return;
			}

			reloadButton.setEnabled(true);
			if (pageFragments.size() > index
					&& pageFragments.get(index) != null)
				((StationListFragment) pageFragments.get(index)).loadingLayout.setVisibility(View.GONE);
			break;
		}

		// 站点线路数据加载失败
		case 2017: {
			// A failed line-data answer still marks the page answered and clears it, showing the
			// request-failed message; with no payload the case returns without re-enabling reload.
			if (retryView.getVisibility() == View.VISIBLE)
				retryView.setVisibility(View.GONE);
			if (msg.obj != null) {
				int index = ((SessionData) msg.obj).getVehicleInfo()
						.getIndex();
				((StationListFragment) pageFragments.get(index))
						.bindStation(null, null);
				loadedPages.put(index, true);

				if (pageFragments.size() > index
						&& pageFragments.get(index) != null) {
					((StationListFragment) pageFragments.get(index))
							.progressBar.setVisibility(View.GONE);
					((StationListFragment) pageFragments.get(index)).emptyView
							.setVisibility(View.VISIBLE);
					((StationListFragment) pageFragments.get(index)).emptyView
							.setText(R.string.data_request_fail);
				}
				reloadButton.setEnabled(true);
				break;
			}
			return;
		}

		// 站点列表加载成功
		case 2068:
			// One page is built per entry, titled with its end stop; when several entries match
			// the station's district the loop keeps the last, and with none currentIndex keeps its
			// previous value.
			stations = ((SessionData) msg.obj).getFavorites();

			for (int i = 0; i < stations.size(); i++) {
				pageNames.add(((LineDetail) stations.get(i)).getEndStop());
				pageFragment = new StationListFragment();
				pageFragments.add(i, (StationListFragment) pageFragment);

				if (station.getDistrict().equals(
						((LineDetail) stations.get(i)).getDescription())) {
					currentIndex = i;
				}
			}
			// The offscreen limit equals the page count, so every fragment stays alive and answers
			// for pages off screen can still be bound.
			viewPager.setOffscreenPageLimit(stations.size());
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(currentIndex);
			pageIndicator.refresh();

			// Only the selected page is queried now; other pages are queried when onPageSelected
			// first reaches them.
			stationRequest.queryStandLines(
					((LineDetail) stations.get(currentIndex)).getInterval(),
					((LineDetail) stations.get(currentIndex)).getDescription(),
					((LineDetail) stations.get(currentIndex)).getCode(),
					currentIndex);
			stationRequest.queryRealtimeLine(
					((LineDetail) stations.get(currentIndex)).getInterval(),
					((LineDetail) stations.get(currentIndex)).getDescription(),
					((LineDetail) stations.get(currentIndex)).getCode(),
					currentIndex);
			if (retryView.getVisibility() == View.VISIBLE)
				retryView.setVisibility(View.GONE);
			break;

		// 站点列表加载失败
		case 2069:
			// A failed list lookup whose order id equals this fixed code shows the lines-not-found
			// text; any other failure shows the generic one.
			if (msg.obj != null
					&& "1104".equals(((SessionData) msg.obj).getOrderId())) {
				progressBar.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.lines_not_found);
			} else {
				progressBar.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(R.string.data_request_fail);
			}
			break;

		// 实时到站数据加载成功
		case 2181: {
			// Arrival costs are matched to the page's paths by start stop. For example, stored A,
			// B and arrivals for A with cost 3 give A cost 3, while B, still at -1000, becomes
			// -100.
			StationDetail arrivalInfo = (StationDetail) msg.obj;
			int index = arrivalInfo.getIndex();
			StationDetail orgStationInfo = ((StationListFragment) pageFragments
					.get(index)).stationInfo;
			if (orgStationInfo != null && orgStationInfo.getStops() != null
					&& orgStationInfo.getStops().size() > 0
					&& arrivalInfo != null && arrivalInfo.getStops() != null
					&& arrivalInfo.getStops().size() > 0) {
				List<PathInfo> arrivalPaths = arrivalInfo.getStops();
				List<PathInfo> orgPaths = orgStationInfo.getStops();
				for (int i = 0; i < orgPaths.size(); i++) {
					PathInfo orgPath = orgPaths.get(i);
					for (int j = 0; j < arrivalPaths.size(); j++) {
						PathInfo arrivalPath = arrivalPaths.get(j);
						if (orgPath.getStartStop().equals(
								arrivalPath.getStartStop())) {
							orgPath.setCost(arrivalPath.getCost());
							break;
						}
					}
					if (orgPath.getCost() == -1000) {
						orgPath.setCost(-100);
					}
				}
			}
			// 线路数据尚未返回时先缓存到站数据
			if (orgStationInfo == null) {
				cachedResults.put(index, arrivalInfo);
			}
			((StationListFragment) pageFragments.get(index)).bindStation(
					orgStationInfo, station.getCode());
			if (orgStationInfo != null && pageFragments.size() > index
					&& pageFragments.get(index) != null)
				((StationListFragment) pageFragments.get(index)).loadingLayout.setVisibility(View.GONE);
			break;
		}

		// 实时到站数据加载失败
		case 2182: {
			// The page index comes from the payload's vehicle info; the page is rebound so the
			// changed costs are redrawn, and its loading layout is hidden even when it holds no
			// data.
			int idx = ((SessionData) msg.obj).getVehicleInfo().getIndex();
			StationDetail stationInfo = ((StationListFragment) pageFragments.get(idx)).stationInfo;
			if (stationInfo != null && stationInfo.getStops() != null
					&& stationInfo.getStops().size() > 0) {
				List<PathInfo> stops = stationInfo.getStops();
				for (int i = 0; i < stops.size(); i++) {
					PathInfo _path = stops.get(i);
					// With no arrival data, any row still at -1000 (unset) is marked -100, so it does not look
					// unanswered.
					if (_path.getCost() == -1000) {
						_path.setCost(-100);
					}
				}
				((StationListFragment) pageFragments.get(idx)).bindStation(stationInfo, station.getCode());
			}
			if (pageFragments.size() > idx && pageFragments.get(idx) != null)
				((StationListFragment) pageFragments.get(idx)).loadingLayout.setVisibility(View.GONE);
			break;
		}

		default:
			break;
		}
		// Reached by every case except the early returns in the line-data success and failure
		// cases.
		reloadButton.setEnabled(true);
	}

	@Override
	protected final void initLogic() {
		stationRequest = new BusApi();
		stationRequest.setHandler(getHandler());

		favoriteRequest = new CollectUploader();
		favoriteRequest.setHandler(getHandler());
	}
}
