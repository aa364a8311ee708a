/*
 * Carries one taxi's identity, driver, level and position, and can be sent through an Android
 * Parcel. writeToParcel here and the separate creator class handle the fields in one fixed order,
 * so the two must change together. toString gives a multi-line dump of all six fields.
 */
package com.android.suzhoumap.logic.taxi.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiInfo implements Parcelable {
	
	/**
	 * 车辆编号
	 */
	private String taxiCard;

	/**
	 * 司机的名字
	 */
	private String driverName;
	
	/**
	 * 车辆等级
	 */
	private int taxiLevel;

	/**
	 * 车辆经度
	 */
	private double longitude;

	/**
	 * 车辆纬度
	 */
	private double latitude;

	/**
	 * 车载电话号码
	 */
	private String taxiSim;

	@Override
	public String toString() {
		return "taxiCard:" + taxiCard + "\ndriverName:" + driverName + "\ntaxiSIM:" + taxiSim +
		"\nlongitude:" + longitude + "\nlatitude:" + latitude +
		"\ntaxiLevel:" + taxiLevel;
	}

	public final String getDriverName() {
		return driverName;
	}

	public final void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public final String getTaxiSim() {
		return taxiSim;
	}

	public final void setTaxiSim(String taxiSim) {
		this.taxiSim = taxiSim;
	}

	public final String getTaxiCard() {
		return taxiCard;
	}

	public final void setTaxiCard(String taxiCard) {
		this.taxiCard = taxiCard;
	}

	public final int getTaxiLevel() {
		return taxiLevel;
	}

	public final void setTaxiLevel(int taxiLevel) {
		this.taxiLevel = taxiLevel;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is card, level, longitude, latitude, driver name, SIM; createFromParcel
		// reads in exactly this sequence, so reordering or adding a field on one side only shifts
		// every later value.
		dest.writeString(taxiCard);
		dest.writeInt(taxiLevel);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(driverName);
		dest.writeString(taxiSim);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances.
	 */
	public static final Parcelable.Creator CREATOR = new TaxiInfoCreator();
	
}
