// Stand-in for the Mapbox map SDK: a marker's bubble; its view is a child of the MapView while open.
package com.mapbox.mapboxsdk.views;

import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.overlay.Marker;

public class InfoWindow {
    private final View view;
    private final MapView mapView;
    private Marker boundMarker;
    private boolean open;

    public InfoWindow(View view, MapView mapView) {
        this.view = view;
        this.mapView = mapView;
    }

    public View getView() {
        return view;
    }

    public Marker getBoundMarker() {
        return boundMarker;
    }

    public boolean isOpen() {
        return open;
    }

    /** Puts the view on the map above the marker. */
    public void open(Marker marker) {
        boundMarker = marker;
        if (!open && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        open = true;
        mapView.attach(this);
    }

    public void close() {
        if (open) {
            open = false;
            mapView.detach(this);
        }
    }
}
