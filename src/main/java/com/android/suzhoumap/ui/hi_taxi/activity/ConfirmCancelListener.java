/*
 * Confirm button of the waiting screen's cancel prompt: it asks the activity to cancel the order,
 * then dismisses the activity's shared confirm dialog.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.view.View;

final class ConfirmCancelListener
  implements View.OnClickListener
{
  final TaxiOrderWaitingActivity activity;

  ConfirmCancelListener(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity)
  {
    this.activity = paramTaxiOrderWaitingActivity;
  }

  public final void onClick(View paramView)
  {
    TaxiOrderWaitingActivity.requestCancelOrder(this.activity);
    this.activity.confirmDialog.dismiss();
  }
}
