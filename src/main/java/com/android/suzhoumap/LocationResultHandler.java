/*
 * Receives the nearby-road query reply, marks locating finished for any message, copies the first
 * POI, the full POI list and the address into the current location when the list is non-empty, and
 * always broadcasts a location change.
 */
package com.android.suzhoumap;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;

/**
 * 当附近的道路找到之后返回的信息
 */
final class LocationResultHandler implements Handler.Callback {
	final AppDroid app;

	LocationResultHandler(AppDroid app) {
		this.app = app;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Set before the code check, so even an unexpected message ends the locating state.
		app.locationState = 1;
		if (msg.what == 2006) {
			PoiInfo result = (PoiInfo) msg.obj;
			if (result.getPois() != null && result.getPois().size() > 0 && app.currentLocation != null) {
				app.currentLocation.setPoi((Poi) result.getPois().get(0));
				// 附近线路
				app.currentLocation.setNearbyList(result.getPois());
				app.currentLocation.setName(result.getFullAddress());
			}
		}
		app.sendBroadcast(new Intent("com.android.suzhoumap.Location"));
		return true;
	}
}
