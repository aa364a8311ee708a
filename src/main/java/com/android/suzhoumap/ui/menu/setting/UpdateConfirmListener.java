/*
 * Handles the update dialog's confirm button by asking the shared AppUpgradeManager to download
 * the package at the VersionInfo's download URL. The pressed button is not checked, because the
 * listener is only attached as the positive button.
 */
package com.android.suzhoumap.ui.menu.setting;

import android.content.DialogInterface;

import com.android.suzhoumap.logic.service.AppUpgradeManager;
import com.android.suzhoumap.logic.stats.model.VersionInfo;

/**
 * 确认更新监听器
 * @see DialogInterface.OnClickListener
 * @Title: UpdateConfirmListener.java
 * @Package com.android.suzhoumap.ui.menu.setting
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {

	final SystemSettingActivity activity;
	private final VersionInfo updateInfo;
	UpdateConfirmListener(SystemSettingActivity systemsettingactivity, VersionInfo versioninfo) {
		activity = systemsettingactivity;
		updateInfo = versioninfo;
	}

	public final void onClick(DialogInterface dialog, int which) {
		AppUpgradeManager newVersionUpgradeMg = AppUpgradeManager.getInstance();
		newVersionUpgradeMg.startDownload(updateInfo.getDownloadUrl());
	}
}
