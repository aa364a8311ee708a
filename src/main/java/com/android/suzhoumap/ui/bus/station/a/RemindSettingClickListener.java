/*
 * Opens the reminder settings screen for one line at the fragment's station, passing the line id
 * and name and the PathInfo's endTime as extras.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.ui.menu.remind.MyRemindSettingActivity;

final class RemindSettingClickListener implements View.OnClickListener{
	final StationListAdapter adapter;
	private final PathInfo item;
	
	RemindSettingClickListener(StationListAdapter adapter,PathInfo item){
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter .fragment.getActivity(),
				MyRemindSettingActivity.class);
		intent.putExtra("lGuid", item.getStartStop());
		intent.putExtra("lName", item.getStartTime());
		intent.putExtra("prevdistance", item.getEndTime());
		// sCode comes from the station detail's name and sName from the name given to bindStation,
		// so both must be set before a tap.
		intent.putExtra("sCode", adapter.fragment.stationInfo.getName());
		intent.putExtra("sName", adapter.fragment.stationName);
		adapter .fragment.startActivity(intent);
	}
}
