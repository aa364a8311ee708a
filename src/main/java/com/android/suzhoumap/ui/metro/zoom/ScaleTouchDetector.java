/*
 * Adds pinch zoom to pointer-tracked panning. Every event goes first to the ScaleGestureDetector
 * and then to the pan and fling logic, and isInProgress reflects the scale gesture.
 */
package com.android.suzhoumap.ui.metro.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
final class ScaleTouchDetector extends PointerTrackingDetector {
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * scaleDetector is built.
     */
    private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
    private final ScaleGestureDetector scaleDetector;

    public ScaleTouchDetector(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public final boolean isInProgress() {
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

}
