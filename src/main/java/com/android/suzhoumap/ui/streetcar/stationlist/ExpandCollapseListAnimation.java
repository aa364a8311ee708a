/*
 * Does the same bottom-margin slide as ExpandCollapseAnimation and also resizes a ListView by the
 * same amount, so the list grows or shrinks in step with the view. Both the view and the list must
 * be measured, and both must have LinearLayout.LayoutParams. Start heights are read once in the
 * constructor, and each frame works from those stored values.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 展开/折叠动画，同时调整列表高度
 */
public final class ExpandCollapseListAnimation extends Animation {
	private View view;

	private int viewHeight;
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * The list's measured height when the animation was built; each frame adds or subtracts from
	 * this base, not from the current height.
	 */
	private int listHeight;
	private LinearLayout.LayoutParams listLayoutParams;
	private ListView listView;
	private int mode;

	/*
	 * mode 0 -> 展开 mode 1 -> 折叠
	 */
	public ExpandCollapseListAnimation(View view, int mode, ListView listView) {
		this.view = view;
		this.viewHeight = this.view.getMeasuredHeight();
		this.layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		this.mode = mode;
		if (this.mode == 0) {
			layoutParams.bottomMargin = -viewHeight;
		} else {
			layoutParams.bottomMargin = 0;
		}
		view.setVisibility(View.VISIBLE);

		this.listView = listView;
		this.listHeight = listView.getMeasuredHeight();
		// Casting here needs the ListView's parent to be a LinearLayout.
		listLayoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
	}

	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		if (interpolatedTime < 1.0f) {
			if (this.mode == 0) {
				layoutParams.bottomMargin = -viewHeight
						+ (int) (viewHeight * interpolatedTime);
			} else {
				layoutParams.bottomMargin = -(int) (viewHeight * interpolatedTime);
			}
			Log.d("ExpandCollapseAnimation", "anim height "
					+ layoutParams.bottomMargin);
			view.requestLayout();

			if (this.mode == 0) {
				// With listHeight 400 and viewHeight 200 at time 0.5, expanding gives 500 and
				// collapsing gives 300; the final frame sets 600 or 200.
				this.listLayoutParams.height = this.listHeight
						+ (int) (this.viewHeight * interpolatedTime);
			} else {
				this.listLayoutParams.height = this.listHeight
						- (int) (this.viewHeight * interpolatedTime);
			}
			this.listView.requestLayout();
		} else {
			if (this.mode == 0) {
				layoutParams.bottomMargin = 0;
				view.requestLayout();

				this.listLayoutParams.height = this.listHeight
						+ this.viewHeight;
				this.listView.requestLayout();
			} else {
				layoutParams.bottomMargin = -viewHeight;
				view.setVisibility(View.GONE);
				view.requestLayout();

				// Collapsing leaves the list at listHeight minus viewHeight as a fixed height, not
				// its earlier layout height.
				this.listLayoutParams.height = this.listHeight
						- this.viewHeight;
				this.listView.requestLayout();
			}
		}
	}
}
