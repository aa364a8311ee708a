/*
 * Holds one announcement: its id, a type code, the text, a jump address, and start and end times
 * as longs. InfoRequest fills every field except type, which therefore stays 0. A missing date key
 * reads as 0 because it is taken with optLong.
 */
package com.android.suzhoumap.logic.info.model;

public final class AnnouncementInfo {
	// announcementInfo { id, content, jumpUrl, startDate, endDate }
    private String id; // announcementInfo.id :字符串, 公告id
	private int type;
	private String content; // announcementInfo.content :字符串, 公告内容
	private String jumpUrl; // announcementInfo.jumpUrl :字符串, 跳转URL
	/**
	 * Nothing here checks that startDate is not after endDate.
	 */
	private long startDate; // announcementInfo.startDate :整型, 开始时间
	private long endDate; // announcementInfo.endDate :整型, 结束时间

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setType(int type) {
		this.type = type;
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

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public int getType() {
		return type;
	}

}
