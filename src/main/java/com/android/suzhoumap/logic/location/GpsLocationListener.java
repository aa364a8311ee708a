/*
 * Receives platform GPS fixes for GpsLocator and drops those within 100 m of the last fix it
 * delivered. The rest go to the locator's callback as a LocationResult tagged with the fix's
 * provider name. It shares AppDroid's busy flag with the Baidu receiver: a fix is delivered only
 * while the flag is clear, and delivering one sets it. Provider status callbacks are ignored.
 */
package com.android.suzhoumap.logic.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.util.NetworkUtil;

/**
 * Gps定位监听回调类
 */
final class GpsLocationListener implements LocationListener {
    final GpsLocator locator;
    /**
     * Copy of the last delivered fix, taken only when a fix is handed on, not for fixes dropped by
     * the distance filter or the busy flag.
     */
    private Location lastFix;

    GpsLocationListener(GpsLocator gpsLocator) {
        this.locator = gpsLocator;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Location lastKnownLocation = this.lastFix;
        // The 100 m filter applies only when AppDroid has a stored longitude and this listener has a
        // non-zero previously delivered GPS fix. Otherwise the fix passes.
        if (!(AppDroid.getInstance().lastLongitude == 0.0d || lastKnownLocation == null || lastKnownLocation.getLatitude() == 0.0d || lastKnownLocation.getLongitude() == 0.0d)) {
            if (NetworkUtil.getDistance(lastKnownLocation.getLongitude(), lastKnownLocation.getLatitude(), location.getLongitude(), location.getLatitude()) < 100.0d) {
                return;
            }
        }
        // When busy is already set, the fix is dropped and lastFix stays unchanged.
        if(!AppDroid.getInstance().busy){
            AppDroid.getInstance().busy = true;
            // The copy constructor keeps the stored fix independent of the Location object the
            // platform passed in.
            this.lastFix = new Location(location);
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            String locationText = "定位成功 >>> latitude:" + lat + "  longitude" + lon;
            ErrorLogger.log();

            LocationResult location2 = new LocationResult();
            location2.setLatitude(lat);
            location2.setLongitude(lon);
            if (this.locator.callback != null) {
                // Unlike the Baidu path, the provider name comes from the fix itself.
                this.locator.callback.onLocationFound(location2, location.getProvider());
            }
        }
    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public final void onProviderEnabled(String s) {
    }

    @Override
    public final void onProviderDisabled(String s) {
    }
}
