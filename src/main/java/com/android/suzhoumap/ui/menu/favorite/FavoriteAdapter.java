/*
 * Builds the rows of the favorites list for MyFavoriteActivity on top of SwipeListAdapter.
 * createItemView inflates a row and wires its swipe and delete listeners; bindItemView fills a
 * ViewHolder cached in the row's tag and re-registers the refresh, delete and map listeners with
 * the current position. Consecutive items with the same address form a group: only the group's
 * first row shows its content header and line icons, and arrows mark whether a row is the last in
 * its group. The listeners look the position up in activity.favorites, not in items.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.StopPoint;
import com.android.suzhoumap.ui.menu.favorite.swipelistview.SwipeLayout;
import com.android.suzhoumap.ui.menu.favorite.swipelistview.SwipeListAdapter;

import java.util.List;

/**
 * 收藏列表适配器
 */
final class FavoriteAdapter extends SwipeListAdapter {

	/** 上下文对象 */
	private Context context;

	/** 收藏列表 */
	private List items;

	/** 主界面 */
	final MyFavoriteActivity activity;

	/**
	 * items stays null until setItems is called, so getCount reports 0 until then.
	 */
	public FavoriteAdapter(MyFavoriteActivity mainActivity, Context context) {
		this.activity = mainActivity;
		this.context = context;
	}

