/*
 * Application singleton that sets up process-wide services when the app starts and runs the shared
 * location workflow. On creation it removes a leftover downloaded installer, installs a crash
 * handler, schedules a per-minute traffic alarm and a daily alarm, registers a Wi-Fi state
 * receiver, starts the background service, and reads the SIM identifiers. As the LocationCallback,
 * resetLocation starts the GPS and Baidu locators. onLocationFound then sends follow-up requests
 * whose replies go to three handlers. The handlers write into the shared public fields
 * currentLocation and locationState and broadcast "com.android.suzhoumap.Location" so screens can
 * refresh.
 */
package com.android.suzhoumap;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.android.suzhoumap.logic.location.BaiduLocator;
import com.android.suzhoumap.logic.location.GpsLocator;
import com.android.suzhoumap.logic.location.LocationCallback;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.poi.PoiRequest;
import com.android.suzhoumap.logic.service.AppUpgradeManager;
import com.android.suzhoumap.logic.service.Service139cx;
import com.android.suzhoumap.logic.stats.TrafficReceiver;
import com.android.suzhoumap.logic.stats.Twenty4AlarmReceiver;
import com.android.suzhoumap.logic.stats.WifiStateReceiver;
import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.logic.stats.traffic.TrafficHelper;
import com.android.suzhoumap.framework.database.DatabaseManager;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.util.AppUtil;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.CrashHandler;
import com.avos.avoscloud.AVDefaultNotificationReceiver;
import com.avos.avoscloud.AVOSCloud;
import com.baidu.frontia.FrontiaApplication;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.util.Envelope;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class AppDroid extends FrontiaApplication implements LocationCallback {
	/**
	 * Assigned in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static AppDroid instance;
	public LocationResult currentLocation;
	public int screenWidth;
	/**
	 * 定位状态：-1 未定位，0 定位中，1 定位结束
	 */
	public int locationState = -1;
	public int minSignal = -100;
	public boolean outOfCity = false;
	public UserInfo currentUser;
	public VersionInfo versionInfo;
	/** The feedback agent, kept while the app runs (FeedBackActivity). */
	public com.umeng.fb.c_2 umengFeedback;
	private PendingIntent trafficIntent, dailyIntent;
	private AlarmManager trafficAlarmManager, dailyAlarmManager;
	private WifiStateReceiver wifiStateReceiver;
	public long lastUpdate = 0;
	public List adList;
	public Map params;
	public boolean locating;
	public int screenHeight;
	public boolean busy = false;
	/**
	 * SIM卡标识
	 */
	public String deviceIds;
    public boolean started = false;
	/**
	 * These handlers are built during field initialisation, so each binds to the looper of the
	 * thread constructing the Application and runs its callbacks there; they receive the
	 * nearby-road, Baidu-conversion and region replies respectively.
	 */
	private Handler nearbyHandler = new Handler(new LocationResultHandler(this));
	private Handler baiduHandler = new Handler(new ServiceMessageHandler(this));
	private Handler gpsHandler = new SwitchCityHandler(this);
	/**
	 * Zeroed by resetLocation before a new fix is requested.
	 */
	public double lastLatitude, lastLongitude;
	/**
	 * The order matters only where one step uses another: instance is set first so later code can
	 * reach the singleton through getInstance.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		new AppUtil();
		// 删除已下载的安装包
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The installer is deleted only when external storage is mounted; otherwise the path
			// cannot be checked.
			File apkFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/139cx/download/139cx.apk");
			if (apkFile.exists()) {
				apkFile.delete();
			}
		}

		// 注册一个全局异常处理器
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		trafficAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Both PendingIntents use request code 0 but target different receiver classes, so they
		// stay distinct and can be cancelled separately in onTerminate.
		trafficIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,
				TrafficReceiver.class), 0);
		// ELAPSED_REALTIME does not wake the device; the first traffic tick comes 60 s after
		// start, then every 60 s.
		trafficAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + 60000, 60000, trafficIntent);
		// 添加一个注册天级别的事件
		dailyIntent = PendingIntent.getBroadcast(this, 0, new Intent(this,
				Twenty4AlarmReceiver.class), 0);
		// Builds today's 23:55:00.000 in local time as the first trigger, then repeats once a day
		// with device wake-up.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 55);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		dailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		dailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c
				.getTimeInMillis(), AlarmManager.INTERVAL_DAY, dailyIntent);
		wifiStateReceiver = new WifiStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiStateReceiver, filter);
		// 启动后台服务
		startService(new Intent(this, Service139cx.class));
		// API level 9 and above initialises the cloud SDK; older devices instead disable its
		// notification receiver without killing the app.
		if (Build.VERSION.SDK_INT > 8) {
			// 初始化AVOSCloud
			AVOSCloud.useAVCloudCN();
			try {
				AVOSCloud.initialize(this,
						"YOUR_AVOS_APP_ID",
						"YOUR_AVOS_APP_KEY");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			// 关掉AV的Receiver
			ComponentName componentName = new ComponentName(this,
					AVDefaultNotificationReceiver.class);
			getPackageManager().setComponentEnabledSetting(componentName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

		// Cached as a comma-separated list, e.g. "A,B" when two distinct IDs are found.
		this.deviceIds = getSubscriberIds();
	}

	/**
	 * 停止与APP有关的后台服务
	 */
	public static void stopBackgroundTasks(Context context) {
		// Locating and downloads stop first. Activities are finished only when the caller is a
		// BasicActivity. Last comes a traffic snapshot whose count is 0 on Wi-Fi and 1 otherwise,
		// saved before today's stats are synced.
		BaiduLocator.getInstance().stop();
		GpsLocator.getInstance().stop();
		AppUpgradeManager.getInstance().cancelDownload();
		if (context instanceof BasicActivity) {
			BasicActivity.finishAll();
		}
		// 友盟退出
		com.umeng.a.b.c(context);
		// 产生一次流量快照并记录
		DataRecord record = TrafficHelper.snapshot();
		if (TrafficHelper.isWifiConnected()) {
			record.setCount(0);
		} else {
			record.setCount(1);
		}
		TrafficStore.getInstance().saveSnapshot(record);
		DailyStatsStore.getInstance().syncToday();
	}

	/**
	 * Slot 0 receives the IMEI; if reading it throws, the error is logged and the slot stays null.
	 */
	public final String[] getDeviceIds() {
		String[] result = new String[2];
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// IMEI
			String imei = tm.getDeviceId();
			result[0] = imei;
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		return result;
	}

	/**
	 * 读取用户的IMSI
	 */
	@SuppressLint("UseValueOf")
	public final String getSubscriberIds() {
		// Collects up to four identifiers from successive probes. These are the standard
		// subscriber ID, a reflective dual-SIM getter for slot 1, a second telephony service named
		// by PhoneFactory, and the slot-1 SIM serial. Any uncaught failure returns "".
		StringBuilder sb = new StringBuilder();
		String imsi = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();// 获取IMSI号

			if (!AppUtil2.isEmpty(imsi)) {
				sb.append(imsi);
				imsi = "";
			}

			// Slot index 1 is passed to each reflective probe.
			Integer index = new Integer(1);
			Class<?>[] paramTypes = new Class[] { int.class };
			if (AppUtil2.isEmpty(imsi)) {
				try {
					Method getSubscriberIdGemini = telephonyManager.getClass()
							.getDeclaredMethod("getSubscriberIdGemini",
									paramTypes);
					getSubscriberIdGemini.setAccessible(true);
					imsi = (String) getSubscriberIdGemini.invoke(
							telephonyManager, index);
				} catch (Exception ex) {
					ex.printStackTrace();
					imsi = null;
				}
			}

			// Appending resets imsi to "" so the next probe runs. A value already contained in the
			// list is not cleared, so every later probe is skipped. Example: first ID "A", slot-1
			// ID "A" gives "A" and stops; slot-1 ID "B" gives "A,B" and continues.
			if (!AppUtil2.isEmpty(imsi) && !sb.toString().contains(imsi)) {
				sb.append(sb.length() > 0 ? "," + imsi : imsi);
				imsi = "";
			}

			if (AppUtil2.isEmpty(imsi)) {
				try {

					Class<?> c = Class
							.forName("com.android.internal.telephony.PhoneFactory");

					// Static method, so the receiver passed to invoke is ignored. If the named
					// service is missing, tm1 is null and the resulting exception sets imsi to
					// null.
					Method m = c.getMethod("getServiceName", String.class,
							int.class);
					String spreadTmService = (String) m.invoke(c,
							Context.TELEPHONY_SERVICE, 1);

					TelephonyManager tm1 = (TelephonyManager) getSystemService(spreadTmService);
					imsi = tm1.getSubscriberId();
				} catch (Exception ex) {
					ex.printStackTrace();
					imsi = null;
				}

			}

			if (!AppUtil2.isEmpty(imsi) && !sb.toString().contains(imsi)) {
				sb.append(sb.length() > 0 ? "," + imsi : imsi);
				imsi = "";
			}

			// 获取SIM卡的序列号
			if (AppUtil2.isEmpty(imsi)) {
				try {
					Method getSubscriberIdGemini = telephonyManager.getClass()
							.getDeclaredMethod("getSimSerialNumber", paramTypes);
					getSubscriberIdGemini.setAccessible(true);
					imsi = (String) getSubscriberIdGemini.invoke(
							telephonyManager, index);
				} catch (Exception ex) {
					imsi = null;
				}
			}

			if (!AppUtil2.isEmpty(imsi) && !sb.toString().contains(imsi)) {
				sb.append(sb.length() > 0 ? "," + imsi : imsi);
				imsi = "";
			}
			// The returned value is the joined list, not the last probe's value.
			imsi = sb.toString();
		} catch (Exception ex) {
			imsi = "";
		}

		return imsi;
	}

	/**
	 * 获取当前手机号
	 */
	public final String getPhoneNumber() {
		// Strips a leading "+86" or "86" country prefix, e.g. "+86123" becomes "123"; null or
		// empty values are returned unchanged.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String me = telephonyManager.getLine1Number();
		if (!AppUtil2.isEmpty(me)) {
			if (me.startsWith("+86")) {
				me = me.substring(3, me.length());
			} else if (me.startsWith("86")) {
				me = me.substring(2, me.length());
			}
		}
		return me;
	}

	public static AppDroid getInstance() {
		return instance;
	}

	/**
	 * Undoes onCreate's registrations: receiver, both alarms, then the database and the error
	 * logger.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		unregisterReceiver(wifiStateReceiver);
		dailyAlarmManager.cancel(dailyIntent);
		trafficAlarmManager.cancel(trafficIntent);
		DatabaseManager.getInstance().close();
		ErrorLogger.shutdown();
	}

	/**
	 * 重新获得GPS和百度坐标
	 */
	public final void resetLocation() {
		// locationState 0 plus the broadcast tell listeners a fix is in progress; outOfCity is
		// cleared only here, never in onLocationFound.
		outOfCity = false;
		this.locationState = 0;
		// 发送一次定位变动
		this.sendBroadcast(new Intent("com.android.suzhoumap.Location"));
		lastLongitude = 0;
		lastLatitude = 0;
		GpsLocator.getInstance().start(this);
		BaiduLocator.getInstance().start(this);
	}

	/**
	 * GPS或者百度定位成功后触发此事件
	 */
	@Override
	public final void onLocationFound(LocationResult location, String provider) {
		busy = false;
		// currentLocation is the same object as location, so the substitution below also changes
		// the coordinates sent in the follow-up requests.
		this.currentLocation = location;
		// 判断一下是否是在苏州，苏州的经纬度的范围是
		// 东经121.406 西经120.180度，北纬32.08度，南纬30.75
		Envelope local_envolope = new Envelope(30.75, 120.18, 32.08, 121.406);
		// A fix outside the latitude 30.75–32.08 and longitude 120.18–121.406 box is replaced by a
		// fixed point inside it. For example, latitude 39.9 falls outside and is replaced.
		LatLng check = new LatLng(location.getLatitude(), location
				.getLongitude());
		if (!local_envolope.contains(check)) {
			outOfCity = true;
			currentLocation.setLongitude(120.58105869);
			currentLocation.setLatitude(31.30115627);
		}
		// Baidu fixes are converted, with replies on baiduHandler. GPS fixes trigger a region
		// lookup on gpsHandler and a road query on nearbyHandler. Any other provider sends
		// nothing, leaving locationState at 0.
		if ("baidu".equals(provider)) {
			// 对百度坐标进行转换
			PoiLogic poiLogic = new PoiLogic();
			poiLogic.setHandler(baiduHandler);
			poiLogic.convertCoordinate(location.getLongitude(), location
					.getLatitude());
		} else if ("gps".equals(provider)) {
			// 查询定位点所在的区域，用于切换城市
			PoiLogic poiLogic = new PoiLogic();
			poiLogic.setHandler(gpsHandler);
			double longitude = location.getLongitude();
			double latitude = location.getLatitude();
			List queryParams = new ArrayList();
			List coordinates = new ArrayList();
			// Longitude precedes latitude in the encoded geometry.
			coordinates.add(Double.valueOf(longitude));
			coordinates.add(Double.valueOf(latitude));
			queryParams.add(new BasicNameValuePair("geometry",
					PolylineCodec.encodeList(coordinates)));
			HashMap requestParams = new HashMap();
			requestParams.put("url", AppUtil2.buildSignedUrl(
					"http://api2.transit.example/api/poi/region", queryParams));
			new PoiRequest().resend(poiLogic, 90, requestParams);
			// 查询定位附近的道路
			poiLogic = new PoiLogic();
			poiLogic.setHandler(nearbyHandler);
			poiLogic
					.queryRoad(location.getLongitude(), location.getLatitude(),
							20);
		}
	}

	/**
	 * GPS或者百度定位失败后触发此事件
	 */
	@Override
	public final void onLocationError() {
		// State 1 with a null location lets listeners tell a failed fix apart from a successful
		// one.
		this.locationState = 1;
		currentLocation = null;
		this.sendBroadcast(new Intent("com.android.suzhoumap.Location"));
	}
}
