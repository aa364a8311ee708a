/*
 * Turns result codes posted to the reminder settings screen into feedback for the user. Code 3
 * only shows a waiting-for-confirmation toast and stops the progress indicator. Code 4 (saved) and
 * code 5 (deleted) also leave the screen. Other codes are ignored.
 */
package com.android.suzhoumap.ui.menu.remind;

import android.os.Handler;
import android.os.Message;

import com.android.suzhoumap.R;
import com.android.suzhoumap.util.AppUtil2;

/**
 * 上下车提醒 handler
 * @Title: RemindHandler.java
 * @Package com.android.suzhoumap.ui.menu.remind
 */
final class RemindHandler extends Handler {

	final MyRemindSettingActivity activity;

	/**
	 * 上下车提醒 handler
	 * @param myremindsettingactivity
	 */
	RemindHandler(MyRemindSettingActivity myremindsettingactivity) {
		activity = myremindsettingactivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.showToast(activity.getString(R.string.towait_confirm));
			activity.dismissProgress();
			break;
		case 4:
			// An empty remindId picks the set-reminder message, and a present one picks the
			// add-reminder message.
			if (AppUtil2.isEmpty(activity.remindId)) {
				activity.showToast(activity.getString(R.string.me_setreminder_OK));
			} else {
				activity.showToast(activity.getString(R.string.me_addreminder_OK));
			}
			// Progress is dismissed before onBackPressed, so no indicator is left behind as the
			// screen closes.
			activity.dismissProgress();
			activity.onBackPressed();
			break;
		case 5:
			activity.showToast(activity.getString(R.string.tip_del_success));
			activity.dismissProgress();
			activity.onBackPressed();
			break;
		}
	}
}
