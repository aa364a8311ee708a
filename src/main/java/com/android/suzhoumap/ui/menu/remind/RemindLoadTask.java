/*
 * Runs one of two reminder jobs for MyRemindActivity off the UI thread, chosen by the first
 * Integer argument. Type 0 sends the reminder query to the server through the activity's
 * remindRequest, and the activity handles the reply. Type 1 deletes the current user's local
 * reminders and saves each entry of activity.reminds in their place.
 */
package com.android.suzhoumap.ui.menu.remind;

import android.os.AsyncTask;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.busremind.BusRemindDao;
import com.android.suzhoumap.logic.busremind.callback.BusRemindRequest;
import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;

final class RemindLoadTask extends AsyncTask {

	final MyRemindActivity activity;

	RemindLoadTask(MyRemindActivity act) {
		super();
		activity = act;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return runTask((Integer[]) params);
	}

	/**
	 * Returns true only for type 0; types other than 0 and 1 do nothing.
	 */
	private Boolean runTask(Integer... params) {
		boolean flag = false;
		int type = params[0];
		switch (type) {
		// 请求服务器端提醒
		case 0:
			UserInfoDao.getInstance().loadUser().getPhone();
			com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Bus");
			ArrayList list = new ArrayList();
			HashMap map = new HashMap();
			// The query sends no parameters besides its signing; request code 41 marks it.
			map.put("url", AppUtil2.buildSignedUrl("http://api.busremind.example/cmcc139/busRemind/query", list));
			new BusRemindRequest().resend(activity.remindRequest, 41, map);
			flag = true;
			break;
		// 以服务器端提醒为准，本地的数据库与RemindList同步提醒
		case 1:
			// 移除本地当前帐号下所有提醒
			String userPhone = UserInfoDao.getInstance().loadUser().getPhone();
			BusRemindDao.getInstance().deleteByUserPhone(userPhone);
			for (int i = 0; i < activity.reminds.size(); i++) {
				// 插入服务器端最新的提醒到本地数据库
				BusRemindDao.getInstance().save(activity.reminds.get(i),
						userPhone);
			}
			break;
		}
		return flag;
	}
}
