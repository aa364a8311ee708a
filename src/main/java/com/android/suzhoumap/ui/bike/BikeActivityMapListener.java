/*
 * Refresh handler for BikeActivity's list. It either asks the app to get a new location or
 * searches around the last known point. In both cases it then sets the header to the current place
 * name followed by "附近" (nearby).
 */
package com.android.suzhoumap.ui.bike;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.ui.bike.view.RefreshListener;

final class BikeActivityMapListener implements RefreshListener {
    final BikeActivity activity;

    BikeActivityMapListener(BikeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onRefresh() {
        // A value of exactly 0.0 in either coordinate counts as having no fix. A list that is
        // already refreshing also falls back to a location reset instead of starting a second
        // search.
        if (0.0 == this.activity.lastLat || 0.0 == this.activity.lastLng || this.activity.listView.isRefreshing()) {
            AppDroid.getInstance().resetLocation();
        } else {
            this.activity.bikePresenter.searchAround(this.activity.lastLat, this.activity.lastLng, this.activity.lastLat, this.activity.lastLng, 1000, true, -1);
        }
        this.activity.headerText.setText(new StringBuilder(String.valueOf(BikeActivity.getCurrentPoi().getDisplayName())).append("附近").toString());
    }
}
