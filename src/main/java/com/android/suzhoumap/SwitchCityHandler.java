/*
 * Receives the region-lookup reply for GPS fixes. On code 2174 with a result, it copies provider
 * and code into the shared location and broadcasts a city switch; other codes are ignored and
 * locationState is left untouched.
 */
package com.android.suzhoumap;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.suzhoumap.logic.location.LocationResult;

/**
 * 切换城市的判断
 */
final class SwitchCityHandler extends Handler {
	/**
	 * Subclasses Handler directly, so the no-argument constructor binds it to the looper of the
	 * thread that creates it.
	 */
	final AppDroid app;

	SwitchCityHandler(AppDroid app) {
		this.app = app;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2174: {
			LocationResult result = (LocationResult) msg.obj;
			if (result != null) {
				app.currentLocation.setProvider(result.getProvider());
				app.currentLocation.setCode(result.getCode());
				app.sendBroadcast(new Intent("com.suzhoumap.action.SWITCH_CITY"));
			}

		}
		}
	}
}
