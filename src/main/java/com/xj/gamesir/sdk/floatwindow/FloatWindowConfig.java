package com.xj.gamesir.sdk.floatwindow;

/**
 * Settings of the gamepad panel.
 */
public class FloatWindowConfig {

    /** Whether hiding the panel leaves the small floating button to open it again. */
    public static boolean displayConnectIcon = true;

    /** Whether HID is the recommended mode on a phone without Bluetooth LE. */
    public static boolean getRecommendHID() {
        return true;
    }
}
