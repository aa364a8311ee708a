/*
 * When tapped, switches the step screen to the weekly period (2) and then closes the period
 * chooser popup.
 */
package com.android.suzhoumap.ui.step;

import android.view.View;

/** 选择按周显示 */
final class WeekClickListener implements View.OnClickListener {
	final StepActivity activity;

	WeekClickListener(StepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setPeriod(2);
		activity.periodPopup.dismiss();
	}
}
