/*
 * Requests runtimes for the activity's current line and station, then drops any still-pending
 * posts of itself from the handler.
 */
package com.android.suzhoumap.ui.streetcar;

final class RefreshMapRunnable implements Runnable {

	final TramAroundMapActivity activity;
	
	RefreshMapRunnable(TramAroundMapActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
		activity.stationQuery.requestRuntimes(activity.metroLineId, activity.metroStationId);
		activity.handler.removeCallbacks(this);
	}
}
