// Stands in for the GameSir gamepad SDK's Bluetooth part (the device): the list of paired devices.
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.ArrayList;

public class HidConncetUtil {

    public interface GetHidConncetListListener {
        void getSuccess(ArrayList<BluetoothDevice> bluetoothDevices);
    }

    public HidConncetUtil(Context context) {
    }

    /** Answers the phone's paired devices at once; none when Bluetooth is absent or off. */
    public void getHidConncetList(GetHidConncetListListener listener) {
        listener.getSuccess(new ArrayList<BluetoothDevice>(BluetoothInstance.pairedDevices()));
    }
}
