/*
 * One adapter class serves both list panels of BusNearbyAdapter, choosing by mode what to count,
 * return and draw, and reading the parent's data fields again on each call. Mode 1 rows show a
 * station with subtitle and distance, mode 0 rows show a grey history entry, and mode 2 counts
 * nothing.
 */
package com.android.suzhoumap.ui.bus.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

public final class RecordAdapter extends BaseAdapter {
    /**
     * Holder of the row bound most recently, replaced on every getView call.
     */
    private RecordViewHolder viewHolder;
    final BusNearbyAdapter parent;
    // 0: history, 1: nearby stations, 2: nearby lines
    private int mode;

    public RecordAdapter(BusNearbyAdapter parent, int paramInt) {
        this.parent = parent;
        this.mode = paramInt;
    }

    @Override
    public final int getCount() {
        // Null data counts as 0 in every mode, and any mode other than 0 or 1 also yields 0.
        int i = 0;
        if (this.mode == 1) {
            if (this.parent.nearbyStations != null) {
                i = this.parent.nearbyStations.getItems().size();
            }
        } else if (this.mode == 2) {
            i = 0;
        } else if ((this.mode == 0) &&
                (this.parent.historyRecords != null)) {
            i = this.parent.historyRecords.size();
        }

        return i;
    }

    @Override
    public final Object getItem(int paramInt) {
        // Mode 1 returns a LineDetail element and mode 0 a history element, which
        // BusNearbyAdapter.onItemClick tells apart by type; other modes just return the boxed
        // index.
        if (this.mode == 1)
            return this.parent.nearbyStations.getItems().get(paramInt);
        else if (this.mode == 2)
            return Integer.valueOf(paramInt);
        else if (this.mode == 0)
            return this.parent.historyRecords.get(paramInt);
        else
            return Integer.valueOf(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        if (paramView == null) {
            this.viewHolder = new RecordViewHolder(this);
            paramView = LayoutInflater.from(this.parent.context).inflate(R.layout.row_station_distance, null);
            this.viewHolder.titleView = ((TextView) paramView.findViewById(R.id.title));
            this.viewHolder.subtitleView = ((TextView) paramView.findViewById(R.id.subtitle));
            this.viewHolder.distanceView = ((TextView) paramView.findViewById(R.id.distance));
            this.viewHolder.divider = paramView.findViewById(R.id.divider);
            paramView.setTag(this.viewHolder);
        } else {
            this.viewHolder = ((RecordViewHolder) paramView.getTag());
        }
        if (this.mode == 1) {
            LineDetail record = (LineDetail) this.parent.nearbyStations.getItems().get(paramInt);
            this.viewHolder.titleView.setText(record.getTicketType());
            // An empty end stop hides the subtitle, and a value makes it visible again, which
            // recycled rows need since they may arrive hidden.
            if (AppUtil2.isEmpty(record.getEndStop()) == true) {
                this.viewHolder.subtitleView.setVisibility(View.GONE);
            } else {
                this.viewHolder.subtitleView.setText(record.getEndStop());
                this.viewHolder.subtitleView.setVisibility(View.VISIBLE);
            }

            // The status value is turned into text and followed by 米, so a status of 350 shows
            // "350米".
            this.viewHolder.distanceView.setText(new StringBuilder(String.valueOf(String.valueOf(record.getStatus()))).append("米").toString());
        } else if (this.mode == 2) {
        } else if (this.mode == 0) {
            Stand localStation = (Stand) this.parent.historyRecords.get(paramInt);
            // The title is the code alone when the address is empty, otherwise the code with the
            // address in parentheses: code K1 and address North give "K1(North)".
            if (AppUtil2.isEmpty(localStation.getAddress()) == true) {
                this.viewHolder.titleView.setText(localStation.getCode());
            } else {
                this.viewHolder.titleView.setText(new StringBuilder(String.valueOf(localStation.getCode())).append("(").append(localStation.getAddress()).append(")").toString());
            }

            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) this.viewHolder.titleView.getLayoutParams();
            // History rows get 10dp margins above and below the title and grey text, and never
            // show a subtitle.
            localLayoutParams.topMargin = NetworkUtil.dipToPx(this.parent.context, 10.0F);
            localLayoutParams.bottomMargin = NetworkUtil.dipToPx(this.parent.context, 10.0F);
            this.viewHolder.titleView.setLayoutParams(localLayoutParams);
            this.viewHolder.titleView.setTextColor(Color.parseColor("#999999"));
            this.viewHolder.subtitleView.setVisibility(View.GONE);
        }
        // The distance is shown only for nearby stations and is hidden in every other mode.
        if (this.mode != 1) {
            this.viewHolder.distanceView.setVisibility(View.GONE);
        } else {
            this.viewHolder.distanceView.setVisibility(View.VISIBLE);
        }
        return paramView;
    }
}
