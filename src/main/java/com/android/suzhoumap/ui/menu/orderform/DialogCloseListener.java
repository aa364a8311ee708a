/*
 * Click listener that dismisses the Dialog passed to its constructor when the view it is attached
 * to is tapped.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements android.view.View.OnClickListener {
	final AuthDriverNameActivity activity;
	private final Dialog dialog;

	DialogCloseListener(AuthDriverNameActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
