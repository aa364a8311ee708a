/*
 * Empties the stored transfer history through TransferDao, then clears the activity's in-memory
 * recent list, removes the clear-history footer and refreshes the history adapter so the list
 * shows as empty.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.view.View;

import com.android.suzhoumap.logic.database.TransferDao;

final class ClearHistoryClickListener implements View.OnClickListener {

    final BusTransferActivity activity;
    private final View footerView;

    ClearHistoryClickListener(BusTransferActivity act, View footer) {
        activity = act;
        footerView = footer;
    }

    @Override
    public final void onClick(final View view) {
        TransferDao.getInstance().clearTransfers();

        activity.recentList.clear();
        activity.suggestionList.removeFooterView(footerView);
        activity.historyAdapter.notifyDataSetChanged();
    }

}
