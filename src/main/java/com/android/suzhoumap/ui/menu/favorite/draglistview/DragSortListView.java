/*
 * Uses a GestureDetector on every touch. A long press stores the row under the finger; a later
 * ACTION_UP over a row reports the move to DropListener, and ACTION_CANCEL drops it. A fast
 * horizontal fling reports the row where the fling started to OnItemRemoveListener. All positions
 * passed out have the header count subtracted.
 */
package com.android.suzhoumap.ui.menu.favorite.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered (long press, drag, release over another row: the drop
 * listener gets both positions) and removed (a quick horizontal fling: the remove listener gets
 * the position).
 */
public class DragSortListView extends ListView {
	private DropListener dropListener;
	private OnItemRemoveListener removeListener;
	private final GestureDetector detector;
	/**
	 * INVALID_POSITION means no drag is in progress.
	 */
	private int dragFrom = INVALID_POSITION;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				// Stays INVALID_POSITION when the press isn't over a row, so no drag starts.
				dragFrom = pointToPosition((int) e.getX(), (int) e.getY());
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (e1 == null || removeListener == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// The fling must travel more than a third of the width and more than twice as far
				// sideways as up or down. Example: on a 720-wide list, dx must exceed 240.
				if (Math.abs(dx) > getWidth() / 3 && Math.abs(dx) > 2 * Math.abs(dy)) {
					int pos = pointToPosition((int) e1.getX(), (int) e1.getY());
					if (pos != INVALID_POSITION) {
						// Positions are adapter positions minus headers. A fling on a header row
						// therefore gives a negative value.
						removeListener.onItemRemove(pos - getHeaderViewsCount());
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setDropListener(DropListener listener) {
		this.dropListener = listener;
	}

	public void setRemoveListener(OnItemRemoveListener listener) {
		this.removeListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees every event first, so a long press can start a drag before the drag
		// check below.
		detector.onTouchEvent(ev);
		if (dragFrom != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP) {
				// Releasing outside any row ends the drag without notifying the listener.
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				int from = dragFrom;
				dragFrom = INVALID_POSITION;
				if (to != INVALID_POSITION && dropListener != null) {
					dropListener.onItemMove(from - getHeaderViewsCount(), to - getHeaderViewsCount());
				}
				return true;
			} else if (action == MotionEvent.ACTION_CANCEL) {
				dragFrom = INVALID_POSITION;
			}
			// While dragging, every other event is consumed, so the list doesn't scroll or click
			// under the finger.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
