/*
 * Operations an overlay controller implements to clear, switch, place and redraw its map overlays.
 */
package com.android.suzhoumap.logic.map.overlay;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;

public interface MapOverlayListener {
    public void clear();
    public void showType(OverlayType overtype, MapView map);
    public void showAt(LatLng coord);
    public void refresh();
}
