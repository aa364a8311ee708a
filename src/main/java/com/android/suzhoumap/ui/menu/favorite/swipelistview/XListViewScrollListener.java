/*
 * Named subtype of AbsListView.OnScrollListener that adds no methods of its own.
 */
package com.android.suzhoumap.ui.menu.favorite.swipelistview;

import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener {
}
