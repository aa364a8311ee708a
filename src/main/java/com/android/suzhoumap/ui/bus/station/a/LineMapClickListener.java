/*
 * Opens the line map for a row's bus line, passing ids and a name from its PathInfo and the
 * fragment's station.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.ui.bus.line.LineMapActivity;

final class LineMapClickListener implements View.OnClickListener{

	final StationListAdapter adapter;
	private final PathInfo item;
	
	LineMapClickListener(StationListAdapter adapter,PathInfo item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.fragment.getActivity(), LineMapActivity.class);
		// startStop is sent as the line guid and startTime as the line name, the same fields the
		// other listeners here read.
		intent.putExtra("lGuid", item.getStartStop());
		intent.putExtra("lName", item.getStartTime());
		intent.putExtra("sGuid", adapter .fragment.stationInfo.getGuid());
		adapter.fragment.startActivity(intent);
	}
}
