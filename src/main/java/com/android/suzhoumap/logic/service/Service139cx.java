/*
 * Background service that registers its broadcast receivers in onCreate and sets a daily repeating
 * alarm for the sign broadcast, aimed at 17:00 GMT+8. While a countdown is active, it also keeps a
 * one-second repeating BikeCount alarm. Everything registered in onCreate is undone in onDestroy,
 * so each added registration needs a matching unregister. intervalSeconds is guarded by the
 * service's monitor, and lock is a separate object receivers synchronize on.
 */
package com.android.suzhoumap.logic.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.android.suzhoumap.ui.menu.user.view.SignReceiver;

import java.util.Calendar;
import java.util.TimeZone;

public class Service139cx extends Service {
	PendingIntent bikeCountIntent;

	AlarmManager alarmManager;

	private ReturnReminderReceiver bikeCountReceiver;

	private BikeServiceBinder binder = new BikeServiceBinder(this);
	Object lock = new Object();
	/**
	 * This receiver and connectivityReceiver are both registered for the connectivity-change
	 * action, so each such broadcast reaches both.
	 */
	private android.content.BroadcastReceiver activeUserReceiver = new ActiveUserReceiver(
			this);

	private BroadcastReceiver connectivityReceiver = new TrafficUploadReceiver(
			this);
	/**
	 * Countdown length in seconds; -1 means no countdown is running.
	 */
	int intervalSeconds = -1;

	private android.content.BroadcastReceiver timeTickReceiver = new StepUploadReceiver(
			this);
	private AlarmManager signAlarmManager;
	private SignReceiver signReceiver;

	public void onCreate() {
		super.onCreate();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		signAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		bikeCountReceiver = new ReturnReminderReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.android.suzhoumap.BikeCount");
		registerReceiver(bikeCountReceiver, filter);

		IntentFilter activeUserFilter = new IntentFilter();
		activeUserFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(activeUserReceiver, activeUserFilter);
		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectivityFilter);
		registerReceiver(timeTickReceiver, new IntentFilter("com.android.suzhoumap.STEP_RECEIVER"));


		long time = SystemClock.elapsedRealtime();
		long time2 = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		// The target is 17:00:00 today in GMT+8; if that moment has passed, it moves to the same
		// time tomorrow.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long time3 = calendar.getTimeInMillis();
		if (time2 > time3) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			time3 = calendar.getTimeInMillis();

		}

		// Converts the wall-clock target to the elapsed-realtime clock the alarm uses; e.g. at
		// 16:00 the gap is 3,600,000 ms, so the first alarm fires one hour from now.
		long time4 = time + (time3 - time2);

		signReceiver = new SignReceiver();
		IntentFilter sign = new IntentFilter();
		sign.addAction("com.android.suzhoumap.SIGN_RECEIVER");
		registerReceiver(signReceiver, sign);
		Intent i = new Intent("com.android.suzhoumap.SIGN_RECEIVER");
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
		// After the first firing, the sign broadcast repeats every 86,400,000 ms, which is one
		// day.
		signAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				time4, 24 * 60 * 60 * 1000, pi);

	}

	static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connService = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connService != null) {
			NetworkInfo info = connService.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Does no work per start; if the process is killed, the system recreates the service and
		// redelivers the last intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bikeCountReceiver);

		stopBikeCount();

		unregisterReceiver(activeUserReceiver);
		unregisterReceiver(connectivityReceiver);
		unregisterReceiver(timeTickReceiver);
		unregisterReceiver(signReceiver);
		// An equal intent with the same request code matches the PendingIntent from onCreate, so
		// this cancels the daily alarm.
		signAlarmManager.cancel(PendingIntent.getBroadcast(this, 0,
				new Intent("com.android.suzhoumap.SIGN_RECEIVER"), 0));

	}

	// Stores the countdown in seconds and fires the BikeCount broadcast every second
	synchronized void startBikeCount(int minutes) {
		if (minutes == -1) {
			stopBikeCount();
			return;
		}
		// -1 stops the countdown instead; e.g. 30 minutes gives 1800 seconds.
		intervalSeconds = minutes * 60;
		// The repeating alarm is created only once; later calls while it runs just reset the
		// seconds value.
		if (bikeCountIntent == null) {
			bikeCountIntent = PendingIntent.getBroadcast(this, 0,
					new Intent("com.android.suzhoumap.BikeCount"), 0);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime(), 1000, bikeCountIntent);
		}
	}

	synchronized int getIntervalSeconds() {
		return intervalSeconds;
	}

	synchronized void stopBikeCount() {
		if (bikeCountIntent != null) {
			// Cancelling and nulling the PendingIntent lets the next startBikeCount schedule a new
			// alarm.
			alarmManager.cancel(bikeCountIntent);
			bikeCountIntent = null;
		}
		synchronized (this) {
			intervalSeconds = -1;
		}
	}

}
