package obtatia.cn.eyetest.eyeonlinelib.view;

import android.bluetooth.BluetoothSocket;

/**
 * Holds the Bluetooth socket of the connected vision chart for the eye-test screens.
 */
public class BluetoothUtils {
    private static BluetoothSocket bluetoothSocket;

    public static BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public static void setBluetoothSocket(BluetoothSocket socket) {
        bluetoothSocket = socket;
    }
}
