/*
 * Caches a LineListAdapter row's views so they are looked up once per inflated row. The adapter
 * stores it as the row's tag and reads it back when the row is reused.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class LineListViewHolder {
	TextView stationCountText;
	ImageView iconView;
	LinearLayout stationsLayout;
	TextView hintText;
	TextView titleText;
	ImageView logoView;
	TextView priceText;
	LinearLayout countLayout;
	LinearLayout headerLayout;
	TextView timeText;
	HorizontalScrollView scrollView;
	RelativeLayout clickArea;
	TextView nameText;
	final LineListAdapter owner;
	
	LineListViewHolder(LineListAdapter adapter) {
		this.owner = adapter;
	}
}
