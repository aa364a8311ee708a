/*
 * Shows the metro stations of a line, one row per station, each with a name, a badge for open
 * stations, a detail button and a nested list of arrivals. A nested ArrivalListAdapter is kept per
 * position in adapters, so revisiting a position refreshes and reuses it rather than building a
 * new one. The nested rows' expand listeners read and write the animating flag, so one expand or
 * collapse blocks taps on every row until it ends.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.model.PlaceInfo;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.List;

public final class StationListAdapter extends BaseAdapter {
	List stations;
	Context context;
	boolean animating = false;
	/**
	 * Maps a station position to its ArrivalListAdapter; entries are never removed here, so the
	 * map grows to the number of positions shown.
	 */
	private SparseArray adapters;
	private StationViewHolder holder;

	public StationListAdapter(Context ctx, List stationList) {
		adapters = new SparseArray();
		this.context = ctx;
		this.stations = stationList;
	}

	@Override
	public final int getCount() {
		if (stations != null)
			return stations.size();
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new StationViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.station_list_2,
					null);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_text_2);
			holder.badgeText = (TextView) convertView.findViewById(R.id.badge_text);
			holder.expandButton = (TextView) convertView
					.findViewById(R.id.station_list_view);
			holder.arrivalList = (ListView) convertView
					.findViewById(R.id.station_list_view_2);
			convertView.setTag(holder);
		} else {
			holder = (StationViewHolder) convertView.getTag();
		}

		if (((PlaceInfo) stations.get(position)).isOpen()) {
			holder.badgeText.setVisibility(View.VISIBLE);
		} else {
			holder.badgeText.setVisibility(View.GONE);
		}

		holder.nameText.setText(((PlaceInfo) stations.get(position)).getName());

		// A cached adapter receives the station's current address, entries and name before it is
		// set on this row's nested list.
		if (adapters.get(position) != null) {
			((ArrivalListAdapter) adapters.get(position))
					.updateArrivals(
							((PlaceInfo) stations.get(position)).getAddress(),
							((PlaceInfo) stations.get(position)).getEntries(),
							((PlaceInfo) stations.get(position)).getName());
			((ArrivalListAdapter) adapters.get(position))
					.notifyDataSetChanged();
			holder.arrivalList.setAdapter((ArrivalListAdapter) adapters.get(position));
			NetworkUtil.fitListViewHeight(holder.arrivalList);
		} else {
			ArrivalListAdapter adapter = new ArrivalListAdapter(this, context,
					((PlaceInfo) stations.get(position)).getAddress(),
					((PlaceInfo) stations.get(position)).getName(),
					((PlaceInfo) stations.get(position)).getEntries(),
					holder.arrivalList);
			holder.arrivalList.setAdapter(adapter);
			// The nested list's height is fitted whenever an adapter is set on it, new or reused.
			new NetworkUtil();
			NetworkUtil.fitListViewHeight(holder.arrivalList);
			adapters.put(position, adapter);
		}
		// The position travels in the button's tag because the listener object holds only the
		// adapter.
		holder.expandButton.setTag(Integer.valueOf(position));
		holder.expandButton.setOnClickListener(new StationDetailClickListener(
				this));
		return convertView;
	}
}
