/*
 * Runnable that hides the progress display of the AuthDriverNameActivity it was given each time it
 * runs.
 */
package com.android.suzhoumap.ui.menu.orderform;

final class DismissTask implements Runnable {
	final AuthDriverNameActivity activity;

	DismissTask(AuthDriverNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.dismissProgress();
	}
}
