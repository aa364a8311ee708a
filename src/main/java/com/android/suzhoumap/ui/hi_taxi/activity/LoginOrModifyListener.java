package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.ui.menu.user.ModifyNameActivity;

final class LoginOrModifyListener
  implements View.OnClickListener
{
  final TaxiSearchAllActivity activity;
  private final int choice;
  private final Dialog dialog;

  LoginOrModifyListener(TaxiSearchAllActivity paramTaxiSearchAllActivity,int paramInt1, Dialog paramDialog)
  {
    this.activity = paramTaxiSearchAllActivity;
    this.choice = paramInt1;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    if (this.choice == R.string.ask_for_login)
    {
      Intent localIntent2 = new Intent(this.activity, UserLoginActivity.class);
      localIntent2.putExtra("close_sucess", true);
      this.activity.startActivityForResult(localIntent2, 0);
    }
    else if (this.choice == R.string.ask_for_name)
    {
      Intent localIntent1 = new Intent(this.activity, ModifyNameActivity.class);
      localIntent1.putExtra("from_taxi", 100);
      this.activity.startActivityForResult(localIntent1, 100);
    }
    this.dialog.dismiss();
  }
}
