/*
 * When the left arrow is tapped, moves the step chart one period back (-1), keeping the current
 * week or month mode.
 */
package com.android.suzhoumap.ui.step;

import android.view.View;

/** 左箭头: 上一周/上一月 */
final class PreviousClickListener implements View.OnClickListener {
	final StepActivity activity;

	PreviousClickListener(StepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPeriod(activity.currentPeriod, -1);
	}
}
