/*
 * Opens MyNormalStationMapActivity for one row, passing the mode flag and that row's PoiDetail as
 * the Serializable extra keywordPoiDetail.
 */
package com.android.suzhoumap.ui.menu.normalstation.adapter;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.menu.normalstation.MyNormalStationMapActivity;

import java.io.Serializable;

final class OpenMapClickListener implements View.OnClickListener {
    private final int position;
    final LocationListAdapter adapter;

    OpenMapClickListener(LocationListAdapter paramLocationListAdapter, int paramInt) {
        this.adapter = paramLocationListAdapter;
        // The position is fixed when the row is bound and read from the adapter's list at click
        // time.
        this.position = paramInt;
    }

    public final void onClick(View paramView) {
        Intent localIntent = new Intent();
        localIntent.setClass(this.adapter.context, MyNormalStationMapActivity.class);
        localIntent.putExtra("IntentFromLocation", this.adapter.fromLocation);
        // The cast requires the item to be Serializable, otherwise it throws ClassCastException.
        localIntent.putExtra("keywordPoiDetail", (Serializable) this.adapter.items.get(this.position));
        this.adapter.context.startActivity(localIntent);
    }
}
