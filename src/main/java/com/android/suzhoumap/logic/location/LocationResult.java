/*
 * Mutable holder for one location fix. The locators fill in the coordinates, and other code may
 * set the name, POI, provider, region code and nearby list. Coordinates start at 0.0, and name,
 * provider and POI start as null.
 */
package com.android.suzhoumap.logic.location;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.List;

public final class LocationResult {
    /**
     * Starts as "" and setCode skips null, so getCode never returns null.
     */
    private String code = "";
    private Poi poi;
    private String provider;
    private double longitude;
    private double latitude;
    private String name;
    /**
     * Starts empty, but setNearbyList accepts any list including null, so after a set callers
     * cannot assume a non-null list.
     */
    private List nearbyList = new ArrayList();

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        // Stores any non-null region id ("S", "K", "S08" or ""); null is ignored.
        if (code != null) {
            this.code = code;
        }
    }

    public final List getNearbyList() {
        return this.nearbyList;
    }

    public final void setNearbyList(List nearbyList) {
        this.nearbyList = nearbyList;
    }

    public final Poi getPoi() {
        return this.poi;
    }

    public final void setPoi(Poi poi) {
        this.poi = poi;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final String getDisplayName() {
        // When AppUtil2.isEmpty reports the name as empty, the app's unknown_location string
        // resource is shown instead.
        return !AppUtil2.isEmpty(this.name) ? this.name : AppDroid.getInstance().getApplicationContext().getString(R.string.unknown_location);
    }

    @Override
    public final String toString() {
        // Only coordinates appear, so two results at the same point print the same text whatever
        // their names.
        return "longitude:" + this.longitude + "\nlatitude:" + this.latitude;
    }
}
