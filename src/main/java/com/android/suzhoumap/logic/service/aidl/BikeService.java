/*
 * Binder interface for reading, setting and cancelling the bike-return reminder countdown.
 */
package com.android.suzhoumap.logic.service.aidl;

import android.os.IInterface;

/**
 * 139出行服务接口
 */
public interface BikeService extends IInterface
{
	int getRemaining();

	void setRemaining(int minutes);

	void cancelReminder();
}
