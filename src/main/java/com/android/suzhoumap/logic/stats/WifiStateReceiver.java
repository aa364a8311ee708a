/*
 * Saves a traffic snapshot through TrafficStore when Wi-Fi connects or disconnects, or when the
 * Wi-Fi radio reports disabled. Unlike the other receivers it never calls setCount, so the stored
 * flag is whatever count TrafficHelper.snapshot() gave the record.
 */
package com.android.suzhoumap.logic.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.logic.stats.traffic.TrafficHelper;

public class WifiStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent arg1) {
		if (arg1.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo networkInfo = arg1.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// Intermediate states such as CONNECTING match neither branch and save nothing.
			if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
				DataRecord tr = TrafficHelper.snapshot();
				TrafficStore.getInstance().saveSnapshot(tr);
			} else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
				DataRecord tr = TrafficHelper.snapshot();
				TrafficStore.getInstance().saveSnapshot(tr);
			}
		} else if (arg1.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A broadcast without the state extra reads as DISABLED and so saves a snapshot;
			// ENABLED and the other states save nothing.
			int wifiState = arg1.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				DataRecord tr = TrafficHelper.snapshot();
				TrafficStore.getInstance().saveSnapshot(tr);
			}
		}
	}
}
