/*
 * When tapped, switches the step screen to the monthly period (3) and then closes the period
 * chooser popup.
 */
package com.android.suzhoumap.ui.step;

import android.view.View;

/** 选择按月显示 */
final class MonthClickListener implements View.OnClickListener {
	final StepActivity activity;

	MonthClickListener(StepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setPeriod(3);
		activity.periodPopup.dismiss();
	}
}
