/*
 * Handles the confirm button of the dialog that showConfirmDialog opens. For delete, it removes
 * the tag view from the row, deletes the line from LineDao by its start name and the stand's
 * district, and drops it from the stand's line list. It then collapses the whole row if no lines
 * remain, or re-applies the edit mode otherwise. For sync, it only collapses the row. The dialog
 * is dismissed after either branch runs.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.app.Dialog;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.storage.LineDao;

import java.util.List;

final class ConfirmActionClickListener implements View.OnClickListener {
	final NewMyFavoriteActivity activity;

	private final ItemViewHolder holder;
	private final View view, headView;
	private final int pos, actionId, actionPos, expandState;
	private final Dialog dialog;

	ConfirmActionClickListener(NewMyFavoriteActivity activity, int actionId, ItemViewHolder holder, View view, int pos, int actionPos, View headView, int expandState, Dialog dialog) {
		this.activity = activity;
		this.holder = holder;
		this.actionId = actionId;
		this.view = view;
		this.pos = pos;
		this.actionPos = actionPos;
		this.headView = headView;
		this.expandState = expandState;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		List<Line> bikes;

		if (this.actionId == R.id.btn_action_delete) {
			holder.tagContainer.removeViewInLayout(this.view);

			// actionPos indexes the line list as it was before this click, so the line is read for
			// the database delete before it is removed from the list.
			bikes = activity.favorites.get(this.pos).getBikes();

			// 删除数据库线路
			LineDao.getInstance().deleteLine(bikes.get(this.actionPos).getStartName(),
					activity.favorites.get(this.pos).getDistrict());

			// 移除线路
			bikes.remove(bikes.get(this.actionPos));

			// 移除数据
			if (bikes.size() == 0) {
				NewMyFavoriteActivity.collapseItem(activity, headView, this.pos);
			} else {
				// This flag tells ToggleSelectListener to reload realtime info when the row leaves
				// edit mode, because one of its lines is now gone.
				activity.guideDismissed = true;
				NewMyFavoriteActivity.setItemEditMode(activity, this.pos, this.expandState);
			}

		} else if (this.actionId == R.id.btn_action_sync) {
			NewMyFavoriteActivity.collapseItem(activity, headView, this.pos);
		}

		this.dialog.dismiss();
	}
}
