/*
 * Home screen that ties the ad carousel, the weather ticker, city switching, the favourite-station
 * gallery, the feature buttons and the side menu together. Requests go through MessageLogic,
 * StatsUploadLogic and UserRemoteApi, which all report to getHandler(), and onHandlerMessage
 * reacts to their message codes. Timed work runs through uiHandler and a Timer; onResume starts it
 * and onPause stops it. The city name and id live in SharedPrefsDb and are written back whenever
 * the user switches city. Two broadcast receivers are registered in onCreate and unregistered in
 * onDestroy.
 */
package com.android.suzhoumap.ui.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.login.UserRemoteApi;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.cache.AdInfoDao;
import com.android.suzhoumap.logic.cache.CitySwitchDao;
import com.android.suzhoumap.logic.info.model.LinkInfo;
import com.android.suzhoumap.logic.info.model.WeatherInfo;
import com.android.suzhoumap.logic.net.request.MessageLogic;
import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.ui.around.AroundActivity;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.bike.BikeActivity;
import com.android.suzhoumap.ui.bus.BusActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.TaxiSearchAllActivity;
import com.android.suzhoumap.ui.main.library.GalleryAdapter;
import com.android.suzhoumap.ui.main.library.GalleryView;
import com.android.suzhoumap.ui.main.view.AdGalleryAdapter;
import com.android.suzhoumap.ui.main.view.AutoTextView;
import com.android.suzhoumap.ui.main.view.ImageGallery;
import com.android.suzhoumap.ui.main.view.SelectableListAdapter;
import com.android.suzhoumap.ui.menu.MenuFragment;
import com.android.suzhoumap.ui.metro.MetroAllLineActivity;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * 首页: 广告位、天气、城市切换、收藏站点实时信息、功能入口和侧边菜单
 */
