/*
 * Receives the Baidu coordinate-conversion reply. Code 2131 carries a status string: 1001–1003
 * restart locating, and any other value ends it. Code 2130 copies the converted fields into the
 * shared location and broadcasts both a location change and a city switch.
 */
package com.android.suzhoumap;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.suzhoumap.logic.location.LocationResult;

/**
 * 百度坐标转换的结果
 */
final class ServiceMessageHandler implements Handler.Callback {
	final AppDroid app;

	ServiceMessageHandler(AppDroid app) {
		this.app = app;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2131:
			// A non-string payload leaves -1, which takes the default branch.
			int value = -1;
			if (msg.obj instanceof String) {
				value = Integer.parseInt((String) msg.obj);
			}
			// 1001、1002、1003时重新定位
			switch (value) {
			// 1001 and 1002 fall through to 1003, so all three restart locating, which sets
			// locationState back to 0.
			case 1001:

			case 1002:

			case 1003:
				AppDroid.getInstance().resetLocation();
				break;
			default: {
				app.locationState = 1;
				// 发送一次定位变动
				app.sendBroadcast(new Intent("com.android.suzhoumap.Location"));
			}
			}
			break;
		// (接口)baidu成功
		case 2130: {
			app.locationState = 1;
			LocationResult result = (LocationResult) msg.obj;
			if (result != null && app.currentLocation != null) {
				app.currentLocation.setLongitude(result.getLongitude());
				app.currentLocation.setLatitude(result.getLatitude());
				app.currentLocation.setProvider(result.getProvider());
				app.currentLocation.setCode(result.getCode());
				app.currentLocation.setPoi(result.getPoi());
				app.currentLocation.setNearbyList(result.getNearbyList());
				app.currentLocation.setName(result.getName());
			}
			// 发送一次定位变动
			app.sendBroadcast(new Intent("com.android.suzhoumap.Location"));
		}
			// This sits outside the braces but still inside case 2130, so the city-switch
			// broadcast is sent even when the result or the current location is null.
			app.sendBroadcast(new Intent("com.suzhoumap.action.SWITCH_CITY"));
			break;
		}

		return true;
	}
}
