/*
 * Runs the same once-a-second countdown for UserRegisterActivity. run re-posts itself while
 * remaining is positive and rewrites the send-code button. stopCountdown is reached at zero or
 * called directly; it cancels the pending tick, re-enables the phone field and the button, and
 * restores the send label.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.os.Handler;

import com.android.suzhoumap.R;

/**
 * 倒计时定时任务 (UserRegisterActivity 中使用的)
 * 
 */
final class RegisterActivityCountdown implements Runnable {

	private final Handler handler;// 任务调度器
	private final String countdownTemplate;// 按钮文字模板, x 为剩余秒数
	private int remaining;// 剩余秒数
	final UserRegisterActivity activity;

	RegisterActivityCountdown(UserRegisterActivity activity) {
		this.activity = activity;
		this.handler = new Handler();// 绑定到主组件
		this.remaining = 0;
		this.countdownTemplate = new StringBuilder(String
				.valueOf(activity.getResources().getString(
						R.string.title_resend))).append("(x)").toString();
	}

	@Override
	public final void run() {// 每隔 1 秒调用自己一次
		if (remaining > 0) {
			// Re-posting before the text update keeps the one-second cadence; the post-decrement
			// shows 60 down to 1, then the next run stops.
			handler.postDelayed(this, 1000L);// 循环
			activity.sendCodeButton.setText(countdownTemplate.replace("x",
					String.valueOf(remaining--)));
		} else {
			stopCountdown();
		}
	}

	/** 开始倒计时 */
	public final void startCountdown() {
		// A start while a countdown is running is ignored rather than resetting to 60.
		if (remaining <= 0) {// 防止重复获得验证码
			remaining = 60;
			handler.post(this);
		}
	}

	/** 停止倒计时 */
	public final void stopCountdown() {
		remaining = 0;
		handler.removeCallbacks(this);// 移除待执行的任务
		activity.phoneInput.setEnabled(true);
		activity.sendCodeButton.setEnabled(true);// 启用按钮
		activity.sendCodeButton.setText(R.string.title_send);
	}
}
