/*
 * Caches the start and end text views of one LineListAdapter row, stored as the row's tag.
 */
package com.android.suzhoumap.ui.bus.view;

import android.widget.TextView;

final class LineViewHolder {
    TextView startView;
    TextView endView;
    final LineListAdapter parent;

    LineViewHolder(LineListAdapter parent) {
        this.parent = parent;
    }
}
