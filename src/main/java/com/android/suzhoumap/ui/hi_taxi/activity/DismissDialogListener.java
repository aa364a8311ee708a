/*
 * Click handler for a dialog on the search-all taxi screen that just dismisses the dialog passed
 * in; the stored activity plays no part in the click.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener
  implements View.OnClickListener
{
  final TaxiSearchAllActivity activity;
  private final Dialog dialog;

  DismissDialogListener(TaxiSearchAllActivity paramTaxiSearchAllActivity, Dialog paramDialog)
  {
    this.activity = paramTaxiSearchAllActivity;
    this.dialog = paramDialog;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
