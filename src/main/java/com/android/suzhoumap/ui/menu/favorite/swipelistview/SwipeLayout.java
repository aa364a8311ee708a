/*
 * Lays a surface child over a bottom child and slides the surface sideways by changing its left
 * offset. A drag that ends more than a fifth of the width from where it started opens or closes
 * the row, and open and close notify the registered SwipeListeners. Each touch event goes to a
 * GestureDetector before the swipe logic runs. performAdapterViewItemClick lets a tap reach the
 * enclosing list.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row with a bottom view (first child, e.g. a delete button) under a surface view (last child):
 * dragging the surface left opens it to show the bottom view, right closes it. Taps on the
 * surface are passed on as the list's item clicks.
 */
public class SwipeLayout extends FrameLayout {
	DoubleClickListener doubleClickListener;
	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private final GestureDetector detector;
	private float downX;
	/**
	 * Only close reads this flag, so onClose is sent once per open. open sets it but notifies even
	 * when the row is already open.
	 */
	private boolean open;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new SwipeLayoutGestureListener(this));
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	public void setOnDoubleClickListener(DoubleClickListener listener) {
		this.doubleClickListener = listener;
	}

	public ViewGroup getBottomView() {
		return (ViewGroup) getChildAt(0);
	}

	public ViewGroup getSurfaceView() {
		return (ViewGroup) getChildAt(getChildCount() - 1);
	}

	public void open() {
		View surface = getSurfaceView();
		// Moves the surface so its left edge lands at minus the bottom view's width, whatever its
		// current position. With the surface at 0 and a 120-pixel bottom view the offset is -120;
		// with the surface already at -120 it is 0.
		surface.offsetLeftAndRight(-getBottomView().getWidth() - surface.getLeft());
		open = true;
		for (SwipeListener l : listeners) {
			if (l instanceof SwipeListenerAdapter) {
				((SwipeListenerAdapter) l).onSwipe(this);
			}
			l.onOpen(this);
		}
	}

	public void close() {
		View surface = getSurfaceView();
		surface.offsetLeftAndRight(-surface.getLeft());
		if (open) {
			open = false;
			for (SwipeListener l : listeners) {
				l.onClose(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				// Returning true on DOWN keeps the rest of the gesture coming to this view.
				return true;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - downX;
				// The threshold is a fifth of the width in integer pixels. At width 500, a drag of
				// -150 opens, +150 closes, and -60 leaves the row as it is.
				if (dx < -getWidth() / 5) {
					open();
				} else if (dx > getWidth() / 5) {
					close();
				}
				return true;
			default:
				return true;
		}
	}

	/** Passes a tap on to the enclosing AdapterView as its item click. */
	public void performAdapterViewItemClick() {
		ViewParent parent = getParent();
		View child = this;
		// Climbs the parents, keeping the last View passed in child, so at the end child is the
		// AdapterView's direct child, the row.
		while (parent != null && !(parent instanceof AdapterView)) {
			if (parent instanceof View) {
				child = (View) parent;
			}
			parent = parent.getParent();
		}
		if (parent != null) {
			AdapterView view = (AdapterView) parent;
			int position = view.getPositionForView(child);
			if (position != AdapterView.INVALID_POSITION) {
				view.performItemClick(child, position, view.getAdapter().getItemId(position));
			}
		}
	}
}
