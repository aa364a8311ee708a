/*
 * Pauses the gallery's automatic scrolling while a finger is down and resumes it when the gesture
 * ends, is cancelled or lands outside. It never consumes the touch.
 */
package com.android.suzhoumap.ui.main;

import android.view.MotionEvent;
import android.view.View;

final class TouchActionListener implements View.OnTouchListener {
    final SlidingMainActivity shm;

    TouchActionListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                this.shm.stopAutoScroll();
                break;
            // Actions 0 to 4 are MotionEvent DOWN, UP, MOVE, CANCEL and OUTSIDE; UP falls through
            // to the MOVE/default break after restarting.
            case 1:
                this.shm.startAutoScroll();
            case 2:
            default:
                break;
            case 3:
                this.shm.startAutoScroll();
                break;
            case 4:
                this.shm.startAutoScroll();
        }

        // Returning false lets the view's own touch handling, such as scrolling, still run.
        return false;
    }
}
