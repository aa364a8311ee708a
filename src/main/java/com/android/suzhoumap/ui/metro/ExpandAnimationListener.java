/*
 * Reacts to the expand or collapse animation started by ExpandClickListener. At the start it
 * toggles the separator below the row and flips the visibility of the row's icon. At the end it
 * relays out the header, scrolls the platform strip so the matched platform sits near mid-screen,
 * and clears the shared animating flag so new clicks are accepted again.
 */
package com.android.suzhoumap.ui.metro;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.util.NetworkUtil;

final class ExpandAnimationListener implements Animation.AnimationListener {
	private final int position;
	private final boolean expanding;
	private final View scrollView;
	private final LinearLayout container;
	private final int groupIndex;
	private final View divider;
	private final ImageView icon;
	final ExpandClickListener owner;

	ExpandAnimationListener(ExpandClickListener owner, View divider,
			int position, boolean expanding, ImageView icon, View scrollView,
			LinearLayout container, int groupIndex) {
		this.owner = owner;
		this.divider = divider;
		this.position = position;
		this.expanding = expanding;
		this.icon = icon;
		this.scrollView = scrollView;
		this.container = container;
		this.groupIndex = groupIndex;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The separator reappears only when it is hidden, the row is not the last in the list and
		// the flag received as expanding is set; in every other case it is hidden.
		if ((divider.getVisibility() == View.GONE)
				&& (position != owner.arrivalAdapter.arrivals.size() - 1)
				&& (expanding)) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.GONE);
		}
		if (icon.getVisibility() == View.INVISIBLE) {
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.header.requestLayout();
		// Scrolling starts from the left edge, so the scrollBy below yields an absolute offset.
		scrollView.scrollTo(0, 0);

		int scrollDistance = NetworkUtil.getViewWidth(container.getChildAt(0));

		// Scrolls so the matched platform sits half of screenWidth from the left. For example,
		// width 100, groupIndex 5 and screenWidth 480 give 500 > 240, so the strip scrolls by 260.
		if (groupIndex * scrollDistance > AppDroid.getInstance().screenWidth / 2) {
			scrollView.scrollBy(groupIndex * scrollDistance
					- AppDroid.getInstance().screenWidth / 2, 0);
		}
		owner.arrivalAdapter.adapter.animating = false;
	}
}
