// Stands in for the GameSir gamepad SDK's Bluetooth part (the device): finding a pad plugged in by USB.
package com.xj.gamesir.sdk.bluetooth;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import com.xj.gamesir.sdk.floatwindow.MyWindowManager;

public class InputDeviceUtil {

    /** Marks USB connected while a GameSir gamepad without a Bluetooth address is an input device. */
    public static void updateInputDeviceList(Context context) {
        InputManager im = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
        MyWindowManager.isUSBConnnected = false;
        for (int id : im.getInputDeviceIds()) {
            InputDevice dev = im.getInputDevice(id);
            if (dev != null && (dev.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
                    && GamesirUtil.checkHidDeviceName(dev.getName()) && dev.getBluetoothAddress() == null) {
                MyWindowManager.isUSBConnnected = true;
                MyWindowManager.conn_dev_name = dev.getName();
                LogUtil.i(GamesirUtil.LOGTAG, "USB pad " + dev.getName());
            }
        }
    }
}
