/*
 * Dialog button handler that signs the user out locally and opens UserLoginActivity with the
 * close_sucess, user_center and auto_signin extras all set to true.
 */
package com.android.suzhoumap.ui.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.suzhoumap.logic.account.manage.UserInfoDao;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;

final class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final SlidingMainActivity shm;

    LoginDialogClickListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored user is cleared before the login screen starts, whichever button was pressed,
        // since which is not checked.
        UserInfoDao.getInstance().clearUser();
        Intent intent = new Intent();
        intent.setClass(this.shm, UserLoginActivity.class);
        intent.putExtra("close_sucess", true);
        intent.putExtra("user_center", true);
        intent.putExtra("auto_signin", true);
        this.shm.startActivity(intent);
    }
}
