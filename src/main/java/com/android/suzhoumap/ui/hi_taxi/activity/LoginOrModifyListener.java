/*
 * Handles a tap in the search-all screen's prompt dialog, where choice is the string resource id
 * the dialog was built with.
 */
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

  LoginOrModifyListener(TaxiSearchAllActivity activity,int choice, Dialog dialog)
  {
    this.activity = activity;
    this.choice = choice;
    this.dialog = dialog;
  }

  public final void onClick(View view)
  {
    // close_sucess true makes the login screen finish once login succeeds, and request code 0 lets
    // onActivityResult tell this result apart from the name change, which uses code 100.
    if (this.choice == R.string.ask_for_login)
    {
      Intent intent = new Intent(this.activity, UserLoginActivity.class);
      intent.putExtra("close_sucess", true);
      this.activity.startActivityForResult(intent, 0);
    }
    else if (this.choice == R.string.ask_for_name)
    {
      Intent intent = new Intent(this.activity, ModifyNameActivity.class);
      intent.putExtra("from_taxi", 100);
      this.activity.startActivityForResult(intent, 100);
    }
    // Runs for every choice, including one that matches neither resource, so the dialog always
    // closes.
    this.dialog.dismiss();
  }
}
