/*
 * Runs when the bike list is pulled to refresh. It starts a nearby search from the last known
 * position, or asks the app to locate again when no position is known. In both cases it then
 * starts a delayed reload of the list.
 */
package com.android.suzhoumap.ui.bike;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.ui.bike.view.RefreshListener;

final class BikeRefreshListener implements RefreshListener {
	final LoadBikesTask loadTask;

	BikeRefreshListener(LoadBikesTask loadTask) {
		super();
		this.loadTask = loadTask;
	}

	public final void onRefresh() {
		// A latitude or longitude of exactly 0.0 is treated as no known position; the same point
		// is passed as both coordinate pairs.
		if ((0.0D != this.loadTask.activity.lastLat)
				&& (0.0D != this.loadTask.activity.lastLng))
			this.loadTask.activity.bikePresenter
					.searchAround(this.loadTask.activity.lastLat,
							this.loadTask.activity.lastLng,
							this.loadTask.activity.lastLat,
							this.loadTask.activity.lastLng, 1000, true, -1);
		else
			AppDroid.getInstance().resetLocation();
		// The reload runs whichever branch was taken, and it is what ends the refresh header.
		new ReloadBikesTask(this).execute(new String[0]);
	}
}
