/*
 * Saves one traffic snapshot each time its broadcast arrives, flagging it 0 when Wi-Fi is
 * connected and 1 otherwise; TrafficStore keeps only the bytes since the stored baselines.
 */
package com.android.suzhoumap.logic.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.logic.stats.traffic.TrafficHelper;

public class TrafficReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		DataRecord tr = TrafficHelper.snapshot();
		if (TrafficHelper.isWifiConnected()) {
			tr.setCount(0);
		} else {
			tr.setCount(1);
		}
		TrafficStore.getInstance().saveSnapshot(tr);
	}
}
