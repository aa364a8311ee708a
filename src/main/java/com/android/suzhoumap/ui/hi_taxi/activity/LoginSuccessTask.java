/*
 * Saves the logged-in user through UserInfoDao on whatever thread runs it, then hands the UI
 * follow-up to LoginFinishRunnable on the activity's UI thread, so the save completes before the
 * screen reacts.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;

final class LoginSuccessTask
  implements Runnable
{
  final BasicActivity activity;
  private final UserInfo user;

  LoginSuccessTask(BasicActivity activity, UserInfo user)
  {
    this.activity = activity;
    this.user = user;
  }

  public final void run()
  {
    UserInfoDao.getInstance().saveUser(this.user);
    this.activity.runOnUiThread(new LoginFinishRunnable(this));
  }
}
