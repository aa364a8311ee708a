/*
 * Click handler that dismisses the given dialog and then finishes the order waiting screen, so one
 * tap closes both the dialog and the screen behind it.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener
  implements View.OnClickListener
{
  final TaxiOrderWaitingActivity activity;
  private final Dialog dialog;

  CloseDialogListener(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity, Dialog paramDialog)
  {
    this.activity = paramTaxiOrderWaitingActivity;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
    this.activity.finish();
  }
}
