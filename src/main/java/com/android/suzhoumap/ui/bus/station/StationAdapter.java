/*
 * List adapter that renders the bus lines at a station, one PathInfo row each, for
 * StationDetailActivity. The activity pushes rows in through setStations after its stop-list and
 * live-arrival messages. getView turns each row's cost code into an arrival label and marks rows
 * already saved as favorites through LineDao. It also shades the row whose index equals the
 * activity's selectedRow. Row views are recycled through a StationViewHolder kept in each view's
 * tag, and each bind attaches new click listeners that carry that row's PathInfo.
 */
package com.android.suzhoumap.ui.bus.station;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.storage.LineDao;

import java.util.List;

final class StationAdapter extends BaseAdapter {
	/**
	 * Raw list of PathInfo rows; it stays null until setStations runs, and getCount reports that
	 * as zero rows.
	 */
	List stations = null;
	final StationDetailActivity activity;
	private LayoutInflater inflater = LayoutInflater.from(AppDroid
			.getInstance().getApplicationContext());
	/**
	 * Holder for the row being bound; it is reassigned on every getView call, so it is only
	 * meaningful during that call.
	 */
	private StationViewHolder holder;

	@Override
	public final Object getItem(int position) {
		return getStation(position);
	}

	public StationAdapter(StationDetailActivity stationDetailActivity) {
		activity = stationDetailActivity;
	}

	/**
	 * Replaces the rows and redraws the list; the redraw goes through activity.adapter, which
	 * initData sets to the adapter it creates.
	 */
	public final void setStations(List result) {
		stations = result;
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return stations == null ? 0 : stations.size();
	}

	/**
	 * Casts without a range check, so an index outside 0..getCount()-1 throws; the activity's item
	 * click subtracts the list header before calling it.
	 */
	public final PathInfo getStation(int index) {
		return (PathInfo) stations.get(index);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row inflates the layout once and caches its child views in a holder stored as
		// the view's tag; a recycled row just reads that holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_station, null);
			holder = new StationViewHolder(this);
			holder.favoriteButton = (ImageButton) convertView
					.findViewById(R.id.first_guide_addstation_button);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.first_guide_add_station_bnt);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.station_item_title);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.station_item_distance);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.station_item_time);
			holder.stopView = (TextView) convertView
					.findViewById(R.id.station_item_stop);
			holder.divider = convertView.findViewById(R.id.line_divider);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.station_item_status);
			convertView.setTag(holder);
		} else {
			holder = (StationViewHolder) convertView.getTag();
		}

		// Cost doubles as a status code: the branches test the special values first and print the
		// number only otherwise, e.g. cost 5 shows "5" with time and stop visible, while -1000
		// shows three dots.
		PathInfo currentStation = (PathInfo) stations.get(position);
		holder.titleView.setText(currentStation.getStartTime());
		// 显示状态：分发
		if (currentStation.getCost() == -1) {// -1
			holder.timeView.setVisibility(View.GONE);
			holder.stopView.setVisibility(View.GONE);
			holder.distanceView.setText("\u5f85\u53d1");
			holder.distanceView.setTextColor(Color.RED);
		} else if (currentStation.getCost() == -2) {// -2：无运营数据
			holder.timeView.setVisibility(View.GONE);
			holder.stopView.setVisibility(View.GONE);
			holder.distanceView.setText("\u65e0\u8fd0\u8425\u6570\u636e");
			holder.distanceView.setTextColor(Color.parseColor("#444444"));
		} else if (currentStation.getCost() == -1000) {// 初始状态
			holder.timeView.setVisibility(View.GONE);
			holder.stopView.setVisibility(View.GONE);
			holder.distanceView.setText("...");
			holder.distanceView.setTextColor(Color.parseColor("#444444"));
		} else if (currentStation.getCost() == -100) {// -100
			holder.timeView.setVisibility(View.GONE);
			holder.stopView.setVisibility(View.GONE);
			holder.distanceView.setText("\u6682\u65e0\u5b9e\u65f6\u4fe1\u606f");
			holder.distanceView.setTextColor(Color.parseColor("#444444"));
		} else if (currentStation.getCost() == 1
				|| currentStation.getCost() == 0) {// 0,进站
			holder.timeView.setVisibility(View.GONE);
			holder.stopView.setVisibility(View.GONE);
			holder.distanceView.setText("\u5373\u5c06\u8fdb\u7ad9");
			holder.distanceView.setTextColor(Color.parseColor("#444444"));
		} else {// 距离按字符
			holder.timeView.setVisibility(View.VISIBLE);
			holder.stopView.setVisibility(View.VISIBLE);
			holder.distanceView.setText(currentStation.getCost() + "");
			holder.distanceView.setTextColor(Color.parseColor("#444444"));
		}
		// Only the last row loses its divider; the VISIBLE branch restores it on recycled views.
		if (position == stations.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		holder.statusView.setText(((PathInfo) stations.get(position)).getEndStop());
		// The favorite flag comes from LineDao by the row's start stop and the station's guid;
		// while stationResult is null the button's selected state is left untouched.
		if (activity.stationResult != null) {
			if (LineDao
					.getInstance()
					.findLineAtStation(
							((PathInfo) stations.get(position)).getStartStop(),
							activity.stationResult.getGuid()) != null) {
				holder.favoriteButton.setSelected(true);
			} else {
				holder.favoriteButton.setSelected(false);
			}
		}
		// Tags record the row index, and listeners are created on every bind so each holds the
		// PathInfo now shown rather than the row the view showed before.
		holder.container.setTag(position);
		holder.favoriteButton.setTag(position);
		holder.favoriteButton
				.setOnClickListener(new FavoriteClickListener(this,
						currentStation));

		holder.container.setOnClickListener(new FavoriteToggleListener(this,
				currentStation));
		// Highlights the row matching activity.selectedRow; the activity resets that to -1 when
		// the panel closes, which clears every highlight.
		if (position == activity.selectedRow) {
			convertView.setBackgroundColor(Color.parseColor("#E1E0E3"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		return convertView;
	}
}
