package com.android.suzhoumap.logic.around.result;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable place record.
 */
public final class PoiItem implements Serializable {
	private String name;
	private String type;
	private String code;
	private double latitude;
	private double longitude;
	private String address;
	private int count;
	private String region;
	private List items;
	private String phone;
	private String email;
	private String url;
	private String image;
	private String city;
	private String remark;
	private String source;

	public final List getItems() {
		return this.items;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setItems(List items) {
		this.items = items;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getType() {
		return this.type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setAddress(String address) {
		this.address = address;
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

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getImage() {
		return this.image;
	}

	public final void setImage(String image) {
		this.image = image;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setRegion(String region) {
		this.region = region;
	}
}
