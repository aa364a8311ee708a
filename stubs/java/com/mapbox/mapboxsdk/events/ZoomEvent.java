// Stand-in for the Mapbox map SDK: tells a MapListener that the zoom level changed.
package com.mapbox.mapboxsdk.events;

import com.mapbox.mapboxsdk.views.MapView;

public class ZoomEvent {
    private final MapView source;
    private final float zoomLevel;

    public ZoomEvent(MapView source, float zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }

    public MapView getSource() {
        return source;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }
}
