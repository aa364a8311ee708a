/*
 * Posts the sign-in reminder only after four checks pass in order; any failed check returns
 * quietly with no notification.
 */
package com.android.suzhoumap.ui.menu.user.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.menu.user.MyProfileActivity;
import com.android.suzhoumap.util.PrefsAccessor;
import com.android.suzhoumap.util.SharedPrefsDb;

/**
 * 每日打卡提醒：Service139cx 的 17:00 闹钟发出 com.android.suzhoumap.SIGN_RECEIVER 时，若打卡提醒开启，
 * 已登录的移动（CMCC）用户今天尚未打卡，则发出一条通知，点开进入个人中心并自动打卡。
 */
public final class SignReceiver extends BroadcastReceiver {

	/**
	 * Used both as the notification id and as the PendingIntent request code.
	 */
	static final int NOTIFICATION_ID = 17;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.android.suzhoumap.SIGN_RECEIVER".equals(intent.getAction())) {
			return;
		}
		SharedPrefsDb prefs = PrefsAccessor.getPrefs();
		if (!prefs.isSignService()) {
			return;
		}
		UserInfo user = UserInfoDao.getInstance().loadUser();
		if (user == null || !"CMCC".equals(user.getAccountType())) {
			return;
		}
		// The signed-in state is looked up by the user's phone number.
		if (prefs.isSignedOn(user.getPhone())) {
			return;
		}
		Intent open = new Intent(context, MyProfileActivity.class);
		open.putExtra("auto_signin", true);
		// Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_UPDATE_CURRENT with a fixed request code reuses one PendingIntent and refreshes its
		// extras instead of creating a new one each time.
		PendingIntent pending = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notify_icon)
				.setContentTitle("每日打卡")
				.setContentText("今天还没有打卡，点此打卡领取奖励")
				.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setContentIntent(pending);
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Because the id is fixed, a new reminder replaces an earlier unread one instead of
		// stacking beside it.
		manager.notify(NOTIFICATION_ID, builder.getNotification());
	}
}
