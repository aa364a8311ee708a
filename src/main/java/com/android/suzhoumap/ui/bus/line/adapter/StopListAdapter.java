/*
 * Lists the StopDetail entries of one route for a LineFragment, showing each stop's open time,
 * stop code and stop name. The stop whose sequence is 1 is marked with a badge and a highlight
 * color. LineFragment reads stops back through getStop when an item is tapped.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.StopDetail;

import java.util.List;

public final class StopListAdapter extends BaseAdapter {
	final LineFragment fragment;
	private LayoutInflater inflater;
	private List stops;

	public final Object getItem(int pos) {
		return getStop(pos);
	}

	
	public StopListAdapter(LineFragment fragment, List stops) {
		super();
		this.fragment = fragment;
		this.stops = stops;
		// Rows are inflated with the application context rather than the fragment's activity.
		inflater = LayoutInflater.from(AppDroid.getInstance()
				.getApplicationContext());
	}

	public final int getCount() {
		// A null list counts as empty.
		return stops == null ? 0 : stops.size();
	}

	public final StopDetail getStop(int pos) {
		return (StopDetail) stops.get(pos);
	}

	public final long getItemId(int pos) {
		return pos;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		StopViewHolder holder;
		View view;
		if (convertView == null) {
			view = inflater.inflate(R.layout.bus_list_item_line, null);
			holder = new StopViewHolder(this);
			holder.openTimeText = ((TextView) view.findViewById(R.id.openTime));
			holder.currentBadge = ((TextView) view.findViewById(R.id.currentBadge));
			holder.stopCodeText = ((TextView) view.findViewById(R.id.stopCode));
			holder.stopNameText = ((TextView) view.findViewById(R.id.stopName));
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (StopViewHolder) convertView.getTag();
		}
		StopDetail stop = (StopDetail) stops.get(pos);
		holder.openTimeText.setText(stop.getOpenTime());
		holder.stopCodeText.setText(stop.getStopCode());
		holder.stopNameText.setText(stop.getStopName());
		// Both branches set the color and the badge, so a recycled row never keeps the highlight
		// of the stop it showed before. fragment.getResources needs the fragment to be attached.
		if (stop.getSequence() == 1) {
			holder.openTimeText.setTextColor(fragment.getResources().getColor(
					R.color.text_color_badge));
			holder.currentBadge.setVisibility(View.VISIBLE);
		} else {
			holder.openTimeText.setTextColor(fragment.getResources().getColor(
					R.color.text_color_gray));
			holder.currentBadge.setVisibility(View.GONE);
		}
		return view;
	}
}
