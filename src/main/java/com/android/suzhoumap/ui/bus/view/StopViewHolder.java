package com.android.suzhoumap.ui.bus.view;

import android.widget.TextView;

/**
 * Row view for StopListAdapter, cached in the row's tag.
 */
final class StopViewHolder {
    TextView nameView;
    final StopListAdapter parent;

    private StopViewHolder(StopListAdapter parent) {
        this.parent = parent;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    StopViewHolder(StopListAdapter parent, byte paramByte) {
        this(parent);
    }
}
