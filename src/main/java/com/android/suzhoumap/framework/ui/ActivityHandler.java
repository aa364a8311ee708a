/*
 * Passes each delivered message to the owning BaseActivity's onHandlerMessage, but only while that
 * activity's handler field is non-null.
 */
package com.android.suzhoumap.framework.ui;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {

	final BaseActivity activity;

	ActivityHandler(BaseActivity baseactivity) {
		super();
		activity = baseactivity;
	}

	@Override
	public final void handleMessage(Message message) {

		if (activity.handler != null) {
			activity.onHandlerMessage(message);
		}
	}
}
