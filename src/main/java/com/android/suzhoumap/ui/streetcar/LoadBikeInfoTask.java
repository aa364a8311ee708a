package com.android.suzhoumap.ui.streetcar;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bike.model.BikeInfo;
import com.mapbox.mapboxsdk.overlay.Marker;

import java.util.List;

final class LoadBikeInfoTask extends AsyncTask{
	
	public LoadBikeInfoTask(TramAroundMapActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }
	
    private Marker marker;

    final TramAroundMapActivity activity;

	@Override
	protected final Object doInBackground(Object... args) {
		// The caller must pass a String[] array itself, because the cast checks the array's
		// runtime type. Only element 0 is used.
		String[] params=(String[])args;
		return this.activity.loadBikeInfo(params[0]);
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
        final List result = (List) obj;
        super.onPostExecute(result);
        List loadResult = result;
        // A non-null result must hold at least one BikeInfo, and only the first one is read. Its
        // available-bike count is shown as 可借 and its parking-space count as 可还.
        if(loadResult != null ){
        	// For example, 3 bikes and 5 spaces give "可借：3  可还：5".
        	String description = "可借：" + ((BikeInfo)loadResult.get(0)).getAvailBikeCount() + "  " + "可还：" + ((BikeInfo)loadResult.get(0)).getParkBikeCount();
			marker.setDescription(description);
        	marker.invalidate();
        	this.activity.mapView.invalidate();
			// The text is set on both the marker and its tooltip's bikeDescription view.
			View view = marker.getToolTip(this.activity.mapView).getView();
			TextView desc = (TextView)view.findViewById(R.id.bikeDescription);
			desc.setText(description);
        }
    }
}
