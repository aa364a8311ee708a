/*
 * Sets the tapped suggestion as the route start or end, chosen by endpointIndex, and stores its
 * PoiDetail in that field's tag. It opens the transfer search once the other field holds text and
 * a tag. It then closes the search panel, resets the search and clears its input.
 */
package com.android.suzhoumap.ui.bus;

import android.view.View;
import android.widget.AdapterView;

import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.util.AppUtil2;

final class StationPickClickListener implements AdapterView.OnItemClickListener {
    final BusActivity activity;

    StationPickClickListener(BusActivity busActivity) {
        this.activity = busActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        this.activity.searchLayout.setVisibility(View.GONE);
        PoiDetail poiDetail = this.activity.suggestAdapter.getStop(position);
        // endpointIndex 0 fills the start field and 1 fills the end field; any other value fills
        // neither.
        if (this.activity.endpointIndex == 0) {
            this.activity.startText.setText(poiDetail.getName());
            this.activity.startText.setTag(poiDetail);
            // An empty or untagged end field leaves the transfer search for later.
            if (!AppUtil2.isEmpty(this.activity.endText.getText().toString().trim()) && this.activity.endText.getTag() != null) {
                poiDetail.getRegionId();
                this.activity.openTransfer();
            }
        } else if (this.activity.endpointIndex == 1) {
            this.activity.endText.setText(poiDetail.getName());
            this.activity.endText.setTag(poiDetail);
            if (!AppUtil2.isEmpty(this.activity.startText.getText().toString().trim()) && this.activity.startText.getTag() != null) {
                poiDetail.getRegionId();
                this.activity.openTransfer();
            }
        }
        // These steps run for every endpointIndex value, so the search panel is cleared whichever
        // field was set.
        this.activity.homeLayout.setVisibility(View.VISIBLE);
        this.activity.resetSearch();
        this.activity.searchInput.setText("");
        this.activity.searchClearButton.setVisibility(View.GONE);
    }
}
