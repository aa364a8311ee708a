/*
 * Slides a view in or out by animating its bottom margin between minus its measured height and
 * zero. The view must already be measured and sit in a LinearLayout, since the constructor reads
 * getMeasuredHeight and casts its layout params. The constructor sets the start margin and makes
 * the view visible. Collapsing ends with the view GONE.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 展开/折叠动画，通过调整底部边距实现
 *
 */
public final class ExpandCollapseAnimation extends Animation {
	private View view;
	private int initialHeight;

	private LinearLayout.LayoutParams layoutParams;
	private int mode;

	/*
	 * mode 0 -> 展开 mode 1 -> 折叠
	 */
	public ExpandCollapseAnimation(View view, int mode) {
		this.view = view;
		this.initialHeight = this.view.getMeasuredHeight();
		this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.mode = mode;
		if (this.mode == 0) {
			// The start margin is set here, before the animation runs, so an expanding view starts
			// fully hidden under the following content.
			layoutParams.bottomMargin = -initialHeight;
		} else {
			layoutParams.bottomMargin = 0;
		}
		view.setVisibility(View.VISIBLE);
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			if (this.mode == 0) {
				// With a height of 200 at time 0.25, expanding gives -200 + 50 = -150, and
				// collapsing gives -50.
				layoutParams.bottomMargin = -initialHeight
						+ (int) (initialHeight * interpolatedTime);
			} else {
				layoutParams.bottomMargin = -(int) (initialHeight * interpolatedTime);
			}
			Log.d("ExpandCollapseAnimation", "anim height "
					+ layoutParams.bottomMargin);
			view.requestLayout();
		} else {
			// The final frame sets exact end values, so truncation in the int casts leaves no
			// pixel gap.
			if (this.mode == 0) {
				layoutParams.bottomMargin = 0;
				view.requestLayout();
			} else {
				layoutParams.bottomMargin = -initialHeight;
				view.setVisibility(View.GONE);
				view.requestLayout();
			}
		}
	}
}
