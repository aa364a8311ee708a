/*
 * Data holder for one prize-draw win record. It keeps the activity name and id, the prize name,
 * value and unit, a level, the win time, a count, a weight and a remark, each exposed through
 * plain setters and, except for level, getters.
 */
package com.android.suzhoumap.logic.account.model;

/**
 * 中奖记录
 */
public final class LotteryRecord {

    // 活动名称
    private String activityName;
    // 活动Id
    private int activityId;
    // 奖项
    private String prizeName;
    // 奖品值
    private String prizeValue;
    // 奖品单位
    private String prizeUnit;
    // 级别
    private int level;
    // 中奖时间
    private String prizeTime;
    // 中奖次数
    private int count;
    // 权重
    private int weight;
    // 备注
    private String remark;

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * SignInParser never sets activityId, count, weight, level or remark, so records it builds
     * keep 0 or null in those fields.
     */
    public final int getActivityId() {
        return activityId;
    }

    public final void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * The prize value is kept as text rather than a number, which matches how SignInParser copies
     * it with optString; an absent key gives an empty string.
     */
    public final String getPrizeValue() {
        return prizeValue;
    }

    public final void setPrizeValue(String prizeValue) {
        this.prizeValue = prizeValue;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getPrizeTime() {
        return prizeTime;
    }

    public final void setPrizeTime(String prizeTime) {
        this.prizeTime = prizeTime;
    }

    /**
     * Level has no getter in this class, so a value set here cannot be read back through this
     * class's methods.
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getWeight() {
        return weight;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final String getPrizeName() {
        return prizeName;
    }

    public final void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public final void setPrizeUnit(String prizeUnit) {
        this.prizeUnit = prizeUnit;
    }

    public final String getPrizeUnit() {
        return this.prizeUnit;
    }

    public final void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public final String getActivityName() {
        return this.activityName;
    }
}
