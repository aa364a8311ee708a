/*
 * Serializable value object for one nearby point of interest, filled by PoiInfoHandler from JSON
 * keys or XML tags of the same names; its coordinates come from a decoded geometry point and stay
 * 0.0 when none was given.
 */
package com.android.suzhoumap.logic.poi2;

import java.io.Serializable;

public final class Poi implements Serializable {

	private String pid;

	private String address;

	/**
	 * Whole-number distance; it stays 0 when the source gave none.
	 */
	private int distance;

	private String poiName;

	private String shortAddress;

	private String district;

	private double longitude;

	private double latitude;

	private String category;

	/**
	 * PoiInfo given at construction; the handlers pass a newly created one, and serializing a Poi
	 * writes it too when it is not null.
	 */
	final PoiInfo info;

	public Poi(final PoiInfo poiInfo) {
		this.info = poiInfo;
	}

	public final String getPid() {
		return this.pid;
	}

	public final void setPid(String pid) {
		this.pid = pid;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final int getDistance() {
		return this.distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final String getPoiName() {
		return this.poiName;
	}

	public final void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public final String getShortAddress() {
		return this.shortAddress;
	}

	public final void setShortAddress(String shortAddress) {
		this.shortAddress = shortAddress;
	}

	public final String getDistrict() {
		return this.district;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final String getCategory() {
		return this.category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}
}
