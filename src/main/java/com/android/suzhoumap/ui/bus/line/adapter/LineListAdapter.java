/*
 * Binds RouteDetail objects to rows that each show a status hint or stop count, the destination
 * and schedule text, and a horizontal strip of stop items built from the route's transfer
 * stations. getView picks the display state with the same five branches as BusLineActivity and
 * rebuilds the strip. It then hands the row's views and the index of the current stop to a new
 * ExpandClickListener, which drives the expand animation and the scroll to that stop. The holder
 * field only holds the row bound most recently.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.RouteDetail;
import com.android.suzhoumap.logic.bus.model.StopDetail;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.List;

public final class LineListAdapter extends BaseAdapter {
	private LineListViewHolder holder;
	private Context context;
	/**
	 * List of RouteDetail. It is null until setLines is called, and getCount reports 0 meanwhile.
	 */
	private List lines;

	public final Object getItem(int pos) {
		// Returns the position as an Integer, not the route.
		return pos;
	}

	public final long getItemId(int pos) {
		return pos;
	}

	public final void setLines(List lines) {
		this.lines = lines;
		notifyDataSetChanged();
	}

	public final int getCount() {
		return lines == null ? 0 : lines.size();
	}

	public LineListAdapter(Context context) {
		this.context = context;
		lines = null;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			holder = new LineListViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.bus_list_item,
					null);
			holder.logoView = ((ImageView) view.findViewById(R.id.icon));
			holder.iconView = ((ImageView) view.findViewById(R.id.arrowIcon));
			holder.titleText = ((TextView) view.findViewById(R.id.title));
			holder.nameText = ((TextView) view.findViewById(R.id.name));
			holder.timeText = ((TextView) view.findViewById(R.id.time));
			holder.stationCountText = ((TextView) view.findViewById(R.id.stationCount));
			holder.hintText = ((TextView) view.findViewById(R.id.hintText));
			holder.priceText = ((TextView) view.findViewById(R.id.priceText));
			holder.headerLayout = ((LinearLayout) view.findViewById(R.id.detailHeader));
			holder.countLayout = ((LinearLayout) view.findViewById(R.id.count_layout));
			holder.scrollView = ((HorizontalScrollView) view.findViewById(R.id.hsv));
			holder.stationsLayout = ((LinearLayout) view.findViewById(R.id.stationsLayout));
			holder.clickArea = ((RelativeLayout) view.findViewById(R.id.clickArea));
			view.setTag(holder);
		} else {
			holder = (LineListViewHolder) view.getTag();
		}
		// Branch order matters. "1" or "0" with a status shows the arriving hint, and "-1" shows
		// the not-departed hint. Another non-empty code with a status shows the count; for
		// example, "3" gives "3站". An empty status hides both, and an empty code with a status
		// shows "...站".
		String code = ((RouteDetail) lines.get(pos)).getLineCode();
		if (("1".equals(code) || "0".equals(code))
				&& !AppUtil2.isEmpty(((RouteDetail) lines.get(pos)).getStatus())) {
			holder.countLayout.setVisibility(View.GONE);
			holder.hintText.setVisibility(View.VISIBLE);
			holder.hintText.setText("即将到达 "
					+ ((RouteDetail) lines.get(pos)).getStatus());
		} else if ("-1".equals(code)) {
			holder.countLayout.setVisibility(View.GONE);
			holder.hintText.setVisibility(View.VISIBLE);
			holder.hintText.setText("车辆尚未驶出始发站");
		} else if (!AppUtil2.isEmpty(code) && !code.equals("-1")
				&& !AppUtil2.isEmpty(((RouteDetail) lines.get(pos)).getStatus())) {
			holder.countLayout.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.GONE);
			holder.stationCountText
					.setText(new StringBuilder(
							String.valueOf(((RouteDetail) lines.get(pos))
									.getLineCode())).append("站").toString());
		} else if (AppUtil2.isEmpty(((RouteDetail) lines.get(pos)).getStatus())) {
			holder.countLayout.setVisibility(View.GONE);
			holder.hintText.setVisibility(View.GONE);
		} else {
			holder.countLayout.setVisibility(View.VISIBLE);
			holder.hintText.setVisibility(View.GONE);
			holder.stationCountText.setText("...站");
		}
		holder.titleText.setText("开往"
				+ ((RouteDetail) lines.get(pos)).getStartStopName());
		holder.nameText.setText(((RouteDetail) lines.get(pos)).getEndTime());
		holder.timeText.setText(((RouteDetail) lines.get(pos)).getInterval());
		holder.priceText.setText(((RouteDetail) lines.get(pos)).getStatus());
		List stations = ((RouteDetail) lines.get(pos)).getTransferStations();
		int currentSequence = 0;
		// Recycled rows still hold the previous route's stop items, so the strip is emptied before
		// refilling.
		holder.stationsLayout.removeAllViews();
		if (stations != null) {
			for (int i = 0; i < stations.size(); i++) {
				int stopCode;
				// stopCode carries the index of the latest stop with sequence 1. With sequences
				// 0,0,1,0 it ends as 2, and with none it stays 0. The result reaches
				// ExpandAnimationListener as the index to scroll to.
				if (((StopDetail) stations.get(i)).getSequence() == 1) {
					stopCode = i;
				} else {
					stopCode = currentSequence;
				}
				View itemView = LayoutInflater.from(context).inflate(
						R.layout.citybus_info_line_item_new, null);
				itemView.findViewById(R.id.citybus_item_up_link);
				ImageView startIcon = (ImageView) itemView.findViewById(R.id.citybus_line_item_start_icon);
				ImageView endIcon = (ImageView) itemView.findViewById(R.id.citybus_line_item_end_icon);
				ImageView dotIcon = (ImageView) itemView.findViewById(R.id.citybus_line_item_dot);
				View line = itemView.findViewById(R.id.citybus_line_item_line);
				View bottomLinkLayout = itemView.findViewById(R.id.citybus_item_down_link);
				TextView stationName = (TextView) itemView.findViewById(R.id.citybus_line_item_name);
				endIcon.setBackgroundResource(R.drawable.transparent_bg);
				startIcon.setBackgroundResource(R.drawable.transparent_bg);
				// The first item hides its leading line segment.
				if (i == 0) {
					line.setVisibility(View.INVISIBLE);
				}
				// Stop code "1" shows the start icon and keeps the layout's own dot. "2" shows the
				// end icon, and any other code shows neither. A sequence of 1 then overrides the
				// dot with the current-stop image. The last item drops its lower link and end icon
				// whatever its code.
				if (((StopDetail) stations.get(i)).getStopCode().equals("1")) {
					startIcon.setVisibility(View.VISIBLE);
					endIcon.setVisibility(View.INVISIBLE);
				} else if (((StopDetail) stations.get(i)).getStopCode().equals("2")) {
					startIcon.setVisibility(View.INVISIBLE);
					endIcon.setVisibility(View.VISIBLE);
					dotIcon.setBackgroundResource(R.drawable.citybus_road_mid_transit_point);
				} else {
					startIcon.setVisibility(View.INVISIBLE);
					endIcon.setVisibility(View.INVISIBLE);
					dotIcon.setBackgroundResource(R.drawable.citybus_road_mid_transit_point);
				}
				if (((StopDetail) stations.get(i)).getSequence() == 1) {
					dotIcon.setBackgroundResource(R.drawable.citybus_busstation_current);
				}
				if (i == stations.size() - 1) {
					bottomLinkLayout.setVisibility(View.GONE);
					endIcon.setVisibility(View.GONE);
				}
				// Brackets become vertical presentation forms for the vertical station name
				stationName.setText(((StopDetail) stations.get(i)).getOpenTime()
						.replace("(", "︵").replace("（", "︵").replace(")", "︶")
						.replace("）", "︶"));
				holder.stationsLayout.addView(itemView);
				currentSequence = stopCode;
			}
		}
		// The strip is measured and relaid out with its new children. Its animation is cleared so
		// a recycled row does not keep one from its previous binding.
		holder.scrollView.measure(NetworkUtil.getViewWidth(view),
				NetworkUtil.getViewHeight(view));
		holder.scrollView.setAnimation(null);
		holder.scrollView.requestLayout();
		// logoView becomes the view toggled at animation start, iconView the rotated arrow, and
		// pos the extra argument.
		ExpandClickListener localExpandClickListener = new ExpandClickListener(this, holder.headerLayout, holder.scrollView, 
						holder.iconView, holder.logoView, holder.stationsLayout, currentSequence, pos);
		holder.clickArea.setOnClickListener(localExpandClickListener);
		return view;
	}
}
