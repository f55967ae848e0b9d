// Stands in for the GameSir gamepad SDK's Bluetooth part (the device): telling a GameSir pad by its name.
package com.xj.gamesir.sdk.bluetooth;

import java.util.Locale;

public class GamesirUtil {

    public static final String LOGTAG = "GamesirSDK";

    /** True for a GameSir pad's name, which starts with "Gamesir" in any case. */
    public static boolean checkHidDeviceName(String name) {
        return name != null && name.toLowerCase(Locale.ROOT).startsWith("gamesir");
    }
}
