/*
 * Serializable bean for a bike station record: name, code, address, district, type, remark, a
 * count, coordinates and an update time. Each field has a plain getter and setter that stores the
 * value without checks.
 */
package com.android.suzhoumap.logic.collect.model;

import java.io.Serializable;

/** A favourite bike station synced from the collect service. */
public class Bike implements Serializable {
	/**
	 * Kept fixed so that serialized copies still load after fields are added; any new fields then
	 * read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String address;
	private String district;
	private String type;
	private String remark;
	/**
	 * Count, coordinates and updateTime are 0 until set, so a stored zero cannot be told apart
	 * from a missing value.
	 */
	private int count;
	private double longitude;
	private double latitude;
	private long updateTime;

	public Bike() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

}
