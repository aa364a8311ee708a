/*
 * Switches the endpoint search panel between its empty and typed states as the text changes. It
 * then hands control to BusActivity for whichever start or end field is being edited.
 */
package com.android.suzhoumap.ui.bus;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.suzhoumap.util.AppUtil2;

final class InputTextWatcher implements TextWatcher {
    final BusActivity activity;

    InputTextWatcher(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void afterTextChanged(Editable editable) {
        // Typed text shows the clear button, enables confirm and swaps the location list for the
        // suggestion list. Empty text reverses all four.
        if (!AppUtil2.isEmpty(editable.toString())) {
            this.activity.searchClearButton.setVisibility(View.VISIBLE);
            this.activity.confirmButton.setEnabled(true);
            this.activity.locationScroll.setVisibility(View.GONE);
            this.activity.suggestList.setVisibility(View.VISIBLE);
        } else {
            this.activity.searchClearButton.setVisibility(View.GONE);
            this.activity.confirmButton.setEnabled(false);
            this.activity.locationScroll.setVisibility(View.VISIBLE);
            this.activity.suggestList.setVisibility(View.GONE);
        }
        // endpointIndex 0 goes to the start input and 1 to the end input; any other value skips
        // both.
        if (this.activity.endpointIndex == 0) {
            BusActivity.applyStartInput(this.activity);
        } else if (this.activity.endpointIndex == 1) {
            BusActivity.applyEndInput(this.activity);
        }
    }
}
