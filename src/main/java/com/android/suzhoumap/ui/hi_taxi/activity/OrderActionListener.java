/*
 * Click handler for a call-taxi dialog whose action depends on the text of the given TextView, not
 * on which button was pressed. It dismisses the dialog first. The cancel text cancels the order
 * keyed by lastResult's address, and the two driver and previous-order texts confirm that order
 * and open its detail screen.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.ui.menu.orderform.MyOrderFormDetailActivity;

import java.io.UnsupportedEncodingException;

final class OrderActionListener
  implements View.OnClickListener
{
  final CallTaxiActivity activity;
  private final Dialog dialog;
  private final TextView textView;

  OrderActionListener(CallTaxiActivity paramCallTaxiActivity, Dialog paramDialog, TextView paramTextView)
  {
    this.activity = paramCallTaxiActivity;
    this.dialog = paramDialog;
    this.textView = paramTextView;
  }

  public final void onClick(View paramView)
  {
    this.dialog.dismiss();
    if ("取消本次操作".equals(this.textView.getText().toString()))
      try
      {
        // An UnsupportedEncodingException from cancelOrder is only printed, so a failed cancel
        // shows nothing on screen.
        this.activity.taxiService.cancelOrder(this.activity.lastResult.getAddress());
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException1)
      {
        localUnsupportedEncodingException1.printStackTrace();
      }
    // A separate if rather than else; the label texts differ, so at most one branch acts.
    if (("立刻联系司机".equals(this.textView.getText().toString())) || ("打开上一订单".equals(this.textView.getText().toString())))
    {
      try
      {
        TaxiController localTaxiController = this.activity.taxiService;
        UserInfo localUserInfo = this.activity.account;
        localTaxiController.confirmOrder(this.activity.lastResult.getAddress());
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException2)
      {
        localUnsupportedEncodingException2.printStackTrace();
      }
      // The detail screen gets lastResult's address as its guid extra and the app's current
      // location name as its address extra. It opens even when confirmOrder threw.
      Intent localIntent = new Intent(this.activity, MyOrderFormDetailActivity.class);
      localIntent.putExtra("guid", this.activity.lastResult.getAddress());
      localIntent.putExtra("address", AppDroid.getInstance().currentLocation.getDisplayName());
      this.activity.startActivity(localIntent);
    }
  }
}
