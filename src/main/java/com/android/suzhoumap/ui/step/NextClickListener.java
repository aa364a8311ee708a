/*
 * When the right arrow is tapped, moves the step chart one period forward (+1), keeping the
 * current week or month mode.
 */
package com.android.suzhoumap.ui.step;

import android.view.View;

/** 右箭头: 下一周/下一月 (不超过今天) */
final class NextClickListener implements View.OnClickListener {
	final StepActivity activity;

	NextClickListener(StepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchPeriod(activity.currentPeriod, 1);
	}
}
