/*
 * Receiver for the zoom, pan and fling values the detectors compute from touches.
 */
package com.android.suzhoumap.ui.metro.zoom;

public interface GestureCallback {

    void zoomAt(float scaleFactor, float x, float y);

    void pan(float dx, float dy);

    void fling(float x, float y, float velocityX, float velocityY);

}
