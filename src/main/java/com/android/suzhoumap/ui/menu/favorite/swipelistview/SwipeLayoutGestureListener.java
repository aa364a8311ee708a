/*
 * Turns touch gestures on a SwipeLayout into the layout's item click, long click and double-click
 * actions. When the layout has a doubleClickListener, the item click waits for
 * onSingleTapConfirmed, so a double tap does not also fire a click. Without a listener, the click
 * fires at once on tap-up.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

final class SwipeLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SwipeLayout swipeLayout;

    SwipeLayoutGestureListener(SwipeLayout layout) {
        super();
        swipeLayout = layout;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so the detector goes on to report taps, long
        // presses and double taps for the rest of the gesture.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        if (swipeLayout.doubleClickListener == null) {
            swipeLayout.performAdapterViewItemClick();
        }
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (swipeLayout.doubleClickListener != null) {
            swipeLayout.performAdapterViewItemClick();
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        swipeLayout.performLongClick();
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // With no listener a double tap is consumed and does nothing, and the taps have already
        // clicked through onSingleTapUp.
        if (swipeLayout.doubleClickListener == null) {
            return true;
        }
        ViewGroup currentBottomView = swipeLayout.getBottomView();
        swipeLayout.getSurfaceView();
        // The hit test uses strict bounds, so a touch exactly on an edge counts as outside. For
        // example, with the bottom view's right at 200, x = 200 is not inside.
        if (e.getX() > ((float) currentBottomView.getLeft()) && e.getX() < ((float) currentBottomView.getRight()) && e.getY() > ((float) currentBottomView.getTop()) && e.getY() < ((float) currentBottomView.getBottom())) {
            DoubleClickListener listener = swipeLayout.doubleClickListener;
            listener.onDoubleClick(swipeLayout, false);
        }
        return true;
    }
}
