/*
 * On the sliding menu's opened event, shows the progress bar, hides the error view and starts the
 * content view loading with argument 1, so each opening begins a fresh load.
 */
package com.android.suzhoumap.ui.streetcar;

import android.view.View;

import com.android.suzhoumap.ui.slidingmenu.scheme2.lib.OnOpenedListener;

final class ResetLoadingListener implements OnOpenedListener {

	final StreetCarActivity activity;

	ResetLoadingListener(StreetCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOpened() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.GONE);
		activity.contentView.load(1);
	}
}
