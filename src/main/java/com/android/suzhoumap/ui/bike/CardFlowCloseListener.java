/*
 * Closes the card flow screen when its close view is clicked, by finishing the activity.
 */
package com.android.suzhoumap.ui.bike;

import android.view.View;

final class CardFlowCloseListener implements View.OnClickListener {
	final CardFlowActivity activity;

	CardFlowCloseListener(CardFlowActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		this.activity.finish();
	}
}
