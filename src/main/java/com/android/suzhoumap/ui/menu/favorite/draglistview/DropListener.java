package com.android.suzhoumap.ui.menu.favorite.draglistview;

/** Told when a dragged row of a DragSortListView is dropped on another position. */
public interface DropListener {
	void onItemMove(int from, int to);
}
