/*
 * Runs the send-code countdown for UserRegistFirstActivity by re-posting itself to a Handler once
 * a second and writing the remaining seconds into the button text. At zero, stopCountdown
 * re-enables the phone field and button and restores the send label. startCountdown, run and
 * stopCountdown share the remaining counter.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.os.Handler;

import com.android.suzhoumap.R;

/** 倒计时定时任务 (UserRegistFirstActivity 中使用的) */
final class FirstActivityCountdown implements Runnable {

    private final Handler handler;// 任务调度器
    private final String countdownTemplate;// 按钮文字模板, x 为剩余秒数
    private int remaining;// 剩余秒数
    final UserRegistFirstActivity activity;

    FirstActivityCountdown(UserRegistFirstActivity activity) {
        this.activity = activity;
        // Handler() binds to the constructing thread's Looper; since it is built in the activity's
        // onCreate, every tick runs on the UI thread.
        this.handler = new Handler();// 绑定到主组件
        this.remaining = 0;
        this.countdownTemplate = new StringBuilder(String.valueOf(activity.getResources().getString(
                R.string.title_resend))).append("(x)").toString();
    }

    @Override
    public final void run() {// 每隔 1 秒调用自己一次

        if (this.remaining > 0) {
            this.handler.postDelayed(this, 1000L);// 循环
            // Post-decrement shows the value before counting down: after a start the button shows
            // 60, 59, … 1, and the 61st run finds 0 and stops.
            this.activity.sendCodeButton.setText(this.countdownTemplate.replace("x", String.valueOf(this.remaining--)));
        } else {
            stopCountdown();
        }
    }

    /** 开始倒计时 */
    public final void startCountdown() {
        if (this.remaining <= 0) {// 防止重复获取验证码
            this.remaining = 60;
            this.handler.post(this);
        }
    }

    /** 停止倒计时 */
    public final void stopCountdown() {
        this.remaining = 0;
        this.handler.removeCallbacks(this);
        this.activity.phoneInput.setEnabled(true);
        this.activity.sendCodeButton.setEnabled(true);// 启用按钮
        this.activity.sendCodeButton.setText(R.string.title_send);
    }
}
