/*
 * Serializable bean for a stop or station record. It holds name, code, district, type, address,
 * coordinates, image URL, phone, status, capacity, remark, update time and count, plus a list of
 * Line objects in bikes. Accessors read and write fields directly, and getId() is a second getter
 * for code.
 */
package com.android.suzhoumap.logic.collect.model;

import java.io.Serializable;
import java.util.List;

/** A saved stop or bike station (favourites, history); fields are reused per table as the DAOs pair them. */
public class Stand implements Serializable {
	/**
	 * Kept fixed so that serialized copies still load after fields are added; any new fields then
	 * read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;
	private String district;
	private String type;
	private String address;
	private double latitude;
	private double longitude;
	private String imageUrl;
	private String phone;
	private String status;
	private int capacity;
	private String remark;
	private long updateTime;
	private int count;
	/**
	 * Kept by reference, not copied. Serializing a Stand needs the list implementation to be
	 * serializable, as its Line elements are; null is also allowed.
	 */
	private List<Line> bikes;

	public Stand() {
	}

	/**
	 * Sets only code, district, type, address and image URL, in that argument order. All are
	 * Strings, so a swap still compiles; name stays null and the numbers stay 0.
	 */
	public Stand(String code, String district, String type, String address, String imageUrl) {
		this.code = code;
		this.district = district;
		this.type = type;
		this.address = address;
		this.imageUrl = imageUrl;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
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

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** The station's name: the favourite listeners read it under this name, every writer stores it as code. */
	public String getId() {
		// Returns the same field as getCode(), so setCode() changes what both getters return.
		return code;
	}

	public List<Line> getBikes() {
		return bikes;
	}

	public void setBikes(List<Line> bikes) {
		this.bikes = bikes;
	}

}
