/*
 * Forwards pinch updates from a ScaleGestureDetector to the owning detector's callback as a scale
 * factor and a focus point.
 */
package com.android.suzhoumap.ui.metro.zoom;

import android.view.ScaleGestureDetector;

final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
	final ScaleTouchDetector owner;
    ScaleListener(ScaleTouchDetector owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        owner.callback.zoomAt(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
