/*
 * Forwards a click on a row's action button to the adapter's OnItemActionListener, with the
 * position captured when the row was bound; a listener must be set on the adapter before any
 * click.
 */
package com.android.suzhoumap.ui.bike.view;

import android.view.View;

final class ItemActionClickListener implements View.OnClickListener {

	final BikeListAdapter adapter;
	private int position;

	public ItemActionClickListener(BikeListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView) {
		this.adapter.itemClickListener.onItemAction(paramView, this.position);
	}
}
