/*
 * Singleton that starts at most one APK download at a time and can cancel it. The running task
 * clears downloadTask when it ends or is cancelled, which frees the slot for the next
 * startDownload.
 */
package com.android.suzhoumap.logic.service;

import android.content.Context;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.util.AppUtil2;

public final class AppUpgradeManager {

	ApkDownloadTask downloadTask;
	Context context;
	private static AppUpgradeManager instance;
	private final String tag = "AppUpgradeManager";

	private AppUpgradeManager() {
		context = AppDroid.getInstance().getApplicationContext();
	}

	public static synchronized AppUpgradeManager getInstance() {
		if (instance == null) {
			instance = new AppUpgradeManager();
		}
		return instance;
	}

	public void startDownload(String url) {
		// Returns without starting anything when AppUtil2.isEmpty reports the URL empty.
		if (AppUtil2.isEmpty(url)) {
			return;
		}
		if (downloadTask == null) {
			downloadTask = new ApkDownloadTask(this);
			downloadTask.execute(new String[] { url });
		}
	}

	public void cancelDownload() {
		if (downloadTask != null) {
			downloadTask.cancel();
		}
	}
}
