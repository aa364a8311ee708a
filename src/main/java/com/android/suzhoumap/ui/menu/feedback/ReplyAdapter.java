/*
 * Lists the feedback replies held by the activity's feedbackAgent, one TextView row each. Nothing
 * is cached here, so each count or item lookup asks the agent again, and notifyDataSetChanged
 * picks up whatever the agent holds at that moment.
 */
package com.android.suzhoumap.ui.menu.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;

import java.util.List;

/**
 * 反馈会话列表: 用户已发送的反馈, 最早的在前
 */
final class ReplyAdapter extends BaseAdapter {

	private final Context context;
	final FeedBackActivity activity;

	ReplyAdapter(Context context, FeedBackActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	private List replies() {
		return activity.feedbackAgent.b();
	}

	public final int getCount() {
		return replies().size();
	}

	/**
	 * getView casts items to String, so the list must hold Strings.
	 */
	public final Object getItem(int position) {
		return replies().get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent and then reused through convertView.
			convertView = LayoutInflater.from(context).inflate(R.layout.feedback_reply_item, null);
		}
		((TextView) convertView.findViewById(R.id.reply_content)).setText((String) getItem(position));
		return convertView;
	}
}
