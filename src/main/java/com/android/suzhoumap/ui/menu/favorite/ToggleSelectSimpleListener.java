/*
 * Does the same toggle as the check icon, bound to the surrounding check layout. Tag "1" opens the
 * sync confirm dialog, and tag "0" switches between edit modes 1 and 0 and updates checkedItems.
 * Unlike ToggleSelectListener, it never reloads realtime info after a deletion and leaves
 * guideDismissed unchanged.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.R;

final class ToggleSelectSimpleListener implements View.OnClickListener {
	final FavoriteAdapter2 adapter;

	private final View convertView;
	private final int position;

	ToggleSelectSimpleListener(FavoriteAdapter2 adapter, View convertView, int position) {
		this.adapter = adapter;
		this.convertView = convertView;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {

		if ((view.getTag() != null) && ("1".equals(view.getTag().toString()))) { // 自行车

			NewMyFavoriteActivity.showConfirmDialog(adapter.activity, R.id.btn_action_sync, null, null, convertView, position, 0,
					0);
		} else if ((view.getTag() != null) && ("0".equals(view.getTag().toString()))) {
			// An unchecked row enters edit mode and becomes checked; a checked row leaves edit
			// mode and becomes unchecked.
			if (!adapter.checkedItems.get(position)) { // 选择移除
				NewMyFavoriteActivity.setItemEditMode(adapter.activity, position, 1);
				adapter.checkedItems.put(position, true);

			} else if (adapter.checkedItems.get(position)) { // 恢复
				NewMyFavoriteActivity.setItemEditMode(adapter.activity, position, 0);
				adapter.checkedItems.put(position, false);
			}
		}
	}

}
