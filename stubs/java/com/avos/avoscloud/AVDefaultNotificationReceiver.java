// Stand-in for the AVOS Cloud SDK: the SDK's notification receiver; it ignores what it receives.
package com.avos.avoscloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AVDefaultNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
