/*
 * Caches a route row's name, subtitle, distance, divider and header views so
 * BikeListAdapter2.getView can rebind recycled rows without lookups.
 */
package com.android.suzhoumap.ui.bike.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RouteItemHolder {
    final BikeListAdapter2 adapter;
    public RelativeLayout container;
    TextView distanceView;
    View bottomDivider;
    TextView nameView;
    View topDivider;
    TextView subtitleView;

    RouteItemHolder(BikeListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
