/*
 * When a row's collapse animation ends, this listener deletes the favorite at the stored position
 * through the activity and removes it from the activity's list. It flags the row view for
 * re-inflation, clears the row's checked flag and refreshes the adapter. Once no rows remain, it
 * shows the empty view instead of the list.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;
import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
	final NewMyFavoriteActivity activity;
	private final int position;
	private final View view;

	CollapseAnimationListener(NewMyFavoriteActivity activity, int position, View view) {
		this.activity = activity;
		this.position = position;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation arg0) {
		NewMyFavoriteActivity.deleteFavorite(this.activity, this.position);

		this.activity.favorites.remove(this.position);

		((ItemViewHolder) this.view.getTag()).needsRebind = true;

		this.activity.adapter.checkedItems.put(this.position, false);
		// Because needsRebind was set above, getView inflates a new layout for this row instead of
		// reusing the collapsed one.
		this.activity.adapter.notifyDataSetChanged();

		if (this.activity.adapter.getCount() == 0) {
			this.activity.emptyView.setVisibility(View.VISIBLE);
			this.activity.listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public final void onAnimationStart(Animation arg0) {
	}
}
