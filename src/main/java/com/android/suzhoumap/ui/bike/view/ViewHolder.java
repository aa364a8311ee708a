/*
 * Holds a list row's views so BikeListAdapter can rebind a recycled row without looking them up
 * again; one instance is stored in each row's tag.
 */
package com.android.suzhoumap.ui.bike.view;

import android.widget.ImageButton;
import android.widget.TextView;

final class ViewHolder {
	ViewHolder(BikeListAdapter paramBikeListAdapter) {
		this.adapter = paramBikeListAdapter;
	}

	final BikeListAdapter adapter;
	ImageButton actionButton;
	public ImageButton favoriteButton;
	TextView nameView;
	TextView countView;
	TextView rateView;
	TextView distanceView;
}
