/*
 * Handles clicks on a LineListAdapter row by expanding or collapsing the row's horizontal stop
 * strip and rotating the arrow icon to match. The strip's current visibility decides the
 * direction, and both animations run for 330 ms so they finish together. Clicks that arrive while
 * the strip is still animating are deferred rather than starting a second animation.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.suzhoumap.ui.streetcar.stationlist.ExpandCollapseAnimation;
import com.android.suzhoumap.util.NetworkUtil;

final class ExpandClickListener implements View.OnClickListener {
	private HorizontalScrollView scrollView;
	private LinearLayout stationLayout;
	private int index;
	private ImageView arrowView;
	private boolean expanded;
	final LineListAdapter owner;
	private int extra;
	private View toggleView;
	private View rowView;

	public ExpandClickListener(LineListAdapter adapter, View rowView,
			HorizontalScrollView scrollView, ImageView arrowView, View toggleView,
			LinearLayout stationLayout, int index, int extra) {
		this.owner = adapter;
		this.rowView = rowView;
		this.scrollView = scrollView;
		this.arrowView = arrowView;
		this.toggleView = toggleView;
		this.stationLayout = stationLayout;
		this.index = index;
		this.extra = extra;
		expanded = true;
	}

	public final void onClick(View view) {
		// A running animation (started but not ended) keeps its run. Its listener is replaced so
		// the click is replayed when it ends, which means the ExpandAnimationListener end scroll
		// does not run for that pass.
		Animation animation = scrollView.getAnimation();
		if ((animation != null) && (animation.hasStarted())
				&& (!animation.hasEnded())) {
			animation.setAnimationListener(new ClickAfterAnimationListener(
					this, view));
			return;
		}
		// Clears any finished animation so the next check sees none until a new one starts.
		scrollView.setAnimation(null);
		if (this.scrollView.getVisibility() == View.GONE) {
			ExpandCollapseAnimation automationExpand = new ExpandCollapseAnimation(
					scrollView, View.VISIBLE);
			automationExpand
					.setDuration(330L);
			automationExpand
					.setAnimationListener(new ExpandAnimationListener(owner,
							toggleView, scrollView, stationLayout, index));
			scrollView.startAnimation(automationExpand);

			// The pivot is the arrow's centre; for example, a 24 by 24 icon turns about 12,12.
			// Fill before and after keep the final angle once the rotation is done.
			int i = NetworkUtil.getViewWidth(arrowView);
			int j = NetworkUtil.getViewHeight(arrowView);
			RotateAnimation rotateAnimation = new RotateAnimation(
					0.0F, 180.0F, i / 2, j / 2);
			rotateAnimation.setDuration(330L);
			rotateAnimation.setFillBefore(true);
			rotateAnimation.setFillAfter(true);
			arrowView.startAnimation(rotateAnimation);
		} else {
			ExpandCollapseAnimation automationCollapse = new ExpandCollapseAnimation(scrollView, 1);
			automationCollapse.setDuration(330L);
			automationCollapse.setAnimationListener(new ExpandAnimationListener(owner, toggleView, scrollView, stationLayout, index));
			scrollView.startAnimation(automationCollapse);
			
			int i = NetworkUtil.getViewWidth(arrowView);
			int j = NetworkUtil.getViewHeight(arrowView);
			RotateAnimation rotateAnimation = new RotateAnimation(
					180.0F, 0.0F, i / 2, j / 2);
			rotateAnimation.setDuration(330L);
			rotateAnimation.setFillAfter(true);
			rotateAnimation.setFillBefore(true);
			arrowView.startAnimation(rotateAnimation);
			
		}
	}
}
