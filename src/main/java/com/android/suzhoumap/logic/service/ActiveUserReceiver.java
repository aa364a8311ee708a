/*
 * On each broadcast it receives while a network is connected, reports the user as active, at most
 * once per 24 hours. The time of the last report is stored under last_active, and checks are
 * serialized on the service's lock.
 */
package com.android.suzhoumap.logic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.util.SharedPrefsDb;

final class ActiveUserReceiver extends BroadcastReceiver {

	final Service139cx service;

	ActiveUserReceiver(Service139cx service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		synchronized (service.lock) {
			boolean connected = Service139cx.isNetworkAvailable(context);
			if (connected) {
				long lastTime = SharedPrefsDb.getInstance().getLong("last_active");
				long currentTime = System.currentTimeMillis();
				// 24 * 60 * 60 * 1000 is 86,400,000 ms; e.g. a last report 23 hours ago is
				// skipped.
				if (currentTime - lastTime > (24 * 60 * 60 * 1000)) {
					SharedPrefsDb.getInstance().putLong("last_active", currentTime);
					new StatsUploadLogic().uploadActive();
				}
			}
		}

	}
}
