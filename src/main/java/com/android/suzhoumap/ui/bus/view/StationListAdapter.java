/*
 * Shows station entries from a caller-supplied list as named rows, where each item is a LineDetail
 * whose getTicketType and getEndStop form the row name. setItems and clearItems change the data
 * without notifying, so the caller must call notifyDataSetChanged afterwards for the list to
 * redraw.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

public final class StationListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public StationListAdapter(List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(AppDroid.getInstance().getApplicationContext());
    }

    public final void setItems(List paramList) {
        this.items = paramList;
    }

    /**
     * Empties the list object that was passed in, so any other holder of that same list sees it
     * emptied too.
     */
    public final void clearItems() {
        this.items.clear();
    }

    @Override
    public final int getCount() {
        // The list must be non-null; unlike LineListAdapter, there is no empty fallback.
        return this.items.size();
    }

    public final LineDetail getStation(int paramInt) {
        return (LineDetail) this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        StationViewHolder localStationViewHolder;
        // Only new rows are inflated; recycled rows reuse the StationViewHolder from their tag.
        if (paramView == null) {
            localStationViewHolder = new StationViewHolder(this);
            paramView = this.inflater.inflate(R.layout.row_station_distanse_lacation, null);
            localStationViewHolder.nameView = ((TextView) paramView.findViewById(R.id.title));
            localStationViewHolder.detailView = ((TextView) paramView.findViewById(R.id.address));
            localStationViewHolder.distanceView = ((TextView) paramView.findViewById(R.id.distance));
            paramView.setTag(localStationViewHolder);
        } else {
            localStationViewHolder = (StationViewHolder) paramView.getTag();
        }
        Object line = this.items.get(paramInt);
        LineDetail record = (LineDetail) line;
        // A non-empty end stop is appended in parentheses, so ticket type T1 and end stop East
        // give "T1(East)"; otherwise only the ticket type shows.
        if (AppUtil2.isEmpty(record.getEndStop()) == false) {
            localStationViewHolder.nameView.setText(new StringBuilder(String.valueOf(record.getTicketType())).append("(").append(record.getEndStop()).append(")").toString());
        } else {
            localStationViewHolder.nameView.setText(record.getTicketType());
        }
        return paramView;
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.getStation(paramInt);
    }
}
