/*
 * Shows invitees as user_detail_item rows with name, phone and invite date. They are held in the
 * adapter's own list, built from the constructor's list and grown by appendItems.
 */
package com.android.suzhoumap.ui.menu.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.model.Invitee;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请记录列表: 被邀请人姓名、手机号与日期
 */
public final class InvitationAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The caller's lists are copied in with addAll, so later changes to those lists do not reach
	 * this adapter.
	 */
	private final List<Invitee> invitees = new ArrayList<Invitee>();

	public InvitationAdapter(List<Invitee> invitees, Context context) {
		this.context = context;
		appendItems(invitees);
	}

	/**
	 * Appends items to the end. A null list adds nothing. This method does not call
	 * notifyDataSetChanged, so the caller must.
	 */
	public final void appendItems(List<Invitee> items) {
		if (items != null) {
			invitees.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return invitees.size();
	}

	@Override
	public Object getItem(int position) {
		return invitees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_detail_item, null);
		}
		Invitee invitee = invitees.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(invitee.getInviteeName());
		((TextView) convertView.findViewById(R.id.item_value)).setText(invitee.getInviteePhone());
		((TextView) convertView.findViewById(R.id.item_time)).setText(invitee.getInviteDate());
		return convertView;
	}
}
