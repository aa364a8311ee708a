/*
 * Fetches one station's counts off the main thread for a list row. The first string argument is
 * the address passed to BikeListAdapter.loadBikeInfo. The first parsed entry's available and park
 * counts are then written into the two text views given at construction.
 */
package com.android.suzhoumap.ui.bike.view;

import android.os.AsyncTask;
import android.widget.TextView;

import com.android.suzhoumap.logic.bike.model.BikeInfo;

import java.util.List;

final class LoadBikeDistanceTask extends AsyncTask {
	private TextView countView;
	private TextView rateView;
	final BikeListAdapter adapter;

	public LoadBikeDistanceTask(BikeListAdapter adapter, TextView countView,
			TextView rateView) {
		this.adapter = adapter;
		this.countView = countView;
		this.rateView = rateView;
	}

	protected final Object doInBackground(Object... paramVarArgs) {
		String[] arrayOfString = (String[]) paramVarArgs;
		return this.adapter.loadBikeInfo(arrayOfString[0]);
	}

	protected final void onPostExecute(Object paramObject) {
		List localList = (List) paramObject;
		super.onPostExecute(localList);
		// On a null result the views keep their "..." placeholder; negative counts show as 0, so
		// -1 available bikes displays "0".
		if (localList != null) {
			int i = ((BikeInfo) localList.get(0)).getAvailBikeCount();
			if (i < 0)
				this.countView.setText(String.valueOf(0));
			else {
				this.countView.setText(String.valueOf(i));
			}
			int j = ((BikeInfo) localList.get(0)).getParkBikeCount();
			if (j < 0)
				this.rateView.setText(String.valueOf(0));
			else
				this.rateView.setText(String.valueOf(j));
	 }
     
	}
}
