/*
 * Closes the dialog and then finishes the registration activity that owns it, which returns the
 * user to the screen below it.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 苏州移动号码对话框的"直接登录": 关闭对话框, 回到登录界面
 */
final class DirectLoginClickListener implements View.OnClickListener {

	final UserRegistFirstActivity activity;
	private final Dialog dialog;

	DirectLoginClickListener(UserRegistFirstActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
