/*
 * Holds the id and download address of an activity background image; InfoRequest fills both with
 * optString, so a missing key gives an empty string rather than null.
 */
package com.android.suzhoumap.logic.info.model;

public final class ActivityBgInfo {
	
	// activityBgInfo @ 活动背景图信息
    private String id; // activityBgInfo.id :字符串, 图片id
	private String downloadUrl; // activityBgInfo.downloadUrl :字符串, 图片下载地址
	
	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
}
