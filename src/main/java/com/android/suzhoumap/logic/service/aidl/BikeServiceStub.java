/*
 * Receives incoming Binder transactions and maps each code to the matching BikeService method,
 * unpacking the int argument or packing the int result into the reply parcels.
 */
package com.android.suzhoumap.logic.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 139出行服务存根
 */
public abstract class BikeServiceStub extends Binder implements BikeService
{

	public BikeServiceStub() 
	{
		// This descriptor string must match the token that clients write, or enforceInterface
		// below throws; it is also the reply to INTERFACE_TRANSACTION.
		this.attachInterface(this, "com.android.suzhoumap.logic.service.bike.I139cxService");
	}


	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		switch (code)
		{
			case INTERFACE_TRANSACTION:
				reply.writeString("com.android.suzhoumap.logic.service.bike.I139cxService");
				return true;
			case TRANSACTION_getRemaining:
			{
				data.enforceInterface("com.android.suzhoumap.logic.service.bike.I139cxService");
				int _result = getRemaining();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_setRemaining:
			{
				data.enforceInterface("com.android.suzhoumap.logic.service.bike.I139cxService");
				setRemaining(data.readInt());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_cancelReminder:
			{
				data.enforceInterface("com.android.suzhoumap.logic.service.bike.I139cxService");
				cancelReminder();
				reply.writeNoException();
				return true;
			}
		}
		// Unknown codes fall back to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	/**
	 * Codes are fixed by position after FIRST_CALL_TRANSACTION, so a caller must use this same
	 * order: get is +0, set is +1, cancel is +2.
	 */
	static final int TRANSACTION_getRemaining = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_setRemaining = (IBinder.FIRST_CALL_TRANSACTION + 1);
	static final int TRANSACTION_cancelReminder = (IBinder.FIRST_CALL_TRANSACTION + 2);
}
