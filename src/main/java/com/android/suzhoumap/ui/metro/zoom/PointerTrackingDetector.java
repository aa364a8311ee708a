/*
 * Extends the pan and fling detector to follow a single pointer id through multi-touch streams.
 * onTouchEvent updates the active id and resolves it to an index for this event. It then hands the
 * event to the parent, whose coordinate reads go through the overridden getters using that index.
 */
package com.android.suzhoumap.ui.metro.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class PointerTrackingDetector extends FlingPanDetector {
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int pointerIndex = 0;

    public PointerTrackingDetector(Context context) {
        super(context);
    }

    /**
     * If getX with the stored index throws, for example after findPointerIndex returned -1, the
     * primary pointer's coordinate is used instead.
     */
    @Override
    final float getEventX(MotionEvent event) {
        try {
            return event.getX(pointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    final float getEventY(MotionEvent event) {
        try {
            return event.getY(pointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex =
                        (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                // Example: with pointers at indices 0 and 1, lifting index 0 makes index 1 active
                // and moves the anchor to it, so the next move does not jump.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // After up or cancel the id is invalid, so pointer id 0 is looked up instead.
        this.pointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID
                                                   ? activePointerId : 0);
        return super.onTouchEvent(event);
    }
}
