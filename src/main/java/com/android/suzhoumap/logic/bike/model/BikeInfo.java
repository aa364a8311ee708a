package com.android.suzhoumap.logic.bike.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: BikeInfo
 * @Description: 单车站点
 */
public class BikeInfo implements Parcelable {

	// 站点名称
	private String stationName;

	// 站点id
	private String bikeCode;

	// 自助租车点guid
	private String bikeGuid;
	// 线路guid
	private String lineGuid;

	// 自助租车点地址
	private String address;

	// 联系方式
	private String phone;

	// 经度
	private double longitude;

	// 纬度
	private double latitude;

	// 区域
	private String region;

	// 租车点类型
	private String type;

	// 行索引
	private int rowIndex = -1;

	// 列索引
	private int colIndex = -1;

	private boolean active;

	private String remark;

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Row and column indexes stay -1 until a setter assigns them, and -1 passes through parceling
	 * like any other value.
	 */
	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getBikeCode() {
		return bikeCode;
	}

	public void setBikeCode(String bikeCode) {
		this.bikeCode = bikeCode;
	}

	public String getBikeGuid() {
		return bikeGuid;
	}

	public void setBikeGuid(String bikeGuid) {
		this.bikeGuid = bikeGuid;
	}

	public void setLineGuid(String lineGuid) {
		this.lineGuid = lineGuid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns 0 because none of the parceled fields is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order of these writes is the parcel format. BikeInfoCreator reads the same twelve values
	 * in the same order, so adding, removing or reordering a write needs the same change there.
	 * Otherwise every later field is read from the wrong slot.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bikeCode);
		dest.writeString(bikeGuid);
		dest.writeString(lineGuid);
		dest.writeString(stationName);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeString(region);
		dest.writeString(type);
		dest.writeInt(rowIndex);
		dest.writeInt(colIndex);
	}

	/**
	 * This field must stay public, static and named CREATOR, because the platform looks it up by
	 * that name when it rebuilds a BikeInfo from a parcel.
	 */
	public static final Creator CREATOR = new BikeInfoCreator();

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
