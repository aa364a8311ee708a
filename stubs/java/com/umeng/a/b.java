// Stand-in for the Umeng analytics SDK (obfuscated names as the app calls them): logs sessions and events locally; nothing is uploaded.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class b {
    private static final String TAG = "UmengStats";

    /** A screen was paused. */
    public static void a(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    /** A screen was resumed. */
    public static void b(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** The process is about to end. */
    public static void c(Context context) {
        Log.d(TAG, "kill");
    }

    /** An event. */
    public static void a(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    /** An event with a label. */
    public static void a(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " " + label);
    }

    /** An event with attributes. */
    public static void a(Context context, String eventId, Map attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }
}
