/*
 * Click handler that only dismisses the waiting screen's shared confirm dialog, leaving the order
 * and the activity as they are.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final TaxiOrderWaitingActivity activity;

  DismissClickListener(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity)
  {
    this.activity = paramTaxiOrderWaitingActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.confirmDialog.dismiss();
  }
}
