/*
 * Lists ExitPoint items as single text rows that show each item's code, reusing recycled row
 * views.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.model.ExitPoint;

import java.util.List;

public final class TextItemAdapter extends BaseAdapter {
	private Context context;
	private List items = null;

	public TextItemAdapter(Context context, List pois) {
		this.context = context;
		this.items = pois;
	}

	/**
	 * Swaps in a new list and notifies the list view at once, so callers need no separate refresh.
	 */
	public final void setItems(List pois) {
		this.items = pois;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list shows as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Unlike getItemId, this returns the element itself.
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are inflated; the text is set on every call, so a recycled row never
			// keeps its old text.
			convertView = LayoutInflater.from(context).inflate(R.layout.text_item, null);
		}
		TextView title = (TextView) convertView
				.findViewById(R.id.text_item_view);
		title.setText(((ExitPoint) items.get(position)).getCode());
		return convertView;
	}
}
