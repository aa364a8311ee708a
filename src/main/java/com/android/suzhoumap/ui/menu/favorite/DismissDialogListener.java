/*
 * Closes the given dialog when its button is clicked, without touching the favorites or the list.
 */
package com.android.suzhoumap.ui.menu.favorite;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final NewMyFavoriteActivity activity;
	private final Dialog dialog;

	DismissDialogListener(NewMyFavoriteActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
