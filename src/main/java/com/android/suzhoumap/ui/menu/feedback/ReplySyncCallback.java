/*
 * Refreshes the activity's reply list whenever a sync reports developer replies or sent user
 * replies. It shows the feedback_ok toast only when the sent list is non-empty.
 */
package com.android.suzhoumap.ui.menu.feedback;

import com.android.suzhoumap.R;
import com.umeng.fb.d.a;

import java.util.List;

/**
 * 反馈同步完成后刷新会话列表
 */
final class ReplySyncCallback implements a.SyncListener {

	final FeedBackActivity activity;

	ReplySyncCallback(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveDevReply(List<String> replies) {
		activity.replyAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onSendUserReply(List<String> replies) {
		activity.replyAdapter.notifyDataSetChanged();
		if (replies != null && replies.size() > 0) {
			activity.showToast(activity.getString(R.string.feedback_ok));
		}
	}
}
