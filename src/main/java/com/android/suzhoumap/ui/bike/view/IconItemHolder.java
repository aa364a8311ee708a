/*
 * Caches a guide row's icon and label views so BikeListAdapter2.getView can reuse them.
 */
package com.android.suzhoumap.ui.bike.view;

import android.widget.ImageView;
import android.widget.TextView;

final class IconItemHolder {
    final BikeListAdapter2 adapter;
    ImageView iconView;
    TextView labelView;

    IconItemHolder(BikeListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
