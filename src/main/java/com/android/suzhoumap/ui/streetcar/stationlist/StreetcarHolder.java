/*
 * Caches the views of one streetcar row for the owning ArrivalAdapter. These are a first row with
 * the name, the scrollable items strip and the arrow, a second row with description, station and
 * line texts, dividers between them, and title, subtitle, distance, station number, direction,
 * icon and count views.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class StreetcarHolder {
	final ArrivalAdapter owner;

	View dividerTop;
	LinearLayout firstRow;
	TextView nameView;

	HorizontalScrollView scrollView;
	LinearLayout itemsLayout;
	ImageView arrowIcon;

	LinearLayout secondRow;
	TextView descView;
	TextView stationView;
	View dividerMiddle;
	TextView lineView;
	View dividerBottom;

	public TextView titleView;
	public TextView subtitleView;
	public TextView distanceView;
	public TextView stationNumView;
	public ImageView directionView;
	ImageView iconView;
	TextView countView;

	StreetcarHolder(ArrivalAdapter owner) {
		this.owner = owner;
	}

}
