/*
 * Replays a click on the stored view once the animation it listens to ends, so a tap that came in
 * mid-animation is handled afterwards. Only one of owner and toggleOwner is set, depending on the
 * constructor used.
 */
package com.android.suzhoumap.ui.bus.line.adapter;

import android.view.View;
import android.view.animation.Animation;

final class ClickAfterAnimationListener implements Animation.AnimationListener {
	private final View view;
	final ExpandClickListener owner;
	final ToggleClickListener toggleOwner;

	ClickAfterAnimationListener(ExpandClickListener listener, View view) {
		this.owner = listener;
		this.toggleOwner = null;
		this.view = view;
	}

	ClickAfterAnimationListener(ToggleClickListener toggleClickListener, View view) {
		this.owner = null;
		this.toggleOwner = toggleClickListener;
		this.view = view;
	}

	public final void onAnimationEnd(Animation animation) {
		view.performClick();
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
