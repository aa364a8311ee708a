/*
 * Plain serializable record for one saved stop: name, type, district, coordinates, contact and
 * display text, plus an ordering number, each read and written through a matching getter and
 * setter with no checks or conversion.
 */
package com.android.suzhoumap.logic.collect.model;

import java.io.Serializable;

/** A favourite stop row of the older favourites list. */
public class StopPoint implements Serializable {
	/**
	 * Fixed serial version; Java serialization accepts stored instances only while the class stays
	 * compatible with it, so keep it at 1 unless old serialized stops must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	private String district;
	/**
	 * Coordinates are plain doubles with no range check; an unset one reads as 0.0.
	 */
	private double longitude;
	private double latitude;
	private String address;
	private String alias;
	private String openTime;
	private String remark;
	private String phone;
	private String status;
	private String imageUrl;
	/**
	 * An unset sequence reads as 0.
	 */
	private int sequence;
	private String description;

	/**
	 * Leaves every String field null and every number zero until the setters run.
	 */
	public StopPoint() {
	}

	public String getName() {
		return name;
	}

	/**
	 * Stores the reference as given; null and empty names are accepted.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
