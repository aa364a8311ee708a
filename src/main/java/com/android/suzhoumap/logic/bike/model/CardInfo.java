/*
 * Holds a card's id, type, status, issue date, balance and limit so the card can be sent through a
 * Parcel. writeToParcel and CardInfoCreator must keep the same field order: four strings, then two
 * doubles.
 */
package com.android.suzhoumap.logic.bike.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: CardInfo
 * @Description: 卡片信息
 */
public class CardInfo implements Parcelable {

	// 卡号
	private String cardId;
	// 卡类型
	private String cardType;
	// 卡状态
	private String cardStatus;
	private String issueDate;
	// 余额
	private double balance;
	// 限额
	private double limit;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public double getLimit() {
		return limit;
	}

	public void setLimit(double limit) {
		this.limit = limit;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	/**
	 * Reports no special contents, such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * balance and limit keep their full double precision through the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardId);
		dest.writeString(cardType);
		dest.writeString(cardStatus);
		dest.writeString(issueDate);
		dest.writeDouble(balance);
		dest.writeDouble(limit);
	}

	/**
	 * Android finds this field by name when it unparcels a CardInfo; it is raw-typed, so callers
	 * cast the result.
	 */
	public static final Creator CREATOR = new CardInfoCreator();

}
