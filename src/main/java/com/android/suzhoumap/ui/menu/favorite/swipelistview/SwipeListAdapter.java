package com.android.suzhoumap.ui.menu.favorite.swipelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** BaseAdapter for rows holding a SwipeLayout: rows are created once and bound on each call. */
public abstract class SwipeListAdapter extends BaseAdapter {
	public abstract View createItemView(int position, ViewGroup parent);

	public abstract void bindItemView(int position, View itemView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = createItemView(position, parent);
		}
		bindItemView(position, view);
		return view;
	}
}
