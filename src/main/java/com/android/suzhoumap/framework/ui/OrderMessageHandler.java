/*
 * Turns TaxiController replies into toasts. Code 2040 shows a cancel-success toast, and code 2041
 * shows a driver-answered toast only when obj is a SessionData whose order id equals "1805"; other
 * codes are ignored.
 */
package com.android.suzhoumap.framework.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.android.suzhoumap.framework.data.SessionData;

final class OrderMessageHandler extends Handler {
	final BaseActivity activity;

	OrderMessageHandler(BaseActivity baseactivity) {
		super();
		activity = baseactivity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (2040 == message.what) {
			ErrorLogger.info();
			Toast.makeText(activity.getApplicationContext(), "订单取消成功",
					Toast.LENGTH_SHORT).show();
		} else if (2041 == message.what) {
			// obj must be a SessionData or null here; any other type makes this cast throw.
			SessionData sessiondata = (SessionData) message.obj;
			if (sessiondata != null
					&& "1805".equals(sessiondata.getOrderId())) {
				Toast.makeText(activity.getApplicationContext(),
						"您的订单已有司机应答, 请稍后与司机确认！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
