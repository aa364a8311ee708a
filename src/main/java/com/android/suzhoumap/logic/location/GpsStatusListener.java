/*
 * Logs GPS status events for GpsLocator and, on a satellite-status event, counts the satellites
 * that the locator's LocationManager reports. It only writes to the log and changes no state.
 */
package com.android.suzhoumap.logic.location;

import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.util.Log;

import java.util.Iterator;

/**
 * GPS状态变更回调监听
 */
final class GpsStatusListener implements GpsStatus.Listener {
    final GpsLocator locator;

    GpsStatusListener(GpsLocator gpsLocator) {
        this.locator = gpsLocator;
    }

    @Override
    public final void onGpsStatusChanged(int number) {
        // Event numbers 1 to 4 match Android's GpsStatus constants for started, stopped, first fix
        // and satellite status; other events are ignored.
        switch (number) {
            case 1:
                Log.i("GpsLocationManager", "定位启动");
                return;
            case 2:
                Log.i("GpsLocationManager", "定位结束");
                return;
            case 3:
                Log.i("GpsLocationManager", "第一次定位");
                return;
            case 4:
                Log.i("GpsLocationManager", "卫星状态改变");
                GpsStatus gpsStatus = this.locator.locationManager.getGpsStatus(null);
                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                int count = 0;
                // Counting stops once count exceeds maxSatellites: with a maximum of 3 and 5
                // satellites listed, the loop runs while count is 0 to 3 and logs 4.
                while (satellites.hasNext() && count <= maxSatellites) {
                    satellites.next();
                    count++;
                }
                Log.i("GpsLocationManager", "搜索到：" + count + "颗卫星");
                return;
            default:
                return;
        }
    }
}
