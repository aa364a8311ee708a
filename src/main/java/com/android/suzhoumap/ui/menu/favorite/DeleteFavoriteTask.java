/*
 * Deletes one favorite line when posted by DeleteClickListener, working on lists held by the
 * adapter's MyFavoriteActivity. It sends a "line" cancel request for the item, removes it from
 * LineDao and from favorites, and refreshes the adapter. If no remaining favorite shares the
 * deleted item's address, it also drops the matching station from StationDao2 and from stations,
 * and sends a "stand" cancel request. The empty view is then shown or hidden from the new
 * favorites size.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.model.json.CollectJson;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.collect.model.StopPoint;
import com.android.suzhoumap.logic.storage.LineDao;
import com.android.suzhoumap.logic.storage.StationDao2;
import com.android.suzhoumap.logic.collect.upload.CollectUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除收藏
 */
final class DeleteFavoriteTask implements Runnable {

	final DeleteClickListener clickListener;
	/** 即将删除的Item位置 */
	private final int position;

	DeleteFavoriteTask(DeleteClickListener clickListener, int position) {
		this.clickListener = clickListener;
		this.position = position;
	}

	@Override
	public final void run() {
		// An empty list skips all deletion work; only the empty-view update below still runs.
		if (clickListener.adapter.activity.favorites.size() > 0) {
			// The address is kept before the removal because the station check below needs it once
			// the item is gone.
			String dis = ((StopPoint) clickListener.adapter.activity.favorites
					.get(position)).getAddress();
			Map map = new HashMap();
			map.put("type", "line");
			map.put("phone", AppDroid.getInstance().currentUser.getPhone());
			map.put("lguid", ((StopPoint) clickListener.adapter.activity.favorites
					.get(position)).getImageUrl());
			map.put("sguid", ((StopPoint) clickListener.adapter.activity.favorites
					.get(position)).getAddress());
			CollectUploader cancelCollect = new CollectUploader();
			new CollectJson();
			final String toJson = CollectJson
					.mapToJson(map);
			cancelCollect.cancelCollect(toJson);
			LineDao.getInstance().deleteLine(
					((StopPoint) clickListener.adapter.activity.favorites
							.get(position)).getImageUrl(),
					((StopPoint) clickListener.adapter.activity.favorites
							.get(position)).getAddress());
			clickListener.adapter.activity.favorites.remove(position);
			clickListener.adapter.notifyDataSetChanged();
			// Stays false on an empty list; the break keeps it true once any remaining item shares
			// the address. E.g. addresses [A, A, B]: deleting index 0 leaves an A, so the station
			// stays; deleting index 2 leaves no B, so station B is removed.
			boolean stnHasLns = false;
			for (int j = 0; j < clickListener.adapter.activity.favorites.size(); j++) {
				stnHasLns = ((StopPoint) clickListener.adapter.activity.favorites
						.get(j)).getAddress().equals(dis);
				if (stnHasLns) {
					break;
				}
			}
			if (!stnHasLns) {
				for (int j = 0; j < clickListener.adapter.activity.stations
						.size(); j++) {
					// Stations are matched by district against the deleted item's address, and
					// only the first match is removed and cancelled.
					if (((Stand) clickListener.adapter.activity.stations.get(j))
							.getDistrict().equals(dis)) {
						StationDao2.getInstance().markStationDeleted(dis);
						clickListener.adapter.activity.stations
								.remove(clickListener.adapter.activity.stations
										.get(j));
						Map map1 = new HashMap();
						map1.put("type", "stand");
						map1.put("phone",
								AppDroid.getInstance().currentUser.getPhone());
						map1.put("sguid", dis);
						CollectUploader cancelCollect1 = new CollectUploader();
						new CollectJson();
						final String toJson1 = CollectJson
								.mapToJson(map1);
						cancelCollect1.cancelCollect(toJson1);
						break;
					}
				}
			}
		}
		if (clickListener.adapter.activity.favorites != null
				&& clickListener.adapter.activity.favorites.size() > 0) {
			clickListener.adapter.activity.emptyView.setVisibility(View.GONE);
		} else {
			clickListener.adapter.activity.emptyView.setVisibility(View.VISIBLE);
		}
	}

}
