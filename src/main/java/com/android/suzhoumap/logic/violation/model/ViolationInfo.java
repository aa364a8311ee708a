/*
 * Holds one vehicle's violation summary: plate number, VIN, number of violations, fine and point
 * totals, and the individual records. ViolationParser fills it from the reply's dataInfo object.
 * Count and totals are ints that stay 0 when a field is missing, and historyList stays null unless
 * the reply carries a historyList array.
 */
package com.android.suzhoumap.logic.violation.model;

import java.io.Serializable;
import java.util.List;

public final class ViolationInfo implements Serializable {
    private String carNo;
    private int count;
    /**
     * This is a raw list that the parser fills only with ViolationRecord items.
     */
    private List historyList;
    private String title;
    private int totalMoney;
    private int totalScore;
    private String vin;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getCarNo() {
        return this.carNo;
    }

    public final void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public final String getVin() {
        return this.vin;
    }

    public final void setVin(String vin) {
        this.vin = vin;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getTotalMoney() {
        return this.totalMoney;
    }

    public final void setTotalMoney(int totalMoney) {
        this.totalMoney = totalMoney;
    }

    public final int getTotalScore() {
        return this.totalScore;
    }

    public final void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public final List getHistoryList() {
        return this.historyList;
    }

    public final void setHistoryList(List historyList) {
        this.historyList = historyList;
    }
}
