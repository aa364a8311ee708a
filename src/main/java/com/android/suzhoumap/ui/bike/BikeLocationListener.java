/*
 * Handles one location fix for the bike address screen. A null fix asks the client to locate
 * again, and a failure code shows a toast. A good fix passes its longitude and latitude to the
 * activity's geo searcher for coordinate conversion.
 */
package com.android.suzhoumap.ui.bike;

import com.android.suzhoumap.common.log.ErrorLogger;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class BikeLocationListener implements BDLocationListener {
	final EditBikeAddressActivity activity;

	public BikeLocationListener(
			EditBikeAddressActivity editBikeAddressActivity) {
		this.activity = editBikeAddressActivity;
	}

	public final void onReceiveLocation(BDLocation paramBDLocation) {
		// Returning here skips stop(), so the client keeps running for the new request.
		if (paramBDLocation == null) {
			this.activity.locationClient.requestLocation();
			return;
		}
		int i = paramBDLocation.getLocType();
		// These four type codes and the range 162 to 167 are handled as failures; every other code
		// is read as a usable position.
		if ((i == 62) || (i == 63) || (i == 65) || (i == 68)) {
			this.activity.showToast("定位失败");
		} else if ((i >= 162) && (i <= 167)) {
			this.activity.showToast("定位失败");
		} else {
			double d2 = paramBDLocation.getLatitude();
			double d1 = paramBDLocation.getLongitude();
			String message = "定位成功 >>> latitude:" + d2 + "  " + "longitude" + d1;
			ErrorLogger.debug();
			// Longitude is passed first, then latitude.
			this.activity.geoSearcher.convertCoordinate(d1, d2);
		}
		// Stopping after every non-null fix means each start of the client yields one reading.
		if (this.activity.locationClient != null)
			this.activity.locationClient.stop();
	}
}
