/*
 * Runs on the UI thread once LoginTask has saved the user: dismisses progress, sets RESULT_OK and
 * toasts success. Unless "close_sucess" is false, it opens the main screen when "user_center" is
 * true (default), else the favourites screen when "user_favorite" is true, then finishes.
 */
package com.android.suzhoumap.test;

import android.content.Intent;

import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.favorite.NewMyFavoriteActivity;

final class LoginSuccessHandler implements Runnable {
	
	final LoginTask task;
	
	LoginSuccessHandler(LoginTask loginTask) {
		task = loginTask;
	}

	@Override
	public final void run() {
		task.activity.dismissProgress();
		task.activity.setResult(FLoginActivity.RESULT_OK);
		task.activity.showToast("登录成功, 欢迎您！");
		if (task.activity.getIntent().getBooleanExtra("close_sucess", true)) {
			if (task.activity.getIntent().getBooleanExtra("user_center", true)) {
				Intent intent = new Intent(task.activity, SlidingMainActivity.class);
				intent.putExtra("main_board", task.activity.getIntent().getBooleanExtra(
						"main_board", false));
				task.activity.startActivity(intent);
			} else if(task.activity.getIntent().getBooleanExtra("user_favorite", false)) {
				task.activity.startActivity(new Intent(task.activity, NewMyFavoriteActivity.class));
			}
			task.activity.finish();
		}
	}
	
}
