/*
 * Opens the station detail screen when a map bubble is tapped. The bubble view's tag holds its
 * Marker. onClick finds the first nearby station whose getTicketType() equals the marker's title,
 * wraps its fields in a Stand, and starts StationDetailActivity with it as "FStation".
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.bus.station.StationDetailActivity;
import com.mapbox.mapboxsdk.overlay.Marker;

import java.util.List;

/**
 * 气泡单击事件
 */
final class BubbleClickListener implements View.OnClickListener
{

	final MarkerClickListener markerListener;

	BubbleClickListener(MarkerClickListener markerListener)
	{
		this.markerListener = markerListener;
	}

	@Override
	public void onClick(View v)
	{
		// MarkerClickListener sets this tag and attaches this listener only for bus markers; a
		// null tag does nothing.
		Marker marker = (Marker) v.getTag();
		if (marker != null)
		{
			String title = marker.getTitle();
			List stationList = markerListener.adapter.stations;
			for (int i = 0; i < stationList.size(); i++)
			{
				// Matching is by text, so if two stations share a title only the first is opened,
				// and if none match nothing happens.
				if (((LineDetail) stationList.get(i)).getTicketType().equals(title))
				{
					LineDetail line = (LineDetail) stationList.get(i);
					Intent intent = new Intent(markerListener.adapter.context, StationDetailActivity.class);
					Stand stand = new Stand(line.getTicketType(), line.getDescription(),
							line.getInterval(), line.getEndStop(), line.getCode());
					intent.putExtra("FStation", stand);
					markerListener.adapter.context.startActivity(intent);
					break;
				}

			}
		}
	}

}
