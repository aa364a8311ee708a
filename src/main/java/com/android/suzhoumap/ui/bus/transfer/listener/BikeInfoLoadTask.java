/*
 * Fetches bike station info for one hint off the UI thread through RouteAdapter.fetchBikeInfo,
 * then writes a count from the first entry into whichever of its two views was given.
 */
package com.android.suzhoumap.ui.bus.transfer.listener;

import android.os.AsyncTask;
import android.widget.TextView;

import com.android.suzhoumap.logic.bike.model.BikeInfo;

import java.util.List;

final class BikeInfoLoadTask extends AsyncTask
{
	final RouteAdapter owner;
	private TextView view1;
	private TextView view2;

	@Override
	protected final Object doInBackground(Object... params) 
	{
		// execute is called with a String[] as its varargs array, so the cast holds and index 0 is
		// the hint.
		return owner.fetchBikeInfo(((String[])params)[0]);
	}
	
	@Override
	protected final void onPostExecute(Object result) 
	{
		List<BikeInfo> bikeInfos = (List<BikeInfo>)result;
		super.onPostExecute(bikeInfos);
		// A null result from a failed request, or an empty list, leaves the view showing what it
		// had, such as the placeholder.
		if(bikeInfos == null || bikeInfos.size() == 0)return;
		// Only view1 set shows the first entry's available-bike count. Only view2 set shows its
		// parking-space count.
		// Both set or both null writes nothing.
		if(view1 != null && view2 == null)
		{
			int availBikeCount = bikeInfos.get(0).getAvailBikeCount();
			view1.setText(String.valueOf(availBikeCount));
		}
		else if(view1 == null && view2 != null)
		{
			int parkBikeCount = bikeInfos.get(0).getParkBikeCount();
			view2.setText(String.valueOf(parkBikeCount));
		}
	}

	public BikeInfoLoadTask(RouteAdapter owner, TextView view1, TextView view2) 
	{
		super();
		this.owner = owner;
		this.view1 = view1;
		this.view2 = view2;
	}
}
