package com.android.suzhoumap.logic.violation.model;

import java.io.Serializable;

public final class ViolationRecord implements Serializable {

    final ViolationInfo owner;
    private String cityName;
    private String info;
    private String money;
    private String occurArea;
    private String occurTime;
    private String photo;
    private String remark;
    private String score;
    private String status;

    public ViolationRecord(ViolationInfo violationInfo) {
        this.owner = violationInfo;
    }

    public final String getOccurTime() {
        return this.occurTime;
    }

    public final void setOccurTime(String str) {
        this.occurTime = str;
    }

    public final String getOccurArea() {
        return this.occurArea;
    }

    public final void setOccurArea(String str) {
        this.occurArea = str;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final void setCityName(String str) {
        this.cityName = str;
    }

    public final String getInfo() {
        return this.info;
    }

    public final void setInfo(String str) {
        this.info = str;
    }

    public final String getScore() {
        return this.score;
    }

    public final void setScore(String str) {
        this.score = str;
    }

    public final String getMoney() {
        return this.money;
    }

    public final void setMoney(String str) {
        this.money = str;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setStatus(String str) {
        this.status = str;
    }

    public final String getPhoto() {
        return this.photo;
    }

    public final void setPhoto(String str) {
        this.photo = str;
    }

    public final String getRemark() {
        return this.remark;
    }
}
