/*
 * On the sliding menu's closed event, hides the progress bar and shows the error view, which
 * reverses the views that the opened listener sets.
 */
package com.android.suzhoumap.ui.streetcar;

import android.view.View;

import com.android.suzhoumap.ui.slidingmenu.scheme2.lib.OnClosedListener;

final class ShowProgressListener implements OnClosedListener {
	final StreetCarActivity activity;

	ShowProgressListener(StreetCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClosed() {
		activity.progressBar.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
	}
}
