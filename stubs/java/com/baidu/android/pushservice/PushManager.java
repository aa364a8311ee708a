// Stand-in for the Baidu push SDK: records whether push work was started; no service is reached.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static boolean working;

    public static void startWork(Context context, int loginType, String apiKey) {
        working = apiKey != null && apiKey.length() > 0;
        Log.i(TAG, working ? "push work started" : "push work not started: no api key");
    }

    public static void stopWork(Context context) {
        working = false;
        Log.i(TAG, "push work stopped");
    }

    /** Lists no tags: no push service is bound. */
    public static void listTags(Context context) {
        Log.i(TAG, "listTags: " + (working ? "no tags" : "push work not started"));
    }

}
