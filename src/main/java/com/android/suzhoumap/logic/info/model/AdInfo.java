/*
 * Mutable holder for an advertising or splash image: id, download and jump addresses, update time,
 * remark, priority, a local storage path, a version number and two flags. InfoRequest builds it in
 * two ways. From adInfo it copies id, downloadUrl, updateDate, jumpUrl, remark, priority,
 * localPath and picVersion; from splashInfo it copies only id and downloadUrl. No setter checks
 * its input, and fields that are not copied keep Java defaults (null, 0, false).
 */
package com.android.suzhoumap.logic.info.model;

public final class AdInfo {
	
	// adInfo @ 广告信息
    private String id; // adInfo.id :字符串, 图片id
	private String downloadUrl; // adInfo.downloadUrl :字符串, 图片下载地址
	private long updateDate; // adInfo.updateDate :整型, 创建或修改时间
	private String jumpUrl; // adInfo.jumpUrl :字符串, 图片跳转URL
	private String remark; // adInfo.remark :字符串, 备注, 说明性文字
	private int priority; // adInfo.priority :整型, 优先级
	private String localPath; // adInfo.localPath :字符串, 本地存储路径
	/**
	 * Filled with optDouble, so a missing or non-numeric picVersion becomes NaN rather than 0, and
	 * any numeric comparison with NaN is false.
	 */
	private double picVersion;
	private boolean enabled;
	private boolean expired;
	private String title;


	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public void setExpired(boolean expired) {
		this.expired = expired;
	}
	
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
	
	public long getUpdateDate() {
		return updateDate;
	}
	
	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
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
	
	public String getLocalPath() {
		return localPath;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public double getPicVersion() {
		return picVersion;
	}

	public void setPicVersion(double picVersion) {
		this.picVersion = picVersion;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
