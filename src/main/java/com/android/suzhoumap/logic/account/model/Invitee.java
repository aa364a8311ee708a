/*
 * Holds one invited person's name, phone number and invite date as plain strings, together with an
 * InviteInfo reference fixed at construction.
 */
package com.android.suzhoumap.logic.account.model;

public final class Invitee {

    /**
     * Package-visible and final; it is set once by the constructor and never read inside this
     * class.
     */
    final InviteInfo inviteInfo;
    // 受邀者名称
    private String inviteeName;
    // 受邀者手机号
    private String inviteePhone;
    // 邀请日期
    private String inviteDate;

    public Invitee(InviteInfo inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public final String getInviteeName() {
        return inviteeName;
    }

    public final void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    public final String getInviteePhone() {
        return inviteePhone;
    }

    public final void setInviteePhone(String inviteePhone) {
        this.inviteePhone = inviteePhone;
    }

    public final String getInviteDate() {
        return inviteDate;
    }

    public final void setInviteDate(String inviteDate) {
        this.inviteDate = inviteDate;
    }
}
