/*
 * Lazily created singleton wrapping one Baidu LocationClient, whose listener is a
 * BaiduLocationReceiver that reads this locator's callback and client fields. start stores the
 * callback and makes sure the client runs before asking it for a fix. stop halts the client but
 * keeps the callback.
 */
package com.android.suzhoumap.logic.location;

import com.android.suzhoumap.AppDroid;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public final class BaiduLocator {
    private static BaiduLocator instance = null;
    public LocationClient client = null;
    LocationCallback callback;
    private LocationHandle callbackHandle;

    private BaiduLocator() {
        this.client = new LocationClient(AppDroid.getInstance().getApplicationContext());
        this.client.registerLocationListener(new BaiduLocationReceiver(this));
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // 2 * 60 * 1000 = 120000 ms, so the started client reports a fix every two minutes.
        option.setScanSpan(2 * 60 * 1000);
        // "bd09ll" asks for coordinates as latitude and longitude in Baidu's own coordinate
        // system.
        option.setCoorType("bd09ll");
        this.client.setLocOption(option);
    }

    public static BaiduLocator getInstance() {
        if (instance == null) {
            instance = new BaiduLocator();
        }
        return instance;
    }

    public final void stop() {
        if (this.client != null) {
            this.client.stop();
        }
    }

    public final void start(LocationCallback locationCallback) {
        this.callback = locationCallback;
        this.callbackHandle = null;
        if (!this.client.isStarted()) {
            this.client.start();
        }
        if (this.callbackHandle != null) {
            LocationHandle locationHandle = this.callbackHandle;
        }
        // A fix is requested right away instead of waiting for the first two-minute interval.
        if (this.client.isStarted()) {
            this.client.requestLocation();
        }
    }
}
