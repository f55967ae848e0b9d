// Stands in for the GameSir gamepad SDK's Bluetooth part (the device): its logger.
package com.xj.gamesir.sdk.bluetooth;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
