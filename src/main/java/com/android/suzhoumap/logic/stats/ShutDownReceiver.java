/*
 * Saves a last traffic snapshot, flagged 0 when Wi-Fi is connected and 1 otherwise, then sets the
 * stored send and receive baselines to zero.
 */
package com.android.suzhoumap.logic.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.logic.stats.traffic.TrafficHelper;
import com.android.suzhoumap.util.PrefsAccessor;

public class ShutDownReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent args) {
		DataRecord tr = TrafficHelper.snapshot();
		if (TrafficHelper.isWifiConnected()) {
			tr.setCount(0);
		} else {
			tr.setCount(1);
		}
		TrafficStore.getInstance().saveSnapshot(tr);

		// Must follow saveSnapshot, which itself moves these baselines to the snapshot's totals;
		// reversed, the zeros would be overwritten.
		PrefsAccessor.getPrefs().setLastTotalSend(0L);
		PrefsAccessor.getPrefs().setLastTotalReceive(0L);
	}

}
