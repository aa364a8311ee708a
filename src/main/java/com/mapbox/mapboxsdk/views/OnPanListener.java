/*
 * Two-method callback interface for map scrolling; completion carries an autoScroll flag.
 */
package com.mapbox.mapboxsdk.views;

public interface OnPanListener {

    void mapViewIsScrolling();

    void mapViewCompleteScroll(boolean autoScroll);
}
