/*
 * Lazily created singleton that registers GpsLocationListener with the platform LocationManager
 * for the "gps" provider and hands it the callback passed to start. Its fields are built when the
 * instance is first created, so AppDroid must already be available then.
 */
package com.android.suzhoumap.logic.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;

import com.android.suzhoumap.AppDroid;

public final class GpsLocator {
    private static GpsLocator instance = null;
    LocationCallback callback;
    LocationListener gpsListener = new GpsLocationListener(this);
    LocationManager locationManager = ((LocationManager) AppDroid.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE));
    GpsStatus.Listener statusListener = new GpsStatusListener(this);

    private GpsLocator() {

    }

    public final void start(LocationCallback locationCallback) {
        this.callback = locationCallback;
        if (this.locationManager.isProviderEnabled("gps")) {
            // Asks for updates no more often than 60000 ms (one minute) and 100 m apart. If GPS is
            // off, nothing is registered and no error is reported.
            this.locationManager.requestLocationUpdates("gps", 60000, 100.0f, this.gpsListener);
        }
    }

    public static GpsLocator getInstance() {
        if (instance == null) {
            instance = new GpsLocator();
        }
        return instance;
    }

    public final void stop() {
        // Removing the listener stops deliveries, but the stored callback stays.
        this.locationManager.removeUpdates(this.gpsListener);
    }
}
