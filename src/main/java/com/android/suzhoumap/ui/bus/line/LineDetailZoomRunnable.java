/*
 * Deferred map step for LineDetailActivity: when it holds at least one route, it zooms the map to
 * scale 5 at its current center, redraws the route at currentPage and clears taxiOverlayShown.
 */
package com.android.suzhoumap.ui.bus.line;

import com.android.suzhoumap.logic.bus.model.RouteDetail;

final class LineDetailZoomRunnable implements Runnable {
	final LineDetailActivity activity;

	LineDetailZoomRunnable(LineDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(activity.lines != null && activity.lines.size() > 0) {
			activity.mapView.zoomToScale(activity.mapView.getCenter(), 5);
			activity.overlayManager.showBusLine((RouteDetail) activity.lines.get(activity.currentPage), ((RouteDetail) activity.lines.get(activity.currentPage)).getTransferStations().size() / 2, false, true);
			activity.taxiOverlayShown = false;
		}
	}
}
