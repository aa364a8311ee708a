/*
 * Click handler for the add-station success dialog: it closes the dialog, then starts the
 * favorites screen from the owning activity.
 */
package com.android.suzhoumap.ui.bus.station;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.menu.favorite.NewMyFavoriteActivity;

final class GoToFavoriteListener implements View.OnClickListener {
	final StationDetailActivity activity;
	private final Dialog dialog;

	GoToFavoriteListener(StationDetailActivity stationDetailActivity,
			Dialog addStationDialog) {
		activity = stationDetailActivity;
		dialog = addStationDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(activity, NewMyFavoriteActivity.class);
		activity.startActivity(intent);
	}
}
