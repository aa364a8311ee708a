/*
 * Relays content changes to BusTransferActivity: while its paused flag is set the change is only
 * marked for later, otherwise the footer is refreshed at once.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.database.ContentObserver;
import android.os.Handler;

final class DataChangeObserver extends ContentObserver
{

	final BusTransferActivity activity;
	public DataChangeObserver(BusTransferActivity activity, Handler handler) {
		// onChange is delivered on the thread of this handler.
		super(handler);
		this.activity = activity;
	}

	@Override
	public final void onChange(boolean selfChange) 
	{
		super.onChange(selfChange);
		if(activity.paused)
		{
			activity.markPendingRefresh();
		}
		else
		{
			activity.refreshFooter();
		}
	}	
}
