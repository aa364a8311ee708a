/*
 * Reloads the station adapter's stops from the activity's current result whenever a change arrives
 * on the Handler.
 */
package com.android.suzhoumap.ui.bus.station;

import android.database.ContentObserver;
import android.os.Handler;

final class StationDataObserver extends ContentObserver{
	final StationDetailActivity activity;

	public StationDataObserver(StationDetailActivity activity,Handler handler) {
		super(handler);
		this.activity = activity;
		// The adapter is dereferenced without a check, so it must exist before this observer is
		// built.
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		if(activity.adapter != null && activity.stationResult != null){
			activity.adapter.setStations(activity.stationResult.getStops());

		}		
	}
}
