package com.android.suzhoumap.ui.step;

import android.os.Handler;

/**
 * Main-thread handler kept by StepActivity; results arrive through onHandlerMessage instead.
 */
final class StepHandler extends Handler {
	final StepActivity activity;

	StepHandler(StepActivity activity) {
		this.activity = activity;
	}
}
