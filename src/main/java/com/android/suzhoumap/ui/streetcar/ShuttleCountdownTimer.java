/*
 * Counts down to the next arrival and writes 下班车 plus the activity's formatted remaining time into
 * its distance view. When the count ends it shows the zero time, posts the activity's refresh task
 * to run ten seconds later and calls cancel on the activity's bikeRefreshThread.
 */
package com.android.suzhoumap.ui.streetcar;

import android.os.CountDownTimer;
import android.util.Log;

final class ShuttleCountdownTimer extends CountDownTimer {
	
	public ShuttleCountdownTimer(TramAroundMapActivity activity, long millisInFuture) {
		// The interval is 1000 ms, so the label updates about once per second until millisInFuture
		// has passed.
		super(millisInFuture,1000);
		this.activity = activity;
	}
	
	final TramAroundMapActivity activity;
	
	@Override
	public final void onTick(long millisUntilFinished) {
		Log.i("tag", "***********"+millisUntilFinished);
		String remainTime = activity.formatArrivalTime(millisUntilFinished);
		remainTime="下班车 " + remainTime;
		this.activity.distanceView.setText(remainTime);
	}

	@Override
	public final void onFinish() {
		String remainTime = activity.formatArrivalTime(0);
		remainTime="下班车 " + remainTime;
		this.activity.distanceView.setText(remainTime);
		this.activity.handler.postDelayed(this.activity.refreshTask,
				10000L);
		this.activity.bikeRefreshThread.cancel();
	}
}
