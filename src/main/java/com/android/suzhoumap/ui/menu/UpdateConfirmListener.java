/*
 * Starts downloading the offered version when the user confirms the upgrade dialog built by
 * `MenuFragment.showUpdateDialog`. Each dialog button gets a new listener holding that call's
 * `VersionInfo`, so a reused dialog always downloads the latest offer.
 */
package com.android.suzhoumap.ui.menu;

import android.content.DialogInterface;

import com.android.suzhoumap.logic.service.AppUpgradeManager;
import com.android.suzhoumap.logic.stats.model.VersionInfo;

/**
 * 
 * 升级确认监听
 * 
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    // 下载的版本号对象
    private final VersionInfo versionInfo;

    /**
     * Kept with the listener, although the click handler only uses `versionInfo`.
     */
    final MenuFragment fragment;

    UpdateConfirmListener(final MenuFragment fragment, final VersionInfo vInfo) {
        this.fragment = fragment;
        this.versionInfo = vInfo;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Passes only the download URL of the version bound at construction time to the upgrade
        // manager.
        AppUpgradeManager.getInstance().startDownload(versionInfo.getDownloadUrl());
    }
}
