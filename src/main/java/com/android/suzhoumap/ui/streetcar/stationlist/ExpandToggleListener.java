/*
 * Handles a tap on a streetcar row header that expands or collapses the row's horizontal item
 * strip. The parent adapter's expanded flag acts as a lock: onClick sets it, and
 * ExpandAnimationListener clears it when the list animation ends. If the strip still has an
 * animation running, a ClickAfterAnimation becomes its listener and the tap goes no further.
 * Otherwise a gone strip starts mode 0 and turns the arrow from 0 to 180 degrees, and a visible
 * strip starts mode 1 and turns it back. Both run for 330 ms.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.suzhoumap.util.NetworkUtil;

final class ExpandToggleListener implements View.OnClickListener {
	final ArrivalAdapter owner;

	View headerView;
	private HorizontalScrollView scrollView;
	private ImageView arrowIcon;
	private ImageView hintIcon;
	private View detailView;
	private LinearLayout itemsLayout;
	private int selectedIndex;
	private int position;
	private boolean expandable;
	private ListView listView;

	public ExpandToggleListener(ArrivalAdapter owner,View headerView,
			HorizontalScrollView scrollView,
			ImageView arrowIcon,
			ImageView hintIcon,
			View detailView, LinearLayout itemsLayout,
			int selectedIndex, int position, boolean expandable,
			ListView listView) {
		this.owner = owner;
		this.headerView = headerView;
		this.scrollView = scrollView;
		this.arrowIcon = arrowIcon;
		this.detailView = detailView;
		this.itemsLayout = itemsLayout;
		this.selectedIndex = selectedIndex;
		this.position = position;
		this.expandable = expandable;
		this.listView = listView;
		this.hintIcon = hintIcon;
	}

	@Override
	public final void onClick(View v) {
		// While the flag is true a toggle is in progress, and this tap is ignored.
		if (owner.parentAdapter.expanded)
			return;
		owner.parentAdapter.expanded = true;
		Animation orginAnim = scrollView.getAnimation();
		if (null != orginAnim && orginAnim.hasStarted()
				&& !orginAnim.hasEnded()) {
			orginAnim.setAnimationListener(new ClickAfterAnimation(this, v));
			return;
		}

		// Drops any finished animation from the strip before the visibility check, because the new
		// animation runs on listView, not on scrollView.
		scrollView.setAnimation(null);
		if (scrollView.getVisibility() == View.GONE) {
			animateExpand(scrollView, 0, hintIcon, detailView,
					itemsLayout, selectedIndex, position, expandable);

			// 箭头动画
			int centerX = NetworkUtil.getWidth(arrowIcon);
			int centerY = NetworkUtil.getHeight(arrowIcon);
			// The pivot is half the arrow's measured size, so a 24 by 24 icon turns about (12,
			// 12). Fill before and fill after keep the end angle once the rotation stops.
			RotateAnimation RotateAnim = new RotateAnimation(0f, 180f,
					centerX / 2, centerY / 2);
			RotateAnim.setDuration(330);
			RotateAnim.setFillBefore(true);
			RotateAnim.setFillAfter(true);
			arrowIcon.startAnimation(RotateAnim);

		} else {
			animateExpand(scrollView, 1, hintIcon, detailView,
					itemsLayout, selectedIndex, position, expandable);

			// 箭头动画
			int centerX = NetworkUtil.getWidth(arrowIcon);
			int centerY = NetworkUtil.getHeight(arrowIcon);
			RotateAnimation RotateAnim = new RotateAnimation(180f, 0f,
					centerX / 2, centerY / 2);
			RotateAnim.setDuration(330);
			RotateAnim.setFillAfter(true);
			RotateAnim.setFillBefore(true);
			arrowIcon.startAnimation(RotateAnim);
		}
	}

	/**
	 * Builds the 330 ms list animation for one toggle and gives it an ExpandAnimationListener that
	 * carries this row's state. That listener updates the detail view and hint icon at the start
	 * and the scroll position and lock at the end.
	 */
	private void animateExpand(View scrollView, int mode,
			ImageView hintIcon, View detailView, LinearLayout itemsLayout,
			int selectedIndex, int position, boolean expandable) {
		ExpandCollapseListAnimation animation = new ExpandCollapseListAnimation(
				scrollView, mode, listView);
		animation.setDuration(330);
		animation.setAnimationListener(new ExpandAnimationListener(this,
				detailView, position, expandable, hintIcon, scrollView,
				itemsLayout, selectedIndex));
		listView.startAnimation(animation);
	}
}
