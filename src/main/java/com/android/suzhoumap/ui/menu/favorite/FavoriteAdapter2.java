/*
 * Binds each favorite Stand to a list row. The check icon follows checkedItems. A phone value of
 * "1" marks a bike entry shown collapsed, and "0" marks a bus entry whose lines appear as tags in
 * a flow layout. Realtime info is fetched by BikeInfoTask or BusRealtimeTask. A recycled row is
 * reused unless its holder is flagged needsRebind. Each bind stores the phone value as view tags
 * and attaches new listeners carrying the position and holder, so the toggle and refresh handlers
 * can branch on the entry kind.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.main.realtime.BikeInfoTask;
import com.android.suzhoumap.ui.main.realtime.BusRealtimeTask;
import com.android.suzhoumap.ui.menu.favorite.draglistview.FlowLayout;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

final class FavoriteAdapter2 extends ArrayAdapter<Stand> {
	private LayoutInflater inflater;
	final NewMyFavoriteActivity activity;
	/**
	 * Selection is keyed by list position, and missing keys read as false, so every row starts
	 * unchecked; the toggle listeners set it and CollapseAnimationListener clears it.
	 */
	public SparseBooleanArray checkedItems = new SparseBooleanArray();

	public FavoriteAdapter2(NewMyFavoriteActivity activity, Context context, List<Stand> objects) {
		super(context, R.layout.item_my_favorite, objects);
		this.activity = activity;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is kept unless its holder has needsRebind set, for example after
		// CollapseAnimationListener has removed a row; in that case a fresh layout is inflated and
		// bound.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_my_favorite, parent, false);
			bindHolder(convertView);
		} else if (((ItemViewHolder) convertView.getTag()).needsRebind) {
			convertView = this.inflater.inflate(R.layout.item_my_favorite, parent, false);
			bindHolder(convertView);
		}

		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

		if (!checkedItems.get(position)) {
			holder.checkIcon.setImageResource(R.drawable.checkbox2);
		} else {
			holder.checkIcon.setImageResource(R.drawable.checkbox2_selected);
		}

		// Only "1" and "0" choose an icon; any other phone value leaves whatever icon the recycled
		// view last showed.
		if ("1".equals(activity.favorites.get(position).getPhone())) {
			holder.statusIcon.setImageResource(R.drawable.icon_rt_rent);

		} else if ("0".equals(activity.favorites.get(position).getPhone())) {
			holder.statusIcon.setImageResource(R.drawable.icon_rt_bus);
		}

		holder.titleView.setText(activity.favorites.get(position).getCode());
		// A non-empty address shows in parentheses, so address X reads "(X)". An empty address
		// clears the text so a reused row does not keep the old subtitle.
		if (!AppUtil2.isEmpty(activity.favorites.get(position).getAddress())) {
			holder.subtitleView.setText("(" + activity.favorites.get(position).getAddress() + ")");
		} else {
			holder.subtitleView.setText("");
		}

		// Tags are rebuilt on every bind, and removeAllViews runs first so a reused row does not
		// collect duplicates. Each line's pencil shows only while the row is checked.
		if ("0".equals(activity.favorites.get(position).getPhone())) {
			holder.tagContainer.removeAllViews();

			holder.collapsedLayout.setVisibility(View.GONE);
			holder.expandedLayout.setVisibility(View.VISIBLE);
			for (Line b1 : activity.favorites.get(position).getBikes()) {
				View v = LayoutInflater.from(activity).inflate(R.layout.item_my_favorite_tag, null);
				final TextView sectionTitleView = (TextView) v.findViewById(R.id.tv_tag_name);
				ImageView sectionEditView = (ImageView) v.findViewById(R.id.iv_tag_pencil);
				sectionTitleView.setText(b1.getName());

				if (checkedItems.get(position)) {
					sectionEditView.setVisibility(View.VISIBLE);
				} else {
					sectionEditView.setVisibility(View.GONE);
				}

				holder.tagContainer.addView(v);
			}
		} else if ("1".equals(activity.favorites.get(position).getPhone())) {
			holder.tagContainer.removeAllViews();

			holder.collapsedLayout.setVisibility(View.VISIBLE);
			holder.expandedLayout.setVisibility(View.GONE);
		}

		// A fetch starts only when the sync bar's tag is null or differs, ignoring case, from the
		// stand's district. The tag is overwritten with the phone value near the end of each bind.
		if ((holder.syncBar.getTag() == null)
				|| (!holder.syncBar.getTag().toString().equalsIgnoreCase(activity.favorites.get(position).getDistrict()))) {

			if ("0".equals(activity.favorites.get(position).getPhone())) {
				List<Line> bikes = activity.favorites.get(position).getBikes();

				// The start names are joined with "/" and the trailing slash is cut, so names A
				// and B give "A/B". With no lines the builder stays empty and no task starts.
				StringBuilder sb = new StringBuilder();

				for (Line b : bikes) {
					String stands = b.getStartName();
					sb.append(stands.subSequence(0, stands.length()) + "/");
				}

				if (sb.toString().length() > 0) {
					String standStr = sb.toString().substring(0, sb.toString().length() - 1);

					// The task receives, in this order, the stand's type, the joined start names,
					// its district and its image URL.
					new BusRealtimeTask(holder.loadingBar, holder.syncBar, holder.infoView, holder.addressView).execute(
							new String[]{activity.favorites.get(position).getType(), standStr,
							activity.favorites.get(position).getDistrict(), activity.favorites.get(position).getImageUrl()});
				}

			} else if ("1".equals(activity.favorites.get(position).getPhone())) {
				// A bike entry needs only its district for the lookup.
				new BikeInfoTask(holder.loadingBar, holder.syncBar, holder.detailView1, holder.detailView2)
						.execute(new String[]{activity.favorites.get(position).getDistrict()});
			}
		}

		// Storing the phone value as the tag lets the click handlers choose the bike or bus path
		// from the tapped view alone.
		holder.checkIcon.setTag(activity.favorites.get(position).getPhone());
		// New listeners are created on each bind, so the captured position and convertView always
		// match the row just bound.
		holder.checkIcon.setOnClickListener(new ToggleSelectListener(this, convertView, position, holder));

		holder.checkLayout.setTag(activity.favorites.get(position).getPhone());
		holder.checkLayout.setOnClickListener(new ToggleSelectSimpleListener(this, convertView, position));

		holder.contentLayout.setTag(activity.favorites.get(position).getPhone());

		holder.syncBar.setTag(activity.favorites.get(position).getPhone());
		holder.loadingBar.setTag(activity.favorites.get(position).getPhone());

		// 点击刷新实时信息
		holder.contentLayout.setOnClickListener(new ItemActionClickListener(this, holder, position));
		holder.syncBar.setOnClickListener(new ItemActionClickListener(this, holder, position));
		holder.loadingBar.setOnClickListener(new ItemActionClickListener(this, holder, position));

		return convertView;
	}

	/**
	 * Looks up each child view once and stores the holder as the row's tag. needsRebind is reset
	 * so this new view can be reused on later binds.
	 */
	private void bindHolder(View convertView) {
		ItemViewHolder holder = new ItemViewHolder(activity);
		holder.statusIcon = ((ImageView) convertView.findViewById(R.id.iv_status));
		holder.titleView = ((TextView) convertView.findViewById(R.id.tv_title));
		holder.subtitleView = ((TextView) convertView.findViewById(R.id.tv_subtitle));
		holder.tagContainer = ((FlowLayout) convertView.findViewById(R.id.flow_container));

		holder.infoView = ((TextView) convertView.findViewById(R.id.tv_tag_name));
		holder.addressView = ((TextView) convertView.findViewById(R.id.tv_address));
		holder.distanceView = ((TextView) convertView.findViewById(R.id.tv_distance));

		holder.contentLayout = ((RelativeLayout) convertView.findViewById(R.id.layout_content));

		holder.loadingBar = ((ProgressBar) convertView.findViewById(R.id.progress_loading));
		holder.syncBar = ((ProgressBar) convertView.findViewById(R.id.progress_sync));
		holder.checkIcon = ((ImageView) convertView.findViewById(R.id.iv_check_toggle));
		holder.checkLayout = ((RelativeLayout) convertView.findViewById(R.id.layout_check));

		holder.expandedLayout = ((LinearLayout) convertView.findViewById(R.id.expand_view));
		holder.collapsedLayout = ((LinearLayout) convertView.findViewById(R.id.collapse_view));

		holder.detailView1 = ((TextView) convertView.findViewById(R.id.details_view1));
		holder.detailView2 = ((TextView) convertView.findViewById(R.id.details_view2));

		holder.needsRebind = false;
		convertView.setTag(holder);
	}
}
