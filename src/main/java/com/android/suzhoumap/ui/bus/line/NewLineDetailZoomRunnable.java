/*
 * Runs 300 ms after a pager page is selected: if stops holds any direction, it zooms the map to
 * scale 5, redraws the direction at currentIndex and clears zoomedIn.
 */
package com.android.suzhoumap.ui.bus.line;

import com.android.suzhoumap.logic.bus.model.RouteDetail;

final class NewLineDetailZoomRunnable implements Runnable {
	final NewLineDetailActivity activity;

	NewLineDetailZoomRunnable(NewLineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(activity.stops != null && activity.stops.size() > 0) {
			activity.mapView.zoomToScale(activity.mapView.getCenter(), 5);
			activity.mapController.showBusLine((RouteDetail) activity.stops.get(activity.currentIndex), ((RouteDetail) activity.stops.get(activity.currentIndex)).getTransferStations().size() / 2, false, true);
			activity.zoomedIn = false;
		}
	}
}
