package com.android.suzhoumap.ui.bus.transfer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped history entry to onItemSelected with "History" as its source.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final BusTransferActivity activity;

    HistoryItemClickListener(BusTransferActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(final AdapterView< ? > adapter, final View view,
            final int index, final long id) {

        activity.onItemSelected("History",
                activity.recentList.get(index));
    }

}
