/*
 * Feeds a grid with one cell per string plus one extra cell after the last, each inflated from
 * timeslotcell2 at the fixed width and height given to the constructor. The extra cell has its own
 * view type and is drawn with background drawables and a zero text size instead of a label.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;

import java.util.List;

public final class TimeSlotGridAdapter extends BaseAdapter {
    private int itemWidth, itemHeight;
    private Context context;
    private List<String> items;
    private GridCellHolder holder;

    public TimeSlotGridAdapter(final Context context, final List<String> items,
            final int itemWidth, final int itemHeight) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public final int getCount() {
    	
        // One more than the list size: with five strings the count is six, and position 5 is the
        // extra cell.
        return items.size() + 1;
    }

    @Override
    public final Object getItem(final int position) {
        // Returns the position itself, boxed as an Integer, not the string at that position.
        return position;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // The refresh cell is kept apart so its views are never reused for an ordinary item.
        return 2;
    }

    @Override
    public final int getItemViewType(final int position) {
        return position == this.items.size() ? 1 : 0;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // holder is a field that is overwritten on each call and read only within that call.
            holder = new GridCellHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.timeslotcell2, null);
            // A grid expects AbsListView.LayoutParams on its children; these fix each cell at
            // itemWidth by itemHeight pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth,
                    this.itemHeight));
            holder.label = (TextView) convertView.findViewById(R.id.title);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.title_page);
            convertView.setTag(holder);
        } else {
            holder = (GridCellHolder) convertView.getTag();
        }
        if (position == this.items.size()) {
            holder.container.setBackgroundResource(R.drawable.title_bg_pressed);
            holder.label.setBackgroundResource(R.drawable.refresh_btn_bg);
            // A size of zero keeps any text from showing over the extra cell's background;
            // ordinary cells get size 40, which setTextSize reads as scaled pixels.
            holder.label.setTextSize(0);
        } else {
            holder.label.setText(this.items.get(position));
            holder.label.setTextSize(40);
        }
        return convertView;
    }
}
