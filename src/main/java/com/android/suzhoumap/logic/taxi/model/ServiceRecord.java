/*
 * Serializable bean of record fields with plain accessors; only the phone getter transforms its
 * value, and the time accessors read and write the createdAt field.
 */
package com.android.suzhoumap.logic.taxi.model;

import java.io.Serializable;

public final class ServiceRecord implements Serializable{

	private boolean enabled;
	
	private String phone;

	private String address;
	
	private String description;
	
	private int count;

	private String reason;
	
	private String remarks;

	private String id;
	
	private String summary;
	
	/**
	 * Read and written through getTime and setTime; no conversion or unit handling is applied.
	 */
	private long createdAt;
	
	private String title;
	
	public final boolean getEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// 去掉号码中的 "[139]" 前缀
	public final String getPhone() {
		// Matches when the marker occurs anywhere in the value, then drops the first five
		// characters, the marker's length: "[139]12345" gives "12345". The field itself keeps the
		// marker, and null passes through unchanged.
		if (phone != null && phone.contains("[139]")) {
			 return phone.substring(5);
		} else {
			return phone;
		}
	}

	/**
	 * Stores the value verbatim, marker included; stripping happens only when it is read.
	 */
	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getReason() {
		return reason;
	}

	public final void setReason(String reason) {
		this.reason = reason;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final long getTime() {
		return createdAt;
	}

	public final void setTime(long time) {
		this.createdAt = time;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}


	public final void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final String getTitle() {
		return title;
	}

	public final String getRemarks() {
		return remarks;
	}

	public final String getSummary() {
		return summary;
	}

	public final int getCount() {
		return count;
	}
}
