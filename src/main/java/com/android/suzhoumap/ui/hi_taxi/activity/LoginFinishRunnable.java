/*
 * Second half of a successful login, run on the UI thread after LoginSuccessTask has saved the
 * user. It hides the progress indicator, reports RESULT_OK and shows a welcome toast.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.suzhoumap.ui.main.SlidingMainActivity;
import com.android.suzhoumap.ui.menu.favorite.NewMyFavoriteActivity;

final class LoginFinishRunnable
  implements Runnable
{
  final LoginSuccessTask task;

  LoginFinishRunnable(LoginSuccessTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    this.task.activity.dismissProgress();
    this.task.activity.setResult(Activity.RESULT_OK);
    this.task.activity.showToast("登录成功, 欢迎您！");
    // The screen closes unless its intent set close_sucess to false. Before closing it opens the
    // main screen for user_center, forwarding main_board, or else the favorites screen for
    // user_favorite.
    if (this.task.activity.getIntent().getBooleanExtra("close_sucess", true))
    {
      if (this.task.activity.getIntent().getBooleanExtra("user_center", false))
      {
        Intent intent = new Intent(this.task.activity, SlidingMainActivity.class);
        intent.putExtra("main_board", this.task.activity.getIntent().getBooleanExtra("main_board", false));
        this.task.activity.startActivity(intent);
      }
      else if (this.task.activity.getIntent().getBooleanExtra("user_favorite", false))
      {
        this.task.activity.startActivity(new Intent(this.task.activity, NewMyFavoriteActivity.class));
      }
      this.task.activity.finish();
    }
  }
}
