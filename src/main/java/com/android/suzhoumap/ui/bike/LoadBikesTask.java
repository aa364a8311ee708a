/*
 * Fills the bike screen's list once. The background step wraps the activity's bikeList in a map
 * under "bikeInfos". The UI step builds a BikeListAdapter from it, hooks up the pull-to-refresh
 * listener, and shows or hides the loading overlay. BikeRefreshListener and ReloadBikesTask later
 * reach the activity through this task's activity field.
 */
package com.android.suzhoumap.ui.bike;

import android.os.AsyncTask;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.bike.view.BikeListAdapter;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class LoadBikesTask extends AsyncTask {
	final BikeActivity activity;

	LoadBikesTask(BikeActivity bikeActivity) {
		this.activity = bikeActivity;
	}

	protected final Object doInBackground(Object... params) {
		// Nothing is fetched off the main thread; the same list object is handed across, so items
		// later put into bikeList appear once the adapter is notified.
		Map localHashMap = new HashMap();

		localHashMap.put("bikeInfos", this.activity.bikeList);
		return localHashMap;
	}

	protected final void onPostExecute(Object paramObject) {
		Map localMap = (Map) paramObject;
		super.onPostExecute(localMap);
		List localList2 = (List) localMap.get("bikeInfos");
		// When bikeList is null no adapter or refresh listener is set, so pull-to-refresh stays
		// off.
		if (this.activity.bikeList != null) {
			this.activity.adapter = new BikeListAdapter(this.activity,
					localList2);
			this.activity.listView.setAdapter(this.activity.adapter);
			this.activity.listView
					.setonRefreshListener(new BikeRefreshListener(this));
		}
		// The overlay view stays visible until the preference for this screen is set
		if (!PrefsAccessor.getPrefs().isVersionVisited("BikeActivity")) {
			View localView = this.activity.findViewById(R.id.load_bikes_view);
			// Alpha 150 of 255 makes the overlay background partly see-through, and the early
			// return keeps the hide below from running.
			localView.getBackground().setAlpha(150);
			localView.setVisibility(View.VISIBLE);
			return;
		}
		this.activity.findViewById(R.id.load_bikes_view).setVisibility(View.GONE);
	}
}
