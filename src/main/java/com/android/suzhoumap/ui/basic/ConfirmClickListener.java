/*
 * Confirm handler for the ad dialog. It closes the dialog, prepares the ad share for its id when
 * that id is non-empty and params is loaded, and otherwise prepares the default share. It then
 * shares with a null target.
 */
package com.android.suzhoumap.ui.basic;

import android.view.View;
import android.view.View.OnClickListener;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.util.AppUtil2;

final class ConfirmClickListener implements OnClickListener {
	ConfirmClickListener(BasicActivity basicActivity, String id) {
		this.activity = basicActivity;
		this.text = id;
	}

	final BasicActivity activity;
	private final String text;

	@Override
	public final void onClick(View v) {
		activity.dialog.dismiss();
		if (AppUtil2.isEmpty(text)) {
			activity.setDefaultShare();
		} else {
			if (AppDroid.getInstance().params != null) {
				// The empty encode means that, for the special id in loadAdShare, each "#" is
				// removed from the content.
				activity.loadAdShare(text, "");
			} else {
				activity.setDefaultShare();
			}
		}
		activity.share(null);

	}
}
