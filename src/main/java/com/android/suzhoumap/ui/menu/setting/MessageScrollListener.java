/*
 * Drives paging of the system message list. onScroll records the last visible row in the activity.
 * When scrolling stops on the last row, it either reports that every message is loaded or asks
 * MessageLogic for the next page at offset pageIndex * 20.
 */
package com.android.suzhoumap.ui.menu.setting;

import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动监听器
 * @see AbsListView.OnScrollListener
 * @Title: MessageScrollListener.java
 * @Package com.android.suzhoumap.ui.menu.setting
 */
final class MessageScrollListener implements AbsListView.OnScrollListener {

	final SystemMessageActivity activity;
	MessageScrollListener(SystemMessageActivity systemmessageactivity) {
		activity = systemmessageactivity;
	}

	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// 滚动到底部并停止时加载下一页，每页 20 条
		if ((activity.lastVisibleIndex == activity.adapter.getCount() - 1
				&& activity.listView.getFooterViewsCount() == 0
				|| activity.lastVisibleIndex == activity.adapter.getCount() && activity.listView
				.getFooterViewsCount() != 0)
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Example: pageIndex 2 and totalCount 35 give 40 >= 35, so the footer is removed and
			// nothing more is requested.
			if (activity.pageIndex * 20 >= activity.totalCount) {
				activity.showToast("没有更多结果了");
				activity.listView.removeFooterView(activity.footerView);
			} else if (activity.footerView.getVisibility() != View.VISIBLE
					|| activity.footerProgress.getVisibility() != View.VISIBLE) {
				// A shown footer with its spinner means the next page is already on its way.
				activity.footerView.setVisibility(View.VISIBLE);
				activity.messageService.loadMessages(activity.pageIndex
						* 20);
			}
		}

	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first row 12 with 8 rows visible gives index 19. Footer rows are counted.
		activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

	}
}
