/*
 * Keeps a station row's views so that StationListAdapter looks them up once per inflated row.
 */
package com.android.suzhoumap.ui.metro;

import android.widget.ListView;
import android.widget.TextView;

final class StationViewHolder {
	TextView nameText;
	TextView badgeText;
	TextView expandButton;
	ListView arrivalList;
	final StationListAdapter adapter;

	StationViewHolder(StationListAdapter stationListAdapter) {
		adapter = stationListAdapter;
	}
}
