/*
 * Forwards SDK log messages to android.util.Log at debug, info or error level, but only while
 * SdkConfig.debugEnabled is true. Every method uses the tag JPSDK except logDebugTag, which takes
 * the caller's tag.
 */
package com.melretec.vjpsdk.agent.util;

import android.util.Log;

/**
 * @description SDK内部LOG输出
 */
public final class SdkLog {

    public static void logDebug(String msg) {
        if (SdkConfig.debugEnabled) {
            Log.d("JPSDK", msg);
        }
    }

    public static void logInfo(String msg) {
        if (SdkConfig.debugEnabled) {
            Log.i("JPSDK", msg);
        }
    }

    public static void logError(String msg) {
        if (SdkConfig.debugEnabled) {
            Log.e("JPSDK", msg);
        }
    }


    public static void logDebugTag(String tag, String msg) {
        if (SdkConfig.debugEnabled) {
            Log.d(tag, msg);
        }
    }

}
