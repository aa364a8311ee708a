/*
 * Defers a tap until an animation finishes: when the watched animation ends, it calls performClick
 * on the stored view. ExpandToggleListener sets it on a still-running animation.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.view.View;
import android.view.animation.Animation;

final class ClickAfterAnimation implements Animation.AnimationListener {
	final ExpandToggleListener owner;

	private final View target;

	ClickAfterAnimation(ExpandToggleListener owner, View target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		target.performClick();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
