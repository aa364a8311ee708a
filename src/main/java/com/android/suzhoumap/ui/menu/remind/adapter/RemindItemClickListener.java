/*
 * Opens the reminder settings screen for one list row, passing that RemindInfo's id as the
 * "remindId" extra.
 */
package com.android.suzhoumap.ui.menu.remind.adapter;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.busremind.model.RemindInfo;
import com.android.suzhoumap.ui.menu.remind.MyRemindSettingActivity;

/**
 * remindAdapter itemclick监听器
 * @see View.OnClickListener
 * @Title: RemindItemClickListener.java
 * @Package com.android.suzhoumap.ui.menu.remind.adapter
 */
final class RemindItemClickListener implements View.OnClickListener {

	final RemindAdapter adapter;
	private final int position;

	/**
	 * The position is fixed when the row is bound. At click time the id is looked up by that index
	 * in the adapter's current list.
	 */
	RemindItemClickListener(RemindAdapter remindadapter, int postion) {
		adapter = remindadapter;
		position = postion;
	}

	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, MyRemindSettingActivity.class);
		intent.putExtra("remindId", ((RemindInfo) adapter.remindList.get(position)).getRemindId());
		adapter.context.startActivity(intent);
	}
}
