package com.android.suzhoumap.logic.info.model;

/**
 * A plain holder of a name, the tip's content and a start time. No field is checked.
 */
public final class NotifyInfo {
	private String name;
	private String content;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
