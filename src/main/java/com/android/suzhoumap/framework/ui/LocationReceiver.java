/*
 * Re-applies the activity's location state each time a location broadcast arrives, passing the
 * observer last given to setLocation. That observer stays null until BaseActivity.onLocationUpdate
 * sets it.
 */
package com.android.suzhoumap.framework.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.logic.location.LocationObserver;

final class LocationReceiver extends BroadcastReceiver {
	private LocationObserver location;
	final BaseActivity activity;

	LocationReceiver(BaseActivity baseactivity) {
		super();
		activity = baseactivity;
	}

	public final void setLocation(LocationObserver location) {
		this.location = location;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.applyLocation(location);
	}
}
