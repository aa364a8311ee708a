/*
 * Handles a tap on one exit button of MetroExitAroundActivity. It highlights that button, then,
 * for each of the metro and bike-rental result caches, either shows the results cached for this
 * position or starts a search around the exit's coordinates. A progress message appears before the
 * searches whenever either cache lacks the position.
 */
package com.android.suzhoumap.ui.metro;

import android.view.View;

final class ExitAroundClickListener implements View.OnClickListener {
	public ExitAroundClickListener(MetroExitAroundActivity activity,
			int position, double latitude, double longitude) {
		this.activity = activity;
		this.latitude = latitude;
		this.longitude = longitude;
		this.position = position;
	}

	final MetroExitAroundActivity activity;
	private double latitude;
	private double longitude;
	private int position;

	@Override
	public final void onClick(View v) {
		activity.loadState[2] = 0;
		MetroExitAroundActivity.highlightExitButton(position, activity.metroButtons);

		if ((activity.metroResultsByIndex.get(position) == null)
				|| (activity.bikeResultsByIndex.get(position) == null))
			activity.showProgress(
					new String[] { "数据加载中..." });

		if (activity.metroResultsByIndex.get(position) == null) {
			activity.metroResultsByIndex.put(position, null);
			activity.metroRouteLogic.searchPoiByCategory(latitude, longitude, 500, 4);
		} else
			activity.showMetroExits(position);
		if (activity.bikeResultsByIndex.get(position) == null) {
			activity.bikeResultsByIndex.put(position, null);
			activity.bikeRentalLogic.searchAround(latitude, longitude, latitude, longitude,
					300);
		} else {
			activity.showBikeStations(position);
		}
	}
}
