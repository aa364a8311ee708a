/*
 * Click handler that closes the taxi helper screen by finishing the activity it was built with.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.view.View;

final class BackClickListener
  implements View.OnClickListener
{
  final TaxiHelperActivity activity;

  BackClickListener(TaxiHelperActivity paramTaxiHelperActivity)
  {
    this.activity = paramTaxiHelperActivity;
  }

  public final void onClick(View paramView)
  {
    this.activity.finish();
  }
}
