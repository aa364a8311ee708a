/*
 * Dismisses the call-taxi dialog. If the given TextView reads the resubmit text or the hail-again
 * text, it calls confirmSubmit with lastResult's phone. Both texts do the same thing, and any
 * other text only closes the dialog.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

final class ResubmitOrderListener
  implements View.OnClickListener
{
  final CallTaxiActivity activity;
  private final Dialog dialog;
  private final TextView textView;

  ResubmitOrderListener(CallTaxiActivity paramCallTaxiActivity, Dialog paramDialog, TextView paramTextView)
  {
    this.activity = paramCallTaxiActivity;
    this.dialog = paramDialog;
    this.textView = paramTextView;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
    if ("重新提交".equals(this.textView.getText().toString()))
      this.activity.taxiService.confirmSubmit(this.activity.lastResult.getPhone());
    if ("再次打车".equals(this.textView.getText().toString()))
      this.activity.taxiService.confirmSubmit(this.activity.lastResult.getPhone());
  }
}
