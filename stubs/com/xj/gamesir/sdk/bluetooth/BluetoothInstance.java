// Stands in for the GameSir gamepad SDK's Bluetooth part (the device): connecting the paired pad.
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.xj.gamesir.sdk.floatwindow.MyWindowManager;

import java.util.Collections;
import java.util.Set;

/**
 * Turns the phone's Bluetooth on and connects the paired GameSir pad in HID, SPP or GCM (BLE)
 * mode, keeping the state in MyWindowManager.
 */
public class BluetoothInstance {

    private static final BluetoothInstance INSTANCE = new BluetoothInstance();

    public static BluetoothInstance getInstance() {
        return INSTANCE;
    }

    public boolean isOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Turns Bluetooth on when the phone has it and it is off. */
    public void initBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            LogUtil.i(GamesirUtil.LOGTAG, "enable Bluetooth: " + adapter.enable());
        }
    }

    public void autoConnectToHID(Context context) {
        MyWindowManager.isHIDConnnected = connect("HID");
    }

    public void disConnectHID(Context context) {
        MyWindowManager.isHIDConnnected = false;
        disconnected("HID");
    }

    public void autoConnectToSPP(Context context) {
        MyWindowManager.isSPPConnnected = connect("SPP");
    }

    public void disConnectSPP(Context context) {
        MyWindowManager.isSPPConnnected = false;
        disconnected("SPP");
    }

    public void autoConnectToBLE(Context context) {
        MyWindowManager.isBLEConnnected = connect("GCM");
    }

    public void disConnectBLE(Context context) {
        MyWindowManager.isBLEConnnected = false;
        disconnected("GCM");
    }

    /** Paired devices while Bluetooth is on; none when it is absent, off or not permitted. */
    static Set<BluetoothDevice> pairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.isEnabled()) {
                return adapter.getBondedDevices();
            }
        } catch (SecurityException e) {
            LogUtil.e(GamesirUtil.LOGTAG, e.toString());
        }
        return Collections.emptySet();
    }

    /** Finds the paired GameSir pad; when found, keeps its name and answers true. */
    private boolean connect(String mode) {
        for (BluetoothDevice dev : pairedDevices()) {
            if (GamesirUtil.checkHidDeviceName(dev.getName())) {
                MyWindowManager.conn_dev_name = dev.getName();
                LogUtil.i(GamesirUtil.LOGTAG, mode + " connected " + dev.getName());
                return true;
            }
        }
        LogUtil.i(GamesirUtil.LOGTAG, mode + ": no paired GameSir pad");
        return false;
    }

    private void disconnected(String mode) {
        if (!MyWindowManager.isHIDConnnected && !MyWindowManager.isSPPConnnected
                && !MyWindowManager.isBLEConnnected && !MyWindowManager.isUSBConnnected) {
            MyWindowManager.conn_dev_name = null;
        }
        LogUtil.i(GamesirUtil.LOGTAG, mode + " disconnected");
    }
}
