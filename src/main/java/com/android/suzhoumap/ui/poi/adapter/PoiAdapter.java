/*
 * Fills a list of places from a raw List whose elements are cast to Poi. Each row shows the name,
 * the short address when it is not empty, and the distance with a 米 suffix. setSearchMode hides
 * the distance on every row and redraws the list at once.
 */
package com.android.suzhoumap.ui.poi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

/**
 * Rows of nearby places: name with short address, and the distance unless in search mode.
 */
public final class PoiAdapter extends BaseAdapter {
    private List items;
    private Context context;
    private boolean searchMode;

    public PoiAdapter(List paramList, Context paramContext) {
        this.items = paramList;
        this.context = paramContext;
    }

    public final void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    public final int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    public final Poi getItem(int position) {
        // Any element that is not a Poi throws ClassCastException here.
        return (Poi) items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled, so a reused row can arrive with views hidden by an earlier
            // position.
            convertView = LayoutInflater.from(context).inflate(R.layout.poi_list_item, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.poi_item_name);
        TextView addressView = (TextView) convertView.findViewById(R.id.poi_item_address);
        TextView distanceView = (TextView) convertView.findViewById(R.id.poi_item_distance);
        Poi poi = getItem(position);
        nameView.setText(poi.getPoiName());
        // Both branches set visibility explicitly because a recycled row may still carry the state
        // left by another place.
        if (AppUtil2.isEmpty(poi.getShortAddress())) {
            addressView.setVisibility(View.GONE);
        } else {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(poi.getShortAddress());
        }
        // A distance of zero or less is treated as unknown and hidden. For example, 350 shows
        // "350米".
        if (searchMode || poi.getDistance() <= 0) {
            distanceView.setVisibility(View.GONE);
        } else {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setText(poi.getDistance() + "米");
        }
        return convertView;
    }
}
