/*
 * Opens OldMetroStationDetailActivity for the station at a fixed position in
 * MetroStationActivity's station list, or shows a toast instead. Both the line (isOpenLine) and
 * the station (isOpen) must be open; each failed check shows its own message and returns.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.metro.model.RouteInfo;

final class MetroStationClickListener
implements View.OnClickListener {
	final MetroStationActivity activity;
	private int position;

	public MetroStationClickListener(MetroStationActivity activity, int paramInt)
	{
	this.activity = activity;
	this.position = paramInt;
	}

	@Override
	public final void onClick(View paramView)
	{
	if (activity.isOpenLine)
	{
	    if (!((RouteInfo)activity.stations.get(position)).isOpen())
	    {
	      activity.showToast("此站点暂未开通");
	      return;
	    }
	    // Copies the RouteInfo fields at this position into extras, together with the activity's
	    // metroLineId, the position itself and the metroEndStand value forwarded unchanged from
	    // the activity's own intent.
	    Intent localIntent = new Intent( activity, OldMetroStationDetailActivity.class);
	    String str1 = ((RouteInfo)activity.stations.get(position)).getStartStation();
	    String str2 = ((RouteInfo)activity.stations.get(position)).getEndStation();
	    String str3 = ((RouteInfo)activity.stations.get(position)).getStartTime();
	    String str4 = ((RouteInfo)activity.stations.get(position)).getEndTime();
	    String str5 = ((RouteInfo)activity.stations.get(position)).getLineName();
	    String str6 = ((RouteInfo)activity.stations.get(position)).getLineId();
	    double d1 = ((RouteInfo)activity.stations.get(position)).getLatitude();
	    double d2 = ((RouteInfo)activity.stations.get(position)).getLongitude();
	    localIntent.putExtra("weekdayFirst", str1);
	    localIntent.putExtra("weekdayLast", str2);
	    localIntent.putExtra("weekendFirst", str3);
	    localIntent.putExtra("weekendLast", str4);
	    localIntent.putExtra("metroLineID",  activity.metroLineId);
	    localIntent.putExtra("stationName", str5);
	    localIntent.putExtra("metroStationId", str6);
	    localIntent.putExtra("longitude", d1);
	    localIntent.putExtra("latitude", d2);
	    localIntent.putExtra("position", position);
	    localIntent.putExtra("metroEndStand", activity.getIntent().getStringExtra("metroEndStand"));

	    activity.startActivity(localIntent);

	    return;
	}
	// Reached only when the whole line is not open.
	activity.showToast("此条线路站点暂未开通");
	}
}
