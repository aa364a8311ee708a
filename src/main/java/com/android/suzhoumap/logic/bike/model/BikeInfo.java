/*
 * Holds one rental-bike station's details so they can pass between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed order, and BikeInfoCreator, reached through
 * the CREATOR field, reads them back in that same order. Any field added to one side must be added
 * at the same position on the other.
 */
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

	// 名称
	private String name;

	// 距离
	private String distance;

	// 可借车辆数
	private int availBikeCount = -1;

	// 可还车位数
	private int parkBikeCount = -1;

	private boolean active;

	private String remark;

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The available-bike and parking-space counts stay -1 until a setter assigns them, and -1
	 * passes through parceling like any other value.
	 */
	public int getAvailBikeCount() {
		return availBikeCount;
	}

	/**
	 * Any int is accepted, including -1 or another negative count; no range check is made.
	 */
	public void setAvailBikeCount(int availBikeCount) {
		this.availBikeCount = availBikeCount;
	}

	public int getParkBikeCount() {
		return parkBikeCount;
	}

	public void setParkBikeCount(int parkBikeCount) {
		this.parkBikeCount = parkBikeCount;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * No file descriptors are flattened, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The strings come first, then the two doubles, then the two ints; this sequence is the parcel
	 * layout. active and remark are not written, so a rebuilt copy has active false and remark
	 * null.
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
		dest.writeString(name);
		dest.writeString(distance);
		dest.writeInt(availBikeCount);
		dest.writeInt(parkBikeCount);
	}

	/**
	 * Android looks up this public static field by the name CREATOR when unparceling. It is
	 * raw-typed, so callers must cast what createFromParcel returns to BikeInfo.
	 */
	public static final Creator CREATOR = new BikeInfoCreator();

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
