/*
 * Rebuilds a CardInfo from a Parcel, reading the four strings and then the two doubles in the
 * order CardInfo.writeToParcel wrote them.
 */
package com.android.suzhoumap.logic.bike.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: CardInfoCreator
 * @Description: CardInfo 的 Parcelable 创建器
 */
final class CardInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		CardInfo obj = new CardInfo();
		obj.setCardId(source.readString());
		obj.setCardType(source.readString());
		obj.setCardStatus(source.readString());
		obj.setIssueDate(source.readString());
		obj.setBalance(source.readDouble());
		obj.setLimit(source.readDouble());
		return obj;
	}

	/**
	 * Returns a CardInfo array of the given size with all slots null.
	 */
	@Override
	public Object[] newArray(int size) {
		return new CardInfo[size];
	}
}
