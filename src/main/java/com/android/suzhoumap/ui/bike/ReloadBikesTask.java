/*
 * Finishes a pull-to-refresh. Off the main thread it waits one second; back on the main thread it
 * refreshes the adapter and resets the list header. It reaches the activity through the
 * BikeRefreshListener and its LoadBikesTask.
 */
package com.android.suzhoumap.ui.bike;

import android.os.AsyncTask;

import com.android.suzhoumap.common.log.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

final class ReloadBikesTask extends AsyncTask {
	final BikeRefreshListener refreshListener;

	ReloadBikesTask(BikeRefreshListener refreshListener) {
		super();
		this.refreshListener = refreshListener;
	}

	protected final Object doInBackground(Object... params) {
		return loadBikes();
	}

	protected final void onPostExecute(Object paramObject) {
		// The returned map is not read, because the adapter already holds the activity's list;
		// onRefreshComplete returns the header to idle.
		this.refreshListener.loadTask.activity.adapter.notifyDataSetChanged();
		this.refreshListener.loadTask.activity.listView.onRefreshComplete();
	}

	// Waits one second, then hands back the activity's current bike list
	private Map loadBikes() {
		Map localHashMap = new HashMap();
		try {
			Thread.sleep(1000L);
		} catch (Exception localException) {
			// A failed or interrupted sleep is only logged, and the list is still returned.
			ErrorLogger.logException(localException);
		}
		localHashMap.put("bikeInfos",
				this.refreshListener.loadTask.activity.bikeList);
		return localHashMap;
	}
}
