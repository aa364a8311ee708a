/*
 * Fills the nested rows of one station entry in the metro station list. Each row shows an entry's
 * title, description and operating hours, plus a horizontal strip with one cell per platform of
 * that entry. getView finds the platform whose name equals stationId and uses it for the hours
 * text and, through setArrivalText, for the arrival status. Consecutive entries with the same
 * title are drawn as one group: the repeated header is hidden and a separator is shown between
 * them. The strip is rebuilt only when the row's view shows a new position, and a tap on the
 * toggle area hands the strip to ExpandClickListener. StationListAdapter creates an instance for a
 * station position when none is cached and refreshes it through updateArrivals.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.model.PlaceDetail;
import com.android.suzhoumap.logic.metro.model.RouteDetail;
import com.android.suzhoumap.util.AppUtil2;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.List;

final class ArrivalListAdapter extends BaseAdapter {
	/**
	 * Entries of PlaceDetail, read by position in getView; ExpandAnimationListener also reads the
	 * list's size to recognise the last row.
	 */
	List arrivals;
	/**
	 * Owning station adapter; its animating flag is shared with the expand listeners, and clicks
	 * on any toggle area are ignored while it is set.
	 */
	final StationListAdapter adapter;
	private Context context;
	/**
	 * Compared with each platform's getName() to find the platform whose status this row
	 * describes.
	 */
	private String stationId;
	private String stationName;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call before using it.
	 */
	private ArrivalViewHolder holder;
	/**
	 * The list this adapter feeds; it is passed on to ExpandClickListener, which animates it.
	 */
	private ListView listView;

	public ArrivalListAdapter(StationListAdapter adapter, Context ctx,
			String address, String name, List entries, ListView listView) {
		super();
		this.adapter = adapter;
		this.context = ctx;
		this.arrivals = entries;
		this.stationId = address;
		this.listView = listView;
		this.stationName = name;
	}

	/**
	 * Replaces the data in place so that a cached adapter can be reused for the same position; the
	 * caller must then call notifyDataSetChanged, as StationListAdapter does.
	 */
	public final void updateArrivals(String address, List entries, String name) {
		this.stationId = address;
		this.arrivals = entries;
		this.stationName = name;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so the nested list shows no rows.
		if (arrivals != null)
			return arrivals.size();
		return 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself rather than the entry; callers read entries from arrivals
		// directly.
		return position;
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		// hasNext stays true unless the next entry has a different title; it travels to the expand
		// listeners as the flag that lets the separator reappear.
		boolean hasNext = true;
		// Set by the platform search below; if it stays null, either no platform matched stationId
		// or there was no platform list, and the status falls back to -1.
		RouteDetail platform = null;
		boolean isFirst = false;
		boolean isLast = false;
		int platformIndex = 0;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// the view tag.
		if (view == null) {
			holder = new ArrivalViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.arrival_list,
					null);
			holder.headerDivider = view.findViewById(R.id.header_divider);
			holder.lineDivider = view.findViewById(R.id.line_divider_2);
			holder.groupTitle = ((TextView) view
					.findViewById(R.id.arrival_list_view_2));
			holder.destinationText = ((TextView) view
					.findViewById(R.id.arrival_list_view_15));
			holder.arrow = ((ImageView) view.findViewById(R.id.arrow));
			holder.arrowIcon = ((ImageView) view
					.findViewById(R.id.arrival_list_view_9));
			holder.directionText = ((TextView) view
					.findViewById(R.id.arrival_list_view_4));
			holder.minutesText = ((TextView) view
					.findViewById(R.id.arrival_list_view_13));
			holder.etaPrefix = ((TextView) view
					.findViewById(R.id.arrival_list_view_12));
			holder.separator = view.findViewById(R.id.separator);
			holder.statusText = ((TextView) view
					.findViewById(R.id.arrival_list_view_14));
			holder.timeRangeText = ((TextView) view
					.findViewById(R.id.arrival_list_view_5));
			holder.lastTimeText = ((TextView) view
					.findViewById(R.id.arrival_list_view_7));
			holder.prefixText = ((TextView) view
					.findViewById(R.id.arrival_list_view_6));
			holder.suffixText = ((TextView) view
					.findViewById(R.id.arrival_list_view_8));
			holder.headerLayout = ((LinearLayout) view
					.findViewById(R.id.arrival_list_view));
			holder.toggleArea = ((LinearLayout) view
					.findViewById(R.id.arrival_list_view_3));
			holder.scrollView = ((HorizontalScrollView) view
					.findViewById(R.id.arrival_list_view_10));
			holder.expandContainer = ((LinearLayout) view
					.findViewById(R.id.arrival_list_view_11));
			view.setTag(holder);
		} else {
			holder = (ArrivalViewHolder) view.getTag();
		}

		holder.groupTitle.setText(
				((PlaceDetail) arrivals.get(position)).getTitle());

		holder.destinationText.setText(stationName);
		// The first row always opens a group, so its header is shown even though there is no
		// previous entry to compare with.
		if (position == 0) {
			holder.headerDivider.setVisibility(View.VISIBLE);
			holder.groupTitle.setVisibility(View.VISIBLE);
			holder.lineDivider.setVisibility(View.VISIBLE);
		}
		// The separator shows only between rows of the same group. For example, titles A, A, B
		// give a separator under row 0 but not under row 1.
		if (position < arrivals.size() - 1) {
			if (!((PlaceDetail) arrivals.get(position)).getTitle().equals(
					((PlaceDetail) arrivals.get(position + 1))
							.getTitle())) {
				holder.separator.setVisibility(View.GONE);
				hasNext = false;
			} else {
				holder.separator.setVisibility(View.VISIBLE);
			}
		}

		// A row whose title matches the previous one continues that group and hides the header.
		// Both branches are needed because recycled views keep their old visibility.
		if (position > 0) {
			if (((PlaceDetail) arrivals.get(position)).getTitle().equals(
					((PlaceDetail) arrivals.get(position - 1)).getTitle())) {
				holder.groupTitle.setVisibility(View.GONE);
				holder.headerDivider.setVisibility(View.GONE);
				holder.lineDivider.setVisibility(View.GONE);
			} else {
				holder.groupTitle.setVisibility(View.VISIBLE);
				holder.headerDivider.setVisibility(View.VISIBLE);
				holder.lineDivider.setVisibility(View.VISIBLE);
			}
		}

		List<RouteDetail> platformList = ((PlaceDetail) arrivals.get(position)).getPlatforms();
		holder.directionText.setText(((PlaceDetail) arrivals.get(position))
				.getDescription());
		// Without a platform list, the hours, weekend note and strip keep whatever a recycled view
		// last showed.
		if (platformList != null) {
			// The loop stops at the first platform whose name equals stationId; later matches are
			// ignored.
			for (int i = 0; i < platformList.size(); i++) {
				if (stationId.equals(platformList.get(i)
						.getName())) {
					String phone = platformList.get(i)
							.getOpeningHours();
					String website = platformList.get(i)
							.getBusLines();

					// Both values must be non-empty to show a range. For example, a and b give
					// a~b; otherwise the no-information text is shown.
					if (!AppUtil2.isEmpty(phone) && !AppUtil2.isEmpty(website)) {
						holder.timeRangeText.setText(phone +"~" + website);
					} else {
						holder.timeRangeText.setText("暂无实时信息");
					}
					
					String pre1 = platformList.get(i).getPhone();
					String pre2 = platformList.get(i).getWebsite();
					
					// getPhone and getWebsite are compared with the values shown above, and the
					// weekend note names only what differs: nothing if both match, only the second
					// value, only the first value, or both as a range.
					if (pre1.equals(phone) && (pre2.equals(website))) {
						holder.prefixText.setText("");
						holder.lastTimeText.setText("");
						holder.suffixText.setText("");
					} else if (pre1.equals(phone) && !(pre2
							.equals(website))) {
						holder.prefixText.setText("(周末末班:");
						holder.lastTimeText.setText(pre2);
						holder.suffixText.setText(")");
					} else if (!pre1.equals(phone) && (pre2.equals(website))) {
						holder.prefixText.setText("(周末首班:");
						holder.lastTimeText.setText(pre1);
						holder.suffixText.setText(")");
					} else if (!pre1.equals(phone) && !pre2.equals(website)) {
						holder.prefixText.setText("(周末:");
						holder.lastTimeText.setText(pre1 + "~" + pre2);
						holder.suffixText.setText(")");
					}

					// i is the match's place within the platform list. A single-platform list
					// counts as first, not last, because i == 0 is tested first.
					if (i == 0) {
						isFirst = true;
						isLast = false;
					} else if (i == platformList.size() - 1) {
						isFirst = false;
						isLast = true;
					} else {
						isFirst = false;
						isLast = false;
					}
					platform = platformList.get(i);
					platformIndex = i;
					break;
				}
			}

			// The container tag records which row position the strip was built for. A rebind of
			// the same position skips the rebuild, while a recycled view showing a new position
			// rebuilds the strip.
			if ((holder.expandContainer.getTag() == null)
					|| (((Integer) holder.expandContainer.getTag())
							.intValue() != position)) {
				holder.expandContainer.removeAllViews();
				for (int i = 0; i < platformList.size(); i++) {
					View itemView = LayoutInflater.from(context).inflate(
							R.layout.arrival_list_item_view, null);
					TextView textView = (TextView) itemView
							.findViewById(R.id.name_text_2);
					ImageView iconView = (ImageView) itemView
							.findViewById(R.id.arrival_list_view_19);
					itemView.findViewById(R.id.arrival_list_view_20);
					ImageView startButton = (ImageView) itemView
							.findViewById(R.id.arrival_list_view_16);
					ImageView endButton = (ImageView) itemView
							.findViewById(R.id.arrival_list_view_17);
					View dividerTop = itemView.findViewById(R.id.divider_top);
					View dividerBottom = itemView
							.findViewById(R.id.arrival_list_view_18);
					// Both markers start with the same background and are then shown or hidden
					// according to the platform's state.
					endButton.setBackgroundResource(R.drawable.arrival_list_icon_3);
					startButton.setBackgroundResource(R.drawable.arrival_list_icon_3);

					if (i == 0) {
						dividerTop.setVisibility(View.VISIBLE);
					}

					// A getEndMillis of 0 shows the start marker. Otherwise the end marker shows
					// only for an open platform, and both non-zero cases switch the icon
					// background.
					if (platformList.get(i).getEndMillis() == 0L) {
						startButton.setVisibility(View.VISIBLE);
						endButton.setVisibility(View.INVISIBLE);
					} else {
						if (platformList.get(i).isOpen()) {
							endButton.setVisibility(View.VISIBLE);
							startButton.setVisibility(View.INVISIBLE);
							iconView.setBackgroundResource(R.drawable.arrival_list_icon);
						} else {
							startButton.setVisibility(View.INVISIBLE);
							endButton.setVisibility(View.INVISIBLE);
							iconView.setBackgroundResource(R.drawable.arrival_list_icon);
						}
					}

					// A description of exactly "1" overrides the icon background chosen above.
					if ("1".equals(platformList.get(i).getDescription())) {
						iconView.setBackgroundResource(R.drawable.arrival_list_icon_2);
					}

					// The last cell hides its bottom divider; INVISIBLE keeps the space the
					// divider takes in the layout.
					if (i == platformList.size() - 1) {
						dividerBottom.setVisibility(View.INVISIBLE);
					}

					// vertical presentation forms for brackets in the vertical label
					textView.setText(platformList.get(i).getAddress()
							.replace("(", "︵").replace("（", "︵")
							.replace(")", "︶").replace("）", "︶"));
					holder.expandContainer.addView(itemView);
				}
				// Records the position this strip now belongs to; the test above checks it on the
				// next bind.
				holder.expandContainer.setTag(Integer
						.valueOf(position));
				// Measures the strip using the whole row view's width and height, as obtained
				// through NetworkUtil.
				holder.scrollView.measure(NetworkUtil.getViewWidth(view), NetworkUtil.getViewHeight(
						view));
				holder.scrollView.setAnimation(null);
				holder.scrollView.requestLayout();

				// The listener is attached only when the strip is rebuilt, so it keeps the
				// platformIndex, position and hasNext values from the bind that built the strip.
				holder.toggleArea
						.setOnClickListener(new ExpandClickListener(this,
								holder.headerLayout, holder.scrollView,
								holder.arrow, holder.arrowIcon,
								holder.separator, holder.expandContainer,
								platformIndex, position,
								hasNext, listView));

				holder.scrollView.setAnimation(null);
			}
		}

		// The matched platform's getEndMillis drives the status; with no match, -1 selects the
		// no-information branch.
		if (platform != null) {
			setArrivalText(platform.getEndMillis(),
					holder.etaPrefix, holder.minutesText,
					holder.destinationText, holder.statusText,
					platformIndex, isFirst, isLast);
		} else {
			setArrivalText(-1L, holder.minutesText,
					holder.etaPrefix, holder.destinationText,
					holder.statusText, platformIndex, isFirst,
					isLast);
		}

		if (position == arrivals.size() - 1) {
			holder.separator.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Sets the four status views from a time value. 0 means already in the station, -2 means out
	 * of service and -1 means no data; values from 60000 up show whole minutes, and any other
	 * value shows an imminent status. direction is the matched platform's index, so 0 means the
	 * first platform, and together with isFirst and isLast it chooses between departure and
	 * arrival wording.
	 */
	private void setArrivalText(long currentTime, TextView infoText,
			TextView minutesText, TextView destinationText,
			TextView statusText, int direction, boolean isFirst, boolean isLast) {
		// currentTime / 1000 is divided by 60 again below, so 180000 gives 180 here and 3 is
		// shown; any value under 60000 skips the minutes branch.
		long minutes = currentTime / 1000L;
		if(0L == currentTime){
			infoText.setText("");
			minutesText.setText("");
			statusText.setText("已经进站");
			destinationText.setText("");
		} else if (minutes >= 60L) {
			minutesText.setText(String.valueOf(minutes / 60L));
			infoText.setText("将在");
			if (!isFirst) {
				statusText.setText("分钟后到达");
				destinationText.setText(stationName);
			} else if (direction == 0) {
				statusText.setText("分钟后发车");
			} else {
				statusText.setText("分钟后到达");
				destinationText.setText(stationName);
			}
		} else {
			// With direction 0 the text is 尚未发车 unless isLast. With any other direction it is 尚未发车
			// only when isFirst. Every other case shows 暂无实时信息.
			if (currentTime == -1L) {
				minutesText.setText("");
				infoText.setText("");
				if (direction == 0) {
					if (isLast) {
						statusText.setText("暂无实时信息");
						destinationText.setText("");
					} else {
						statusText.setText("尚未发车");
						destinationText.setText("");
					}
				} else if (isFirst) {
					statusText.setText("尚未发车");
					destinationText.setText("");
				} else {
					statusText.setText("暂无实时信息");
					destinationText.setText("");
				}
			} else if (currentTime == -2L) {
				infoText.setText("");
				minutesText.setText("");
				statusText.setText("停止运营");
				destinationText.setText("");
			} else {
				minutesText.setText("");
				infoText.setText("");
				if ((direction == 0) && (!isLast)) {
					statusText.setText("即将发车");
					destinationText.setText("");
				} else if ((isFirst) && (direction != 0)) {
					statusText.setText("即将发车");
					destinationText.setText("");
				} else {
					statusText.setText("即将到达");
					destinationText.setText(stationName);
				}
			}
		}
	}
}
