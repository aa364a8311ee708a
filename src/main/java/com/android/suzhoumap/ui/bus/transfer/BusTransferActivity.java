/*
 * Lets the user pick a start and an end place for a bus transfer query, then saves the pair as a
 * RoutePlan in history and opens TransferActivity with it. The tags on startText and endText are
 * the shared state: each holds either a LocationResult for the user's position or a PoiDetail for
 * a chosen place, and startTransfer reads them to build the plan. Tapping either field hides
 * mainPanel and shows inputPanel with pickSide set. Typing or buttons go through search, which
 * delays the query on a Timer. Results come back in onHandlerMessage, which either fills the
 * result list or, in picking mode, tags the pending side with the first hit and calls
 * startTransfer. onResume rebuilds the common-place rows, and refreshFooter reloads the saved
 * history list.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bus.LocationListener2;
import com.android.suzhoumap.ui.bus.view.LineListAdapter;
import com.android.suzhoumap.ui.bus.view.StopListAdapter;
import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.SharedPrefsDb;
import com.android.suzhoumap.logic.bus.api.BusApi;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.collect.model.RoutePlan;
import com.android.suzhoumap.logic.database.TransferDao;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Click, location and item-selection callbacks are implemented below as onClick, onLocating,
 * onLocationReady and onItemSelected.
 */
