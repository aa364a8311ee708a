/*
 * Adapter for ViolationRecord rows grouped by year: each row shows the year, month and day, and
 * time cut from the record's occur-time text, plus place, amount, reason and status. getView
 * inflates a row once and keeps its child views in a DateViewHolder stored as the view's tag, so a
 * recycled row skips the lookups. The year header shows on the first row and on any row whose year
 * differs from the row before, with a divider in its place otherwise; rows of one year fall under
 * one header only when items are ordered by time.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.violation.model.ViolationRecord;

import java.util.List;

public final class DateGroupAdapter extends BaseAdapter {
    
    private Context context;
    
    /**
     * List of ViolationRecord; null until setItems is called, which getCount treats as zero rows.
     */
    private List items;
    
    public DateGroupAdapter(Context context) {
        this.context = context;
    }
    
    /**
     * No notifyDataSetChanged here, so the caller must refresh the list after replacing the items.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DateViewHolder holder = null;
        
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // child views are found once.
        if (convertView == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.common_date_list_item, null);
            holder = new DateViewHolder();
            holder.yearView = (TextView) view.findViewById(R.id.peccancy_year_text_view);
            holder.monthView = (TextView) view.findViewById(R.id.peccancy_month_text_view);
            holder.timeView = (TextView) view.findViewById(R.id.peccancy_hour_text_view);
            holder.placeView = (TextView) view.findViewById(R.id.address_value_text_view);
            holder.amountView = (TextView) view.findViewById(R.id.amount_value_text_view);
            holder.reasonView = (TextView) view.findViewById(R.id.peccancy_address_text_view);
            holder.statusView = (TextView) view.findViewById(R.id.peccancy_status_text_view);
            holder.dividerView = view.findViewById(R.id.divider_view);
            view.setTag(holder);
        } else {
            holder = (DateViewHolder) view.getTag();
        }
        
        String timeText = ((ViolationRecord) items.get(position)).getOccurTime();
        // Both visibilities are set on every bind because a recycled view keeps whatever the last
        // row it showed left in place.
        if (position == 0) {
            holder.yearView.setVisibility(View.VISIBLE);
            holder.dividerView.setVisibility(View.GONE);
        }
        if (position > 0) {
            // the year header is shown only when the year differs from the previous row
            String previousTime = ((ViolationRecord) items.get(position - 1)).getOccurTime();
            // The first four characters are compared as the year; two rows whose texts both start
            // with the same yyyy hide the header and show the divider.
            if (timeText.substring(0, 4).equals(previousTime.substring(0, 4))) {
                holder.yearView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.VISIBLE);
            } else {
                holder.yearView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);
            }
        }
        
        // Fixed positions are cut: characters 0 to 3 for the year, 5 to 9 for month and day, 11 to
        // 15 for hours and minutes, so the occur time must follow a yyyy-MM-dd HH:mm layout and be
        // at least 16 characters long, or substring throws.
        holder.yearView.setText(timeText.substring(0, 4));
        holder.monthView.setText(timeText.substring(5, 10));
        holder.timeView.setText(timeText.substring(11, 16));
        holder.placeView.setText(
                String.valueOf(((ViolationRecord) items.get(position)).getOccurArea()));
        holder.amountView.setText(((ViolationRecord) items.get(position)).getMoney());
        holder.reasonView.setText(((ViolationRecord) items.get(position)).getInfo());
        holder.statusView.setText(((ViolationRecord) items.get(position)).getStatus());
        
        return view;
    }
}
