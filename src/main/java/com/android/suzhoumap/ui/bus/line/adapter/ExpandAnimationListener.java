package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.util.NetworkUtil;

/**
 * On start it flips toggleView between VISIBLE and GONE. On end it scrolls the strip so the stop
 * at index sits about half of screenWidth from the left edge.
 */
final class ExpandAnimationListener implements Animation.AnimationListener {
	private final View scrollView;
	private final int index;
	final LineListAdapter owner;
	private final View toggleView;
	private final LinearLayout stationLayout;

	ExpandAnimationListener(LineListAdapter adapter, View toggleView,
			View scrollView, LinearLayout stationLayout, int index) {
		this.owner = adapter;
		this.toggleView = toggleView;
		this.scrollView = scrollView;
		this.stationLayout = stationLayout;
		this.index = index;
	}

	public final void onAnimationEnd(Animation animation) {
		this.scrollView.scrollTo(0, 0);
		// Every stop item is taken to be as wide as the first one. Example: width 60, index 10,
		// screenWidth 480: 600 > 240, so it scrolls by 360.
		int i = NetworkUtil.getViewWidth(this.stationLayout.getChildAt(0));
		if (i * this.index > AppDroid.getInstance().screenWidth / 2)
			this.scrollView.scrollBy(i * this.index
					- AppDroid.getInstance().screenWidth / 2, 0);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		if (this.toggleView.getVisibility() == View.GONE) {
			this.toggleView.setVisibility(View.VISIBLE);
			return;
		}
		this.toggleView.setVisibility(View.GONE);
	}
}