public class BusTransferActivity extends BasicActivity implements
		View.OnClickListener, LocationObserver, LocationListener2 {

	private final String logTag = "BusTransferActivity";
	// HeadView
	/** 返回 */
	private Button backButton;
	/** 隐藏 */
	private Button hiddenButton;
	/** 返回 */
	private Button resetButton;
	/** 标题 */
	private TextView titleLabel;
	private TextView titleView;
	/** 我的常用站点 */
	private TextView stationLabel;
	LinearLayout mainPanel;
	/** 输入面板 */
	LinearLayout inputPanel;
	private LinearLayout headerLayout;

	/** 起点 */
	TextView startText;
	/** 终点 */
	TextView endText;
	/** 交换起点终点 */
	private ImageButton swapButton;
	/** 切换 */
	private LinearLayout swapContainer;
	/** 查询 */
	private Button queryButton;
	/** 查询输入 */
	EditText searchInput;
	/** 查询 */
	Button searchButton;
	/** 清空查询 */
	ImageButton clearButton;
	/** 历史记录 */
	ListView suggestionList;
	ListView resultList;
	ScrollView historyScroll;

	/** 选择路线-最近使用 */
	LineListAdapter historyAdapter;
	/** 查询结果 */
	StopListAdapter searchAdapter;

	// 当前页码
	int pageNo;
	// 数据总数
	int totalCount;
	int selectedIndex;
	// 常用路线列表
	private LinearLayout routeContainer;
	// 换乘查询
	private BusApi transferLogic;
	// 地点查询
	PoiLogic stationLogic;
	/**
	 * Common places loaded in onResume; row i of routeContainer maps to routeList.get(i - 1)
	 * because row 0 is the user's location.
	 */
	private List routeList;
	/**
	 * Row captions, one slot longer than routeList so slot 0 can hold "我的位置".
	 */
	private String[] routeNames;
	// 输入后的等待时间
	private Timer searchTimer;
	/**
	 * Keyword from the latest search call; each new call overwrites it before the delayed task
	 * runs.
	 */
	String pendingQuery;
	/**
	 * Side the next picking-mode result fills: 0 is start, 1 is end, -1 for a plain list search.
	 * onHandlerMessage reads it.
	 */
	private int pickTarget;
	/**
	 * When true, onHandlerMessage takes the first hit as a tag and starts the transfer instead of
	 * listing results.
	 */
	private boolean pickingMode;
	private boolean autoLocate = true;
	/** 0: 起点, 1: 终点 */
	int pickSide = 0;
	private LinkedList routeQueue = new LinkedList();

	// 历史列表
	List recentList = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_transfer);

		backButton = (Button) findViewById(R.id.btnHeadBack);
		hiddenButton = (Button) findViewById(R.id.btnHeadRegister);
		hiddenButton.setVisibility(View.INVISIBLE);
		this.titleLabel = ((TextView) findViewById(R.id.txvTransactionTitle));
		this.titleLabel.setText("换乘");
		mainPanel = (LinearLayout) findViewById(R.id.main_panel);
		inputPanel = (LinearLayout) findViewById(R.id.llStartToEndSearch);
		resetButton = (Button) findViewById(R.id.btnStartToEndRouteBack);
		titleView = (TextView) findViewById(R.id.tvPopularRoutesTitle);
		stationLabel = (TextView) findViewById(R.id.tvPopularStationsTitle);

		headerLayout = (LinearLayout) findViewById(R.id.llChooseAddress);
		startText = (TextView) findViewById(R.id.tvStartAdd);
		endText = (TextView) findViewById(R.id.tvEndAdd);
		queryButton = (Button) findViewById(R.id.btnStarToEndQuery);
		suggestionList = (ListView) findViewById(R.id.lvStarToEndChooseLine);
		swapButton = ((ImageButton) findViewById(R.id.ibStartToEndLocationInstead));
		swapContainer = (LinearLayout) findViewById(R.id.llStartToEndLocationInstead);

		resultList = (ListView) findViewById(R.id.lvSearchStartEndStation);
		searchInput = (EditText) findViewById(R.id.actvStartToEndSearchStation);
		searchButton = (Button) this
				.findViewById(R.id.btnStartToEndSearchStation);
		historyScroll = (ScrollView) this
				.findViewById(R.id.svStartToEndSearchStation);
		clearButton = (ImageButton) findViewById(R.id.ibClearSearchStartEndStation);
		routeContainer = (LinearLayout) findViewById(R.id.route_container);
		// 历史数据
		historyAdapter = new LineListAdapter(new ArrayList());

		// Runs before suggestionList has an adapter; refreshFooter attaches historyAdapter only
		// once history is non-empty, so an empty history leaves the list unbound until a later
		// refresh.
		refreshFooter();
		// 查询数据
		searchAdapter = new StopListAdapter(new ArrayList());
		resultList.setAdapter(searchAdapter);

		// 获取数据库通知
		this.contentObserver = new DataChangeObserver(this, new Handler());
		// Listens on the same refresh URI that startTransfer notifies after saving a plan, so the
		// observer hears of each new history entry.
		this.getContentResolver().registerContentObserver(
				Uri.withAppendedPath(Uri
						.parse("content://com.android.suzhoumap/refresh/FH"),
						""), false, this.contentObserver);

		// 当前用户位置
		startText.setTag(AppDroid.getInstance().currentLocation);

		// Every one of these views routes to onClick, which dispatches by view id; swapButton and
		// swapContainer share one case.
		backButton.setOnClickListener(this);
		hiddenButton.setOnClickListener(this);
		swapButton.setOnClickListener(this);
		titleView.setOnClickListener(this);
		stationLabel.setOnClickListener(this);
		swapContainer.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		startText.setOnClickListener(this);
		endText.setOnClickListener(this);
		// inputWatcher is a field initializer, so it is already built when onCreate runs.
		searchInput.addTextChangedListener(inputWatcher);
		resultList.setOnScrollListener(new LoadMoreScrollListener(this));
		resultList.setOnItemClickListener(new StationItemClickListener(this));
		suggestionList.setOnItemClickListener(new HistoryItemClickListener(this));
		suggestionList.setOnTouchListener(new HideKeyboardTouchListener(this));
		queryButton.setOnClickListener(this);

	}

	/**
	 * 初始化查询逻辑
	 */
	@Override
	protected final void initLogic() {
		// 换乘
		this.transferLogic = new BusApi();
		// Both logic objects post their results to this activity's handler, which delivers them to
		// onHandlerMessage.
		this.transferLogic.setHandler(getHandler());
		this.stationLogic = new PoiLogic();
		this.stationLogic.setHandler(getHandler());
	}

	/**
	 * 启动
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Re-sends the location update only once receiverCreated is set, passing this activity as
		// the listener.
		if (this.receiverCreated) {
			onLocationUpdate(this);
		}
	}

	/**
	 * 显示
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 常用路线
		this.routeContainer.removeAllViews();
		this.routeList = CommonPlaceDao.getInstance().getAllCommonPlaces();
		// Example: two saved places give three rows, "我的位置" plus one per place, with place k in
		// row k + 1.
		this.routeNames = new String[this.routeList.size() + 1];
		// Declared outside the loop, so row 0 passes null to its LocationClickListener and each
		// later row passes its own place.
		CommonPlace cp = null;
		for (int i = 0; i < this.routeNames.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.route_item,
					null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.ivRouteItemIcon);
			TextView textView = (TextView) view
					.findViewById(R.id.tvRouteItemRouteName);
			if (i == 0) {
				this.routeNames[i] = "我的位置";
				imageView
						.setBackgroundResource(R.drawable.bu_menu_item_location);
			} else {
				cp = ((CommonPlace) this.routeList.get(i - 1));
				// pos values "0" to "4" choose the caption prefix and icon; any other value leaves
				// routeNames[i] null and the icon unset.
				String routeType = cp.getPos();
				if ("0".equals(routeType)) {
					this.routeNames[i] = (getString(R.string.home) + ": " + cp
							.getName());
					imageView
							.setBackgroundResource(R.drawable.bu_menu_item_home);
				} else if ("1".equals(routeType)) {
					this.routeNames[i] = (getString(R.string.company) + ": " + cp
							.getName());
					imageView
							.setBackgroundResource(R.drawable.bu_menu_item_company);
				} else if ("2".equals(routeType)) {
					this.routeNames[i] = (getString(R.string.student) + ": " + cp
							.getName());
					imageView
							.setBackgroundResource(R.drawable.bu_menu_item_home_school);
				} else if ("3".equals(routeType)) {
					this.routeNames[i] = (getString(R.string.myOffice) + ": " + cp
							.getName());
					imageView
							.setBackgroundResource(R.drawable.bu_menu_item_home_school);
				} else if ("4".equals(routeType)) {
					this.routeNames[i] = (getString(R.string.myOther) + ": " + cp
							.getName());
					imageView
							.setBackgroundResource(R.drawable.bu_menu_item_home_school);
				}
			}
			// Sets null text when the place type matched none of the branches.
			textView.setText(this.routeNames[i]);
			view.setOnClickListener(new LocationClickListener(this, cp));
			this.routeContainer.addView(view);
		}
		// 历史记录
		refreshFooter();

	}

	/**
	 * 开始换乘查询
	 */
	final void startTransfer() {
		// RoutePlan fields carry the trip here: alias, address and district describe the start;
		// status, phone and imageUrl describe the end. Sequence 3 marks a start taken from the
		// user's location and capacity 3 marks an end taken from it, and onItemSelected reads
		// these markers to rebuild both tags. Branch order matters: the first two branches cast
		// the other side's tag to PoiDetail, so only one side may hold a LocationResult.
		RoutePlan transfer = null;
		// Both sides tagged with the user's location cannot form a trip, so this case is rejected
		// before any cast.
		if ((startText.getTag() instanceof LocationResult)
				&& (endText.getTag() instanceof LocationResult)) {
			showToast("起点和终点不能相同");
			return;
		}
		if ((startText.getTag() instanceof LocationResult)
				&& (endText.getTag() != null)) {
			transfer = new RoutePlan();
			LocationResult my = (LocationResult) startText.getTag();
			PoiDetail end = (PoiDetail) endText.getTag();
			transfer.setAlias("我的位置");
			transfer.setAddress(my.getPoi().getAddress());
			transfer.setDistrict(my.getPoi().getDistrict());
			transfer.setSequence(3);
			transfer.setLatitude(my.getLongitude());
			transfer.setLongitude(my.getLatitude());
			transfer.setStatus(end.getName());
			transfer.setPhone(end.getAddress());
			transfer.setCapacity(1);
			transfer.setImageUrl(end.getId());
		} else if ((startText.getTag() != null)
				&& (endText.getTag() instanceof LocationResult)) {
			transfer = new RoutePlan();
			PoiDetail start = (PoiDetail) startText.getTag();
			LocationResult my = (LocationResult) endText.getTag();
			transfer.setAlias(start.getName());
			transfer.setAddress(start.getAddress());
			transfer.setSequence(1);
			// In the POI-start branches the start id goes into the district field, and
			// onItemSelected reads it back as the id.
			transfer.setDistrict(start.getId());
			transfer.setStatus("我的位置");
			transfer.setPhone(my.getPoi().getAddress());
			transfer.setImageUrl(my.getPoi().getDistrict());
			transfer.setCapacity(3);
			transfer.setDistance(my.getLongitude());
			transfer.setScore(my.getLatitude());

		} else if ((startText.getTag() != null) && (endText.getTag() != null)) {
			transfer = new RoutePlan();
			PoiDetail start = (PoiDetail) startText.getTag();
			PoiDetail end = (PoiDetail) endText.getTag();
			transfer.setAlias(start.getName());
			transfer.setAddress(start.getAddress());
			transfer.setSequence(1);
			transfer.setDistrict(start.getId());
			transfer.setStatus(end.getName());
			transfer.setPhone(end.getAddress());
			transfer.setCapacity(1);
			transfer.setImageUrl(end.getId());
		}
		// transfer stays null when either tag is null, so nothing is saved or launched.
		if (transfer != null) {

			// Saves to history before launching; the notifyChange after startActivity lets the
			// registered observer react to the new entry.
			TransferDao.getInstance().saveTransfer(transfer);
			Intent intent1 = new Intent(this, TransferActivity.class);
			intent1.putExtra("FTransfer", transfer);
			startActivity(intent1);
			// 通知历史记录刷新
			getContentResolver().notifyChange(
					Uri.parse("content://com.android.suzhoumap/refresh/FH"),
					null);

		}
	}

	@Override
	public final void onLocating() {
		showToast("正在获取您的位置");
	}

	@Override
	public final void onLocationReady() {
		// resetLocation is tried when no location is held; the start tag then takes whatever
		// currentLocation holds afterwards.
		if (AppDroid.getInstance().currentLocation == null) {
			AppDroid.getInstance().resetLocation();
		}
		startText.setTag(AppDroid.getInstance().currentLocation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnHeadBack:// 返回
			finish();
			break;
		case R.id.llStartToEndLocationInstead:
		case R.id.ibStartToEndLocationInstead: {// 起点 <-> 终点
			// Tag and text swap together so each side keeps its label paired with its resolved
			// place.
			Object fTag = startText.getTag();
			Object tTag = endText.getTag();
			String fText = startText.getText().toString();
			String tText = endText.getText().toString();
			startText.setTag(tTag);
			endText.setTag(fTag);
			startText.setText(tText);
			endText.setText(fText);
			break;
		}
		case R.id.btnStarToEndQuery: { // 线路始发终点
			// Both fields must have text before anything else is checked.
			if (AppUtil2.isEmpty(startText.getText().toString().trim())) {
				showToast("请输入起点");
				return;
			}
			if (AppUtil2.isEmpty(endText.getText().toString().trim())) {
				showToast("请输入终点");
				return;
			}
			// A side with text but no tag was typed, not picked, so it is resolved by a
			// picking-mode search. The handler then tags it and calls startTransfer. When both
			// sides are untagged, only the start is resolved in this pass.
			if ((startText.getTag() == null)
					&& (!AppUtil2.isEmpty(startText.getText().toString()
							.trim()))) {
				if ("我的位置"
						.equals(startText.getText().toString().trim())) {

					// "我的位置" text is searched by the current location's name, which must exist and
					// be non-empty.
					if ((AppDroid.getInstance().currentLocation == null)
							|| (AppUtil2.isEmpty(AppDroid.getInstance()
									.currentLocation.getName()))) {
						showToast("暂时无法获取您的位置");
						return;
					}
					showProgress(null, "正在搜索您所需要的信息...");
					search(AppDroid.getInstance().currentLocation.getName(),
							true, 0);
				} else {
					showProgress(null, "正在搜索您所需要的信息...");
					search(startText.getText().toString().trim(), true, 0);
				}
				return;
			} else if ((endText.getTag() == null)
					&& (!AppUtil2.isEmpty(endText.getText().toString().trim()))) {
				if ("我的位置".equals(endText.getText().toString().trim())) {
					if ((AppDroid.getInstance().currentLocation == null)
							|| (AppUtil2.isEmpty(AppDroid.getInstance()
									.currentLocation.getName()))) {
						showToast("暂时无法获取您的位置");
						return;
					}
					showProgress(null, "正在搜索您所需要的信息...");
					search(AppDroid.getInstance().currentLocation.getName(),
							true, 1);
				} else {
					showProgress(null, "正在搜索您所需要的信息...");
					search(endText.getText().toString().trim(), true, 1);
				}
				return;
			}

			// After both sides are tagged the transfer starts at once.
			SharedPrefsDb.getInstance().getString("city_id", "");
			startTransfer();
			break;
		}
		// Closes the input panel and drops any listed results, as onBackPressed also does.
		case R.id.btnStartToEndRouteBack: // 返回
			this.hideKeyboard();
			this.searchInput.setText("");
			this.clearButton.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
			inputPanel.setVisibility(View.GONE);
			searchAdapter.clearStops();
			searchAdapter.notifyDataSetChanged();
			break;
		case R.id.ibClearSearchStartEndStation: // 清除内容
			// Clearing the input shows the history scroll again, hides results and disables
			// searchButton until new text arrives.
			this.searchInput.setText("");
			this.searchInput.clearFocus();
			historyScroll.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			searchAdapter.clearStops();
			searchAdapter.notifyDataSetChanged();
			this.clearButton.setVisibility(View.GONE);
			this.searchButton.setEnabled(false);
			break;
		case R.id.btnStartToEndSearchStation:// 搜索
			historyScroll.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);

			// "我的位置" is replaced by the current location's name for either side before searching.
			// The null check above comes first, so that name can be read.
			String t = searchInput.getText().toString().trim();
			if (t.equals("我的位置")
					&& (AppDroid.getInstance().currentLocation == null)) {
				showToast("暂时无法获取您的位置");
				break;
			}
			if (pickSide == 0) {
				if (t.equals("我的位置"))
					t = AppDroid.getInstance().currentLocation.getName();
			} else if ((pickSide == 1)
					&& (t.equals("我的位置"))) {
				t = AppDroid.getInstance().currentLocation.getName();
			}

			// Plain search with index -1, so results go to the list and no side is tagged
			// automatically.
			search(t, false, -1);
			break;
		case R.id.tvStartAdd:// 起点
			// Records which side the input panel edits. Prefilling the input fires inputWatcher,
			// because setText triggers TextWatcher callbacks.
			this.pickSide = 0;
			mainPanel.setVisibility(View.GONE);
			inputPanel.setVisibility(View.VISIBLE);
			this.searchInput.setHint(R.string.from_station);
			if (!AppUtil2.isEmpty(startText.getText().toString().trim())) {
				this.searchInput.setText(startText.getText().toString().trim());
			}
			break;
		case R.id.tvEndAdd:// 终点
			this.pickSide = 1;
			mainPanel.setVisibility(View.GONE);
			inputPanel.setVisibility(View.VISIBLE);
			this.searchInput.setHint(R.string.to_station);
			if (!AppUtil2.isEmpty(endText.getText().toString().trim())) {
				searchInput.setText(endText.getText().toString().trim());
			}
			break;
		case R.id.tvPopularStationsTitle:// 我的常用站点
			startActivity(new Intent(this, MyNormalStationActivity.class));
			break;
		case R.id.reset_position: // 自动定位
			// Asks AppDroid to locate again.
			AppDroid.getInstance().resetLocation();
			break;
		}

	}

	/**
	 * 起点输入变化后重新查询
	 */
	static void refreshStartInput(BusTransferActivity activity) {
		// Resets paging so the next result set replaces the list rather than being appended.
		activity.pageNo = 0;
		// Real typed text clears the start tag, so the start must be resolved again, and searches
		// for side 0 without picking mode.
		if (!AppUtil2.isEmpty(activity.searchInput.getText().toString().trim())
				&& !"我的位置".equals(activity.searchInput.getText().toString().trim())) {
			activity.startText.setTextColor(Color.parseColor("#8E8E93"));
			activity.startText.setTag(null);
			activity.search(activity.searchInput.getText().toString().trim(), false, 0);
		} else if ("我的位置".equals(activity.searchInput.getText().toString().trim())) {
			activity.startText.setTextColor(Color.parseColor("#8E8E93"));
			activity.startText.setTag(AppDroid.getInstance().currentLocation);
			activity.searchButton.setEnabled(false);
			activity.historyScroll.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
		} else {
			activity.startText.setTextColor(Color.parseColor("#8E8E93"));
		}
	}

	/**
	 * 终点输入变化后重新查询
	 */
	static void refreshEndInput(BusTransferActivity activity) {
		// Same as refreshStartInput but for the end side, index 1.
		activity.pageNo = 0;
		if (!AppUtil2.isEmpty(activity.searchInput.getText().toString().trim())
				&& !"我的位置".equals(activity.searchInput.getText().toString().trim())) {
			activity.endText.setTextColor(Color.parseColor("#8E8E93"));
			activity.endText.setTag(null);
			activity.search(activity.searchInput.getText().toString().trim(), false, 1);
		} else if ("我的位置".equals(activity.searchInput.getText().toString().trim())) {
			activity.endText.setTextColor(Color.parseColor("#8E8E93"));
			activity.endText.setTag(AppDroid.getInstance().currentLocation);
			activity.searchButton.setEnabled(false);
			activity.historyScroll.setVisibility(View.VISIBLE);
			activity.resultList.setVisibility(View.GONE);
		} else {
			activity.endText.setTextColor(Color.parseColor("#8E8E93"));
		}
	}

	static void searchKeyword(BusTransferActivity activity, String keyword) {
		// Plain list search with no side to fill.
		activity.search(keyword, false, -1);
	}

	private TextWatcher inputWatcher = new SearchTextWatcher(this);

	/**
	 * 根据关键字进行模糊搜索
	 */
	final void search(String Keyword, boolean select, int index) {

		// The keyword, mode and side of the latest call win, because they are stored here and not
		// in the task.
		pendingQuery = Keyword;
		this.pickingMode = select;
		pickTarget = index;

		// Cancelling the previous timer makes this a debounce. Example: three keystrokes 100 ms
		// apart leave one task, run 500 ms after the last keystroke.
		if (searchTimer != null) {
			searchTimer.cancel();
			searchTimer.purge();
			searchTimer = null;
		}
		searchTimer = new Timer();
		// Timer runs its task on its own background thread, not the UI thread.
		searchTimer.schedule(new DelayedSearchTask(this), 500L);
	}

	/**
	 * 历史添加点击事件
	 */
	@Override
	public final void onItemSelected(String Keyword, Object result) {
		// Only RoutePlan history items are handled; anything else is ignored.
		if ((result instanceof RoutePlan)) {
			RoutePlan plan = (RoutePlan) result;
			// Each branch rebuilds both tags as PoiDetail objects, so the startTransfer call below
			// takes its address-to-address branch and saves a plan with sequence 1 and capacity 1.
			if (plan.getSequence() == 3) {
				// 我的位置 -> 地址
				this.startText.setText(plan.getAddress());
				PoiDetail myStart = new PoiDetail(new PoiSearchResult());
				myStart.setId(plan.getDistrict());
				myStart.setName(plan.getAddress());
				myStart.setAddress(plan.getAddress());
				this.startText.setTag(myStart);

				this.endText.clearFocus();
				this.endText.setText(plan.getStatus());

				PoiDetail newEnd = new PoiDetail(new PoiSearchResult());
				newEnd.setId(plan.getImageUrl());
				newEnd.setName(plan.getStatus());
				newEnd.setAddress(plan.getPhone());
				this.endText.setTag(newEnd);

			} else if (plan.getCapacity() == 3) {
				// 地址 -> 我的位置

				this.startText.setText(plan.getAlias());
				PoiDetail newStart = new PoiDetail(new PoiSearchResult());
				newStart.setId(plan.getDistrict());
				newStart.setName(plan.getAlias());
				newStart.setAddress(plan.getAddress());
				this.startText.setTag(newStart);

				this.endText.clearFocus();
				// For a location-end plan the end's address was stored in phone, so it serves as
				// both name and address here.
				this.endText.setText(plan.getPhone());

				PoiDetail myEnd = new PoiDetail(new PoiSearchResult());
				myEnd.setId(plan.getImageUrl());
				myEnd.setName(plan.getPhone());
				myEnd.setAddress(plan.getPhone());
				this.endText.setTag(myEnd);
			} else {

				// 地址 -> 地址

				this.startText.setText(plan.getAlias());
				PoiDetail newStart = new PoiDetail(new PoiSearchResult());
				newStart.setId(plan.getDistrict());
				newStart.setName(plan.getAlias());
				newStart.setAddress(plan.getAddress());
				this.startText.setTag(newStart);

				this.endText.clearFocus();
				this.endText.setText(plan.getStatus());

				PoiDetail newEnd = new PoiDetail(new PoiSearchResult());
				newEnd.setId(plan.getImageUrl());
				newEnd.setName(plan.getStatus());
				newEnd.setAddress(plan.getPhone());
				this.endText.setTag(newEnd);
			}

			plan.getOpenTime();
			// Reruns the query at once with the rebuilt tags.
			startTransfer();
		}

	}

	/**
	 * 刷新历史列表
	 */
	final void refreshFooter() {
		// Reloads the saved transfers from TransferDao on every call, so the adapter mirrors
		// storage.
		this.recentList = TransferDao.getInstance().loadTransfers();
		historyAdapter.setItems(this.recentList);
		// The footer count guard adds the clear-history footer at most once, and the footer is
		// added before setAdapter, the order older ListView versions require.
		if (recentList.size() > 0
				&& this.suggestionList.getFooterViewsCount() == 0) {
			ListView localListView = suggestionList;
			final View view = LayoutInflater.from(this).inflate(
					R.layout.list_footer_content, null);
			view.findViewById(R.id.fc_history_clear).setOnClickListener(
					new ClearHistoryClickListener(this, view));
			localListView.addFooterView(view);
			suggestionList.setAdapter(this.historyAdapter);
		}
	}

	/**
	 * 处理查询结果
	 */
	@Override
	protected final void onHandlerMessage(Message msg) {
		// Message 2008 carries a PoiSearchResult; 2009 signals a failed place search.
		super.onHandlerMessage(msg);
		switch (msg.what) {
		case 2008: { // 地点搜索成功

			PoiSearchResult pois = (PoiSearchResult) msg.obj;
			// Picking mode closes the progress dialog shown by onClick. With no hits, it names the
			// first side still lacking a tag and does not start a transfer.
			if (this.pickingMode) {
				this.dismissProgress();
				if ((pois == null) || (pois.getPois() == null)
						|| (pois.getPois().size() <= 0)) {

					if (startText.getTag() == null) {
						showToast("请选择起点");
						return;
					} else if (endText.getTag() == null) {
						showToast("请选择终点");
					}
					break;
				}
				// The first hit becomes the tag of the side given by pickTarget, then
				// startTransfer runs with the updated tags.
				if ((pickTarget == 0) && (pois != null)) {
					startText.setTag(pois.getPois().get(0));
				} else if ((pickTarget == 1) && (pois != null)) {
					endText.setTag(pois.getPois().get(0));
				}

				SharedPrefsDb.getInstance().getString("city_id", "");
				startTransfer();
			} else {
				// Stores the total for paging. Page 0 replaces the list and later pages append, so
				// a new query must reset pageNo first.
				this.totalCount = pois.getTotal();
				if (this.pageNo == 0) {
					searchAdapter.setStops((pois.getPois()));
				} else {
					searchAdapter.addStops(pois.getPois());
				}
				searchAdapter.notifyDataSetChanged();
			}
			break;
		}
		case 2009: { // 地点搜索失败
			// A null payload is reported as a general failure, and a non-null one as no such
			// place.
			if (msg.obj == null) {
				showToast("查询失败");
				return;
			}
			showToast("不存在此地点");
			break;
		}
		}
	}

	/**
	 * 重写返回事件
	 */
	@Override
	public void onBackPressed() {
		// While the input panel is open, back closes it and clears results instead of leaving the
		// activity.
		if (inputPanel.getVisibility() == View.VISIBLE) {
			this.hideKeyboard();
			searchInput.setText("");
			clearButton.setVisibility(View.GONE);
			inputPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
			searchAdapter.clearStops();
			searchAdapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}
	}

}
