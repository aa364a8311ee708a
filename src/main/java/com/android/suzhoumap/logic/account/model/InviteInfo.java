/*
 * Plain data holder for an invitation summary. It keeps how many invites were made, the prize
 * name, unit and amount earned, and a raw list of per-invitee entries, all read and written
 * through getters and setters with no checks.
 */
package com.android.suzhoumap.logic.account.model;

import java.util.List;

public final class InviteInfo {

    // 邀请总次数
    private int total;
    // 奖品名称
    private String prizeName;
    // 奖品单位
    private String prizeUnit;
    // 奖品数量
    private int prizeSum;
    // 邀请明细
    private List inviteDetails;

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final String getPrizeName() {
        return prizeName;
    }

    public final void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public final String getPrizeUnit() {
        return prizeUnit;
    }

    public final void setPrizeUnit(String prizeUnit) {
        this.prizeUnit = prizeUnit;
    }

    public final int getPrizeSum() {
        return prizeSum;
    }

    public final void setPrizeSum(int prizeSum) {
        this.prizeSum = prizeSum;
    }

    /**
     * The list is not created in this class, so this returns null until setInviteDetails has
     * supplied one, and adding to it before then throws NullPointerException.
     */
    public final List getInviteDetails() {
        return this.inviteDetails;
    }

    public final void setInviteDetails(List inviteDetails) {
        this.inviteDetails = inviteDetails;
    }
}
