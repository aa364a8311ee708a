/*
 * Caches the title, subtitle, distance and divider views of one RecordAdapter row, kept as the
 * row's tag.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.View;
import android.widget.TextView;

final class RecordViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView distanceView;
    View divider;
    final RecordAdapter parent;

    RecordViewHolder(RecordAdapter parent) {
        this.parent = parent;
    }
}
