/*
 * Holds one app entry read from apps.xml as plain strings: name, size, icon key, summary,
 * description and download URL, filled by AppXmlParser through the setters and read by the list
 * adapter and the activity.
 */
package com.android.suzhoumap.ui.menu.appshare.model;

public final class AppInfo {
	private String name;

	/**
	 * 应用大小
	 */

	private String size;

	/**
	 * 应用图标
	 */

	private String iconName;

	/**
	 * 应用简短描述
	 */

	private String summary;

	/**
	 * 应用详细描述
	 */

	private String desc;

	/**
	 * 应用下载地址
	 */

	private String downloadUrl;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSize() {
		return size;
	}

	public final void setSize(String size) {
		this.size = size;
	}

	/**
	 * The returned value is used as the key into AppListAdapter's icon map.
	 */
	public final String getIconName() {
		return iconName;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final String getDownloadUrl() {
		return downloadUrl;
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
