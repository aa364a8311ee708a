/*
 * Receives broadcasts and takes no action, since onReceive has an empty body.
 */
package com.android.suzhoumap.logic.service.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CPushServiceReceiver extends BroadcastReceiver {
    private final String tag="CPushServiceReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
