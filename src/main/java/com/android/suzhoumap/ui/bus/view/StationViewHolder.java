package com.android.suzhoumap.ui.bus.view;

import android.widget.TextView;

/**
 * Row views for StationListAdapter, cached in the row's tag.
 */
final class StationViewHolder {
    TextView nameView;
    TextView detailView;
    TextView distanceView;
    final StationListAdapter parent;

    private StationViewHolder(StationListAdapter parent) {
        this.parent = parent;
    }

    /**
     * The byte argument is ignored; this is the only way to reach the private constructor from the
     * package.
     */
    StationViewHolder(StationListAdapter parent, byte paramByte) {
        this(parent);
    }
}
