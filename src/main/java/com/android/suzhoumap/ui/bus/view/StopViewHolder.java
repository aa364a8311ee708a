/*
 * Caches the single name view of one StopListAdapter row.
 */
package com.android.suzhoumap.ui.bus.view;

import android.widget.TextView;

final class StopViewHolder {
    TextView nameView;
    final StopListAdapter parent;

    StopViewHolder(StopListAdapter parent) {
        this.parent = parent;
    }
}
