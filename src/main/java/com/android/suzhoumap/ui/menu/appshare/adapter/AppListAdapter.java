/*
 * Binds each AppInfo in the list given by AppSharesActivity to a row showing its icon, name,
 * summary and size. Icons are found by the entry's iconName string in a fixed map filled in the
 * constructor.
 */
package com.android.suzhoumap.ui.menu.appshare.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.menu.appshare.model.AppInfo;

import java.util.HashMap;
import java.util.List;

public final class AppListAdapter extends BaseAdapter {
	private Context context;

	private List apps;

	private TextView nameView;

	private ImageView icon;

	private TextView summaryView;

	private TextView sizeView;

	/**
	 * Maps iconName values from the data to drawable resource ids; each iconName in the list must
	 * be one of the keys put here, because the lookup result is unboxed to an int.
	 */
	private HashMap iconMap = new HashMap();

	public AppListAdapter(Context context, List items) {
		this.context = context;
		this.apps = items;
		iconMap.put("app_139life", R.drawable.app_139life);
		iconMap.put("app_139daying", R.drawable.app_139daying);
		iconMap.put("app_139zhu", R.drawable.app_139zhu);
		iconMap.put("app_nongjiale", R.drawable.app_nongjiale);
		iconMap.put("app_muyingbao", R.drawable.app_muyingbao);
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position index itself rather than the AppInfo; the activity reads entries
		// from its own list instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and the four view fields are reset to that row's
		// children, so they point at the most recently built row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.appshare_list_item, null);
		if (view != null) {
			nameView = (TextView) view.findViewById(R.id.name_text);
			icon = (ImageView) view.findViewById(R.id.app_icon_image);
			summaryView = (TextView) view.findViewById(R.id.summary_text);
			sizeView = (TextView) view.findViewById(R.id.size_text);
		}
		icon.setImageResource((Integer) iconMap.get(((AppInfo) apps.get(
				position)).getIconName().toString()));
		nameView.setText(((AppInfo) apps.get(position)).getName());
		summaryView.setText(((AppInfo) apps.get(position)).getSummary());
		// Size is shown with an M suffix: a size of "3.5" displays as "3.5M".
		sizeView.setText(((AppInfo) apps.get(position)).getSize() + "M");
		return view;
	}
}
