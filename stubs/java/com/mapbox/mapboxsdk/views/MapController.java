// Stand-in for the Mapbox map SDK: moves a MapView's centre; nothing is animated.
package com.mapbox.mapboxsdk.views;

import com.mapbox.mapboxsdk.api.ILatLng;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(ILatLng point, boolean userAction) {
        mapView.setCenter(point, userAction);
    }
}
