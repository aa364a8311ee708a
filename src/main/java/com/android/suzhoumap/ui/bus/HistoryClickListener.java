/*
 * Opens a history line when its row is tapped, passing it to BusActivity.onItemSelected with the
 * "History" key.
 */
package com.android.suzhoumap.ui.bus;

import android.view.View;
import android.widget.AdapterView;

import com.android.suzhoumap.ui.bus.view.LineListAdapter;

final class HistoryClickListener implements AdapterView.OnItemClickListener {
    final BusActivity activity;

    HistoryClickListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // The list's adapter must be a LineListAdapter, or this cast throws.
        this.activity.onItemSelected("History", ((LineListAdapter) adapterView.getAdapter()).getLine(position));
    }
}
