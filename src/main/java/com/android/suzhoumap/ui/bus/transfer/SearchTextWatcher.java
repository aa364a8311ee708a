/*
 * Keeps the search screen in step with the query box. Non-empty text shows the clear button,
 * enables search and swaps the history view for the result list; empty text reverses this. Every
 * edit then refreshes the endpoint being picked.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.suzhoumap.util.AppUtil2;

final class SearchTextWatcher implements TextWatcher {

    final BusTransferActivity activity;

    SearchTextWatcher(BusTransferActivity act) {
        activity = act;
    }

    @Override
    public final void onTextChanged(final CharSequence seq, final int start,
            final int befor,
            final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence seq, final int start,
            final int count,
            final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable edit) {
        if (!AppUtil2.isEmpty(edit.toString())) {
            activity.clearButton.setVisibility(View.VISIBLE);
            activity.searchButton.setEnabled(true);
            activity.historyScroll.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.VISIBLE);

        } else {
            activity.clearButton.setVisibility(View.GONE);
            activity.searchButton.setEnabled(false);
            activity.historyScroll.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
        }

        // A pickSide of 0 edits the start point and 1 the end point; any other value changes only
        // the visibility above.
        if (activity.pickSide == 0) { // 起点
            BusTransferActivity.refreshStartInput(activity);
        } else if (activity.pickSide == 1) {
            BusTransferActivity.refreshEndInput(activity);
        }

    }

}
