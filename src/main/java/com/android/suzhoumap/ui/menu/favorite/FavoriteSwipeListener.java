/*
 * Receives swipe events for rows built by FavoriteAdapter; its onSwipe override has an empty body,
 * so a swipe runs no code here.
 */
package com.android.suzhoumap.ui.menu.favorite;

import com.android.suzhoumap.ui.menu.favorite.swipelistview.SwipeLayout;
import com.android.suzhoumap.ui.menu.favorite.swipelistview.SwipeListenerAdapter;

/**
 * 侧滑监听
 */
final class FavoriteSwipeListener extends SwipeListenerAdapter {

	final FavoriteAdapter adapter;

	FavoriteSwipeListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onSwipe(SwipeLayout swipeLayout) {
	}
}
