/*
 * Closes the ad dialog. showAdDialog binds it to the close button after creating the dialog, so
 * the dialog exists whenever this runs.
 */
package com.android.suzhoumap.ui.basic;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭对话框的点击监听
 */
final class CloseClickListener implements OnClickListener {

	CloseClickListener(BasicActivity basicActivity) {
		this.activity = basicActivity;
	}

	final BasicActivity activity;

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
	}
}
