/*
 * Serializable record for one searched point of interest, built by PoiDetailHandler: each text
 * field is copied from the JSON key or XML tag of the same name, and the two coordinates come from
 * one decoded geometry point. regionId is filled only on the JSON path.
 */
package com.android.suzhoumap.logic.poi2;

import java.io.Serializable;

public final class PoiDetail implements Serializable {

	private String guid;

	private String id;

	private String name;

	private String phone;

	/**
	 * region is the text of the region key; regionId is a separate key.
	 */
	private String region;

	private String regionId;

	private String type;

	private String address;

	private String website;

	private String description;

	private String activeDate;

	private String scode;

	private String compGuid;

	/**
	 * Longitude and latitude are set together from one decoded point and stay 0.0 until then.
	 */
	private double longitude;

	private double latitude;

	/**
	 * PoiSearchResult given at construction; the handlers pass a newly created, empty one.
	 */
	final PoiSearchResult collection;

	public PoiDetail(final PoiSearchResult poiCollection) {
		this.collection = poiCollection;
	}

	public final String getRegionId() {
		return this.regionId;
	}

	public final void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final String getActiveDate() {
		return this.activeDate;
	}

	public final void setActiveDate(String activeDate) {
		this.activeDate = activeDate;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final String getAddress() {
		return this.address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getCompGuid() {
		return this.compGuid;
	}

	public final void setCompGuid(String compGuid) {
		this.compGuid = compGuid;
	}

	public final String getDescription() {
		return this.description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final void setGuid(String guid) {
		this.guid = guid;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getGuid() {
		return this.guid;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getId() {
		return this.id;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getName() {
		return this.name;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setScode(String scode) {
		this.scode = scode;
	}

	public final String getRegion() {
		return this.region;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getScode() {
		return this.scode;
	}

	public final void setWebsite(String website) {
		this.website = website;
	}

	public final String getType() {
		return this.type;
	}

	public final String getWebsite() {
		return this.website;
	}
}
