package com.android.suzhoumap.logic.info.model;

/**
 * A plain holder of a name, a URL and a start time. No field is checked.
 */
public final class NotifyInfo {
	private String name;
	private String url;
	private long startTime;

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
