/*
 * Holds one place's details as a mutable bean that can be serialized. Callers fill it through
 * setters that store each value without checks. Only address, description, distance, coordinates,
 * name, phone and the nested list can be read back, because the other fields have setters but no
 * getters.
 */
package com.android.suzhoumap.logic.around.result;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable place record.
 */
public final class PoiItem implements Serializable {
	private String address;
	private String description;
	/**
	 * Distance is kept as text, so any unit or formatting comes from whoever sets it.
	 */
	private String distance;
	/**
	 * Coordinates are plain doubles and read as 0.0 until they are set.
	 */
	private double latitude;
	private double longitude;
	private String fullAddress;
	private int count;
	private String website;
	/**
	 * This is a raw list with no element type; for the item to serialize, the list and every
	 * element in it must be serializable too.
	 */
	private List items;
	private String guid;
	private String id;
	private String name;
	private String phone;
	private String type;
	private String region;
	private String scode;

	/**
	 * Returns the stored list itself, so changes made through it show in this item.
	 */
	public final List getItems() {
		return this.items;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getDistance() {
		return this.distance;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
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

	public final void setGuid(String guid) {
		this.guid = guid;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final void setScode(String scode) {
		this.scode = scode;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final void setWebsite(String website) {
		this.website = website;
	}
}
