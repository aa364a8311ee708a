/*
 * Adapts a list of AdInfo into user_detail_item rows that show only each entry's remark. The list
 * passed in is kept rather than copied, so changes to it appear after notifyDataSetChanged.
 */
package com.android.suzhoumap.ui.menu.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.info.model.AdInfo;

import java.util.List;

/**
 * 全部活动列表: 每行显示活动说明
 */
public final class AcListAdapter extends BaseAdapter {

	private final Context context;
	private final List<AdInfo> activities;

	public AcListAdapter(List<AdInfo> activities, Context context) {
		this.activities = activities;
		this.context = context;
	}

	public final AdInfo getItemAt(int position) {
		return activities.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives no rows, but getItem and getItemAt assume the list is non-null.
		return activities == null ? 0 : activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_detail_item, null);
		}
		// The layout's value and time fields are set empty on every bind, so a row reused from
		// convertView never keeps old text there.
		AdInfo info = activities.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(info.getRemark());
		((TextView) convertView.findViewById(R.id.item_value)).setText("");
		((TextView) convertView.findViewById(R.id.item_time)).setText("");
		return convertView;
	}
}
