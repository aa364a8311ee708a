/*
 * Turns a touch stream into pan and fling callbacks. On down it starts a VelocityTracker and
 * anchors at the touch point. Each move is measured from the anchor until it passes the touch
 * slop; after that every move reports its delta through the inherited callback and feeds the
 * tracker. On up the tracker's velocity may trigger a fling. lastX and lastY are shared with
 * subclasses, which override getEventX and getEventY to read a chosen pointer, and isInProgress
 * always reports false here.
 */
package com.android.suzhoumap.ui.metro.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class FlingPanDetector extends BaseGestureDetector {

	/**
	 * Anchor of the last reported pan; it stays at the touch-down point until the slop is crossed,
	 * so the first pan carries the whole movement made so far.
	 */
	float lastX;
	float lastY;
	final float touchSlop;
	final float minFlingVelocity;

	@Override
    public boolean isInProgress() {
        return false;
    }

	public FlingPanDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

    private boolean dragging;
    private VelocityTracker velocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                float x = getEventX(event);
                float y = getEventY(event);
                
                float dx = x - lastX;
                float dy = y - lastY;
                
                if (!dragging) {
                    // Example: dx 3 and dy 4 give a distance of 5, so a drag starts only if
                    // touchSlop is 5 or less; until then the tracker receives no moves.
                    dragging = (float) Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                
                if (dragging) {
                    callback.pan(dx, dy);
                    
                    lastX = x;
                    lastY = y;
                    
                    if (velocityTracker != null) 
                    	velocityTracker.addMovement(event);
                }
                
                break;

            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    velocityTracker.addMovement(event);
                    // A unit of 1000 gives pixels per second; for example, 300 px covered in 0.5 s
                    // reads about 600.
                    velocityTracker.computeCurrentVelocity(1000); // Pixels per second
                    float vX = velocityTracker.getXVelocity();
                    float vY = velocityTracker.getYVelocity();
                    // Only the faster axis is compared with the system minimum, and both
                    // velocities are passed with their signs inverted.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        callback.fling(lastX, lastY, -vX, -vY);
                    }
                }
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return true;
    }

}
