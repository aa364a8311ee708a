/*
 * Passes the tapped view to StepActivity.showPeriodPopup, which opens the week or month chooser.
 */
package com.android.suzhoumap.ui.step;

import android.view.View;

/** 周/月切换按钮: 弹出选择框 */
final class PeriodClickListener implements View.OnClickListener {
	final StepActivity activity;

	PeriodClickListener(StepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPeriodPopup(v);
	}
}
