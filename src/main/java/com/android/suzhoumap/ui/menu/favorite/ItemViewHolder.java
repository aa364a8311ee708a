/*
 * Caches the child views of one favorite row so the adapter looks each one up once per inflation;
 * it is kept as the row view's tag. When needsRebind is true, the adapter inflates a new row view
 * instead of reusing this one.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.ui.menu.favorite.draglistview.FlowLayout;

final class ItemViewHolder {
	final NewMyFavoriteActivity activity;

	ImageView statusIcon;
	TextView titleView;
	TextView subtitleView;
	FlowLayout tagContainer;
	TextView infoView;
	TextView addressView;
	TextView distanceView;
	RelativeLayout contentLayout;
	ProgressBar loadingBar;
	ProgressBar syncBar;
	ImageView checkIcon;
	public RelativeLayout checkLayout;
	LinearLayout expandedLayout;
	LinearLayout collapsedLayout;
	TextView detailView1;
	TextView detailView2;
	boolean needsRebind;

	ItemViewHolder(NewMyFavoriteActivity activity) {
		this.activity = activity;
	}
}
