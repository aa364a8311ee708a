/*
 * Hides the city panel on the first touch it sees and consumes every touch, including that first
 * one.
 */
package com.android.suzhoumap.ui.main;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

final class TouchStartListener implements View.OnTouchListener {
    final SlidingMainActivity shm;

    TouchStartListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
	public final boolean onTouch(View view, MotionEvent event) {
        // pendingFlag is set before hiding, so the panel is hidden once and later touches leave it
        // alone.
        if(!this.shm.pendingFlag) {
            this.shm.pendingFlag = true;
            this.shm.hideCityPanel();
        }

        // Returning true consumes the event, so the view underneath never gets the touch.
        return true;
    }
}
