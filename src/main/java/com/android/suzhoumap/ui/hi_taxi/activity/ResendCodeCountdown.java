/*
 * One-minute cooldown on the find-password screen's send-captcha button, driven by a Handler on
 * the constructing thread's looper that reposts this runnable every second.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.os.Handler;
import com.android.suzhoumap.R;

final class ResendCodeCountdown
  implements Runnable
{
  final UserFindPswActivity activity;
  private final Handler handler;
  private final String template;
  private int remainingSeconds;

  ResendCodeCountdown(UserFindPswActivity activity)
  {
    this.activity = activity;
    this.handler = new Handler();
    this.remainingSeconds = 0;
    this.template = (activity.getResources().getString(R.string.in_getting) + "(x)");
  }

  public final void run()
  {
    if (this.remainingSeconds > 0)
    {
      this.handler.postDelayed(this, 1000L);
      // Shows the current value, then decrements: after start the button reads 60, 59 down to 1,
      // and the run that sees 0 calls reset.
      this.activity.sendCaptchaButton.setText(this.template.replace("x", String.valueOf(this.remainingSeconds--)));
      return;
    }
    reset();
  }

  public final void start()
  {
    // Ignored while a countdown is running, so repeated taps cannot start a second chain of posts.
    if (this.remainingSeconds <= 0)
    {
      this.remainingSeconds = 60;
      this.handler.post(this);
    }
  }

  /**
   * Also cancels a running countdown directly: it drops pending posts and unlocks the phone field
   * and the button.
   */
  public final void reset()
  {
    this.remainingSeconds = 0;
    this.handler.removeCallbacks(this);
    this.activity.phoneInput.setEnabled(true);
    this.activity.sendCaptchaButton.setEnabled(true);
    this.activity.sendCaptchaButton.setText(R.string.get_validate);
  }
}
