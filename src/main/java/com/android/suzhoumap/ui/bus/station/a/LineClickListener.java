/*
 * Opens the line screen for a row's bus line, passing a Line built from that row's PathInfo.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.ui.bus.line.LineActivity;

final class LineClickListener implements View.OnClickListener{

	final StationListAdapter adapter;
	PathInfo item;
	
	public LineClickListener(StationListAdapter adapter,PathInfo item){
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(adapter.fragment.getActivity()
				, LineActivity.class);
		Line fline = null;
		// startTime must be non-empty; a name ending in a digit gets the 路 suffix, so "12" becomes
		// "12路", while a name ending in a letter is passed unchanged.
		if (Character.isDigit(this.item.getStartTime()
						.charAt(this.item.getStartTime().length() - 1))) {
			fline = new Line(this.item.getStartStop(),
					this.item.getStartTime()+"路", 
					this.item.getEndStop(), 
					this.item.getLineName());
		} else {
			fline = new Line(this.item.getStartStop(),
					this.item.getStartTime(), 
					this.item.getEndStop(), 
					this.item.getLineName());
		}
		intent.putExtra("FLine", fline);
		adapter.fragment.startActivity(intent);
	}

}
