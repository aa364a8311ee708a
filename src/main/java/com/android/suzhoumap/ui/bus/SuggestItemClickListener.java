/*
 * Handles a tap on a search suggestion. It closes the suggestions, fills mainSearchBox with the
 * chosen name, and opens station or line detail according to the row's type.
 */
package com.android.suzhoumap.ui.bus;

import android.view.View;
import android.widget.AdapterView;

import com.android.suzhoumap.logic.bus.model.LineDetail;

final class SuggestItemClickListener implements AdapterView.OnItemClickListener {
    final BusActivity activity;

    SuggestItemClickListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        BusActivity.dismissSuggestions(this.activity);
        String tType = ((LineDetail) this.activity.searchResults.get(position)).getRoute();
        LineDetail detail = this.activity.searchAdapter.getStation(position);
        // inputWatcher is detached before setText, so the programmatic text does not reach it.
        this.activity.mainSearchBox.removeTextChangedListener(this.activity.inputWatcher);
        this.activity.mainSearchBox.clearFocus();
        this.activity.mainSearchBox.setText(detail.getTicketType());
        // Moves the cursor to the end of the inserted name.
        this.activity.mainSearchBox.setSelection(this.activity.mainSearchBox.getText().toString().length());
        this.activity.mainSearchBox.setTag(detail);
        this.activity.resultList.setVisibility(View.GONE);
        this.activity.slideListView.setVisibility(View.VISIBLE);
        // A type matching neither label opens nothing, though the box is still filled and tagged.
        if (tType.equals("公交站台")) {
            this.activity.openStationDetail(detail.getCode());
        } else if (tType.equals("公交线路")) {
            detail.getCode();
            this.activity.openLineDetail();
        }
    }
}
