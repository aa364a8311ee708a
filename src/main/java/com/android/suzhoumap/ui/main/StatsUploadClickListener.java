/*
 * Dialog button handler that starts downloading the upgrade from the VersionInfo's download URL
 * through the AppUpgradeManager singleton; which button was pressed is not checked.
 */
package com.android.suzhoumap.ui.main;

import android.content.DialogInterface;

import com.android.suzhoumap.logic.stats.model.VersionInfo;
import com.android.suzhoumap.logic.service.AppUpgradeManager;

final class StatsUploadClickListener implements DialogInterface.OnClickListener {
    private final VersionInfo stats;
    final SlidingMainActivity shm;

    StatsUploadClickListener(SlidingMainActivity activity, VersionInfo versionInfo) {
        this.shm = activity;
        this.stats = versionInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUpgradeManager.getInstance().startDownload(this.stats.getDownloadUrl());
    }
}
