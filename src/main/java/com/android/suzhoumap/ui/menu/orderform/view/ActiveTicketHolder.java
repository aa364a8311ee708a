/*
 * Caches the four views of a coupon_row item so TicketListAdapter can rebind a recycled
 * status-1909 row without new lookups.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.widget.Button;
import android.widget.TextView;

final class ActiveTicketHolder {
	final TicketListAdapter ticketListAdapter;

	ActiveTicketHolder(final TicketListAdapter ticketListAdapter){
		this.ticketListAdapter = ticketListAdapter;
	}
	TextView titleView;
    TextView timeView;
    Button actionButton;
    TextView sourceView;
}
