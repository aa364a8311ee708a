/*
 * Rebuilds the bike address screen's list from saved common places when the footer is clicked. It
 * clears stored bikes and the history list, then turns each saved place into a point of interest.
 * It then removes the footer and hands the new list to the adapter. It writes straight into the
 * activity's historyItems, addressRecords, historyList and addressAdapter fields, so those must be
 * set before any click arrives.
 */
package com.android.suzhoumap.ui.bike;

import android.view.View;

import com.android.suzhoumap.logic.storage.BikeDao2;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiInfo;

final class AddBikeItemsClickListener implements View.OnClickListener {
	private final View footerView;
	final EditBikeAddressActivity activity;

	AddBikeItemsClickListener(EditBikeAddressActivity editBikeAddressActivity,
			View footerView) {
		this.activity = editBikeAddressActivity;
		this.footerView = footerView;
	}

	public final void onClick(View paramView) {
		// Stored bikes and old history entries are wiped first, so the list afterwards shows only
		// saved places and never a mix with earlier items.
		BikeDao2.getInstance().clearBikes();
		this.activity.historyItems.clear();
		this.activity.addressRecords = CommonPlaceDao.getInstance()
				.getAllCommonPlaces();
		for (int i = 0; i < this.activity.addressRecords.size(); i++) {
			Poi localPoi = new Poi(new PoiInfo());
			localPoi.setPoiName(((CommonPlace) this.activity.addressRecords
					.get(i)).getName());
			localPoi.setLatitude(((CommonPlace) this.activity.addressRecords
					.get(i)).getLatitude());
			localPoi.setLongitude(((CommonPlace) this.activity.addressRecords
					.get(i)).getLongitude());
			localPoi.setShortAddress(((CommonPlace) this.activity.addressRecords
					.get(i)).getAddress());
			localPoi.setDistrict(((CommonPlace) this.activity.addressRecords
					.get(i)).getPos());
			// Every converted place gets the same category "0".
			localPoi.setCategory("0");
			this.activity.historyItems.add(localPoi);
		}
		// The footer that triggered this click is taken off the list, and notifyDataSetChanged
		// then redraws the rows from historyItems.
		this.activity.historyList.removeFooterView(this.footerView);
		this.activity.addressAdapter.setItems(this.activity.historyItems);
		this.activity.addressAdapter.notifyDataSetChanged();
	}
}
