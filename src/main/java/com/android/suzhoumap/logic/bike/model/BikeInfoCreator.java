/*
 * Rebuilds a BikeInfo from a Parcel by reading its fields in exactly the order that
 * BikeInfo.writeToParcel wrote them.
 */
package com.android.suzhoumap.logic.bike.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: BikeInfoCreator
 * @Description: BikeInfo 的 Parcelable 创建器
 */
final class BikeInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		BikeInfo obj = new BikeInfo();
		obj.setBikeCode(source.readString());
		obj.setBikeGuid(source.readString());
		obj.setLineGuid(source.readString());
		obj.setStationName(source.readString());
		obj.setAddress(source.readString());
		obj.setPhone(source.readString());
		obj.setLongitude(source.readDouble());
		obj.setLatitude(source.readDouble());
		obj.setName(source.readString());
		obj.setDistance(source.readString());
		obj.setAvailBikeCount(source.readInt());
		obj.setParkBikeCount(source.readInt());
		return obj;
	}

	/**
	 * Returns a BikeInfo array of the requested length with every slot null, for Parcel to fill
	 * when it reads arrays of this type.
	 */
	@Override
	public Object[] newArray(int size) {
		return new BikeInfo[size];
	}
}
