/*
 * Handles a tap on a favorite row's delete area by closing the row's SwipeLayout, then posting a
 * DeleteFavoriteTask for the captured position to run 400 ms later on the tapping thread's
 * Handler.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.os.Handler;
import android.view.View;

import com.android.suzhoumap.ui.menu.favorite.swipelistview.SwipeLayout;

/**
 * 删除点击处理
 */
final class DeleteClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;
	/** Item的侧滑View */
	private final SwipeLayout swipeLayout;
	/** 即将删除的Item位置 */
	private final int position;

	DeleteClickListener(FavoriteAdapter adapter, SwipeLayout swipeLayout, int position) {
		this.adapter = adapter;
		this.swipeLayout = swipeLayout;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// 关闭侧滑页面
		swipeLayout.close();
		// 延迟删除收藏
		new Handler().postDelayed(new DeleteFavoriteTask(this, position), 400);
	}

}
