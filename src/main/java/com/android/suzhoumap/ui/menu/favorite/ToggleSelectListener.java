/*
 * Handles taps on a row's check icon. A bike entry (tag "1") opens a sync confirm dialog. A bus
 * entry (tag "0") toggles edit mode and its checked flag. On leaving edit mode, if guideDismissed
 * shows that a line was deleted, it reloads realtime info for the remaining lines, then clears the
 * flag.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.ui.main.realtime.BusRealtimeTask;

import java.util.List;

final class ToggleSelectListener implements View.OnClickListener {
	final FavoriteAdapter2 adapter;

	private final ItemViewHolder holder;
	private final View convertView;
	private final int position;

	ToggleSelectListener(FavoriteAdapter2 adapter, View convertView, int position, ItemViewHolder holder) {
		this.adapter = adapter;
		this.convertView = convertView;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if ((view.getTag() != null) && ("1".equals(view.getTag().toString()))) { // 自行车

			NewMyFavoriteActivity.showConfirmDialog(adapter.activity, R.id.btn_action_sync, null, null, convertView, position, 0,
					0);
		} else if ((view.getTag() != null) && ("0".equals(view.getTag().toString()))) {
			// Mode 1 enters edit mode and mode 0 leaves it. The flag is written after the mode
			// change so the next tap sees the new state.
			if (!adapter.checkedItems.get(position)) { // 选择移除
				NewMyFavoriteActivity.setItemEditMode(adapter.activity, position, 1);
				adapter.checkedItems.put(position, true);

			} else if (adapter.checkedItems.get(position)) { // 恢复
				NewMyFavoriteActivity.setItemEditMode(adapter.activity, position, 0);
				adapter.checkedItems.put(position, false);

				// 删除线路后需要刷新
				if (adapter.activity.guideDismissed) {
					List<Line> bikes = adapter.activity.favorites.get(position).getBikes();

					StringBuilder sb = new StringBuilder();
					for (Line b : bikes) {
						String stands = b.getStartName();
						sb.append(stands.subSequence(0, stands.length()) + "/");
					}

					// If the last line was deleted the builder stays empty and no request is made.
					if (sb.toString().length() > 0) {
						String standStr = sb.toString().substring(0, sb.toString().length() - 1);

						new BusRealtimeTask(holder.loadingBar, holder.syncBar, holder.infoView, holder.addressView).execute(
								new String[]{adapter.activity.favorites.get(position).getType(), standStr,
								adapter.activity.favorites.get(position).getDistrict(),
								adapter.activity.favorites.get(position).getImageUrl()});
					}
				}

				// The flag is cleared on every exit from edit mode, so only a later deletion
				// triggers another refresh.
				adapter.activity.guideDismissed = false;
			}
		}
	}
}
