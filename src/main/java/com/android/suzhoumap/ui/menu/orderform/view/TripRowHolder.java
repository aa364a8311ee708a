/*
 * Caches the eight views of a trip_entry_item row, kept as its tag, so TripRecordAdapter can set
 * text and visibility on recycled rows.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TripRowHolder {
	final TripRecordAdapter owner;

	TripRowHolder(final TripRecordAdapter owner) {

		this.owner = owner;
	}
		TextView titleView;
		TextView timeView;
		View lineBelow;
		View lineEnd;
		TextView dateView;
		TextView weekdayView;
		LinearLayout dateHeader;
		View dayDivider;
}
