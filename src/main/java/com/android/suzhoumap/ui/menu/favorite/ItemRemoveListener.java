/*
 * When the drag list removes a row, this listener deletes the stored station keyed by that stand's
 * district, then removes the stand from the adapter.
 */
package com.android.suzhoumap.ui.menu.favorite;

import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.ui.menu.favorite.draglistview.OnItemRemoveListener;

final class ItemRemoveListener implements OnItemRemoveListener {
	final NewMyFavoriteActivity activity;

	ItemRemoveListener(NewMyFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemRemove(int sectionIndex) {
		// The stand is read by index before the adapter removal, while sectionIndex still points
		// at it.
		StationDao.getInstance().deleteStation(this.activity.adapter.getItem(sectionIndex).getDistrict());
		this.activity.adapter.remove(this.activity.adapter.getItem(sectionIndex));
	}
}
