/*
 * Mutable holder for one common place: id, name, address, coordinates, a pos key, the owning
 * phone, and flag and delete markers. CommonPlaceDao fills it field by field when it reads the
 * common_place table.
 */
package com.android.suzhoumap.logic.storage.model;

/**
 * 常用地点
 */
public final class CommonPlace {
	
	private String pid;
	private String name;
	private String address;
	private double longitude;
	private double latitude;
	/**
	 * Key used by CommonPlaceDao.deleteByPos to pick the rows to remove or mark.
	 */
	private String pos;
	/**
	 * Null for places saved without a current user.
	 */
	private String userPhone;
	/**
	 * In common_place, deleteByPos removes rows whose flag is 0 outright, but only marks rows
	 * whose flag is 1.
	 */
	private int flag;
	/**
	 * Holds "DELETE" when deleteByPos has marked a flag-1 row instead of removing it.
	 */
	private String deleteFlag;

	public String getPid() {
		return pid;
	}

	public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getFlag() {
		return flag;
	}
    
    public void setFlag(int flag) {
        this.flag = flag;
    }
    
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
