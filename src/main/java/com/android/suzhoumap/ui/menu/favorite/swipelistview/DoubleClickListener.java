package com.android.suzhoumap.ui.menu.favorite.swipelistview;

/** Set on a SwipeLayout to receive double taps on its open bottom view. */
public interface DoubleClickListener {
	void onDoubleClick(SwipeLayout layout, boolean surface);
}
