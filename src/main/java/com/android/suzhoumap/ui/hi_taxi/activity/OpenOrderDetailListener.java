/*
 * Opens the order detail screen for the waiting screen's taxiGuid, then dismisses the dialog and
 * finishes the waiting screen. The detail activity starts before finish, while the activity's
 * context is still valid, so the user lands on the detail screen and not on the screen underneath.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;

final class OpenOrderDetailListener
  implements View.OnClickListener
{
  final TaxiOrderWaitingActivity activity;
  private final Dialog dialog;

  OpenOrderDetailListener(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity, Dialog paramDialog)
  {
    this.activity = paramTaxiOrderWaitingActivity;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    this.activity.startActivity(new Intent(this.activity, MyOrderFormDetailActivity.class).putExtra("guid", this.activity.taxiGuid));
    this.dialog.dismiss();
    this.activity.finish();
  }
}
