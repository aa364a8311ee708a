// Stand-in for the Mapbox map SDK: one layer in a MapView's overlay list; draws nothing.
package com.mapbox.mapboxsdk.overlay;

public abstract class Overlay {
}
