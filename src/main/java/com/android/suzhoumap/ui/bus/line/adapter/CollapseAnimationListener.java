/*
 * Listens to the toggle animation started by BusLineActivity.startToggleAnimation. At the start it
 * swaps which of the detail and arrow views is shown. At the end it scrolls the animated view back
 * to its origin.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.view.animation.Animation;

final class CollapseAnimationListener implements Animation.AnimationListener {
	final BusLineActivity owner;
	private final View arrowView;
	private final View detailView;
	private final View scrollView;

	CollapseAnimationListener(BusLineActivity adapter, View detailView,
			View arrowView, View scrollView) {
		this.owner = adapter;
		this.detailView = detailView;
		this.arrowView = arrowView;
		this.scrollView = scrollView;
	}

	public final void onAnimationEnd(Animation animation) {
		this.scrollView.scrollTo(0, 0);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		// A GONE detail view means the row is collapsed, so the detail is shown and the arrow
		// hidden. Otherwise the reverse happens.
		if (this.detailView.getVisibility() == View.GONE) {
			this.detailView.setVisibility(View.VISIBLE);
			this.arrowView.setVisibility(View.GONE);
			return;
		}
		this.detailView.setVisibility(View.GONE);
		this.arrowView.setVisibility(View.VISIBLE);
	}
}
