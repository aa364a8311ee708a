/*
 * Holder for a gallery card's child views, filled by GalleryAdapter.getView and kept as the card's
 * tag so recycled cards skip repeat lookups; it also keeps the adapter that created it.
 */
package com.android.suzhoumap.ui.main.library;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {

	final GalleryAdapter adapter;

	public TextView titleView;
	/**
	 * Package-private, unlike the other views; GalleryAdapter sets its background per card state.
	 */
	ImageView iconView;//标识图
	public TextView addressView;
	public TextView distanceView;
	public TextView priceView;
	public TextView statusView;
	public TextView remainingView;
	public ProgressBar contentProgress;
	public ProgressBar loadingProgress;
	public RelativeLayout routeLayout;
	public RelativeLayout resultLayout;//有结果
	public RelativeLayout expandedLayout;
	public RelativeLayout emptyLayout;//无结果
	
	public LinearLayout linesLayout;
	public LinearLayout stopsLayout;
	public TextView rightText;
	public TextView leftText;

	public ViewHolder(GalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
