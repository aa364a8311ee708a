// Stand-in for the AVOS Cloud SDK: remembers the application it was initialised with; no cloud is reached.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    static Context applicationContext;
    static String applicationId;

    /** Picks the China region; the stand-in reaches no region. */
    public static void useAVCloudCN() {
    }

    public static void initialize(Context context, String appId, String clientKey) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        applicationId = appId;
    }
}
