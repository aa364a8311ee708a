/*
 * Handles a tap on a nearby-station row by showing that station's marker bubble on the map. The
 * clicked view's tag is the station's route. A non-empty route picks the bus marker map, and an
 * empty one picks the bike map, both keyed by getCompany(). The adapter remembers the shown
 * marker, so the next tap can hide the previous bubble. Bus bubbles also get a BubbleClickListener
 * that opens station details.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.view.View;

import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.overlay.Marker;

/**
 * 列表项单击后在地图上显示对应标注的气泡
 *
 */
final class MarkerClickListener implements View.OnClickListener {

    private final int position;

    final NearbyStationAdapter adapter;

    MarkerClickListener(NearbyStationAdapter adapter, int position2) {
        this.adapter = adapter;
        this.position = position2;
    }

    @Override
    public void onClick(View v) {

        String flag = (String) v.getTag();
        View view = null;
        Marker tmpMarker = adapter.getSelectedMarker();
        Marker currentMarker = null;
        // NearbyStationAdapter tags the click view with getRoute(), which is null for bike
        // stations, so an empty check picks the marker map.
        if (!AppUtil2.isEmpty(flag)) {
            currentMarker = (Marker) adapter.busMarkers.get(adapter.stations
                    .get(position).getCompany());
        } else {
            currentMarker = (Marker) adapter.bikeMarkers.get(adapter.stations
                    .get(position).getCompany());
        }
        if (currentMarker != null) {
            currentMarker.showBubble(currentMarker.getToolTip(adapter.mapView), adapter.mapView,
                    true);
            view = currentMarker.getToolTip(adapter.mapView).getView();
            view.setVisibility(View.VISIBLE);
            // Hides the previously selected bubble only when it is a different marker, so tapping
            // the same row twice keeps it visible.
            if (tmpMarker != null && tmpMarker != currentMarker
                    && currentMarker.hashCode() != tmpMarker.hashCode()) {
                View view2 = tmpMarker.getToolTip(adapter.mapView).getView();
                view2.setVisibility(View.GONE);
            }
        }

        // 记录当前选中的标注
        adapter.setSelectedMarker(currentMarker);
        if (!AppUtil2.isEmpty(flag) && view != null) {
            view.setTag(currentMarker);
            view.setOnClickListener(new BubbleClickListener(this));
        }
    }

}
