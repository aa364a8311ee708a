/*
 * Keeps the pending taxi order: it closes the dialog, clears the activity's reference to it and
 * opens TaxiOrderWaitingActivity for the same guid, which may be null.
 */
package com.android.suzhoumap.framework.ui;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.hi_taxi.activity.TaxiOrderWaitingActivity;

final class WaitingClickListener implements android.view.View.OnClickListener {
	final BaseActivity activity;
	private final String guid;

	WaitingClickListener(BaseActivity baseactivity, String orderGuid) {
		activity = baseactivity;
		guid = orderGuid;
	}

	@Override
	public final void onClick(View view) {
		activity.taxiOrderDialog.dismiss();
		// Clearing the field keeps onDestroy from dismissing this dialog again.
		activity.taxiOrderDialog = null;
		Intent intent = new Intent(activity, TaxiOrderWaitingActivity.class);
		// The waiting screen reads the order as "taxi_guid".
		intent.putExtra("taxi_guid", guid);
		activity.startActivity(intent);
	}
}
