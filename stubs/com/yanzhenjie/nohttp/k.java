// Stand-in for NoHttp's logger: when turned on, writes the request and response lines to logcat.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class k {
    private static boolean enabled;
    private static String tag = "NoHttp";

    /** Turns logging on. */
    public static void a() {
        enabled = true;
    }

    /** Sets the log tag. */
    public static void a(String logTag) {
        tag = logTag;
    }

    /** Logs the line when logging is on. */
    public static void b(String line) {
        if (enabled) {
            Log.i(tag, line);
        }
    }
}
