/*
 * Caches the three TextViews of a ticket row so getView does not look them up again.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.widget.TextView;

final class TicketViewHolder {
	final AuthDriverNameActivity activity;
	TextView dateView;
	TextView titleView;
	TextView useButton;

	TicketViewHolder(AuthDriverNameActivity activity) {
		this.activity = activity;
	}
}
