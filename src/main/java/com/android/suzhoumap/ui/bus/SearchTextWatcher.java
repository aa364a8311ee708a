/*
 * Handles edits to mainSearchBox. Before each change it clears old suggestions and shows the
 * result list. After the change it restarts the refresh timer, or returns to the slide list when
 * the box is empty.
 */
package com.android.suzhoumap.ui.bus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.suzhoumap.util.AppUtil2;

/**
 * Keeps mainSearchBox, the suggestion list and the slide list in step with the typed text.
 */
final class SearchTextWatcher implements TextWatcher {
    final BusActivity activity;

    SearchTextWatcher(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void afterTextChanged(Editable s) {
        if (!AppUtil2.isEmpty(this.activity.mainSearchBox.getText().toString().trim())) {
            // A non-empty box restarts the timer only while suppressWatcher is true; otherwise
            // nothing more happens.
            if (this.activity.suppressWatcher) {
                BusActivity.restartRefreshTimer(this.activity);
            }
        } else {
            this.activity.slideListView.setVisibility(View.VISIBLE);
            this.activity.resultList.setVisibility(View.GONE);
            this.activity.clearButton.setVisibility(View.GONE);
        }
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Drops the tag of a previously chosen item, since the text no longer matches it.
        this.activity.mainSearchBox.setTag(null);
        this.activity.searchAdapter.clearItems();
        this.activity.searchAdapter.notifyDataSetChanged();
        this.activity.resultList.setVisibility(View.VISIBLE);
        this.activity.clearButton.setVisibility(View.VISIBLE);
        this.activity.slideListView.setVisibility(View.GONE);
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
