/*
 * Saves feedback off the UI thread. Mode 2 stores the trimmed phone in userInfoMap and hands the
 * map to userInfo and the content to feedbackAgent; both modes then pass userInfo to
 * umengFeedback.
 */
package com.android.suzhoumap.ui.menu.feedback;

import android.os.AsyncTask;

/**
 * mode 1: 保存用户信息; mode 2: 保存联系电话并发送反馈内容
 */
final class SubmitFeedbackTask extends AsyncTask {

	final FeedBackActivity activity;
	private final int mode;

	SubmitFeedbackTask(FeedBackActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (mode == 2) {
			activity.userInfoMap.put("Phone", activity.phoneEdit.getText().toString().trim());
			activity.userInfo.a(activity.userInfoMap);
			activity.feedbackAgent.a(activity.content);
		}
		activity.umengFeedback.a(activity.userInfo);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Only mode 2 acts afterwards: it closes the progress, clears the input and resyncs the
		// replies.
		if (mode == 2) {
			activity.dismissProgress();
			activity.contentEdit.setText("");
			activity.syncReplies();
		}
	}
}
