/*
 * Shows lottery records as user_detail_item rows with activity name, prize and prize time. The
 * records are held in the adapter's own list, filled by the constructor and by appendItems.
 */
package com.android.suzhoumap.ui.menu.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.account.model.LotteryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡抽奖记录列表: 活动名、奖品与时间
 */
public final class LotteryAdapter extends BaseAdapter {

	private final Context context;
	private final List records = new ArrayList();

	public LotteryAdapter(Context context, List records) {
		this.context = context;
		appendItems(records);
	}

	/**
	 * A null list adds nothing. The view is not refreshed here, so call notifyDataSetChanged
	 * afterwards.
	 */
	public final void appendItems(List items) {
		if (items != null) {
			records.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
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
		// Every item must be a LotteryRecord, because the raw list is cast on each bind. The prize
		// line joins value, unit and name with no separator.
		LotteryRecord record = (LotteryRecord) records.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(record.getActivityName());
		((TextView) convertView.findViewById(R.id.item_value)).setText(record.getPrizeValue()
				+ record.getPrizeUnit() + record.getPrizeName());
		((TextView) convertView.findViewById(R.id.item_time)).setText(record.getPrizeTime());
		return convertView;
	}
}
