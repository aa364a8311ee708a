/*
 * Repeats a click on the given view once an animation ends; ExpandClickListener attaches it to a
 * strip animation that is still running when a tap arrives.
 */
package com.android.suzhoumap.ui.metro;

import android.view.View;
import android.view.animation.Animation;

final class ReclickAnimationListener implements Animation.AnimationListener {
	final ExpandClickListener owner;
	private final View target;

	ReclickAnimationListener(ExpandClickListener owner, View button) {
		this.owner = owner;
		target = button;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		target.performClick();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
