/*
 * Opens MyFavoriteMapActivity for a tapped favorite, copying that StopPoint's coordinates and text
 * fields into a new Stand passed as the "station" extra.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.logic.collect.model.StopPoint;

/**
 * 地图点击监听
 */
final class MapClickListener implements View.OnClickListener {

	final FavoriteAdapter adapter;

	MapClickListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		// The tag is the Integer position set in FavoriteAdapter.bindItemView; a view without that
		// tag fails the unboxing with a NullPointerException.
		int position2 = (Integer) view.getTag();
		Intent map = new Intent(adapter.activity,
				MyFavoriteMapActivity.class);
		double longitude = ((StopPoint) adapter.activity.favorites.get(position2))
				.getLongitude();
		double latitude = ((StopPoint) adapter.activity.favorites.get(position2))
				.getLatitude();
		String address = ((StopPoint) adapter.activity.favorites.get(position2))
				.getAddress();
		String alias = ((StopPoint) adapter.activity.favorites.get(position2)).getAlias();
		String name = ((StopPoint) adapter.activity.favorites.get(position2)).getName();
		String district = ((StopPoint) adapter.activity.favorites.get(position2))
				.getDistrict();
		String type = ((StopPoint) adapter.activity.favorites.get(position2)).getType();
		// The item's description is passed to Stand as its guid argument.
		String guid = ((StopPoint) adapter.activity.favorites.get(position2))
				.getDescription();
		Stand stand = new Stand(alias, address, district, type, guid);
		stand.setName(name);
		stand.setLatitude(latitude);
		stand.setLongitude(longitude);
		map.putExtra("station", stand);
		adapter.activity.startActivity(map);
	}

}
