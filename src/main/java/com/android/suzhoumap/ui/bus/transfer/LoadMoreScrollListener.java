/*
 * Pages through search results as the user scrolls. onScroll records the last visible row, and
 * when scrolling stops on the last row the next page is requested, or a no-more-results toast is
 * shown.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    final BusTransferActivity activity;

    LoadMoreScrollListener(BusTransferActivity act) {
        activity = act;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
            final int scrollState) {
        // Pages hold 30 results. For example, with pageNo 2 and totalCount 85, (2+1)*30 = 90 >=
        // 85, so the last page is already loaded.
        if (activity.selectedIndex == activity.searchAdapter.getCount() - 1
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && (activity.pageNo + 1) * 30 >= activity.totalCount) {
            activity.showToast("没有更多结果了");
        } else {
            if (activity.selectedIndex == activity.searchAdapter.getCount() - 1
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                activity.pageNo += 1;
                BusTransferActivity.searchKeyword(activity, activity.pendingQuery);
            }
        }
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount,
            final int totalItemCount) {
        activity.selectedIndex = firstVisibleItem + visibleItemCount - 1;
    }

}
