/*
 * Opens the transfer map for one transfer scheme when its row is clicked, reading the activity and
 * both name strings from the shared RouteAdapter at click time rather than at construction.
 */
package com.android.suzhoumap.ui.bus.transfer.listener;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.route.model.TransferScheme;
import com.android.suzhoumap.ui.bus.transfer.TransferMapActivity;

final class TransferClickListener implements View.OnClickListener {
    final RouteAdapter parent;
    private TransferScheme transferInfo;

    public TransferClickListener(RouteAdapter parent, TransferScheme transferScheme) {
        this.parent = parent;
        this.transferInfo = transferScheme;
    }

    @Override
    public final void onClick(View paramView) {
        // StartName carries the adapter's cityName and EndName its queryKey, so the values current
        // at click time are the ones sent.
        Intent intent = new Intent(this.parent.activity, TransferMapActivity.class);
        intent.putExtra("TransferInfo", this.transferInfo);
        intent.putExtra("StartName", this.parent.cityName);
        intent.putExtra("EndName", this.parent.queryKey);
        this.parent.activity.startActivity(intent);
    }
}
