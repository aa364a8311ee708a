package com.android.suzhoumap.logic.info.model;

/**
 * InfoRequest fills only content and jumpUrl from msgInfo. Id, title and push time stay null
 * there.
 */
public final class MessageInfo {
	// msgInfo
	// 温馨提示信息
	private String id;
	private String title;
	private String content;
	private String jumpUrl;
	private String pushTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}
}
