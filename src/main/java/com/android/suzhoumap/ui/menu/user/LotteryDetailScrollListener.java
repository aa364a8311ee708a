/*
 * Loads more sign-in lottery records into LotteryDetailActivity's list when scrolling stops at the
 * bottom. It does this the same way as the invitation listener: onScroll keeps the last visible
 * position, and the idle state at the list's end either asks userApi.getSignDetails for the offset
 * pageIndex * 20 with the activity's userInfo phone, or ends the paging with a toast and by
 * removing the footer.
 */
package com.android.suzhoumap.ui.menu.user;

import android.view.View;
import android.widget.AbsListView;

final class LotteryDetailScrollListener implements AbsListView.OnScrollListener {
    final LotteryDetailActivity activity;
    /**
     * Set in onScroll as first visible + visible count - 1, and compared against the adapter count
     * below.
     */
    int lastVisibleItem;

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end position is count - 1 without a footer and count with one, because the footer is
        // an extra row after the items. Example: 40 records without a footer end at 39.
        if (!((lastVisibleItem == activity.adapter.getCount() - 1 && activity.listView.getFooterViewsCount() == 0) ||
                (lastVisibleItem == activity.adapter.getCount() && activity.listView.getFooterViewsCount() != 0)) ||
                scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            return;
        // With pageIndex 3 the offset is 60. A total of 60 or less ends the paging.
        if (activity.pageIndex * 20 >= activity.total) {
            activity.showToast("没有更多结果了");
            activity.listView.removeFooterView(activity.footerView);
        } else {
            // The footer is shown first, and the details are then requested for userInfo's phone.
            activity.footerView.setVisibility(View.VISIBLE);
            activity.userApi.getSignDetails(activity.pageIndex * 20, activity.userInfo.getPhone());
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    LotteryDetailScrollListener(LotteryDetailActivity activity) {
        this.activity = activity;
    }
}
