package com.android.suzhoumap.ui.menu.favorite.draglistview;

/** Told when a row of a DragSortListView is swiped away. */
public interface OnItemRemoveListener {
	void onItemRemove(int position);
}
