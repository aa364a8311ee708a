/*
 * When run, hides the activity's content layout with GONE, so it also stops taking layout space.
 */
package com.android.suzhoumap.ui.streetcar;

import android.view.View;

final class HideLayoutRunnable implements Runnable {

	final StreetCarActivity activity;
	
	HideLayoutRunnable(StreetCarActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.contentLayout.setVisibility(View.GONE);
	}
}
