/*
 * Plain holder of a title, an image address, a link address and link text, all strings set and
 * read without checks; unset fields stay null.
 */
package com.android.suzhoumap.logic.info.model;

public final class LinkInfo {
	private String title;
	private String imageUrl;
	private String linkUrl;
	private String linkText;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getImageUrl() {
		return imageUrl;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkText() {
		return linkText;
	}

	public void setLinkText(String linkText) {
		this.linkText = linkText;
	}
	
}
