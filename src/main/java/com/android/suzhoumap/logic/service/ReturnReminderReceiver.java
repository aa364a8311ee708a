/*
 * Counts down the bike-return reminder one step per broadcast on Service139cx's intervalSeconds
 * counter; once the counter is zero it cancels the repeating alarm and posts a notification that
 * opens SlidingMainActivity.
 */
package com.android.suzhoumap.logic.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.main.SlidingMainActivity;

/**
 * 还车时间计时提醒接收器
 */
final class ReturnReminderReceiver extends BroadcastReceiver
{
	final Service139cx service;
	
	ReturnReminderReceiver(Service139cx service)
	{
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// Locks the service so the zero check and the decrement act as one step against other code
		// that synchronizes on it. Example: from 2 the counter drops to 1, then 0, and the third
		// broadcast posts the notification.
		synchronized (service)
		{
			//收到广播后,还车间隔-1
			if (service.intervalSeconds == 0)
			{
				//停止计时
				if (service.bikeCountIntent != null)
				{
					service.alarmManager.cancel(service.bikeCountIntent);
					// Nulling the field makes a further zero-case broadcast skip the cancel and
					// only notify again.
					service.bikeCountIntent = null;
				}
				Context appContext = service.getApplicationContext();
				String contentTitle = "139出行";
				String contentText = "还车时间到啦, 请及时归还！";
				NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
				// 创建Notification.
				long when = System.currentTimeMillis(); // notification产生的时间，会在通知信息里显示
				Notification notification = new Notification(R.drawable.notify_icon, "还车提醒", when);
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				notification.flags |= Notification.FLAG_INSISTENT;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, 
						new Intent(appContext, SlidingMainActivity.class), 0);
				notification.setLatestEventInfo(appContext, contentTitle, contentText, pendingIntent);
				// The fixed id 0 means a repeated notice replaces the earlier one instead of
				// stacking.
				notificationManager.notify(0, notification);
			}
			else
			{
				-- service.intervalSeconds;
			}
		}
	}
}
