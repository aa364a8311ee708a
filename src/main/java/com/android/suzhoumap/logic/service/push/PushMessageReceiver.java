/*
 * Receives broadcasts and does nothing with them; onReceive is empty.
 */
package com.android.suzhoumap.logic.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushMessageReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
