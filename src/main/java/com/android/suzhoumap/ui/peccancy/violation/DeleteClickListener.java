/*
 * Opens QueryResultAdapter's delete confirmation for the row whose position getView stored as the
 * clicked button's Integer tag.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	final QueryResultAdapter owner;

	DeleteClickListener(QueryResultAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public final void onClick(View view) {
		int position = (Integer) view.getTag();
		owner.showDeleteDialog(position);
	}
}
