/*
 * Handles taps on a nested arrival row's toggle area by expanding or collapsing its platform
 * strip. The shared animating flag on StationListAdapter is set here and cleared by
 * ExpandAnimationListener when the list animation ends, so taps arriving in between are ignored.
 * Depending on whether the strip is gone, animateScroll starts an ExpandCollapseListAnimation of
 * type 0 or 1 on the outer list view, and the arrow rotates in step over the same 330 ms.
 */
package com.android.suzhoumap.ui.metro;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.suzhoumap.ui.streetcar.stationlist.ExpandCollapseListAnimation;
import com.android.suzhoumap.util.NetworkUtil;

final class ExpandClickListener implements View.OnClickListener {
	final ArrivalListAdapter arrivalAdapter;
	View header;
	private HorizontalScrollView scrollView;
	private ImageView arrow;
	private ImageView icon;
	private View divider;
	private LinearLayout container;
	private int groupIndex;
	private int position;
	private boolean expandable;
	private ListView listView;

	public ExpandClickListener(ArrivalListAdapter adapter, View header,
			HorizontalScrollView scrollView, ImageView arrow, ImageView icon,
			View divider, LinearLayout container, int groupIndex, int position,
			boolean expandable, ListView listView) {
		this.arrivalAdapter = adapter;
		this.header = header;
		this.scrollView = scrollView;
		this.arrow = arrow;
		this.divider = divider;
		this.container = container;
		this.groupIndex = groupIndex;
		this.position = position;
		this.expandable = expandable;
		this.listView = listView;
		this.icon = icon;
	}

	@Override
	public final void onClick(View v) {
		if (!this.arrivalAdapter.adapter.animating) {
			this.arrivalAdapter.adapter.animating = true;
			Animation animation = this.scrollView.getAnimation();

			// If the strip's animation is still running, its listener is replaced by one that
			// repeats this click once the animation ends, and nothing else is started now.
			if (animation != null && animation.hasStarted()
					&& !animation.hasEnded()) {
				animation.setAnimationListener(new ReclickAnimationListener(
						this, v));
				return;
			}

			this.scrollView.setAnimation(null);
			int width;
			int height;
			// A gone strip gets type 0 and the arrow turns from 0 to 180 degrees; otherwise the
			// strip gets type 1 and the arrow turns back from 180 to 0.
			if (this.scrollView.getVisibility() == View.GONE) {
				animateScroll(this.scrollView, 0, this.icon, this.divider,
						this.container, this.groupIndex, this.position,
						this.expandable);
				width = NetworkUtil.getViewWidth(this.arrow);
				height = NetworkUtil.getViewHeight(this.arrow);

				// The pivot is the arrow's centre in pixels; for example, a 40 by 20 arrow turns
				// around (20, 10). fillAfter keeps the arrow turned after the animation ends.
				RotateAnimation localRotateAnimation = new RotateAnimation(0.0F,
						180.0F, width / 2, height / 2);
				localRotateAnimation.setDuration(330L);
				localRotateAnimation.setFillBefore(true);
				localRotateAnimation.setFillAfter(true);
				this.arrow.startAnimation(localRotateAnimation);
			} else {
				animateScroll(this.scrollView, 1, this.icon, this.divider,
						this.container, this.groupIndex, this.position,
						this.expandable);
				width = NetworkUtil.getViewWidth(this.arrow);
				height = NetworkUtil.getViewHeight(this.arrow);

				RotateAnimation localRotateAnimation2 = new RotateAnimation(
						180.0F, 0.0F, width / 2, height / 2);
				localRotateAnimation2.setDuration(330L);
				localRotateAnimation2.setFillAfter(true);
				localRotateAnimation2.setFillBefore(true);
				this.arrow.startAnimation(localRotateAnimation2);
			}
		}
	}

	/**
	 * The animation runs on the list view, not on target. Its listener receives islast as the flag
	 * that lets the separator reappear.
	 */
	private void animateScroll(View target, int type, ImageView icon,
			View divider, LinearLayout container, int groupIndex, int position,
			boolean islast) {
		ExpandCollapseListAnimation localExpandCollapseListAnimation = new ExpandCollapseListAnimation(
				target, type, this.listView);
		localExpandCollapseListAnimation.setDuration(330L);
		localExpandCollapseListAnimation
				.setAnimationListener(new ExpandAnimationListener(this,
						divider, position, islast, icon, target, container,
						groupIndex));

		this.listView.startAnimation(localExpandCollapseListAnimation);
	}
}
