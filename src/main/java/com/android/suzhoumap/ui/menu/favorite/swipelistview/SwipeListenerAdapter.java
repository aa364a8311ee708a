package com.android.suzhoumap.ui.menu.favorite.swipelistview;

/** SwipeListener with empty callbacks, plus onSwipe, told while a row is being swiped. */
public abstract class SwipeListenerAdapter implements SwipeListener {
	public abstract void onSwipe(SwipeLayout swipeLayout);

	@Override
	public void onClose(SwipeLayout swipeLayout) {
	}

	@Override
	public void onOpen(SwipeLayout swipeLayout) {
	}

	@Override
	public void onReset() {
	}
}
