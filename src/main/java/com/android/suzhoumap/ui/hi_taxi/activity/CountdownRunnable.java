/*
 * Ticks a once-per-second countdown on the response screen's call button. Each run decrements the
 * activity's countDown and reposts itself on the button while the count is zero or above. A
 * negative count shows a timeout message and disables the button.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import com.android.suzhoumap.R;

final class CountdownRunnable
  implements Runnable
{
  final TaxiOrderResponseActivity activity;

  CountdownRunnable(TaxiOrderResponseActivity paramTaxiOrderResponseActivity)
  {
    this.activity = paramTaxiOrderResponseActivity;
  }

  public final void run()
  {
    this.activity.countDown--;
    // Example: countDown 3 displays 2, 1, then 0, and the fourth run reaches -1 and takes the
    // expiry path.
    if (this.activity.countDown >= 0)
    {
      this.activity.callButton.setText(this.activity.getString(R.string.make_phone) + "(" + this.activity.countDown + "秒)");
      this.activity.callButton.postDelayed(this, 1000L);
      return;
    }
    this.activity.countDownView.setText("抱歉, 您未在" + this.activity.remainingSeconds + "秒拨打司机的电话, 若要继续打车, 请您重新提交订单");
    this.activity.callButton.setText(this.activity.getString(R.string.make_phone));
    this.activity.callButton.setBackgroundResource(R.drawable.countdown_icon);
    this.activity.callButton.setEnabled(false);
    this.activity.callButton.removeCallbacks(this);
  }

  public final void runImmediately()
  {
    run();
  }
}
