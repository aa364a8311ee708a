/*
 * Receives each fix from the Baidu location client set up by BaiduLocator and forwards it to that
 * locator's callback. Codes in the two rejected groups become onLocationError. Other fixes are
 * dropped while AppDroid's busy flag is set, or when they lie under 100 m from the last stored
 * coordinates. Fixes that pass are wrapped in a LocationResult with provider "baidu", and a null
 * location makes the locator's client request a fresh fix.
 */
package com.android.suzhoumap.logic.location;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.NetworkUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度地图定位sdk接收返回结果回调监听
 */
public final class BaiduLocationReceiver implements BDLocationListener {
    final BaiduLocator locator;

	public BaiduLocationReceiver(BaiduLocator baiduLocator) {
		locator = baiduLocator;
	}

    @Override
    public final void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            int locTypeCode = bdLocation.getLocType();
            // Location types 62, 63, 65 and 68 skip the fix and report an error when a callback is
            // set.
            if (!(locTypeCode == 62 || locTypeCode == 63 || locTypeCode == 65 || locTypeCode == 68)) {
                // Types 162 through 167 also end in onLocationError; every other type is handled
                // as a usable fix.
                if (locTypeCode < 162 || locTypeCode > 167) {
                	if(AppDroid.getInstance().busy){
                		return;
                	}
                    double latitude = bdLocation.getLatitude();
                    double longitude = bdLocation.getLongitude();

                    //如果没有发生移动即距离移动小于100米，则不处理
                    if (AppDroid.getInstance().lastLongitude != 0.0 && AppDroid.getInstance().lastLatitude != 0.0) {
                        double distance = NetworkUtil.getDistance(AppDroid.getInstance().lastLatitude, AppDroid.getInstance().lastLongitude, longitude, latitude);
                        if (distance < 100.0d)return;//未发生移动
                    }

                    // Busy is raised even when no callback is set, and while it stays true the
                    // check above drops every later fix.
                    AppDroid.getInstance().busy = true;
                    String locationText = "定位成功 >>> latitude:" + latitude + "  longitude" + longitude;
                    ErrorLogger.log();

                    LocationResult location = new LocationResult();
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    if (locator.callback != null) {
                        locator.callback.onLocationFound(location, "baidu");
                        // The stored coordinates change only when a callback received the fix.
                        AppDroid.getInstance().lastLatitude = longitude;
                        AppDroid.getInstance().lastLongitude = latitude;
                        return;
                    }
                    return;
                } else if (locator.callback != null) {
                    locator.callback.onLocationError();
                    return;
                } else {
                    return;
                }
            } else if (locator.callback != null) {
                locator.callback.onLocationError();
                return;
            } else {
                return;
            }
        }
        // Reached only for a null location, so the client is asked for another fix.
        locator.client.requestLocation();
    }
}
