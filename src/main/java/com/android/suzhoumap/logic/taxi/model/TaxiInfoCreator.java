/*
 * Rebuilds TaxiInfo objects from a Parcel by reading values in the same order
 * TaxiInfo.writeToParcel wrote them, and sizes typed arrays for Parcel array reads.
 */
package com.android.suzhoumap.logic.taxi.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TaxiInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel src) {
		TaxiInfo info = new TaxiInfo();
		info.setTaxiCard(src.readString());
		info.setTaxiLevel(src.readInt());
		info.setLongitude(src.readDouble());
		info.setLatitude(src.readDouble());
		info.setDriverName(src.readString());
		info.setTaxiSim(src.readString());
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return new TaxiInfo[size];
	}
}
