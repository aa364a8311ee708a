/*
 * Toggles a bus watch for one line at the fragment's station. It keeps the button's drawable and
 * tag in step with BusWatchDao.
 */
package com.android.suzhoumap.ui.bus.station.a;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.PathInfo;
import com.android.suzhoumap.logic.bus.model.StopInfo;
import com.android.suzhoumap.logic.database.BusWatchDao;
import com.android.suzhoumap.ui.bus.station.StationActivity;
import com.android.suzhoumap.ui.hi_taxi.activity.UserLoginActivity;

final class FavoriteButtonListener implements View.OnClickListener{

	final StationListAdapter adapter;
	private final PathInfo item;
	
	FavoriteButtonListener(StationListAdapter adapter,PathInfo item){
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public final void onClick(View view) {
		// Taps do nothing unless the fragment is hosted by StationActivity.
		if(adapter.fragment.getActivity() instanceof StationActivity){
			StationActivity activity = (StationActivity)adapter.fragment.getActivity();
			if (activity.busInfo != null) {
				
				// A null tag means the line is not watched; StationListAdapter sets the same tag
				// from hasWatch on every bind, so tag, drawable and stored watch stay in
				// agreement.
				if (view.getTag() == null) {
					
					StopInfo stopInfo = new StopInfo(
							adapter.fragment.stationInfo.getName(),
							adapter.fragment.stationInfo.getGuid(),
							item.getStartStop());
					BusWatchDao.getInstance().saveWatch(stopInfo);
					view.setBackgroundResource(R.drawable.favorite_active);
					// Any non-null tag means watched; the view's own id serves as that value.
					view.setTag(view.getId());
				} else {
					
					BusWatchDao.getInstance().markDeleted(
							adapter.fragment.stationInfo.getName(),
							adapter.fragment.stationInfo.getGuid(),
							item.getStartStop());
					view.setBackgroundResource(R.drawable.favorite_normal);
					view.setTag(null);
				}
			} else {
				// When the activity has no busInfo, the login screen opens and no watch is
				// changed.
				Intent intent = new Intent();
				intent.setClass(adapter.fragment.getActivity(),
						UserLoginActivity.class);
				intent.putExtra("close_sucess", true);
				adapter.fragment.startActivity(intent);
			}
		}
	}
}