public class SlidingMainActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * 菜单"检查更新"使用的版本检测
	 */
	public static StatsUploadLogic statsTracker;

	/**
	 * 菜单打卡使用的用户服务
	 */
	public UserRemoteApi userApi;

	/**
	 * Created in initLogic and used from onCreate onward to load the ad list, ad details and
	 * weather.
	 */
	private MessageLogic messageLogic;

	/**
	 * Main-thread handler for ad auto-scrolling and for the station refresh posted from the Timer
	 * thread. onDestroy clears everything on it.
	 */
	final Handler uiHandler = new Handler(Looper.getMainLooper());

	// 广告位
	ImageGallery adGallery;
	private AdGalleryAdapter adAdapter;
	private LinearLayout dotsLayout;
	/**
	 * Posted with a 5 second delay by startAutoScroll and removed by stopAutoScroll, so it runs
	 * only while the activity is resumed.
	 */
	final Runnable autoScrollTask = new AutoScrollRunnable(this);
	/**
	 * Index of the shown ad in 0..pageCount-1, kept by selectPage.
	 */
	int adIndex;
	/**
	 * Number of distinct ads. It stays 0 until a non-empty ad list has been shown, and selectPage
	 * does nothing while it is 0.
	 */
	int pageCount;

	// 天气
	AutoTextView noticeText;
	int pendingIndex;
	/**
	 * Current weather runnable posted on noticeText, or null. While it is null, the ticker shows
	 * the city name instead of weather.
	 */
	private StatusTextUpdater statusUpdater;

	// 城市
	TextView cityNameView;
	/**
	 * Read from preferences with a default from resources. It is written back when the user
	 * confirms a switch in checkCityChange.
	 */
	String cityName;
	String cityId;
	SelectableListAdapter cityAdapter;
	Dialog cityDialog;
	private View cityPanel;
	boolean pendingFlag;

	// 收藏站点
	private GalleryView favoriteGallery;
	private GalleryAdapter favoriteAdapter;
	/**
	 * Favourite stations shown in the gallery. The list is empty when no user is logged in.
	 */
	List serviceList;
	/**
	 * Gallery position refreshed by periodicRefresh. It is used only while it is smaller than
	 * serviceList.size().
	 */
	int initialSelection;
	/**
	 * Each entry maps views to the visibility they should return to. The first-visit city hint
	 * pushes cityPanel→GONE, and hideCityPanel clears the stack.
	 */
	final LinkedList overlayStack = new LinkedList();
	/**
	 * A new Timer is made in each onResume and cancelled in onPause, so at most one refresh
	 * schedule runs.
	 */
	private Timer refreshTimer;

	// 侧边菜单
	private View menuPanel;
	private MenuFragment menuFragment;

	private SlidingMainStateReceiver stateReceiver;
	private RefreshReceiver refreshReceiver;
	/**
	 * Set while a version result arrives during a pause. The next onResume clears it and shows the
	 * result.
	 */
	private boolean versionPending;
	/**
	 * Limits the automatic update dialog to once per activity instance.
	 */
	private boolean versionPrompted;
	private Dialog gpsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sliding_main);

		menuPanel = findViewById(R.id.menu_panel);
		menuFragment = new MenuFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.menu_frame, menuFragment).commit();
		findViewById(R.id.menu_btn).setOnClickListener(this);
		findViewById(R.id.menu_shade).setOnClickListener(this);

		cityName = SharedPrefsDb.getInstance().getString("city_name", getString(R.string.default_city_name));
		// Both values fall back to defaults when nothing is saved. The check below writes them
		// back so other requests find them in preferences.
		cityId = SharedPrefsDb.getInstance().getString("city_id", "S");
		// 首次使用: 保存默认城市, 广告、天气和各功能的请求按它取数据
		if (SharedPrefsDb.getInstance().getString("city_id", "").length() == 0) {
			SharedPrefsDb.getInstance().putString("city_name", cityName);
			SharedPrefsDb.getInstance().putString("city_id", cityId);
		}
		cityNameView = (TextView) findViewById(R.id.city_name);
		cityNameView.setOnClickListener(this);
		cityPanel = findViewById(R.id.city_panel);
		cityPanel.setOnTouchListener(new TouchStartListener(this));

		noticeText = (AutoTextView) findViewById(R.id.notice_text);

		adGallery = (ImageGallery) findViewById(R.id.ad_gallery);
		dotsLayout = (LinearLayout) findViewById(R.id.ad_dots);
		adAdapter = new AdGalleryAdapter(this, new ArrayList());
		adGallery.setOnItemSelectedListener(new PageSelectedListener(this));
		adGallery.setOnTouchListener(new TouchActionListener(this));
		// 广告位拦截全部触摸, 点按由Gallery转给图片的点击监听
		adGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.findViewById(R.id.gallery_img).performClick();
			}
		});

		favoriteGallery = (GalleryView) findViewById(R.id.favorite_gallery);
		favoriteAdapter = new GalleryAdapter(this);
		favoriteGallery.setAdapter(favoriteAdapter);
		favoriteGallery.setOnItemSelectedListener(new DelayedSelectionListener(this));
		favoriteGallery.setOnItemClickListener(new FavoriteItemClickListener(this));

		int[] buttons = { R.id.bus_btn, R.id.transfer_btn, R.id.subway_btn, R.id.bycicle_btn, R.id.taxi_btn, R.id.around_btn };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		// Runs before any weather arrives, so statusUpdater is still null and the ticker starts
		// with the city name.
		applyCityTheme();
		// Shows the ads already cached. It returns at once when the cache is empty, and the
		// replies for codes 2059–2061 call it again.
		showAds();
		// 首次进入首页时提示可切换城市, 点按提示后记录
		if (!PrefsAccessor.getPrefs().isVersionVisited("SlidingMainActivity")) {
			// Records that cityPanel goes back to GONE when the hint is dismissed.
			HashMap visibilities = new HashMap();
			visibilities.put(cityPanel, Integer.valueOf(View.GONE));
			overlayStack.offer(visibilities);
			cityPanel.setVisibility(View.VISIBLE);
		}

		// These two receivers must stay paired with the unregisterReceiver calls in onDestroy.
		stateReceiver = new SlidingMainStateReceiver(this);
		registerReceiver(stateReceiver, new IntentFilter("com.android.suzhoumap.CheckVersion"));
		refreshReceiver = new RefreshReceiver(this);
		registerReceiver(refreshReceiver, new IntentFilter("com.suzhoumap.action.SWITCH_CITY"));

		// Needs messageLogic from initLogic. The replies come back through onHandlerMessage.
		messageLogic.loadAdList();
		messageLogic.loadWeather();
		// 启动页的版本检测可能已经返回
		if (AppDroid.getInstance().versionInfo != null) {
			showVersionCheckResult();
		}
		// 启动页的定位可能已经返回
		checkCityChange();
		showGpsDialog();
		// Also shows a message carried by the intent that launched the home screen, not only one
		// from onActivityResult.
		showLoginMessage(getIntent());
	}

	@Override
	protected final void initLogic() {
		// All three services are given the same handler, so every reply is handled in
		// onHandlerMessage.
		messageLogic = new MessageLogic();
		messageLogic.setHandler(getHandler());
		// Static field, so each new home screen instance replaces the tracker the menu uses.
		statsTracker = new StatsUploadLogic();
		statsTracker.setHandler(getHandler());
		userApi = new UserRemoteApi();
		userApi.setHandler(getHandler());
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		switch (msg.what) {
		// 广告列表已同步, 再取需要更新的广告详情
		case 2058:
			messageLogic.loadAdDetails();
			break;
		// Codes 2059, 2060 and 2061 all end in showAds, which reads the ads from AdInfoDao again.
		case 2059:
		case 2060:
		case 2061:
			showAds();
			break;
		// 天气
		case 2128:
			// The old updater is removed before the new one is posted, so only one weather cycle
			// runs on the ticker.
			noticeText.removeCallbacks(statusUpdater);
			statusUpdater = new StatusTextUpdater(this, (WeatherInfo) msg.obj);
			noticeText.post(statusUpdater);
			break;
		// 检查更新失败
		case 2031:
			// Version-check failure closes the menu's progress indicator, not the activity's.
			menuFragment.dismissProgress();
			showToast("版本检测失败, 稍后尝试！");
			break;
		// 打卡成功
		case 2106: {
			dismissProgress();
			// The check-in date is stored under the user's phone. With no stored user the toast
			// still shows, but nothing is saved.
			UserInfo user = UserInfoDao.getInstance().loadUser();
			if (user != null) {
				PrefsAccessor.getPrefs().setSignDate(user.getPhone());
			}
			showToast("打卡成功！");
			menuFragment.updateCheckInView();
			break;
		}
		case 2107: {
			dismissProgress();
			UserInfo user = UserInfoDao.getInstance().loadUser();
			// Failure code "1900" counts as already checked in elsewhere and saves the date, but
			// only when a user is stored. Any other failure just shows the retry toast.
			if (msg.obj != null && "1900".equals(msg.obj.toString()) && user != null) {
				PrefsAccessor.getPrefs().setSignDate(user.getPhone());
				showToast("您今天已在其他终端打卡！");
			} else {
				showToast("打卡失败, 请稍后再试！");
			}
			menuFragment.updateCheckInView();
			break;
		}
		// 服务端的打卡状态
		case 2120: {
			UserInfo user = UserInfoDao.getInstance().loadUser();
			if (user != null) {
				// msg.obj must be a Boolean here. When no user is stored, neither the date nor the
				// menu view changes.
				if ((Boolean) msg.obj) {
					PrefsAccessor.getPrefs().setSignDate(user.getPhone());
				} else {
					PrefsAccessor.getPrefs().clearSignDate(user.getPhone());
				}
				menuFragment.updateCheckInView();
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.menu_btn:
			// The menu button toggles the panel, while the shade only closes it.
			if (menuPanel.getVisibility() == View.VISIBLE) {
				closeMenu();
			} else {
				menuPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.menu_shade:
			closeMenu();
			break;
		case R.id.city_name:
			showCityDialog();
			break;
		case R.id.bus_btn:
			startActivity(new Intent(this, BusActivity.class));
			break;
		case R.id.transfer_btn:
			// 公交首页的换乘面板
			intent = new Intent(this, BusActivity.class);
			// Tab index 2 of BusActivity is the transfer panel.
			intent.putExtra("SelectTab", 2);
			startActivity(intent);
			break;
		case R.id.subway_btn:
			startActivity(new Intent(this, MetroAllLineActivity.class));
			break;
		case R.id.bycicle_btn:
			startActivity(new Intent(this, BikeActivity.class));
			break;
		case R.id.taxi_btn:
			startActivity(new Intent(this, TaxiSearchAllActivity.class));
			break;
		case R.id.around_btn:
			startActivity(new Intent(this, AroundActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 关闭侧边菜单
	 */
	public final void closeMenu() {
		menuPanel.setVisibility(View.GONE);
	}

	/**
	 * 菜单打开的登录界面返回: 显示服务端的消息, 新用户有活动提示时显示提示页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login screen's request code 1, returning RESULT_OK with data, is handled.
		// Cancels and other requests are ignored.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null) {
			return;
		}
		showLoginMessage(data);
		// The tip and jump URL are passed on unchanged to NewUserActivity.
		if (data.getBooleanExtra("new_user_activity", false)) {
			Intent intent = new Intent(this, NewUserActivity.class);
			intent.putExtra("tip", data.getStringExtra("tip"));
			intent.putExtra("jumpUrl", data.getStringExtra("jumpUrl"));
			startActivity(intent);
		}
	}

	/**
	 * 注册、登录界面带来的服务端消息 (如注册所得的邀请码)
	 */
	private void showLoginMessage(Intent intent) {
		String msg = intent.getStringExtra("msg");
		if (!AppUtil2.isEmpty(msg)) {
			showToast(msg);
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first. Otherwise it asks the menu for the logout dialog and
		// never finishes the activity here.
		if (menuPanel.getVisibility() == View.VISIBLE) {
			closeMenu();
		} else {
			menuFragment.showLogoutDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Favourites are reloaded from the DAOs every time the screen comes back to the front.
		loadFavorites();
		startAutoScroll();
		refreshTimer = new Timer();
		// 回到首页后先刷新一次选中站点, 之后每30秒
		refreshTimer.schedule(new RefreshTimerTask(this), 1000L, 30000L);
		// Shows a version result that arrived while the activity was paused; see onPausedResume.
		if (versionPending) {
			versionPending = false;
			showVersionCheckResult();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopAutoScroll();
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		noticeText.removeCallbacks(statusUpdater);
		// Passing null removes the auto-scroll task and any station refresh posted by the Timer.
		uiHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(stateReceiver);
		unregisterReceiver(refreshReceiver);
		if (cityDialog != null && cityDialog.isShowing()) {
			cityDialog.dismiss();
		}
		if (gpsDialog != null && gpsDialog.isShowing()) {
			gpsDialog.dismiss();
		}
		super.onDestroy();
	}

	// region 广告位

	private void showAds() {
		// Returns without changes when the cache is empty, so ads already on screen stay.
		List ads = AdInfoDao.getInstance().getAllAds();
		if (ads.size() == 0) {
			return;
		}
		pageCount = ads.size();
		adAdapter.setAds(ads);
		adGallery.setAdapter(adAdapter);
		// 从中间开始, 两个方向都能无限滑动
		adGallery.setGalleryCount(pageCount * 1000);
		// The adapter position modulo pageCount gives the ad index. For example, with 3 ads, 3000
		// % 3 = 0 selects the first ad.
		adGallery.setSelection(pageCount * 1000);
		adIndex = 0;
		dotsLayout.removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(this);
			// Each dot is tagged with its ad index.
			dot.setTag(Integer.valueOf(i));
			dot.setPadding(6, 6, 6, 6);
			dot.setOnClickListener(new TagPositionClickListener(this));
			dotsLayout.addView(dot);
		}
		// Starts on the first ad and highlights its dot.
		selectPage(this, 0);
	}

	/**
	 * Moves to an ad within the current block of pageCount positions, so the gallery doesn't jump
	 * far. Example: with pageCount 3 and position 3004 (index 1), asking for index 2 selects 3004
	 * - 1 + 2 = 3005. In every case it redraws all dots, with only the dot at index selected.
	 */
	static void selectPage(SlidingMainActivity activity, int index) {
		if (activity.pageCount == 0) {
			return;
		}
		int position = activity.adGallery.getSelectedItemPosition();
		if (position % activity.pageCount != index) {
			activity.adGallery.setSelection(position - position % activity.pageCount + index);
		}
		activity.adIndex = index;
		for (int i = 0; i < activity.dotsLayout.getChildCount(); i++) {
			((ImageView) activity.dotsLayout.getChildAt(i)).setImageResource(i == index ? R.drawable.dot_selected : R.drawable.dot_normal);
		}
	}

	final void startAutoScroll() {
		// The task is removed before it is posted, so repeated calls never queue it twice.
		uiHandler.removeCallbacks(autoScrollTask);
		uiHandler.postDelayed(autoScrollTask, 5000L);
	}

	final void stopAutoScroll() {
		uiHandler.removeCallbacks(autoScrollTask);
	}

	// endregion

	// region 城市

	final void applyCityTheme() {
		cityNameView.setText(cityName);
		// Ticker weather text is only replaced with the city name while no weather updater is
		// running.
		if (statusUpdater == null) {
			noticeText.setCurrentText(cityName);
		}
	}

	final void toggleCityPanel() {
		cityPanel.setVisibility(cityPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	final void hideCityPanel() {
		cityPanel.setVisibility(View.GONE);
		// 首次提示结束
		overlayStack.clear();
		// Marks the visit, so the hint check in onCreate skips the panel from now on.
		PrefsAccessor.getPrefs().markVersionVisited("SlidingMainActivity");
	}

	private void showCityDialog() {
		// Rows come from the adapter's getView and are added to a LinearLayout directly. Each
		// row's listener gets the city's image URL field (the name) and link URL field (the id),
		// the same fields checkCityChange uses.
		List cities = CitySwitchDao.getInstance().getAllCities();
		cityAdapter = new SelectableListAdapter(this, cities);
		cityAdapter.setSelectedKey(cityName);
		View content = LayoutInflater.from(this).inflate(R.layout.dialog_city_switch, null);
		LinearLayout listLayout = (LinearLayout) content.findViewById(R.id.city_list);
		for (int i = 0; i < cities.size(); i++) {
			LinkInfo city = (LinkInfo) cities.get(i);
			View row = cityAdapter.getView(i, null, listLayout);
			row.setOnClickListener(new CityChangeClickListener(this, city.getImageUrl(), city.getLinkUrl()));
			listLayout.addView(row);
		}
		content.findViewById(R.id.city_close).setOnClickListener(new CloseDialogClickListener(this));
		// A new dialog is built on every open. The field keeps the latest one so onDestroy can
		// dismiss it.
		cityDialog = new Dialog(this);
		cityDialog.setTitle(R.string.city_switch_title);
		cityDialog.setContentView(content);
		cityDialog.show();
	}

	/**
	 * 城市选定或关闭对话框后: 按当前城市重新加载广告和天气
	 */
	static void onCityChosen(SlidingMainActivity activity) {
		// Drops the running weather updater and shows the city name until the new weather reply
		// arrives.
		activity.noticeText.removeCallbacks(activity.statusUpdater);
		activity.statusUpdater = null;
		activity.noticeText.setCurrentText(activity.cityName);
		activity.messageLogic.loadAdList();
		activity.messageLogic.loadWeather();
	}

	/**
	 * 定位得到的城市与当前城市不同时提示切换
	 */
	final void checkCityChange() {
		// Nothing is shown when no location is known, when its code is null, or when it matches
		// cityId.
		if (AppDroid.getInstance().currentLocation == null) {
			return;
		}
		String code = AppDroid.getInstance().currentLocation.getCode();
		if (code == null || code.equals(cityId)) {
			return;
		}
		List cities = CitySwitchDao.getInstance().getAllCities();
		// The first city whose id matches the code gets the dialog. If none matches, no prompt
		// appears.
		for (int i = 0; i < cities.size(); i++) {
			final LinkInfo city = (LinkInfo) cities.get(i);
			if (code.equals(city.getLinkUrl())) {
				new AlertDialog.Builder(this).setTitle(R.string.city_switch_title)
						.setMessage("定位到您在" + city.getImageUrl() + ", 是否切换？")
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only confirmation saves the city and reloads its data. Cancel
								// leaves everything unchanged.
								cityName = city.getImageUrl();
								cityId = city.getLinkUrl();
								SharedPrefsDb.getInstance().putString("city_name", cityName);
								SharedPrefsDb.getInstance().putString("city_id", cityId);
								applyCityTheme();
								onCityChosen(SlidingMainActivity.this);
							}
						}).setNegativeButton(R.string.cancel, null).show();
				return;
			}
		}
	}

	// endregion

	// region 收藏站点

	private void loadFavorites() {
		// An empty list without a stored user hides all favourites.
		serviceList = UserInfoDao.getInstance().loadUser() == null ? new ArrayList() : StationDao.getInstance().listStations();
		// 公交站点带上收藏的线路, 与"我的收藏"列表相同
		for (int i = 0; i < serviceList.size(); i++) {
			Stand stand = (Stand) serviceList.get(i);
			// A missing or empty phone value is normalised to "0". Every stand with "0" then gets
			// its lines loaded by district.
			if (stand.getPhone() == null || stand.getPhone().length() == 0) {
				stand.setPhone("0");
			}
			if ("0".equals(stand.getPhone())) {
				stand.setBikes(LineDao.getInstance().listLines(stand.getDistrict()));
			}
		}
		favoriteAdapter.setItems(serviceList);
		favoriteAdapter.notifyDataSetChanged();
	}

	/**
	 * 定时刷新当前选中站点的实时信息 (运行在Timer线程)
	 */
	static void periodicRefresh(final SlidingMainActivity activity) {
		// Called from the Timer thread, so the gallery is read only inside a runnable posted to
		// the main thread.
		activity.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				View selected = activity.favoriteGallery.getSelectedView();
				// Skipped when nothing is selected or when initialSelection is past the end of the
				// list. For example, a size of 2 with index 2 is skipped.
				if (selected != null && activity.serviceList != null && activity.serviceList.size() > activity.initialSelection) {
					// A fresh listener is built and its runnable is run right away on the main
					// thread, not delayed.
					new DelayedSelectionRunnable(new DelayedSelectionListener(activity), selected, activity.initialSelection).run();
				}
			}
		});
	}

	// endregion

	// region 版本

	/**
	 * 版本检测结果: 菜单点击的检测交给菜单, 否则新版本只自动提示一次
	 */
	final void showVersionCheckResult() {
		// The menu always gets the result. The automatic dialog appears only on the first call,
		// and only when the server code is larger than the numeric app_version_code resource; for
		// example, 31 against 30 shows it.
		VersionInfo info = AppDroid.getInstance().versionInfo;
		if (info == null) {
			return;
		}
		menuFragment.showUpdateDialog(info, true);
		if (!versionPrompted) {
			versionPrompted = true;
			if (info.getVersionCode() > Integer.parseInt(getString(R.string.app_version_code))) {
				new AlertDialog.Builder(this).setTitle(R.string.update_fetched)
						.setMessage(getString(R.string.update_available) + info.getVersionName() + "\n" + info.getUpdateRecord())
						.setPositiveButton(R.string.upgrade, new StatsUploadClickListener(this, info))
						.setNegativeButton(R.string.cancel, null).show();
			}
		}
	}

	static void onPausedResume(SlidingMainActivity activity) {
		// Marks a version result to be shown by the next onResume.
		activity.versionPending = true;
	}

	// endregion

	/**
	 * GPS未打开时的提示, 可选择不再提示
	 */
	private void showGpsDialog() {
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// The dialog appears only when a LocationManager exists, GPS is off, and the user hasn't
		// turned off the tip.
		if (manager == null || manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !PrefsAccessor.getPrefs().getGpsOpenTip()) {
			return;
		}
		gpsDialog = new Dialog(this);
		gpsDialog.setTitle(R.string.gps_tip_title);
		View content = LayoutInflater.from(this).inflate(R.layout.dialog_gps_tip, null);
		gpsDialog.setContentView(content);
		((CheckBox) content.findViewById(R.id.gps_tip_check)).setOnCheckedChangeListener(new GpsSwitchListener(this));
		((Button) content.findViewById(R.id.gps_tip_settings)).setOnClickListener(new LocationSettingsClickListener(this, gpsDialog));
		((Button) content.findViewById(R.id.gps_tip_cancel)).setOnClickListener(new CancelDialogClickListener(this, gpsDialog));
		// Kept in gpsDialog so onDestroy can dismiss it if it is still showing.
		gpsDialog.show();
	}
}
