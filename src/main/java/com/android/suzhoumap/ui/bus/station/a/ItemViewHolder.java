/*
 * Caches one StationListAdapter row's views, including its expandable panel, so getView can rebind
 * a recycled row.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ItemViewHolder {

	View rowView;
	Button lineButton;
	TextView statusView;
	Button mapButton;
	Button favoriteButton;
	Button remindButton;
	TextView nameView;
	View expandPanel;
	
	final StationListAdapter adapter;
	
	ItemViewHolder(StationListAdapter adapter){
		this.adapter = adapter;
	}
	
}
