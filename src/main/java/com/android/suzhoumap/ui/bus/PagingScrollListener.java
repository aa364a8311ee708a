package com.android.suzhoumap.ui.bus;

import android.widget.AbsListView;

final class PagingScrollListener implements AbsListView.OnScrollListener {
    final BusActivity activity;

    PagingScrollListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    /**
     * Runs on every scroll state change but acts only when scrolling stops at the last row. Once
     * the pages cover resultCount, only the no-more message is shown.
     */
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Pages hold 30 results; load the next one when the list is scrolled to its end
        if (this.activity.lastIndex == this.activity.suggestAdapter.getCount() - 1 && scrollState == 0
                && (this.activity.searchPage + 1) * 30 >= this.activity.resultCount) {
            this.activity.showToast("没有更多结果了");
        } else if (this.activity.lastIndex == this.activity.suggestAdapter.getCount() - 1 && scrollState == 0) {
            this.activity.searchPage++;
            this.activity.searchKeyword(this.activity.pendingQuery, false);
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // e.g. first 10 with 6 visible gives lastIndex 15.
        this.activity.lastIndex = (firstVisibleItem + visibleItemCount) - 1;
    }
}
