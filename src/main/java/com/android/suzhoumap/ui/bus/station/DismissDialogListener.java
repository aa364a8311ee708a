/*
 * Click handler that only closes the dialog it was built with; the add-station success dialog uses
 * it for its second action.
 */
package com.android.suzhoumap.ui.bus.station;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final StationDetailActivity activity;
	private final Dialog dialog;

	DismissDialogListener(StationDetailActivity stationDetailActivity,
			Dialog addStationDialog) {
		activity = stationDetailActivity;
		dialog = addStationDialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
