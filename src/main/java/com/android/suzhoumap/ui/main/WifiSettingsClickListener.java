/*
 * Opens the system Wi-Fi settings with request code 0 when clicked. If no activity handles that
 * intent, it logs the error and shows a toast.
 */
package com.android.suzhoumap.ui.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.common.log.ErrorLogger;

final class WifiSettingsClickListener implements View.OnClickListener {
    private final Dialog dialog;
    final SlidingMainActivity shm;

    WifiSettingsClickListener(SlidingMainActivity activity, Dialog dialog) {
        this.shm = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            this.shm.startActivityForResult(intent, 0);
            // The dialog is closed only after a successful launch, so a failure keeps it on
            // screen.
            this.dialog.dismiss();
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
            this.shm.showToast("抱歉, 您的手机不支持GPS！");
        }

    }
}
