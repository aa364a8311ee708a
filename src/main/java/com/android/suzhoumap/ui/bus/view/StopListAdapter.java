/*
 * Shows points of interest as single-name rows from a caller-owned list that can be replaced,
 * appended to or emptied. None of these changes notifies the list, so the caller must call
 * notifyDataSetChanged for it to redraw.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

public final class StopListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public StopListAdapter(List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(AppDroid.getInstance().getApplicationContext());
    }

    public final void setStops(List paramList) {
        this.items = paramList;
    }

    /**
     * Appends into the current list object itself, so that list must be mutable and non-null, and
     * the caller's original list grows too.
     */
    public final void addStops(List paramList) {
        this.items.addAll(paramList);
    }

    public final void clearStops() {
        this.items.clear();
    }

    @Override
    public final int getCount() {
        // The list must be non-null here; there is no empty fallback.
        return this.items.size();
    }

    public final PoiDetail getStop(int paramInt) {
        return (PoiDetail) this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        StopViewHolder localStopViewHolder;
        // Only new rows are inflated; recycled rows reuse the StopViewHolder from their tag.
        if (paramView == null) {
            localStopViewHolder = new StopViewHolder(this);
            paramView = this.inflater.inflate(R.layout.row_subway_stop, null);
            localStopViewHolder.nameView = ((TextView) paramView.findViewById(R.id.name));
            paramView.setTag(localStopViewHolder);
        } else {
            localStopViewHolder = (StopViewHolder) paramView.getTag();
        }
        Object line = this.items.get(paramInt);
        PoiDetail record = (PoiDetail) line;
        // A non-empty address follows the name in parentheses, so name Park and address West show
        // "Park(West)"; otherwise only the name shows.
        if (AppUtil2.isEmpty(record.getAddress()) == false) {
            localStopViewHolder.nameView.setText(new StringBuilder(String.valueOf(record.getName())).append("(").append(record.getAddress()).append(")").toString());
        } else {
            localStopViewHolder.nameView.setText(record.getName());
        }
        return paramView;
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.getStop(paramInt);
    }
}
