/*
 * Caches the views of one BusNearbyAdapter panel as the panel's tag so recycled rows skip the
 * lookups; container, progressBar and titleView are public for use outside this package.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PanelHolder {
    TextView sectionTitle;
    ImageView arrowIcon;
    ImageView moreButton;
    ItemListView listView;
    GridView gridView;
    View divider;
    public RelativeLayout container;
    public ProgressBar progressBar;
    public TextView titleView;
    final BusNearbyAdapter parent;

    public PanelHolder(BusNearbyAdapter parent) {
        this.parent = parent;
    }
}
