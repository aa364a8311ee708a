/*
 * Runs from the history footer's button: clears both stored history tables and the in-memory list,
 * then hides and detaches the footer and refreshes the history list.
 */
package com.android.suzhoumap.ui.bus.view;

import android.view.View;

import com.android.suzhoumap.logic.database.HLineDao;
import com.android.suzhoumap.logic.database.HStationDao;

final class HistoryClearListener implements View.OnClickListener {
	final BusNearbyAdapter parent;

	HistoryClearListener(BusNearbyAdapter parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(View paramView) {
		HStationDao.getInstance().clearStations();
		HLineDao.getInstance().clearLines();
		// historyRecords must be non-null and mutable for this clear to succeed.
		parent.historyRecords.clear();
		parent.historyFooter.setVisibility(View.GONE);
		parent.panel.listView.removeFooterView(parent.historyFooter);
		parent.historyAdapter.notifyDataSetChanged();
	}
}
