/*
 * When a drag moves a row, this listener moves the stand within the adapter and rewrites storage
 * by clearing it and saving each stand from the activity's favorites list in order. It then
 * refreshes the list. A drop on the original position does nothing.
 */
package com.android.suzhoumap.ui.menu.favorite;

import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.ui.menu.favorite.draglistview.DropListener;

final class ItemMoveListener implements DropListener {
	final NewMyFavoriteActivity activity;

	ItemMoveListener(NewMyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemMove(int instanceID, int swapPos) {
		if (instanceID != swapPos) {
			Stand currentItem = activity.adapter.getItem(instanceID);
			activity.adapter.remove(currentItem);
			activity.adapter.insert(currentItem, swapPos);

			StationDao.getInstance().clearAll();

			for (Stand item : activity.favorites) {
				StationDao.getInstance().saveStation(item);
			}

			activity.refreshList();
		}
	}
}
