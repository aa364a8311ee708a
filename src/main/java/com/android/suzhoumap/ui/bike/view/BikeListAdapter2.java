/*
 * Binds a list of Poi objects to two row kinds for a ListView. Category "0" rows show a guide
 * label and icon chosen by plan type. Category "1" rows show a name, subtitle, optional distance,
 * header and dividers. getView picks the layout by category and reuses a recycled view only when
 * it carries the holder tagged under that layout's id, then fills it. The items list is shared by
 * getItem, getCount and getView, and setItems swaps it without notifying, so callers refresh the
 * list themselves.
 */
package com.android.suzhoumap.ui.bike.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.poi2.Poi;

import java.util.List;

public final class BikeListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Raw list expected to hold only Poi elements; getItem and getView cast each element and throw
     * ClassCastException on anything else.
     */
    private List items;
    private LayoutInflater inflater;

    /**
     * When true, route rows hide their distance text whatever its value.
     */
    private boolean hideDistance;

    public final Object getItem(int position) {
        return (Poi) this.items.get(position);
    }

    public BikeListAdapter2(List items, Context context) {
        this.context = null;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the ListView keeps
     * showing its old rows until the caller notifies it.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * The position serves as the id, so an id points to a different item after setItems swaps the
     * list.
     */
    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        Poi poi = (Poi) this.items.get(position);
        if (poi.getCategory().equals("0")) {
            IconItemHolder itemHolder;
            // Each row kind stores its holder under its own layout id as the tag key. A recycled
            // route row reused at a guide position has no tag under this key, so it is inflated
            // afresh rather than miscast.
            if (convertView == null || convertView.getTag(R.layout.collect_guide_bar) == null) {
                view = this.inflater.inflate(R.layout.collect_guide_bar, null);
                itemHolder = new IconItemHolder(this);
                itemHolder.iconView = (ImageView) view.findViewById(R.id.guideIconView);
                itemHolder.labelView = (TextView) view.findViewById(R.id.guideLabelView);
                view.setTag(R.layout.collect_guide_bar, itemHolder);
            } else {
                view = convertView;
                itemHolder = (IconItemHolder) convertView.getTag(R.layout.collect_guide_bar);
            }
            // For guide rows the district field holds the plan type, "0" to "4". Any other value
            // leaves the label and icon untouched.
            String STransitType = poi.getDistrict();
            if ("0".equals(STransitType)) {
                itemHolder.labelView.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.fastest_route))).append(": ").append(poi.getPoiName()).toString());
                itemHolder.iconView.setBackgroundResource(R.drawable.ic_official_bus_line);
            } else if ("1".equals(STransitType)) {
                itemHolder.labelView.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.least_transit))).append(": ").append(poi.getPoiName()).toString());
                itemHolder.iconView.setBackgroundResource(R.drawable.ic_plan_four);
            } else if ("2".equals(STransitType)) {
                itemHolder.labelView.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.least_walk))).append(": ").append(poi.getPoiName()).toString());
                itemHolder.iconView.setBackgroundResource(R.drawable.ic_plan_one);
            } else if ("3".equals(STransitType)) {
                itemHolder.labelView.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.no_subway))).append(": ").append(poi.getPoiName()).toString());
                itemHolder.iconView.setBackgroundResource(R.drawable.ic_plan_one);
            } else if ("4".equals(STransitType)) {
                itemHolder.labelView.setText(new StringBuilder(String.valueOf(this.context.getString(R.string.no_highway))).append(": ").append(poi.getPoiName()).toString());
                itemHolder.iconView.setBackgroundResource(R.drawable.ic_plan_one);
            }
        } else if (poi.getCategory().equals("1")) {
            // Route rows cache six views in the holder, so later rebinds skip findViewById.
            RouteItemHolder itemHolder3;
            if (convertView == null || convertView.getTag(R.layout.bus_line_item_view) == null) {
                view = this.inflater.inflate(R.layout.bus_line_item_view, null);
                itemHolder3 = new RouteItemHolder(this);
                itemHolder3.nameView = (TextView) view.findViewById(R.id.TextView2);
                itemHolder3.subtitleView = (TextView) view.findViewById(R.id.txtBike);
                itemHolder3.distanceView = (TextView) view.findViewById(R.id.TextView1);
                itemHolder3.topDivider = view.findViewById(R.id.TopLine);
                itemHolder3.bottomDivider = view.findViewById(R.id.BottomLine);
                itemHolder3.container = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);
                view.setTag(R.layout.bus_line_item_view, itemHolder3);
            } else {
                view = convertView;
                itemHolder3 = (RouteItemHolder) convertView.getTag(R.layout.bus_line_item_view);
            }
            // The header row is shown only on the first item of a group
            if ("-1".equals(((Poi) this.items.get(position)).getPid())) {
                // Example: for items [guide, route pid -1, route pid -1], position 1 shows the
                // header because the row before it is a guide, and position 2 hides it. Position 0
                // with pid -1 always shows it.
                if (position > 0) {
                    if (((Poi) this.items.get(position - 1)).getCategory().equals("0")) {
                        itemHolder3.container.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder3.container.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder3.container.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder3.container.setVisibility(View.GONE);
            }
            // With a short address the name reads like "Stop(Road)"; a null or empty address
            // leaves just the name.
            if (poi.getShortAddress() == null || poi.getShortAddress().equals("")) {
                itemHolder3.nameView.setText(poi.getPoiName());
            } else {
                itemHolder3.nameView.setText(new StringBuilder(String.valueOf(poi.getPoiName())).append("(").append(poi.getShortAddress()).append(")").toString());
            }
            itemHolder3.subtitleView.setText(poi.getShortAddress());
            // A distance of 0 hides the text, as does the flag. A distance of 350 shows as "350"
            // followed by the unit suffix.
            if (this.hideDistance || poi.getDistance() == 0) {
                itemHolder3.distanceView.setVisibility(View.GONE);
            } else {
                itemHolder3.distanceView.setVisibility(View.VISIBLE);
                itemHolder3.distanceView.setText(new StringBuilder(String.valueOf(poi.getDistance())).append("米").toString());
            }
            // Only the last row switches to the bottom divider, which closes the list; every other
            // row shows the top one.
            if (position == this.items.size() - 1) {
                itemHolder3.topDivider.setVisibility(View.GONE);
                itemHolder3.bottomDivider.setVisibility(View.VISIBLE);
            } else {
                itemHolder3.topDivider.setVisibility(View.VISIBLE);
                itemHolder3.bottomDivider.setVisibility(View.GONE);
            }
        } else {
            // Any other category gets no binding, and the recycled view is returned as it was
            // passed.
            view = convertView;
        }
        return view;
    }
}
