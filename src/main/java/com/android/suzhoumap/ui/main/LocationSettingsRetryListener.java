/*
 * Opens the system location source settings with request code 0. If no activity can handle the
 * intent, it logs the error and shows a toast.
 */
package com.android.suzhoumap.ui.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.common.log.ErrorLogger;

final class LocationSettingsRetryListener implements View.OnClickListener {
    private final Dialog dialog;
    final SlidingMainActivity shm;

    LocationSettingsRetryListener(SlidingMainActivity activity, Dialog dialog) {
        this.shm = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
            this.shm.startActivityForResult(intent, 0);
            // Reached only after a successful launch, so a failed launch leaves the dialog visible
            // for another try.
            this.dialog.dismiss();
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
            this.shm.showToast("抱歉, 您的手机不支持GPS！");
        }

    }
}
