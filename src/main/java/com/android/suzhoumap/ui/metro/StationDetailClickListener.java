/*
 * Opens MetroStationDetailActivity for the station whose position is stored in the clicked view's
 * tag, passing that station object as the NewMetroInfo extra.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.metro.activity.MetroStationDetailActivity;

import java.io.Serializable;

final class StationDetailClickListener implements View.OnClickListener {
	
	
	public StationDetailClickListener(StationListAdapter adapter) {
		this.adapter = adapter;
	}
	
	final StationListAdapter adapter;

	@Override
	public final void onClick(View v) {
		// StationListAdapter.getView sets this tag; a view without an Integer tag fails at this
		// line.
		int position = (Integer) v.getTag();
		Intent localIntent = new Intent(adapter.context, MetroStationDetailActivity.class);
		localIntent.putExtra("NewMetroInfo", (Serializable)adapter.stations.get(position));
		adapter.context.startActivity(localIntent);
	}
}
