/*
 * Callback interface whose single method receives a MapView and a Marker.
 */
package com.mapbox.mapboxsdk.views;

import com.mapbox.mapboxsdk.overlay.Marker;

public interface OnMarkViewClickListener {

    void onMarkViewClick(MapView mapView, Marker marker);
}
