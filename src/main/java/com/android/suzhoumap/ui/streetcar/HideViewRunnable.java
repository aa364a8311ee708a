/*
 * When run, hides the activity's mask view with GONE, so it no longer covers the screen or takes
 * layout space.
 */
package com.android.suzhoumap.ui.streetcar;

import android.view.View;

//隐藏视图
final class HideViewRunnable implements Runnable {

	final NewStreetCarActivity activity;
	
	HideViewRunnable(NewStreetCarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.maskView.setVisibility(View.GONE);
	}

}
