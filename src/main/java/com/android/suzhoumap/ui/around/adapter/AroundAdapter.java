/*
 * List adapter that shows the name, address and distance of each PoiItem in a list it is given.
 * Rows are inflated from one layout and reused through convertView. Each row's views are looked up
 * again and filled on every getView call. The item id is just the position.
 */
package com.android.suzhoumap.ui.around.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.around.result.PoiItem;

import java.util.List;

public final class AroundAdapter extends BaseAdapter {
	/**
	 * This is the caller's list reference, not a copy. Every element must be a PoiItem, or getItem
	 * and getView throw ClassCastException.
	 */
	private List items;

	/**
	 * Built from the application context when the adapter is constructed, so AppDroid must already
	 * have an instance.
	 */
	private LayoutInflater inflater = LayoutInflater.from(AppDroid
			.getInstance().getApplicationContext());

	public AroundAdapter(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (PoiItem) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated. Recycled rows keep their view and just get new text.
		if (convertView == null) {

			// 将列表行布局转换成对应的View对象
			convertView = inflater
					.inflate(R.layout.around, null);

		}

		// 取得控件
		TextView name = (TextView) convertView
				.findViewById(R.id.around_item_url);
		TextView address = (TextView) convertView
				.findViewById(R.id.around_item_name);
		TextView distance = (TextView) convertView
				.findViewById(R.id.around_item_code);
		name.setText(((PoiItem) items.get(position)).getName());
		address.setText(((PoiItem) items.get(position)).getAddress());
		distance.setText(((PoiItem) items.get(position)).getDistance());
		return convertView;
	}

}
