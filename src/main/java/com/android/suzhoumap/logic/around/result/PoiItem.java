package com.android.suzhoumap.logic.around.result;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable place record. Fields are set through one-letter overloads, so the argument type
 * picks the field: a(int) sets count, a(List) items, a(String) name, a(double) latitude.
 */
public final class PoiItem implements Serializable {
	private String name;
	private String type;
	private String code;
	private double longitude;
	private double latitude;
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

	public final List a() {
		return this.items;
	}

	public final void a(int count) {
		this.count = count;
	}

	public final void a(List items) {
		this.items = items;
	}

	public final String b() {
		return this.name;
	}

	public final void a(String name) {
		this.name = name;
	}

	public final String c() {
		return this.type;
	}

	public final void b(String type) {
		this.type = type;
	}

	public final String d() {
		return this.code;
	}

	public final void c(String code) {
		this.code = code;
	}

	public final void d(String address) {
		this.address = address;
	}

	/**
	 * Getter letters do not follow field order: e() returns latitude and f() returns longitude.
	 */
	public final double e() {
		return this.latitude;
	}

	public final void a(double latitude) {
		this.latitude = latitude;
	}

	public final double f() {
		return this.longitude;
	}

	/**
	 * b(double) sets longitude, while a(double) sets latitude; swapping them transposes the point.
	 */
	public final void b(double longitude) {
		this.longitude = longitude;
	}

	public final void e(String phone) {
		this.phone = phone;
	}

	public final void f(String email) {
		this.email = email;
	}

	public final String g() {
		return this.url;
	}

	public final void g(String url) {
		this.url = url;
	}

	public final String h() {
		return this.image;
	}

	public final void h(String image) {
		this.image = image;
	}

	public final void i(String remark) {
		this.remark = remark;
	}

	public final void j(String source) {
		this.source = source;
	}

	public final void k(String city) {
		this.city = city;
	}

	public final void l(String region) {
		this.region = region;
	}
}
