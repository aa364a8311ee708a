/*
 * Opens the nearby-station map from the parent's context when the nearby-stations more button is
 * tapped, passing no extras.
 */
package com.android.suzhoumap.ui.bus.view;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.bus.station.NearbyStationMapActivity;

final class StationMapClickListener implements View.OnClickListener {
	final BusNearbyAdapter parent;

	StationMapClickListener(BusNearbyAdapter parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View paramView) {
		this.parent.context.startActivity(new Intent(this.parent.context, NearbyStationMapActivity.class));
	}
}
