/*
 * Positive button of BaseActivity's settings prompt: it opens the system settings screen. If no
 * activity can handle that intent, the exception is logged instead of crashing the screen.
 */
package com.android.suzhoumap.framework.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.suzhoumap.common.log.ErrorLogger;

final class SettingsClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	SettingsClickListener(BaseActivity baseactivity) {
		activity = baseactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		try {
			Intent intent = new Intent("android.settings.SETTINGS");
			activity.startActivity(intent);
		} catch (ActivityNotFoundException activitynotfoundexception) {
			ErrorLogger.logException(activitynotfoundexception);
		}
	}
}
