/*
 * Shows route plans as two-text rows, start and end, from a replaceable list, where each row swaps
 * a fixed label for another field of the plan. getCount treats a null list as empty, and setItems
 * refreshes the list on every replacement.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.RoutePlan;

import java.util.List;

public final class LineListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List items;

    public LineListAdapter(List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(AppDroid.getInstance().getApplicationContext());
    }

    public final void setItems(List paramList) {
        this.items = paramList;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        int i = 0;
        if (this.items != null) {
            i = this.items.size();
        }
        return i;
    }

    /**
     * Casts without checking, so every element must be a RoutePlan and the index must be within
     * getCount.
     */
    public final RoutePlan getLine(int paramInt) {
        return (RoutePlan) this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        LineViewHolder localLineViewHolder;
        // Row views are recycled; only a new one is inflated and given a LineViewHolder as its
        // tag.
        if (paramView == null) {
            localLineViewHolder = new LineViewHolder(this);
            paramView = this.inflater.inflate(R.layout.row_subway_line, null);
            localLineViewHolder.startView = ((TextView) paramView.findViewById(R.id.start));
            localLineViewHolder.endView = ((TextView) paramView.findViewById(R.id.end));
            paramView.setTag(localLineViewHolder);
        } else {
            localLineViewHolder = (LineViewHolder) paramView.getTag();
        }
        RoutePlan localRoutePlan = (RoutePlan) this.items.get(paramInt);
        // When the alias equals the label "我的位置", the address is shown instead: with that alias
        // and address " Gate A ", the row shows "Gate A". getAlias must not return null.
        if (localRoutePlan.getAlias().equals("我的位置") == true) {
            localLineViewHolder.startView.setText(localRoutePlan.getAddress().trim());
        } else {
            localLineViewHolder.startView.setText(localRoutePlan.getAlias().trim());
        }
        // The end text follows the same rule with status and phone: a status equal to the label
        // shows the trimmed phone, otherwise the trimmed status.
        if (localRoutePlan.getStatus().equals("我的位置") == true) {
            localLineViewHolder.endView.setText(localRoutePlan.getPhone().trim());
        } else {
            localLineViewHolder.endView.setText(localRoutePlan.getStatus().trim());
        }
        return paramView;
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.getLine(paramInt);
    }
}
