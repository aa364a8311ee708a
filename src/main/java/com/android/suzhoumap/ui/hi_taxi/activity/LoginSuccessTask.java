package com.android.suzhoumap.ui.hi_taxi.activity;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;

final class LoginSuccessTask
  implements Runnable
{
  final NewUserLoginActivity activity;
  private final UserInfo model;

  LoginSuccessTask(NewUserLoginActivity paramNewUserLoginActivity, UserInfo paramUserInfo)
  {
    this.activity = paramNewUserLoginActivity;
    this.model = paramUserInfo;
  }

  public final void run()
  {
    UserInfoDao.getInstance().saveUser(this.model);
    this.activity.runOnUiThread(new LoginFinishRunnable(this));
  }
}
