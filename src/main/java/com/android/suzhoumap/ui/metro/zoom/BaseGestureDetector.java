package com.android.suzhoumap.ui.metro.zoom;

import android.view.MotionEvent;

/**
 * Base of the touch detectors in this package. Each one reports what it recognises to callback.
 */
abstract class BaseGestureDetector {

	GestureCallback callback;

	public abstract boolean onTouchEvent(MotionEvent event);

	public abstract boolean isInProgress();
}
