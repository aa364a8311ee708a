package com.android.suzhoumap.ui.step;

/**
 * StepActivity's live "DrariroStep" receiver, registered while the screen is started; it saves and
 * shows the counts as StepActivity$StepBroadcastReceiver does.
 */
final class StepReceiver extends StepActivity$StepBroadcastReceiver {
	final StepActivity activity;

	StepReceiver(StepActivity activity) {
		this.activity = activity;
	}
}
