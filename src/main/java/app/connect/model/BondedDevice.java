package app.connect.model;

import android.bluetooth.BluetoothDevice;

/**
 * A bonded Bluetooth device with its row state on the connect screen: 0 paired, 1 connecting,
 * 2 connected.
 */
public class BondedDevice {
    public BluetoothDevice device;
    public int state;

    public BondedDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setState(int state) {
        this.state = state;
    }
}
