package com.android.suzhoumap.ui.hi_taxi.activity;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.ui.basic.BasicActivity;

final class LoginSuccessTask
  implements Runnable
{
  final BasicActivity activity;
  private final UserInfo model;

  LoginSuccessTask(BasicActivity paramNewUserLoginActivity, UserInfo paramUserInfo)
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
