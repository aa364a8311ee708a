package com.android.suzhoumap.logic.violation.model;

import java.io.Serializable;
import java.util.List;

public final class ViolationInfo implements Serializable {
    private String carNo;
    private int count;
    private List historyList;
    private String title;
    private int totalMoney;
    private int totalScore;
    private String vin;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getCarNo() {
        return this.carNo;
    }

    public final void setCarNo(String str) {
        this.carNo = str;
    }

    public final String getVin() {
        return this.vin;
    }

    public final void setVin(String str) {
        this.vin = str;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final int getTotalMoney() {
        return this.totalMoney;
    }

    public final void setTotalMoney(int i) {
        this.totalMoney = i;
    }

    public final int getTotalScore() {
        return this.totalScore;
    }

    public final void setTotalScore(int i) {
        this.totalScore = i;
    }

    public final List getHistoryList() {
        return this.historyList;
    }

    public final void setHistoryList(List list) {
        this.historyList = list;
    }
}
