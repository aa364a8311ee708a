/*
 * An Animation that shrinks a view's layout height linearly from startHeight toward zero, asking
 * for a new layout on each frame.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightAnimation extends Animation {
	final NewMyFavoriteActivity activity;
	private final View view;
	private final int startHeight;

	HeightAnimation(NewMyFavoriteActivity activity, View view, int startHeight) {
		this.activity = activity;
		this.view = view;
		this.startHeight = startHeight;
	}

	@Override
	protected final void applyTransformation(float f, Transformation t) {
		// The height at progress f is startHeight minus startHeight·f, so 200 at f 0.25 gives 150.
		// The final frame at f 1 is skipped, leaving the last frame's height.
		if (f != 1.0F) {
			this.view.getLayoutParams().height = (this.startHeight - (int) (this.startHeight * f));
			this.view.requestLayout();
		}
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
