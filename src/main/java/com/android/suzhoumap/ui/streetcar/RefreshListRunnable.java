/*
 * When run, has the activity show its line list first and then hides the map panel with GONE.
 */
package com.android.suzhoumap.ui.streetcar;

import android.view.View;

final class RefreshListRunnable implements Runnable {

	final TramMapActivity activity;
	
	RefreshListRunnable(TramMapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.showLine();
		this.activity.mapPanel.setVisibility(View.GONE);
	}
}
