/*
 * Opens TramStationDetailActivity for the tapped station, passing its name plus its getX() and
 * getY() values as "lon" and "lat".
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.ui.streetcar.TramStationDetailActivity;

final class StationGroupClickListener
	implements View.OnClickListener
{
	final StationGroupAdapter adapter;

    StationGroupClickListener(StationGroupAdapter stationgroupadapter)
    {
        super();
        adapter = stationgroupadapter;
    }
    
	@Override
	  public void onClick(View view)
	  {
	    // The tag is the Integer position set by StationGroupAdapter; it indexes into the
	    // adapter's current stations.
	    int position = ((Integer)view.getTag()).intValue();
	    Intent intent = new Intent(this.adapter.context, TramStationDetailActivity.class);
	    intent.putExtra("station_name", this.adapter.stations.get(position).getName());
	    intent.putExtra("lon", this.adapter.stations.get(position).getX());
	    intent.putExtra("lat", this.adapter.stations.get(position).getY());
	    this.adapter.context.startActivity(intent);
	  }
}
