/*
 * Handles the cancel choice in the pending taxi order dialog. It asks a new TaxiController to
 * cancel the stored guid, with replies going to the activity's orderMessageHandler, then closes
 * the dialog.
 */
package com.android.suzhoumap.framework.ui;

import android.view.View;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.logic.taxi.api.TaxiController;

import java.io.UnsupportedEncodingException;

final class CancelOrderClickListener implements android.view.View.OnClickListener {
	final BaseActivity activity;
	private final String guid;

	CancelOrderClickListener(BaseActivity baseactivity, String orderGuid) {
		activity = baseactivity;
		guid = orderGuid;
	}

	@Override
	public final void onClick(View view) {
		try {
			ErrorLogger.trace();
			TaxiController taxiController = new TaxiController();
			taxiController.setHandler(activity.orderMessageHandler);
			taxiController.cancelOrder(guid);
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			unsupportedencodingexception.printStackTrace();
		}
		// Reached even when the encoding exception is caught, so the dialog closes and the shared
		// field is cleared either way.
		activity.taxiOrderDialog.dismiss();
		activity.taxiOrderDialog = null;
	}
}
