/*
 * Handles the confirm button of the dialog built by QueryResultAdapter.showDeleteDialog: it
 * deletes the stored record for the row's car number, drops the row from the adapter's list,
 * refreshes the list, fires the adapter's EmptyListener when storage is left with no records, and
 * closes the dialog.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.app.Dialog;
import android.view.View;

import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.storage.peccancy.PeccancyDao;

final class ConfirmDeleteClickListener implements View.OnClickListener {
	
	final QueryResultAdapter owner;

	private final int position;

	private final Dialog dialog;

	ConfirmDeleteClickListener(QueryResultAdapter adapter, int position, Dialog dialog) {
		this.owner = adapter;
		// The position is fixed when the dialog opens, so the adapter's list must not change while
		// the dialog is showing or a different row is removed.
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		PeccancyDao.getInstance().deleteByCarNo(
				((ViolationInfo) owner.items.get(position)).getCarNo());
		owner.items.remove(position);
		owner.notifyDataSetChanged();
		if (PeccancyDao.getInstance().getAllPeccancies() == null
				|| PeccancyDao.getInstance().getAllPeccancies().size() == 0) {
			// owner.listener is only assigned through QueryResultAdapter.setListener, so it must
			// be set before a delete can empty storage.
			owner.listener.onEmpty();
		}
		dialog.dismiss();
	}
}
