/*
 * Bundles the name, list, price and time views of one child row with the StationGroupAdapter that
 * owns it.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.widget.ListView;
import android.widget.TextView;

final class ChildHolder {
	final StationGroupAdapter owner;

	TextView nameView;
	ListView listView;
	TextView priceView;
	TextView timeView;

	ChildHolder(StationGroupAdapter owner) {
		this.owner = owner;
	}
}
