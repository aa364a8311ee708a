/*
 * Closes the dialog built by showDeleteDialog when its left, cancel button is pressed, leaving the
 * list and storage untouched.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	
	final QueryResultAdapter owner;

	private final Dialog dialog;

	DismissClickListener(QueryResultAdapter adapter, Dialog dialog) {
		this.owner = adapter;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