	/** 设置数据源 */
	public final void setItems(List items) {
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View createItemView(int position, ViewGroup parent) {
		// The row is inflated with parent but not attached, leaving attachment to the list.
		View rowView = LayoutInflater.from(context).inflate(
				R.layout.item_favoriate, parent, false);
		SwipeLayout swipeLayout = (SwipeLayout) rowView
				.findViewById(R.id.swipelayout);
		swipeLayout.addSwipeListener(
				new FavoriteSwipeListener(this));
		// The delete listener is set again with the current position in bindItemView.
		rowView.findViewById(R.id.favorite_view).setOnClickListener(
				new DeleteClickListener(this, swipeLayout, position));
		return rowView;
	}

	/** Item视图引用 */
	private ViewHolder holder;

	/** 填充Item数据 */
	@Override
	public final void bindItemView(int position, View itemView) {
		// A row without a tag is new: its subviews are looked up once and cached in a ViewHolder
		// set as the tag; reused rows take the cached holder. The holder field is overwritten on
		// every bind.
		if (itemView.getTag() == null) {
			holder = new ViewHolder(this);
			holder.contentLayout = (RelativeLayout) itemView
					.findViewById(R.id.holder);
			holder.topIcon = (ImageView) itemView.findViewById(R.id.img_topline);
			holder.bottomIcon = (ImageView) itemView
					.findViewById(R.id.img_bottomline);
			holder.divider = itemView.findViewById(R.id.img_centerline);
			holder.statusView = (TextView) itemView
					.findViewById(R.id.user_info_status);
			holder.stationNameView = (TextView) itemView
					.findViewById(R.id.user_info_subject);
			holder.stationCodeView = (TextView) itemView
					.findViewById(R.id.user_info_subtitle);
			holder.startTimeView = (TextView) itemView
					.findViewById(R.id.user_info_startTime);
			holder.lineView = (TextView) itemView
					.findViewById(R.id.user_info_line);
			holder.distanceView = (TextView) itemView
					.findViewById(R.id.user_info_distance);
			holder.addressView = (TextView) itemView
					.findViewById(R.id.user_info_address);
			holder.arrowUpIcon = (ImageView) itemView.findViewById(R.id.imgViewUp);
			holder.arrowDownIcon = (ImageView) itemView
					.findViewById(R.id.imgViewDown);
			itemView.setTag(holder);
			holder.mapIcon = (ImageView) itemView.findViewById(R.id.user_info_map);
			holder.deleteIcon = (ImageView) itemView
					.findViewById(R.id.user_info_refresh);
		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		// 显示和隐藏Item
		if (position == 0) {
			// Row 0 always starts a group, so its content layout and top icon are shown.
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.topIcon.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(((StopPoint) items.get(position)).getAddress(), ((StopPoint) items
				.get(position - 1)).getAddress())) {
			// A row whose address equals the previous row's belongs to the same group and hides
			// its content layout and all three line icons. E.g. addresses [A, A, B]: row 1 is
			// hidden, rows 0 and 2 are shown.
			holder.contentLayout.setVisibility(View.GONE);
			holder.topIcon.setVisibility(View.GONE);
			holder.divider.setVisibility(View.GONE);
			holder.bottomIcon.setVisibility(View.GONE);
		} else {
			// A changed address starts a new group, so everything is shown again.
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.topIcon.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
			holder.bottomIcon.setVisibility(View.VISIBLE);
		}
		// move
		if (position < items.size() - 1) {
			// A row whose next item has a different address is the last of its group and shows the
			// down arrow; otherwise the up arrow. E.g. [A, A, B] gives up, down, down.
			if (!TextUtils.equals(((StopPoint) items.get(position)).getAddress(), ((StopPoint) items
					.get(position + 1)).getAddress())) {
				holder.arrowUpIcon.setVisibility(View.GONE);
				holder.arrowDownIcon.setVisibility(View.VISIBLE);
			} else {
				holder.arrowUpIcon.setVisibility(View.VISIBLE);
				holder.arrowDownIcon.setVisibility(View.GONE);
			}
		}
		if (position == items.size() - 1) {
			// The final row has no next item, so it always shows the down arrow.
			holder.arrowUpIcon.setVisibility(View.GONE);
			holder.arrowDownIcon.setVisibility(View.VISIBLE);
		}
		// set name and alias and address
		if (((StopPoint) items.get(position)).getAlias() != null) {
			// The four detail texts are only written when the item has an alias.
			holder.startTimeView.setText(((StopPoint) items.get(position)).getRemark());
			holder.lineView.setText(((StopPoint) items.get(position)).getAlias());
			holder.distanceView.setText(((StopPoint) items.get(position)).getType());
			holder.addressView.setText(((StopPoint) items.get(position)).getOpenTime());
		}
		// set estimate dynamic time
		if (((StopPoint) items.get(position)).getSequence() == -1) {
			// Negative sequence values pick fixed status texts: -1 shows red text and hides the
			// name and code views; -2 and -100 hide them with grey text.
			holder.stationNameView.setVisibility(View.GONE);
			holder.stationCodeView.setVisibility(View.GONE);
			holder.statusView.setText("待发");
			holder.statusView.setTextColor(0xffff0000);
		} else if (((StopPoint) items.get(position)).getSequence() == -2) {
			holder.stationNameView.setVisibility(View.GONE);
			holder.stationCodeView.setVisibility(View.GONE);
			holder.statusView.setText("无运营数据");
			holder.statusView.setTextColor(Color.parseColor("#444444"));
		} else if (((StopPoint) items.get(position)).getSequence() == -1000) {
			// Unlike the other special values, -1000 leaves the name and code views' visibility
			// unchanged.
			holder.statusView.setText("...");
			holder.statusView.setTextColor(Color.parseColor("#444444"));
		} else if (((StopPoint) items.get(position)).getSequence() == -100) {
			holder.stationNameView.setVisibility(View.GONE);
			holder.stationCodeView.setVisibility(View.GONE);
			holder.statusView.setText("暂无实时信息");
			holder.statusView.setTextColor(Color.parseColor("#444444"));
		} else if (((StopPoint) items.get(position)).getSequence() == 0
				|| ((StopPoint) items.get(position)).getSequence() == 1) {// 即将进站
			// A sequence of 0 or 1 shares the same status text and hides the name and code views.
			holder.stationNameView.setVisibility(View.GONE);
			holder.stationCodeView.setVisibility(View.GONE);
			holder.statusView.setText("即将进站");
			holder.statusView.setTextColor(Color.parseColor("#444444"));
		} else {
			// Any other value is shown as its number, e.g. 5 becomes "5", with the name and code
			// views visible.
			holder.stationNameView.setVisibility(View.VISIBLE);
			holder.stationCodeView.setVisibility(View.VISIBLE);
			holder.statusView.setText(((StopPoint) items.get(position)).getSequence() + "");
			holder.statusView.setTextColor(Color.parseColor("#444444"));
		}
		// "刷新"按钮注册事件
		holder.deleteIcon.setTag(Integer.valueOf(position));
		// The position is stored in the icon's tag because RefreshClickListener reads it back from
		// there.
		holder.deleteIcon.setOnClickListener(new RefreshClickListener(this));
		// Rebinding replaces the listener from createItemView, so a reused row deletes its current
		// position.
		itemView.findViewById(R.id.favorite_view).setOnClickListener(
				new DeleteClickListener(this, (SwipeLayout) itemView
						.findViewById(R.id.swipelayout), position));
		// "地图"按钮注册事件
		holder.mapIcon.setTag(Integer.valueOf(position));
		// MapClickListener also reads the position from the icon's tag.
		holder.mapIcon.setOnClickListener(new MapClickListener(this));
	}
}
