// Stand-in for the Mapbox map SDK: hears the map move and zoom.
package com.mapbox.mapboxsdk.events;

public interface MapListener {

    void onScroll(ScrollEvent event);

    void onZoom(ZoomEvent event);
}
