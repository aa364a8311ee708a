/*
 * Caches the name, address and distance text views of one StationListAdapter row, kept as the
 * row's tag.
 */
package com.android.suzhoumap.ui.bus.view;

import android.widget.TextView;

final class StationViewHolder {
    TextView nameView;
    TextView detailView;
    TextView distanceView;
    final StationListAdapter parent;

    StationViewHolder(StationListAdapter parent) {
        this.parent = parent;
    }
}
