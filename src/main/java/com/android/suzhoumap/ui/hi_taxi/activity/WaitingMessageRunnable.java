/*
 * Once-a-second ticker for the order waiting screen. Each run writes the remaining seconds into
 * statusView through messageTemplate and picks a status line for the activity's statusText from
 * the band the count falls in. The count starts at 120 and drops by one per run, and once it is
 * negative finishCountdown removes pending ticks and shows the cancelling text.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.widget.TextView;

final class WaitingMessageRunnable
  implements Runnable
{
  private int remainingSeconds;

  /**
   * Assigned from outside after construction; both must be set before the first run.
   */
  TextView statusView;
  String messageTemplate;
  final TaxiOrderWaitingActivity activity;

  WaitingMessageRunnable(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity)
  {
    this.activity = paramTaxiOrderWaitingActivity;
    this.remainingSeconds = 120;
  }

  public final void run() {
	    // Formats with the current value and then decrements, so the bands test the next value:
	    // the run showing 120 leaves 119 and picks the first message.
	    this.statusView.setText(this.messageTemplate.replace("x", String.valueOf(this.remainingSeconds--)));
	    if ((this.remainingSeconds >= 116) && (this.remainingSeconds <= 120))
	      this.activity.statusText.setText("您的打车请求已发送给周边司机，司机叔叔正在看您在哪里呢～");
	    else if ((this.remainingSeconds >= 106) && (this.remainingSeconds <= 115))
	      this.activity.statusText.setText("打车小窍门：选择路口或标志性建筑作为上车地点，司机叔叔抢单几率更高哦！～");
	    else if (this.remainingSeconds >= 101 && this.remainingSeconds <= 105) {
	      this.activity.statusText.setText("司机叔叔正在思考要不要来接你呢，赶紧祈祷！");
	    }
	    else if (this.remainingSeconds >= 81 && this.remainingSeconds <= 100) {
	      this.activity.statusText.setText("人生就像等车，多的时候一辆接着一辆，少的时候就像亲现在这样～抱抱！");
	    }
	    else if (this.remainingSeconds >= 71 && this.remainingSeconds <= 80) {
	      this.activity.statusText.setText("有可能高峰期司机叔叔忙不过来了呢～再等等！");
	    }
	    else if (this.remainingSeconds >= 66 && this.remainingSeconds <= 70) {
	      this.activity.statusText.setText("一定是亲等车的姿势不对，换个姿势等等看～");
	    } else if (this.remainingSeconds > 61 && this.remainingSeconds <= 65) {
	      this.activity.statusText.setText("建议亲面朝南方叩拜三次，司机叔叔一定被亲感动");
	    } else if (this.remainingSeconds > 55 && this.remainingSeconds <= 60)
	      this.activity.statusText.setText("打车有时候拼的就是毅力！我等，我等，我等等等～～～");
	    else if (this.remainingSeconds >= 0 && this.remainingSeconds < 50)
	      this.activity.statusText.setText("难道是市区繁华路段司机叔叔不差生意？要不换个地方重新提交订单试试？");
	    else if (this.remainingSeconds < 0) {
	      finishCountdown();
	    }
	    // The reposting happens on statusView, which is why removeCallbacks in finishCountdown
	    // uses the same view.
	    this.statusView.postDelayed(this, 1000L);
	  }

  public final void runImmediately()
  {
    run();
  }

  /**
   * Shows the cancelling text only when the count has run out, so an early call just removes
   * pending ticks.
   */
  public final void finishCountdown()
  {
    this.statusView.removeCallbacks(this);
    if (this.remainingSeconds < 0)
      this.statusView.setText("订单取消中...");
  }
}
