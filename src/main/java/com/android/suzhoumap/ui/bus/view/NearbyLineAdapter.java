/*
 * Feeds the nearby-lines grid from BusNearbyAdapter's nearbyLines, read again on every call, so a
 * refresh after setNearbyLines shows the new data; a null list counts as zero items.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;

public final class NearbyLineAdapter extends BaseAdapter {
    final BusNearbyAdapter parent;

    public NearbyLineAdapter(BusNearbyAdapter parent) {
        this.parent = parent;
    }

    @Override
    public final int getCount() {
        return this.parent.nearbyLines != null ? this.parent.nearbyLines.getItems().size() : 0;
    }

    @Override
    public final Object getItem(int paramInt) {
        // Items are LineDetail objects, which BusNearbyAdapter.onItemClick relies on to send them
        // as LineNearby.
        return (LineDetail) this.parent.nearbyLines.getItems().get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        View localView = paramView;
        if (paramView == null) {
            // No holder is kept; each bind looks up the title view and writes the line's
            // getTicketType value.
            localView = LayoutInflater.from(this.parent.context).inflate(R.layout.row_station, null);
        }
        ((TextView) localView.findViewById(R.id.title)).setText(((LineDetail) this.parent.nearbyLines.getItems().get(paramInt)).getTicketType());
        return localView;
    }
}
