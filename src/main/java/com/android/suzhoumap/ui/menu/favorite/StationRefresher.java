/*
 * A Runnable that calls queryRealtimeLine for each entry in activity.stations in order, passing
 * type, district and imageUrl; an empty list sends nothing.
 */
package com.android.suzhoumap.ui.menu.favorite;

import com.android.suzhoumap.logic.collect.model.Stand;

/**
 * 站点刷新
 */
final class StationRefresher implements Runnable {
	/** 我的收藏界面 */
	final MyFavoriteActivity activity;

	StationRefresher(MyFavoriteActivity myFavoriteActivity) {
		this.activity = myFavoriteActivity;
	}

	@Override
	public final void run() {
		for (int i = 0; i < activity.stations.size(); i++) {
			activity.favoriteManager.queryRealtimeLine(
					((Stand) activity.stations.get(i)).getType(),
					((Stand) activity.stations.get(i)).getDistrict(),
					((Stand) activity.stations.get(i)).getImageUrl(), 0);
		}
	}

}
