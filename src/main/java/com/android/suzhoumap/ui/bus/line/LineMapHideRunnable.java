/*
 * Deferred step for LineMapActivity that draws the route and then removes the refresh panel from
 * layout.
 */
package com.android.suzhoumap.ui.bus.line;

import android.view.View;

final class LineMapHideRunnable implements Runnable {
	final LineMapActivity activity;

	LineMapHideRunnable(LineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.showRoute();
		activity.refreshView.setVisibility(View.GONE);
	}
}
