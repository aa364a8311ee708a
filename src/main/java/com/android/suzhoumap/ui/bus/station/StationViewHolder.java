/*
 * Holds the child views of one station row so a recycled row can be rebound without looking them
 * up again.
 */
package com.android.suzhoumap.ui.bus.station;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class StationViewHolder {
	TextView timeView;
	TextView statusView;
	TextView stopView;
	TextView distanceView;
	TextView titleView;
	ImageButton favoriteButton;
	RelativeLayout container;
	View divider;
	final StationAdapter adapter;
	
	StationViewHolder(StationAdapter adapter){
		this.adapter = adapter;
	}
}
