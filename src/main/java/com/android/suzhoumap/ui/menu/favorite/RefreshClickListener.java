/*
 * Refreshes real-time data for one tapped favorite: a progress dialog is shown, then
 * favoriteManager.queryRealtimeLine is called with that item's district, address and description.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.logic.collect.model.StopPoint;

/**
 * 刷新监听
 */
final class RefreshClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;

	RefreshClickListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		adapter.activity.showProgress("数据刷新 ", "正在加载数据，请稍等");
		// The position comes from the Integer tag set in bindItemView.
		int del = (Integer) view.getTag();
		adapter.activity.favoriteManager.queryRealtimeLine(
				((StopPoint) adapter.activity.favorites.get(del)).getDistrict(),
				((StopPoint) adapter.activity.favorites.get(del)).getAddress(),
				((StopPoint) adapter.activity.favorites.get(del)).getDescription(), 0);
	}

}
