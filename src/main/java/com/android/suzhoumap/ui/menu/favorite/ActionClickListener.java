package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;

import com.android.suzhoumap.R;

final class ActionClickListener implements View.OnClickListener {
	final NewMyFavoriteActivity activity;
	private final ItemViewHolder holder;
	private final View maskView;
	private final int position;
	private final View view;
	private final int actionId;

	ActionClickListener(NewMyFavoriteActivity activity, ItemViewHolder holder, View maskView, View view, int position, int actionId) {
		this.activity = activity;
		this.holder = holder;
		this.maskView = maskView;
		this.view = view;
		this.position = position;
		this.actionId = actionId;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must hold an Integer, or this cast throws.
		int actionId = (Integer) view.getTag();
		// The action passed is always delete: the tag view, the row, the line index from the tag
		// and the row's mode go along.
		NewMyFavoriteActivity.showConfirmDialog(this.activity, R.id.btn_action_delete, this.holder, this.view, this.maskView,
				this.position, actionId, this.actionId);
	}
}
