/*
 * Holds one violation entry from a history list: when and where it happened, city, description,
 * fine, points, status and one photo reference. Money and score are kept as the strings read from
 * the reply, unlike the int totals in ViolationInfo. Serializing a record also serializes the
 * owner it references.
 */
package com.android.suzhoumap.logic.violation.model;

import java.io.Serializable;

public final class ViolationRecord implements Serializable {

    /**
     * The owner is set once by the constructor and never changes.
     */
    final ViolationInfo owner;
    private String cityName;
    private String info;
    private String money;
    private String occurArea;
    private String occurTime;
    /**
     * Only the first entry of the reply's photo list is kept here, converted to text.
     */
    private String photo;
    private String remark;
    private String score;
    private String status;

    /**
     * The owner is stored exactly as given; the constructor does not check it for null.
     */
    public ViolationRecord(ViolationInfo violationInfo) {
        this.owner = violationInfo;
    }

    public final String getOccurTime() {
        return this.occurTime;
    }

    public final void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public final String getOccurArea() {
        return this.occurArea;
    }

    public final void setOccurArea(String occurArea) {
        this.occurArea = occurArea;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public final String getInfo() {
        return this.info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final String getScore() {
        return this.score;
    }

    public final void setScore(String score) {
        this.score = score;
    }

    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getPhoto() {
        return this.photo;
    }

    public final void setPhoto(String photo) {
        this.photo = photo;
    }

    public final String getRemark() {
        return this.remark;
    }
}
