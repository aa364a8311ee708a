/*
 * Serializable holder for a user account returned by the server, covering name, phone, sex,
 * account type, invite code, a user key, a message, a tip, a jump URL, a password, an id and a
 * login state. UserInfoParser fills part of it from JSON and stores the object in a SessionData.
 */
package com.android.suzhoumap.logic.account.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public final class UserInfo implements Serializable {

    /**
     * These three fields are package-visible while the rest are private, so other classes in this
     * package can read or write them directly without going through the setters.
     */
    String userName;
    String phone;
    int sex;
    /**
     * The id has a setter but no getter in this class.
     */
    private int id;
    private String password;
    private String accountType;
    private String msg;
    private String tip;
    private String userKey;
    private String jumpUrl;
    private String inviteCode;
    /**
     * Stored as an int, but getLoginState hands it out as text.
     */
    private int loginState;


    public final String getJumpUrl() {
        return this.jumpUrl;
    }

    public final void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    public final void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public final String getTip() {
        return this.tip;
    }

    public final void setTip(String tip) {
        this.tip = tip;
    }

    public final String getAccountType() {
        return this.accountType;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * Id, phone, password and login state are not read by UserInfoParser, so they stay 0 or null
     * after parsing.
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * String.valueOf turns the int into text, so an unset state reads as "0" rather than null, and
     * a state of 2 comes back as "2".
     */
    public final String getLoginState() {
        return String.valueOf(this.loginState);
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final int getSex() {
        return this.sex;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final String getInviteCode() {
        return this.inviteCode;
    }

    public final void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
