/*
 * Latitude and longitude box with an inclusive point test.
 */
package com.mapbox.mapboxsdk.views.util;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Envelope {
    private double mMinLongitude;
    private double mMaxLongitude;
    private double mMinLatitude;
    private double mMaxLatitude;

    /**
     * Arguments come in latitude-then-longitude order for the minimum corner, then for the
     * maximum; no ordering between them is checked.
     */
    public Envelope(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude) {
        mMinLongitude = minLongitude;
        mMaxLongitude = maxLongitude;
        mMinLatitude = minLatitude;
        mMaxLatitude = maxLatitude;
    }

    public boolean contains(LatLng left) {
        // All four bounds are inclusive: Envelope(10, 20, 30, 40) contains latitude 30, longitude
        // 20, which lies on two edges.
        if (left.getLongitude() >= mMinLongitude && left.getLongitude() <= mMaxLongitude && left.getLatitude() >= mMinLatitude
                && left.getLatitude() <= mMaxLatitude) {
            return true;
        }
        return false;
    }
}
