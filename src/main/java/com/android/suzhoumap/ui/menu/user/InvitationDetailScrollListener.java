/*
 * Loads more invitation records into InvitationDetailActivity's list when the user stops scrolling
 * at the bottom. onScroll keeps the position of the last row on screen. onScrollStateChanged then
 * checks that position against the activity's adapter count and footer. It either asks the
 * activity's userApi for the next records at offset pageIndex * 20, or, when that offset has
 * reached total, shows a toast and removes the footer. The listener reads and changes the
 * activity's fields directly.
 */
package com.android.suzhoumap.ui.menu.user;

import android.view.View;
import android.widget.AbsListView;

import com.android.suzhoumap.AppDroid;

final class InvitationDetailScrollListener implements AbsListView.OnScrollListener {
    final InvitationDetailActivity activity;
    /**
     * Position of the last row on screen, worked out in onScroll and read in onScrollStateChanged.
     */
    int lastVisibleItem;

    InvitationDetailScrollListener(InvitationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The end of the list is the last adapter item (count - 1) when there is no footer, or one
        // position past it (count) when a footer row follows the items. Example: 20 items with a
        // footer put the end at position 20. Any other position, or any scroll state but idle,
        // returns at once.
        if (!((lastVisibleItem == activity.adapter.getCount()-1 && activity.listView.getFooterViewsCount() == 0)
                || (lastVisibleItem == activity.adapter.getCount() && activity.listView.getFooterViewsCount() != 0)) || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        // pageIndex * 20 is the next offset. Example: pageIndex 2 gives offset 40; with total
        // at or below 40 the footer is removed and no request is sent.
        if (activity.pageIndex * 20 >= activity.total) {
            activity.showToast("没有更多结果了");
            activity.listView.removeFooterView(activity.footerView);
        } else {
            // The footer is made visible before the request for the current user's phone is sent.
            activity.footerView.setVisibility(View.VISIBLE);
            activity.userApi.queryInvitations(activity.pageIndex * 20, AppDroid.getInstance().currentUser.getPhone());
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 15 and 6 visible rows give 15 + 6 - 1 = 20.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
