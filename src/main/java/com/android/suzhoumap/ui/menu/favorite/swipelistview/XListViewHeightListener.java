/*
 * Copies the header content view's height into XListView.headerContentHeight once layout has
 * measured it. It then unregisters itself, so the copy happens after the first layout pass only.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

import android.view.ViewTreeObserver;

final class XListViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewHeightListener(XListView view) {
        listView = view;
    }

    @Override
    public final void onGlobalLayout() {
        listView.headerContentHeight = listView.headerContentView.getHeight();
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
