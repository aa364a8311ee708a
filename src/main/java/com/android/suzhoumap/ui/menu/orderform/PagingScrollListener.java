/*
 * Scroll listener for MyOrderFormActivity's order list that asks for the next page of taxi history
 * when scrolling stops on the last row.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.view.View;
import android.widget.AbsListView;

import com.android.suzhoumap.AppDroid;

final class PagingScrollListener implements AbsListView.OnScrollListener {
	final MyOrderFormActivity activity;

	PagingScrollListener(MyOrderFormActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row; for example, first row 5 with 6 rows visible gives 10.
		activity.lastCount = visibleItemCount + firstVisibleItem - 1;
	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// The last row is reached at adapter count - 1 without a footer, or at count when a footer
		// adds one more row; the request fires only when scrollState is 0, SCROLL_STATE_IDLE.
		if ((activity.lastCount == activity.orderAdapter.getCount() - 1
				&& activity.orderList.getFooterViewsCount() == 0 || activity.lastCount == activity.orderAdapter
				.getCount()
				&& activity.orderList.getFooterViewsCount() != 0)
				&& scrollState == 0) {
			// 每页 10 条
			if (activity.pageIndex * 10 >= activity.totalCount) {
				// Example: pageIndex 2 with totalCount 20 gives 20 >= 20, so the footer is
				// removed; with totalCount 25 the next request starts at offset 20.
				activity.showToast("没有更多结果了");
				activity.orderList.removeFooterView(activity.footerView);
			} else {
				activity.footerView.setVisibility(View.VISIBLE);
				activity.orderRequester.loadTaxiHistory(
						AppDroid.getInstance().currentUser.getPhone(),
						activity.pageIndex * 10);
			}
		}
	}
}
