/*
 * On a click, dismisses the dialog passed to the constructor; no other action runs.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 苏州移动号码对话框的"继续注册": 只关闭对话框
 */
final class ContinueRegisterClickListener implements View.OnClickListener {

	final UserRegistFirstActivity activity;
	private final Dialog dialog;

	ContinueRegisterClickListener(UserRegistFirstActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// This is a dismiss, not a cancel, so the dialog's cancel listener does not run.
		dialog.dismiss();
	}
}
