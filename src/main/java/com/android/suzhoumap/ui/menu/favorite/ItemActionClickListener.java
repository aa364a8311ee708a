/*
 * Refreshes one row's realtime info when its content, sync or loading view is tapped. The tapped
 * view's tag chooses the source. "1" starts a BikeInfoTask with the stand's district. "0" joins
 * the start names of the stand's lines with "/" and starts a BusRealtimeTask. A null tag or any
 * other tag does nothing.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.ui.main.realtime.BikeInfoTask;
import com.android.suzhoumap.ui.main.realtime.BusRealtimeTask;

import java.util.List;

final class ItemActionClickListener implements View.OnClickListener {
	final FavoriteAdapter2 adapter;

	/**
	 * The holder and position are fixed when the row is bound, but the favorite is read from the
	 * activity's list only when the click happens.
	 */
	private ItemViewHolder holder;
	private int position;

	public ItemActionClickListener(FavoriteAdapter2 adapter, ItemViewHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		if ((view.getTag() != null) && ("1".equals(view.getTag().toString()))) { // 自行车
			new BikeInfoTask(holder.loadingBar, holder.syncBar, holder.detailView1, holder.detailView2)
					.execute(new String[]{adapter.activity.favorites.get(position).getDistrict()});
		} else if ((view.getTag() != null) && ("0".equals(view.getTag().toString()))) {
			List<Line> bikes = adapter.activity.favorites.get(position).getBikes();

			StringBuilder sb = new StringBuilder();

			for (Line b : bikes) {
				String stands = b.getStartName();
				sb.append(stands.subSequence(0, stands.length()) + "/");
			}

			// A stand with no lines leaves the builder empty, so no request is made.
			if (sb.toString().length() > 0) {
				String standStr = sb.toString().substring(0, sb.toString().length() - 1);

				new BusRealtimeTask(holder.loadingBar, holder.syncBar, holder.infoView, holder.addressView).execute(
						new String[]{adapter.activity.favorites.get(position).getType(), standStr,
						adapter.activity.favorites.get(position).getDistrict(),
						adapter.activity.favorites.get(position).getImageUrl()});
			}
		}
	}
}
