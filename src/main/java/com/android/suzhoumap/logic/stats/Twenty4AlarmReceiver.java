/*
 * Saves a traffic snapshot flagged 0 on Wi-Fi and 1 otherwise, rolls today's per-flag totals into
 * daily_info, then starts an upload through StatsUploadLogic.
 */
package com.android.suzhoumap.logic.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.stats.db.DailyStatsStore;
import com.android.suzhoumap.logic.stats.db.TrafficStore;
import com.android.suzhoumap.logic.stats.model.DataRecord;
import com.android.suzhoumap.logic.stats.session.StatsUploadLogic;
import com.android.suzhoumap.logic.stats.traffic.TrafficHelper;

public class Twenty4AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		DataRecord tr = TrafficHelper.snapshot();
		if (TrafficHelper.isWifiConnected()) {
			tr.setCount(0);
		} else {
			tr.setCount(1);
		}
		TrafficStore.getInstance().saveSnapshot(tr);
		// Follows saveSnapshot so the delta just stored is already part of today's sums.
		DailyStatsStore.getInstance().syncToday();

		StatsUploadLogic logic = new StatsUploadLogic();
		logic.uploadTraffic();
	}
}
