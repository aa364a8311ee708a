/*
 * Exposes the bike-return countdown over Binder: each BikeService call is forwarded to the owning
 * Service139cx, which reads, starts or stops the count.
 */
package com.android.suzhoumap.logic.service;

import com.android.suzhoumap.logic.service.aidl.BikeServiceStub;

/**
 * 139出行服务绑定器
 */
public final class BikeServiceBinder extends BikeServiceStub
{
	final Service139cx service;
	
	public BikeServiceBinder(Service139cx service)
	{
		this.service = service;
	}

	@Override
	public final int getRemaining()
	{
		return service.getIntervalSeconds();
	}

	@Override
	public final void setRemaining(int minutes)
	{
		service.startBikeCount(minutes);
	}

	@Override
	public final void cancelReminder()
	{
		service.stopBikeCount();
	}
}
