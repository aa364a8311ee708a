/*
 * Fills the start or end field of BusActivity's route planner from a tap on either the current
 * location or a saved place. endpointIndex selects which field is set, and that field's tag
 * carries the location object that openTransfer later reads. The transfer search opens once both
 * fields hold text and a tag. Every path closes the search panel, clears its input and shows the
 * home layout.
 */
package com.android.suzhoumap.ui.bus;

import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.storage.model.CommonPlace;

final class MyLocationClickListener implements View.OnClickListener {
    final BusActivity activity;
    /**
     * Null means this button stands for the device's current location; otherwise it holds the
     * saved place to use.
     */
    private CommonPlace location;

    public MyLocationClickListener(BusActivity activity, CommonPlace commonPlace) {
        this.activity = activity;
        this.location = commonPlace;
    }

    public final void onClick(View view) {
        this.activity.searchLayout.setVisibility(View.GONE);
        this.activity.searchInput.setText("");
        // Current-location path: the field gets a fixed label, and its tag gets AppDroid's
        // currentLocation.
        if (this.location == null) {
            if (this.activity.endpointIndex == 0) {
                this.activity.startText.setText("我的位置");
                this.activity.startText.setTag(AppDroid.getInstance().currentLocation);
                // If the other field already holds the same current-location label, it is cleared,
                // so start and end never both name the current location.
                if ("我的位置".equals(this.activity.endText.getText().toString().trim())) {
                    this.activity.endText.setText("");
                    this.activity.endText.setTag(null);
                }
                // The search starts only when the other field has both text and a tag; an empty or
                // untagged field waits for the user.
                if (!com.android.suzhoumap.util.AppUtil2.isEmpty(this.activity.endText.getText().toString().trim()) && this.activity.endText.getTag() != null) {
                    this.activity.openTransfer();
                }
            } else if (this.activity.endpointIndex == 1) {
                this.activity.endText.setText("我的位置");
                this.activity.endText.setTag(AppDroid.getInstance().currentLocation);
                if ("我的位置".equals(this.activity.startText.getText().toString().trim())) {
                    this.activity.startText.setText("");
                    this.activity.startText.setTag(null);
                }
                if (!com.android.suzhoumap.util.AppUtil2.isEmpty(this.activity.startText.getText().toString().trim()) && this.activity.startText.getTag() != null) {
                    this.activity.openTransfer();
                }
            }
        } else {
            // For a saved place, a PoiDetail is built from its name, address and pid so the tag
            // holds the same type as a searched result.
            PoiDetail detail = new PoiDetail(new PoiSearchResult());
            detail.setName(this.location.getName());
            detail.setAddress(this.location.getAddress());
            detail.setId(this.location.getPid());
            if (this.activity.endpointIndex == 0) {
                this.activity.startText.setText(this.location.getName());
                this.activity.startText.setTag(detail);
                if (!com.android.suzhoumap.util.AppUtil2.isEmpty(this.activity.endText.getText().toString().trim()) && this.activity.endText.getTag() != null) {
                    detail.getRegionId();
                    this.activity.openTransfer();
                }
            } else if (this.activity.endpointIndex == 1) {
                this.activity.endText.setText(this.location.getName());
                this.activity.endText.setTag(detail);
                if (!com.android.suzhoumap.util.AppUtil2.isEmpty(this.activity.startText.getText().toString().trim()) && this.activity.startText.getTag() != null) {
                    detail.getRegionId();
                    this.activity.openTransfer();
                }
            }
        }
        // Runs on every branch, including an endpointIndex other than 0 or 1, which sets no field.
        this.activity.homeLayout.setVisibility(View.VISIBLE);
    }
}
