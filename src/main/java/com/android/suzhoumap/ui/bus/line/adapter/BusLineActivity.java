/*
 * Binds a list of RouteDetail objects to expandable rows, one per route, each showing a status
 * hint or a stop count, the destination text, two schedule fields and a nested list of its
 * transfer stations. setLines swaps the list and refreshes. getView inflates or reuses a row,
 * picks one of five display states from the line code and status, then attaches a fresh station
 * adapter and click listener built for that position. The holder field is overwritten on every
 * getView call and only holds the row being bound.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.ui.streetcar.stationlist.ExpandCollapseAnimation;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

public final class BusLineActivity extends BaseAdapter {
	private BusLineViewHolder holder;
	/**
	 * Raw list of RouteDetail. It is null until setLines is called, and getCount reports 0 while
	 * it is null.
	 */
	private List lines;
	Context context;

	public final void setLines(List lines) {
		this.lines = lines;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return lines == null ? 0 : lines.size();
	}

	public BusLineActivity(Context context) {
		this.context = context;
		lines = null;
	}

	public final Object getItem(int pos) {
		// Returns the position itself as an Integer, not the RouteDetail at it.
		return pos;
	}

	public final long getItemId(int pos) {
		return pos;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		// A new row is inflated and its views looked up once. The holder is stored as the tag so
		// that reused rows skip the lookups.
		if (convertView == null) {
			holder = new BusLineViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.bus_new_expand_item, null);
			holder.logoView = ((ImageView) view
					.findViewById(R.id.icon));
			holder.iconView = ((ImageView) view
					.findViewById(R.id.iconSmall));
			holder.arrowIcon = ((ImageView) view
					.findViewById(R.id.arrowIcon));
			holder.titleText = ((TextView) view.findViewById(R.id.title));
			holder.nameText = ((TextView) view.findViewById(R.id.name));
			holder.timeText = ((TextView) view.findViewById(R.id.time));
			holder.priceText = ((TextView) view
					.findViewById(R.id.stationCount));
			holder.countText = ((TextView) view.findViewById(R.id.hintText));
			holder.stationText = ((TextView) view
					.findViewById(R.id.priceText));
			holder.expandLayout = ((LinearLayout) view.findViewById(R.id.count_layout));
			holder.stationList = ((ListView) view.findViewById(R.id.stationList));
			holder.headerLayout = ((RelativeLayout) view.findViewById(R.id.clickArea));
			view.setTag(holder);
		} else {
			holder = (BusLineViewHolder) view.getTag();
		}
		// Branches are tried in order. Code "0" with status "s" shows the hint with a fixed prefix
		// plus "s". Code "-1" shows the not-departed hint. Code "5" with a status shows the count
		// area with "5站". Any other code with an empty status hides both. An empty code with a
		// status shows "...站".
		String code = ((RouteDetail) lines.get(pos)).getLineCode();
		if (("1".equals(code) || "0".equals(code))
				&& !AppUtil2.isEmpty(((RouteDetail) lines.get(pos)).getStatus())) {
			holder.expandLayout.setVisibility(View.GONE);
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText("即将到达 "
					+ ((RouteDetail) lines.get(pos)).getStatus());
		} else if ("-1".equals(code)) {
			holder.expandLayout.setVisibility(View.GONE);
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText("车辆尚未驶出始发站");
		} else if (!AppUtil2.isEmpty(code) && !code.equals("-1")
				&& !AppUtil2.isEmpty(((RouteDetail) lines.get(pos)).getStatus())) {
			holder.expandLayout.setVisibility(View.VISIBLE);
			holder.countText.setVisibility(View.GONE);
			holder.priceText
					.setText(new StringBuilder(
							String.valueOf(((RouteDetail) lines.get(pos))
									.getLineCode())).append("站").toString());
		} else if (AppUtil2.isEmpty(((RouteDetail) lines.get(pos)).getStatus())) {
			holder.expandLayout.setVisibility(View.GONE);
			holder.countText.setVisibility(View.GONE);
		} else {
			holder.expandLayout.setVisibility(View.VISIBLE);
			holder.countText.setVisibility(View.GONE);
			holder.priceText.setText("...站");
		}
		holder.titleText.setText("开往"
				+ ((RouteDetail) lines.get(pos)).getStartStopName());
		holder.nameText.setText(((RouteDetail) lines.get(pos)).getEndTime());
		holder.timeText.setText(((RouteDetail) lines.get(pos)).getInterval());
		holder.stationText.setText(((RouteDetail) lines.get(pos)).getStatus());
		// A new adapter and listener are made on every bind, so a reused row acts on the route now
		// at pos.
		List stations = ((RouteDetail) lines.get(pos)).getTransferStations();
		LineStationAdapter adapter =  new LineStationAdapter(this, stations);
		holder.stationList.setAdapter(adapter);
		
		ToggleClickListener localExpandClickListener = new ToggleClickListener(this, holder.stationList, 
						holder.arrowIcon, holder.logoView, holder.iconView, pos);
		holder.headerLayout.setOnClickListener(localExpandClickListener);
		return view;
	}

	// Runs the expand/collapse animation on the given view and toggles the detail/arrow views when it starts
	static void startToggleAnimation(BusLineActivity adapter, View view, int type,
			View detailView, View arrowView) {
		ExpandCollapseAnimation animation = new ExpandCollapseAnimation(view, type);
		// 330 ms is the same duration ExpandClickListener uses for its strip and arrow animations.
		animation.setDuration(330L);
		// The animated view is also the listener's scroll target, so it is scrolled back to 0,0
		// when the animation ends.
		animation.setAnimationListener(new CollapseAnimationListener(adapter,
				detailView, arrowView, view));
		view.startAnimation(animation);
	}
}
