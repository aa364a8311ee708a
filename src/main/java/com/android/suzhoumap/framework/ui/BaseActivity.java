/*
 * Base for the app's screens. onCreate sets up swipe-back (off for the splash, main and navigate
 * screens), copies subscriber ids into AppDroid and runs the subclass's initLogic, logging any
 * failure instead of crashing. While the screen is started it listens for location and pending
 * taxi order broadcasts. applyLocation turns location state into observer callbacks and can route
 * a "-100" message into onHandlerMessage to offer the system settings.
 */
package com.android.suzhoumap.framework.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.core.net.WeakTaskPool;
import com.android.suzhoumap.logic.location.LocationObserver;
import com.android.suzhoumap.ui.NavigateActivity;
import com.android.suzhoumap.ui.SplashActivity;
import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.util.NetworkUtil;

import java.io.IOException;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

	public boolean paused;
	protected LocationReceiver locationReceiver;
	protected boolean receiverCreated;
	protected SwipeBackLayout swipeLayout;

	private WeakTaskPool resourceReleaser;
	private AlertDialog progressDialog;
	private AlertDialog settingsDialog;
	private boolean logicReady;

	/**
	 * Shared with TaxiOrderReceiver and both order click listeners, which replace, dismiss and
	 * clear it.
	 */
	Dialog taxiOrderDialog = null;
	/**
	 * ActivityHandler forwards messages to onHandlerMessage only while this field is non-null.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ActivityHandler(this);
	{
		this.logicReady = false;
	}

	protected BroadcastReceiver taxiOrderReceiver = new TaxiOrderReceiver(this);
	/**
	 * Receives the cancel-order replies of the TaxiController that CancelOrderClickListener
	 * creates.
	 */
	Handler orderMessageHandler = new OrderMessageHandler(this);

	protected final Handler getHandler() {
		return handler;
	}

	protected final void markLogicReady() {
		logicReady = true;
	}

	protected abstract void initLogic();

	/**
	 * Runs on the handler's thread for posted messages, but directly on the caller's thread when
	 * applyLocation calls it. An override that skips super loses the settings prompt.
	 */
	protected void onHandlerMessage(Message message) {
		String msg = "msg is :" + message;
		ErrorLogger.debug();

		// odd message codes carrying "-100" ask the user to open the system settings
		if (!(message.what % 2 == 0 || message.obj == null || paused)
				&& "-100".equals(message.obj.toString())) {
			// Built on first use and reused afterwards. It is shown only when obj is non-null and
			// the screen is not paused: applyLocation's what 1 with "-100" shows it on a resumed
			// screen, while what 2 never does.
			if (settingsDialog == null) {
				settingsDialog = new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage(R.string.local_network_illegal).setPositiveButton(R.string.gps_set, new SettingsClickListener(this)).setNegativeButton(R.string.cancel, null).create();
			}
			settingsDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		resourceReleaser = new WeakTaskPool();
		swipeLayout = s();
		swipeLayout.setEdgeTrackingEnabled(1);
		swipeLayout.a(new SwipeCallback(this));

		if (((this instanceof SplashActivity))
				|| ((this instanceof SlidingMainActivity))
				|| (this instanceof NavigateActivity)) {
			swipeLayout.setEnableGesture(false);
		} else {
			swipeLayout.setEnableGesture(true);
		}

		try {
			AppDroid.getInstance().deviceIds = AppDroid.getInstance()
					.getSubscriberIds();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// initLogic runs after the swipe layout is set up. If it throws, the exception is logged
		// and the screen stays up without its logic.
		try {
			initLogic();
		} catch (Exception exception) {
			ErrorLogger.logError(
					("Init logics failed :" + exception.getMessage()),
					exception);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is kept across onStop, so receiverCreated is true only on the first start
		// of this instance.
		if (locationReceiver == null) {
			locationReceiver = new LocationReceiver(this);
			receiverCreated = true;
		} else {
			receiverCreated = false;
		}
		// Both receivers are registered on each start and unregistered in onStop, so their
		// broadcasts reach this screen only while it is started.
		registerReceiver(locationReceiver, new IntentFilter(
				"com.android.suzhoumap.Location"));
		registerReceiver(taxiOrderReceiver, new IntentFilter(
				"com.android.suzhoumap.TAXIORDERACTIVERECEIVER"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
		unregisterReceiver(taxiOrderReceiver);
	}

	@Override
	protected void onDestroy() {
		// Cancels pending pooled tasks before the dialogs are dismissed and before super.onDestroy
		// runs.
		resourceReleaser.cancelAll();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		if (settingsDialog != null && settingsDialog.isShowing()) {
			settingsDialog.dismiss();
		}
		settingsDialog = null;
		if (taxiOrderDialog != null && taxiOrderDialog.isShowing()) {
			taxiOrderDialog.dismiss();
		}
		taxiOrderDialog = null;
		if (locationReceiver != null) {
			locationReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// paused gates the settings dialog in onHandlerMessage, so no dialog is shown between
		// onPause and onResume.
		paused = true;
	}

	/**
	 * Does nothing before onStart has created the receiver. Otherwise it stores the observer, so
	 * each later location broadcast re-runs applyLocation with it, and it applies the current
	 * state once right away.
	 */
	protected final void onLocationUpdate(LocationObserver observer) {
		if (locationReceiver != null) {
			locationReceiver.setLocation(observer);
			applyLocation(observer);
		}
	}

	/**
	 * Maps AppDroid.locationState: 0 calls onLocating, and -1 resets the location in AppDroid
	 * without notifying the observer. Any other value reports ready, first raising the settings
	 * prompt when no network is available. A null observer is allowed.
	 */
	void applyLocation(LocationObserver observer) {
		if (AppDroid.getInstance().locationState == 0) {
			if (observer != null) {
				observer.onLocating();
			}
		} else if (AppDroid.getInstance().locationState == -1) {
			AppDroid.getInstance().resetLocation();
		} else {
			if (!NetworkUtil.isNetworkAvailable()) {
				Message message = new Message();
				message.what = 1;
				message.obj = "-100";
				onHandlerMessage(message);
			}
			if (observer != null) {
				observer.onLocationReady();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
