package com.android.suzhoumap.logic.info.model;

/**
 * A plain holder of a tip's id, content and end date. No field is checked.
 */
public final class NotifyInfo {
	private String id;
	private String content;
	private long endDate;

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
