/*
 * Shows a list of RemindInfo entries, each row titled with its stop name and line. A tap on a
 * row's address opens that reminder's settings. A tap on its delete label is handed to a
 * DeleteRemindListener. The adapter itself is the click listener for every delete label, and the
 * row position travels in the label's tag.
 */
package com.android.suzhoumap.ui.menu.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.busremind.model.RemindInfo;

import java.util.List;

/**
 * 提醒公交adapter
 * @Title: RemindAdapter.java
 * @Package com.android.suzhoumap.ui.menu.remind.adapter
 */
public final class RemindAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	List remindList;

	private DeleteRemindListener deleteListener;
	private TextView titleView;
	private TextView addressView;
	private TextView deleteView;

	public final void setRemindList(List list) {
		remindList = list;
	}

	/**
	 * Must be set before any delete label is tapped, because onClick calls the listener directly.
	 */
	public final void setDeleteListener(DeleteRemindListener delremindlistener) {
		deleteListener = delremindlistener;
	}

	public RemindAdapter(Context context, List remindList) {
		this.context = context;
		this.remindList = remindList;
	}

	public final int getCount() {
		return remindList.size();
	}

	/**
	 * Returns the position itself, not the RemindInfo. Other code reads the entry from remindList
	 * by index instead.
	 */
	public final Object getItem(int postion) {
		return Integer.valueOf(postion);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on every call, so the shared title, address and delete fields
		// always refer to the row being returned.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_remind, null);
		if (convertView != null) {
			titleView = (TextView) convertView
					.findViewById(R.id.remind_title);
			addressView = (TextView) convertView
					.findViewById(R.id.remind_address);
			deleteView = (TextView) convertView
					.findViewById(R.id.remind_delete_tv);
		}
		// The title reads "stand (line路)". For example, stand "Station" and line "2" give "Station
		// (2路)".
		titleView.setText((new StringBuilder(String
				.valueOf(((RemindInfo) remindList.get(position)).getStandName()
						.toString().trim()))).append(" (") + ((RemindInfo) remindList
				.get(position)).getLineName().toString().trim() + "路)");
		addressView.setOnClickListener(new RemindItemClickListener(this,
				position));
		// The position tag lets the delete listener find which entry to remove.
		deleteView.setTag(Integer.valueOf(position));
		deleteView.setOnClickListener(this);
		return convertView;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.remind_delete_tv:
			deleteListener.onDeleteRemind(view);
			break;
		}
	}
}
