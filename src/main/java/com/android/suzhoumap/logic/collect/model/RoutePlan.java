/*
 * Serializable bean with name, alias, address, district, sequence, coordinates, status, phone,
 * capacity, image URL, distance, score and opening time. Every accessor reads or writes its field
 * directly, with no checks or conversions.
 */
package com.android.suzhoumap.logic.collect.model;

import java.io.Serializable;

/** A transfer start/end pair kept in the transfer history. */
public class RoutePlan implements Serializable {
	/**
	 * Kept fixed so that serialized copies still load after fields are added; any new fields then
	 * read as their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String alias;
	private String address;
	private String district;
	private int sequence;
	/**
	 * Numeric fields default to 0, so an unset location reads as (0, 0) and an unset distance or
	 * score reads as 0.
	 */
	private double latitude;
	private double longitude;
	private String status;
	private String phone;
	private int capacity;
	private String imageUrl;
	private double distance;
	private double score;
	/**
	 * Stored as text exactly as given; nothing here parses it.
	 */
	private String openTime;

	public RoutePlan() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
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

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

}
