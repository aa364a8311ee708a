/*
 * Toggles a bike station as a favorite from its list row. Without a city config it opens the login
 * screen for a result instead, and without a network it only shows a toast. Otherwise an
 * unselected button becomes selected and a Stand built from the bike is saved through StationDao.
 * A selected button is cleared and the station is deleted by the bike's address.
 */
package com.android.suzhoumap.ui.bike.view;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.android.suzhoumap.logic.storage.StationDao;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;
import com.android.suzhoumap.util.NetworkUtil;

final class FavoriteClickListener implements View.OnClickListener {
	private final BikeInfo info;
	final BikeListAdapter adapter;

	FavoriteClickListener(BikeListAdapter bikeListAdapter, BikeInfo bikeInfo) {
		this.adapter = bikeListAdapter;
		this.info = bikeInfo;
	}

	public final void onClick(View paramView) {
		if (this.adapter.activity.cityConfig != null) {
			if (!NetworkUtil.isNetworkAvailable())
				this.adapter.activity.showToast("请检查您的网络！");
			else {
				// The saved bike is read from the clicked view's tag, set in
				// BikeListAdapter.getView, while deletion uses the bike given to the constructor;
				// both come from the same row binding.
				BikeInfo localBikeInfo = (BikeInfo) paramView.getTag();
				if (!paramView.isSelected()) {
					paramView.setSelected(true);
					Stand localStand = new Stand();
					// Fields are mapped across: the Stand's address gets the bike code, its
					// district gets the bike's address, its code gets the bike's name, and its
					// phone is set to "1".
					localStand.setAddress(localBikeInfo.getBikeCode());
					localStand.setDistrict(localBikeInfo.getAddress());
					localStand.setLatitude(localBikeInfo.getLongitude());
					localStand.setLongitude(localBikeInfo.getLatitude());
					localStand.setCode(localBikeInfo.getName());
					localStand.setPhone("1");
					StationDao.getInstance().saveStation(localStand);
					this.adapter.activity.showToast(this.adapter.activity
							.getString(R.string.favorite_marked));
				} else {
					paramView.setSelected(false);
					StationDao.getInstance().deleteStation(
							this.info.getAddress());
				}
			}
		} else {
			Intent localIntent = new Intent();
			localIntent.setClass(this.adapter.activity,
					UserLoginActivity.class);
			// The login screen is started with request code 3 and the close_sucess flag, so its
			// result returns to the activity's onActivityResult.
			localIntent.putExtra("close_sucess", true);
			this.adapter.activity.startActivityForResult(localIntent, 3);
	}
	}
}
