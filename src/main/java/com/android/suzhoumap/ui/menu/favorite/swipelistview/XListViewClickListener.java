/*
 * Sends every click on the view it is attached to into XListView.handleClick, so the list itself
 * decides what the click does.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

import android.view.View;

final class XListViewClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewClickListener(XListView view) {
        listView = view;
    }

    @Override
    public final void onClick(View view) {
        listView.handleClick();
    }
}
