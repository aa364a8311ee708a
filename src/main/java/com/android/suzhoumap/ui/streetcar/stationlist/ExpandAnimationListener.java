/*
 * Finishes one expand or collapse step that ExpandToggleListener starts on the list. When the
 * animation starts, it flips the detail view between shown and gone and the hint icon between
 * visible and invisible. When it ends, it relayouts the header and scrolls the horizontal strip so
 * the selected item is near the middle. It then clears the parent adapter's expanded flag, which
 * reopens the tap guard in ExpandToggleListener.onClick.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.util.NetworkUtil;

final class ExpandAnimationListener implements Animation.AnimationListener {
	final ExpandToggleListener owner;

	private final View contentView;
	private final int position;
	private final boolean expandable;
	private final ImageView hintIcon;
	private final View scrollView;
	private final LinearLayout itemsLayout;
	private final int selectedIndex;

	ExpandAnimationListener(ExpandToggleListener owner, View contentView,
			int position, boolean expandable, ImageView hintIcon,
			View scrollView, LinearLayout itemsLayout, int selectedIndex) {
		this.owner = owner;
		this.contentView = contentView;
		this.position = position;
		this.expandable = expandable;
		this.hintIcon = hintIcon;
		this.scrollView = scrollView;
		this.itemsLayout = itemsLayout;
		this.selectedIndex = selectedIndex;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The detail view is shown only when it is gone now, the row is not the last entry of
		// owner.owner.items, and the row is expandable. Any other case hides it, so the last row
		// never shows it.
		if (contentView.getVisibility() == View.GONE
				&& position != owner.owner.items.size() - 1 && expandable) {
			contentView.setVisibility(View.VISIBLE);
		} else {
			contentView.setVisibility(View.GONE);
		}

		if (hintIcon.getVisibility() == View.INVISIBLE) {
			hintIcon.setVisibility(View.VISIBLE);
		} else {
			hintIcon.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.headerView.requestLayout();

		// Resets to the left edge first so that scrollBy below is measured from 0 rather than from
		// the old offset.
		scrollView.scrollTo(0, 0);
		int iconWidth = NetworkUtil.getWidth(itemsLayout.getChildAt(0));
		// Scrolls so the selected item sits screenWidth / 2 from the left. For example, index 5,
		// child width 60 and screenWidth 240 give 300 > 120, so it scrolls by 180. Otherwise it
		// stays at 0.
		if (selectedIndex * iconWidth > AppDroid.getInstance().screenWidth / 2) {
			scrollView.scrollBy(selectedIndex * iconWidth
					- AppDroid.getInstance().screenWidth / 2, 0);
		}

		// Until this runs, onClick drops every tap, so each toggle must end here before the next
		// one can start.
		owner.owner.parentAdapter.expanded = false;
	}
}
