/*
 * Caches the views of a coupon_row_expired item, stored as that layout's tag, so TicketListAdapter
 * can rebind status-1906 rows without repeated lookups.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class ExpiredTicketHolder {
	final TicketListAdapter ticketListAdapter;
	ExpiredTicketHolder(final TicketListAdapter ticketListAdapter){
		this.ticketListAdapter = ticketListAdapter;
	}
	TextView titleView;
    TextView timeView;
    TextView statusView;
    RelativeLayout actionArea;
}
