/*
 * Lists LinkInfo entries as text rows, showing each entry's getImageUrl string. Rows whose text
 * contains the selected key get the line_sel background and all others get line_unsel. Rows are
 * recycled through ItemHolder tags.
 */
package com.android.suzhoumap.ui.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.info.model.LinkInfo;

import java.util.List;

public final class SelectableListAdapter extends BaseAdapter {

    public SelectableListAdapter(Context context, List list) {
        this.context = context;
        items = list;
    }

    /**
     * Only stores the key; rows change their background the next time getView runs, for example
     * after notifyDataSetChanged.
     */
    public final void setSelectedKey(String key) {
        selectedKey = key;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return i;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
        	holder = new ItemHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.line_layout,
                    null);
            holder.textView = (TextView) view.findViewById(R.id.line_txt);
            view.setTag(holder);
        } else {
        	holder = (ItemHolder) view.getTag();
        }
        // This is a substring match, so key 12 highlights both 12 and 120; the key must be set
        // before the first getView, since String.contains rejects null.
        if (((LinkInfo)items.get(i)).getImageUrl().contains(selectedKey)) {
        	holder.textView.setBackgroundResource(R.drawable.line_sel);
        } else {
        	holder.textView.setBackgroundResource(R.drawable.line_unsel);
        }
        
        holder.textView.setText(((LinkInfo)items.get(i)).getImageUrl());
        return view;
    }

    private ItemHolder holder;
    private Context context;
    private List items;
    private String selectedKey;
}
