package com.android.suzhoumap.ui.bus.station.a;

import android.view.View;

final class ItemSelectListener  implements View.OnClickListener{

	final StationListAdapter adapter;
	private final int position;
	
	ItemSelectListener(StationListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public final void onClick(View view) {
		// Tapping the open row again closes its panel. Rebinding all rows opens the tapped row's
		// panel and collapses any other open panel.
		adapter.selectedPosition = adapter.selectedPosition == position ? -1 : position;
		adapter.notifyDataSetChanged();
	}

}
