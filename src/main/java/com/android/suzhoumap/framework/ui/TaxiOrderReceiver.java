/*
 * Shows the pending taxi order dialog on the started activity when the order broadcast arrives. It
 * wires the dialog's two choices to cancel the order or keep waiting for it, both using the same
 * order guid.
 */
package com.android.suzhoumap.framework.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.suzhoumap.R;

final class TaxiOrderReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	TaxiOrderReceiver(BaseActivity baseactivity) {
		super();
		activity = baseactivity;
	}

	@Override
	public final void onReceive(final Context context, Intent intent) {
		// Every matching broadcast dismisses a showing dialog, then builds a new one in
		// taxiOrderDialog. The guid extra may be null if the sender omitted it.
		if ("com.android.suzhoumap.TAXIORDERACTIVERECEIVER".equals(intent
				.getAction())) {
			final String guid = intent.getStringExtra("guid");

			if (activity.taxiOrderDialog != null
					&& activity.taxiOrderDialog.isShowing()) {
				activity.taxiOrderDialog.dismiss();
			}
			// Stored in the activity so that onDestroy and both click listeners can close it.
			activity.taxiOrderDialog = new Dialog(activity, R.style.taxi_order_style);

			activity.taxiOrderDialog.setContentView(R.layout.taxi_order);

			TextView msgtext = (TextView) activity.taxiOrderDialog
					.findViewById(R.id.taxi_order_view);
			msgtext.setText("系统检测到您有一个订单仍在等待司机应答，是否继续？");

			View launchtext = activity.taxiOrderDialog
					.findViewById(R.id.taxi_order_view_2);
			// taxi_order_view_2 cancels the order, and taxi_order_view_3 below opens the waiting
			// screen. Both listeners read taxiOrderDialog when clicked, so it must still be set at
			// that point.
			launchtext.setOnClickListener(new CancelOrderClickListener(
					activity, guid));

			View cancletext = activity.taxiOrderDialog
					.findViewById(R.id.taxi_order_view_3);
			cancletext.setOnClickListener(new WaitingClickListener(activity,
					guid));
			activity.taxiOrderDialog.show();
		}
	}
}
