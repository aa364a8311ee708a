/*
 * Saves the user through UserInfoDao on the calling background thread, then posts
 * LoginSuccessHandler to the UI thread, so the screen reacts only after the save.
 */
package com.android.suzhoumap.test;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;

final class LoginTask implements Runnable {
	
	final FLoginActivity activity;
	
	private final UserInfo userInfo;
	
	LoginTask(FLoginActivity loginActivity, UserInfo info) {
		activity = loginActivity;
		userInfo = info;
	}

	@Override
	public final void run() {
		UserInfoDao.getInstance().saveUser(userInfo);// 保存数据
		activity.runOnUiThread(new LoginSuccessHandler(this));
	}
	
}
