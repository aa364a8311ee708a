package com.android.suzhoumap.logic.info.model;

/**
 * InfoRequest fills only content and jumpUrl from msgInfo. Title, iconUrl and remark stay null
 * there.
 */
public final class MessageInfo {
	// msgInfo
	// 温馨提示信息
	private String title;
	private String iconUrl;
	private String content;
	private String jumpUrl;
	private String remark;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
